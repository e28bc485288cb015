/*
 * Shows teacher entries as cells sized so that four fit across the screen. The constructor
 * computes one LayoutParams from the screen width, and convert applies it to each row before
 * loading the item's icon into the avatar and setting the name text.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.TeacherManagerInfo;

import java.util.List;

public class TeacherManagerRvAdapter extends BaseQuickAdapter<TeacherManagerInfo.ListBean, BaseViewHolder> {
    private Context context;
    private LinearLayout.LayoutParams lp;
    public TeacherManagerRvAdapter(Context context, int layoutResId, List<TeacherManagerInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
        // 36 dp is taken off the full width before dividing by four, and integer division drops
        // any remainder; for example, a 1080 px screen where dp2px(36) gives 108 yields (1080 -
        // 108) / 4 = 243 px per cell, with the height left as wrap_content.
        int width = ScreenUtils.getScreenWidth(context);
        // four items per row
        lp = new LinearLayout.LayoutParams((width - UiUtils.dp2px(36))  / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherManagerInfo.ListBean item) {
        RelativeLayout rlOut = helper.getView(R.id.rl_out);
        // The single lp instance is set on every row, so any later change to it affects all cells
        // at once.
        rlOut.setLayoutParams(lp);
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        // Uses the same default image resource as ShowImgRvAdapter when handing the item's icon
        // string to ImageUtil.
        ImageUtil.displayImage(context, ivHead, item.getIcon(), R.drawable.defaultimage);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
    }
}
