/*
 * Builds the review rows: avatar, masked phone number, time, content and a read-only star bar set
 * from the grade.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.view.StarBar;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.EvaluateInfo;

import java.util.List;

public class EvaluateRvAdapter extends BaseQuickAdapter<EvaluateInfo.DataBean.PeComtentBean, BaseViewHolder> {
    private Context context;
    public EvaluateRvAdapter(Context context,int layoutResId, List<EvaluateInfo.DataBean.PeComtentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EvaluateInfo.DataBean.PeComtentBean item) {
        RoundedImageView mHead = helper.getView(R.id.iv_head);
        TextView mTel = helper.getView(R.id.tv_tel);
        TextView mTime = helper.getView(R.id.tv_time);
        StarBar mBar = helper.getView(R.id.bar);
        // Disabled so the stars only display the grade and cannot be changed by touch.
        mBar.setEnabled(false);
        // The grade arrives as a string, and a non-numeric value makes parseInt throw
        // NumberFormatException during binding.
        int grade = Integer.parseInt(item.getPe_grade());
        mBar.setStarMark(grade);
        TextView mContent = helper.getView(R.id.tv_content);

        ImageUtil.displayImage(context,mHead,item.getPe_url(),R.drawable.base_default_head);
        // Keeps characters 0–2 and 8–10 around five stars, so "abcdefghijk" becomes "abc*****ijk".
        // A phone shorter than 11 characters makes substring throw.
        mTel.setText(item.getPe_phone().substring(0,3)+"*****"+item.getPe_phone().substring(8,11));
        mTime.setText(item.getPe_time());
        mContent.setText(item.getPe_content());
    }
}
