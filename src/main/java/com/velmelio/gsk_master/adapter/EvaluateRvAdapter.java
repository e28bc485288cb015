/*
 * Binds evaluation rows: a head image, a masked phone number, the time, the content and a
 * read-only star rating taken from the grade string.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.view.StarBar;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.EvaluateInfo;

import java.util.List;

public class EvaluateRvAdapter extends BaseQuickAdapter<EvaluateInfo.DataBean.PeComtentBean,BaseViewHolder> {

    private Context context;

    public EvaluateRvAdapter(Context context, int layoutId, List<EvaluateInfo.DataBean.PeComtentBean> data) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateInfo.DataBean.PeComtentBean item) {
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        TextView tvTel = helper.getView(R.id.tv_tel);
        TextView tvTime = helper.getView(R.id.tv_time);
        StarBar bar = helper.getView(R.id.bar);
        // Disabled so the bar only displays the grade.
        bar.setEnabled(false);
        // pe_grade must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException and the row fails to bind.
        int barNumber = Integer.parseInt(item.getPe_grade());
        bar.setStarMark(barNumber);
        TextView tvContent = helper.getView(R.id.tv_content);
        ImageUtil.displayImage(context, ivHead,item.getPe_url(),R.drawable.base_default_head);
        // Keeps characters 0–2 and 8–10 with five stars between, so the phone needs at least 11
        // characters; "13812345678" shows as "138*****678".
        tvTel.setText(item.getPe_phone().substring(0,3)+"*****"+ item.getPe_phone().substring(8,11));
        tvTime.setText(item.getPe_time());
        tvContent.setText(item.getPe_content());
    }

}
