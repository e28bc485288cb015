/*
 * Binds payment entries to rows with avatar, name and a payment badge, styled by the payment text.
 * Exactly "已缴" gets the paid row and badge backgrounds with coffee-coloured text; any other value,
 * including null, gets the unpaid backgrounds with white text.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.PayInfo;

import java.util.List;

public class PayRvAdapter extends BaseQuickAdapter<PayInfo.ListBean, BaseViewHolder> {

    private Context context;

    public PayRvAdapter(Context context, int layoutResId, List<PayInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayInfo.ListBean item) {
        RelativeLayout rlOut = helper.getView(R.id.rl_out);

        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context,iv_head,item.getIcon(), R.drawable.defaultimage);

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        TextView tv_state = helper.getView(R.id.tv_state);
       // Calling equals on the constant keeps a null payment on the else branch instead of
       // throwing.
       if ("已缴".equals(item.getPayment())){
            tv_state.setText("已缴");
            tv_state.setBackgroundResource(R.drawable.master_tv_payyes);
           tv_state.setTextColor(context.getResources().getColor(R.color.coffee));
           // The row background is set in both branches, so a recycled row never keeps the other
           // state's look.
           rlOut.setBackgroundResource(R.drawable.master_pay_state_yes);
        }else {
           rlOut.setBackgroundResource(R.drawable.master_pay_state_no);
            tv_state.setBackgroundResource(R.drawable.master_tv_payno);
           tv_state.setTextColor(context.getResources().getColor(R.color.white));
            // In either inner branch the badge text equals the payment value, so a status other
            // than the two known ones still appears, styled as unpaid.
            if ("未缴".equals(item.getPayment())){
                tv_state.setText("未缴");
            }else {
                tv_state.setText(item.getPayment());
            }


        }

    }
}
