/*
 * Binds evaluation rows. Each row shows a star rating parsed from the grade string, the avatar
 * through ImageUtil with a default head image, a masked phone number, the time and the comment
 * text.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.view.StarBar;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.EvaluateInfo;

import java.util.List;

/**
 * 评价的rv的适配器
 */
public class EvaluateRvAdapter extends BaseQuickAdapter<EvaluateInfo.DataBean.PeComtentBean, BaseViewHolder> {
    private Context context;

    public EvaluateRvAdapter(Context context, int layoutResId, List<EvaluateInfo.DataBean.PeComtentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateInfo.DataBean.PeComtentBean item) {
        RoundedImageView avatar= ((RoundedImageView) helper.getView(R.id.iv_head));
        TextView tvTel = ((TextView) helper.getView(R.id.tv_tel));
        TextView tvTime = ((TextView) helper.getView(R.id.tv_time));
        StarBar starBar= ((StarBar) helper.getView(R.id.bar));
        starBar.setEnabled(false);
        starBar.setStarMark(2.5f);
        //评语
        TextView tvComment = ((TextView) helper.getView(R.id.tv_content));

        String s = item.getPe_grade();
        // Pe_grade must be a decimal integer string. Otherwise Integer.parseInt throws
        // NumberFormatException out of convert. The parsed whole number replaces the 2.5 mark set
        // just above.
        int i = Integer.parseInt(s);
        starBar.setStarMark(i);

        ImageUtil.displayImage(context,avatar,item.getPe_url(),R.drawable.base_default_head);
        //隐藏手机号中间几位
        String telSource = item.getPe_phone();
        // Keeps characters 0 to 2 and 8 to 10 and puts five asterisks in between. For example,
        // "13812345678" becomes "138*****678". The phone must be non-null and at least 11
        // characters long, or substring throws.
        String telNew=telSource.substring(0,3)+"*****"+telSource.substring(8,11);

        tvTel.setText(telNew);
        tvTime.setText(item.getPe_time());
        tvComment.setText(item.getPe_content());
    }
}
