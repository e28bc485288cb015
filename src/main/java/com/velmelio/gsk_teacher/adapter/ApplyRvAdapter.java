/*
 * Binds each sign-up entry to a row: the student avatar is loaded through ImageUtil, and the name,
 * class name and mobile number are set into three text views.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.ApplyInfo;

import java.util.List;

/**
 * 报名详情
 */
public class ApplyRvAdapter extends BaseQuickAdapter<ApplyInfo.ListBean, BaseViewHolder> {

    /**
     * Kept only so ImageUtil can load avatars. BaseQuickAdapter builds the rows from layoutResId
     * and data.
     */
    private Context context;

    public ApplyRvAdapter(Context context, int layoutResId, List<ApplyInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;


    }

    @Override
    protected void convert(final BaseViewHolder helper, final ApplyInfo.ListBean item) {
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead, item.getStuIcon());
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getStuName());
        TextView tvClass = helper.getView(R.id.tv_class);
        tvClass.setText(item.getClassName());
        TextView tvTel = helper.getView(R.id.tv_tel);
        tvTel.setText(item.getStuMobile());



    }
}
