/*
 * Shows a full-screen swipeable intro of five images with a row of dot indicators. A button, which
 * onPageSelected shows only on the last page, opens ChooseRoleActivity and closes this screen. The
 * page count and the dot count both come from glideIdes, so adding an image adds a page and a dot
 * together. Page selection drives the UI: onPageSelected toggles the button and repaints the dots
 * so only the current index uses point_select. Scroll callbacks do nothing.
 */
package com.velmelio.main.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.main.R;
import com.youth.banner.transformer.DepthPageTransformer;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 引导页的图标
     */
    private int[] glideIdes = new int[]{R.drawable.class01, R.drawable.class02, R.drawable.class03, R.drawable.class04,
            R.drawable.class05};

    private SuperViewPager mVpGlide;
    private LinearLayout mLlPoint;
    private Button mBtGoMain;
    private VpAdapter adapter;
    private LinearLayout.LayoutParams lp;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        // FLAG_FULLSCREEN is set when the base class asks for the layout, hiding the status bar
        // for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.main_activity_guide;
    }

    @Override
    protected void init() {

        // initView runs first because initPoint, initVp and initEvent all use the views it binds;
        // the page listener is added last, after the adapter is set.
        initView();
        showContent();
        initPoint();
        initVp();
        initEvent();
    }

    /**
     * Adds one 12dp dot per image. The first is selected with no left margin and each later one is
     * normal with a 10dp left margin, matching page 0 being shown first.
     */
    private void initPoint() {
        for (int i = 0; i < glideIdes.length; i++) {
            // 每个点使用独立的布局参数，避免共享同一对象导致边距互相覆盖
            lp = new LinearLayout.LayoutParams(UiUtils.dp2px(12), UiUtils.dp2px(12));
            View view = new View(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.point_select);
                lp.leftMargin = 0;
            } else {
                view.setBackgroundResource(R.drawable.point_normal);
                lp.leftMargin = UiUtils.dp2px(10);
            }
            mLlPoint.addView(view, lp);
        }

    }

    private void initVp() {
        adapter = new VpAdapter();
        mVpGlide.setAdapter(adapter);

        // 设置 viewpager 的动画
        mVpGlide.setPageTransformer(true, new DepthPageTransformer());
    }

    private void initEvent() {
        mVpGlide.addOnPageChangeListener(this);
    }

    public void initView() {
        mVpGlide = (SuperViewPager) findViewById(R.id.vp_glide);
        mLlPoint = (LinearLayout) findViewById(R.id.ll_point);
        mBtGoMain = (Button) findViewById(R.id.bt_go_main);

        mBtGoMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_go_main) {  //点击跳转到主界面
            goMain();
        }
    }

    /**
     * 进入到主界面
     */
    private void goMain() {
        UiUtils.startActivity(this, ChooseRoleActivity.class);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position 是当前的页面，    positionOffset 是移动的百分比 ，     positionOffsetPixels是移动的像素
    }

    /**
     * 页面选中的状态改变监听
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // The button shows only on the final page, index 4 for the five images, and is GONE
        // elsewhere so it takes no space.
        if (position == glideIdes.length - 1) {
            mBtGoMain.setVisibility(View.VISIBLE);
        } else {
            mBtGoMain.setVisibility(View.GONE);
        }

        syncPointState(position);
    }

    /**
     * 当页面发生改变的时候， 点也跟着改变
     *
     * @param position
     */
    private void syncPointState(int position) {
        // The child count equals the number of images because initPoint added one dot for each.
        // For position 2, dot 2 gets point_select and the rest get point_normal.
        int count = mLlPoint.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {  // 如果是当前的页面就设置为选中的去点
                View childAt = mLlPoint.getChildAt(position);
                childAt.setBackgroundResource(R.drawable.point_select);
            } else { // 否则都是普通的点
                View childAt = mLlPoint.getChildAt(i);
                childAt.setBackgroundResource(R.drawable.point_normal);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0：空闲 1：滚动 2:释放
    }


    /**
     * Each page is a new ImageView added to the container and returned as its own key, so
     * isViewFromObject can compare by identity and destroyItem removes that same view.
     */
    class VpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return glideIdes.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);  //这里是可以设置图片的缩减
            iv.setImageResource(glideIdes[position]);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
