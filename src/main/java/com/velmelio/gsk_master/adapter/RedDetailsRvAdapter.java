/*
 * Lists the people in a red packet. Each row gets the same fixed packet icon, the customer, the
 * claim date and the amount. Content and amount are dark when the status is the string "1" and
 * grey for any other status, including null.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.GetRedInfo;

import java.util.List;

public class RedDetailsRvAdapter extends BaseQuickAdapter<GetRedInfo.RedPacketsBean.PersonsBean, BaseViewHolder> {

    private Context context;

    public RedDetailsRvAdapter(Context context, int layoutResId, List<GetRedInfo.RedPacketsBean.PersonsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRedInfo.RedPacketsBean.PersonsBean item) {

        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        // The same fixed icon is set on every bind; no per-person image is loaded.
        iv_head.setImageResource(R.drawable.master_red_pacaget);

        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getCustomer());

        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(item.getGetDate());

        TextView tv_money = helper.getView(R.id.tv_money);
        // Appending "" turns the amount into a String. If getMoney returns an int, passing it bare
        // would select setText's resource-id overload instead.
        tv_money.setText(item.getMoney() + "");
        // Both views are recoloured on every bind, so a recycled row never keeps the other state's
        // colour.
        if (!"1".equals(item.getStatus())){
            tv_content.setTextColor(context.getResources().getColor(R.color.red_gray));
            tv_money.setTextColor(context.getResources().getColor(R.color.red_gray));
        }else {
            tv_content.setTextColor(context.getResources().getColor(R.color.red_black));
            tv_money.setTextColor(context.getResources().getColor(R.color.red_black));
        }
    }
}
