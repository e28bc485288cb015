/*
 * Binds a list of image URL strings to cells sized from the screen width, loading each URL into a
 * rounded image view through ImageUtil with a default head drawable passed alongside.
 */
package com.velmelio.common.quanzi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.R;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;

import java.util.List;

/**
 * 图片列表rvAdapter
 */
public class PicRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private RelativeLayout.LayoutParams lp;
    private Context context;

    public PicRvAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        int sw = ScreenUtils.getScreenWidth(context);
        // Each cell gets a quarter of the screen width less 120dp, full height, centred; for
        // example a 1080px screen at density 3 gives (1080 - 360) / 4 = 180px.
        lp = new RelativeLayout.LayoutParams((sw - UiUtils.dp2px(120)) / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout rl = helper.getView(R.id.rl_out);
        // The one LayoutParams object built in the constructor is set on every bound cell, so all
        // cells share the same size.
        rl.setLayoutParams(lp);

        RoundedImageView iv = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, iv, item, R.drawable.base_default_head);
    }
}
