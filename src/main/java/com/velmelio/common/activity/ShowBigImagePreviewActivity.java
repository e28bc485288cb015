/*
 * Shows a list of ImageInfo pictures full screen, one per ViewPager page, starting at the page
 * given in the extras. onCreate reads the list and the start page from the intent, falling back to
 * an empty list and page 0. It then hands the list to the inner adapter, which builds one
 * ImageView per page on demand, loads the page's big-image address into it with Glide and removes
 * the view again when the pager drops that page.
 */
package com.velmelio.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.velmelio.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures, one per page, started by PickChooseManager.startShowBigActivity with
 * the extras IMAGE_INFO (ArrayList of ImageInfo) and CURRENT_ITEM (the page shown first).
 * A tap on a picture closes the screen.
 */
public class ShowBigImagePreviewActivity extends Activity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> imageInfo;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_activity_show_big_image);

        Bundle extras = getIntent().getExtras();
        // The cast is unchecked because the extra comes back as a Serializable. A missing bundle
        // or key leaves null here, which is replaced below by an empty list so that getCount
        // returns 0 instead of failing.
        imageInfo = extras == null ? null : (List<ImageInfo>) extras.getSerializable(IMAGE_INFO);
        if (imageInfo == null) {
            imageInfo = new ArrayList<>();
        }
        int currentItem = extras == null ? 0 : extras.getInt(CURRENT_ITEM, 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_big_image);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(currentItem);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageInfo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ShowBigImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(ShowBigImagePreviewActivity.this)
                    .load(imageInfo.get(position).getBigImageUrl())
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView of a page the pager no longer keeps; a later visit to that
            // page rebuilds and reloads it in instantiateItem.
            container.removeView((View) object);
        }
    }
}
