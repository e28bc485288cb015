/*
 * Shows a grid of image URLs at a fixed size. Tapping one opens the full-size viewer on the whole
 * list, starting at the tapped picture.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;

import java.util.List;

/**
 * 描述：显示图片的adapter
 */
public class RvShowPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private List<String> mUrls;
    /**
     * One LayoutParams instance is shared by every image view the adapter binds.
     */
    private LinearLayout.LayoutParams lp;
    public RvShowPicAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        mUrls = data;
        initParams(context);
    }

    /**
     * Example: a 1080 px wide screen where dp2px(72) gives 216 px results in (1080-216)/3 = 288 px
     * wide and 288*3/2 = 432 px tall. Integer division drops any remainder.
     */
    private void initParams(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int padding = UiUtils.dp2px(72);
        int width = (screenWidth - padding) / 3;// 宽
        int height = width * 3 / 2;// 高
        lp = new LinearLayout.LayoutParams(width, height);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
       ImageView ivImg = (ImageView) helper.getView(R.id.iv);
        ivImg.setLayoutParams(lp);
        // The URL is read from mUrls at the layout position rather than from item. mUrls is the
        // same list that was passed to the base class as data.
        ImageUtil.displayImage(context,ivImg, mUrls.get(helper.getLayoutPosition()));
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so the viewer opens on the
                // picture's current index.
                PickChooseManager.startShowBigActivity(context,mUrls,helper.getLayoutPosition());
            }
        });

    }
}
