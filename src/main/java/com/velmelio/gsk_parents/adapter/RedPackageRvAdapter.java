/*
 * Fills one red-packet card for each bean: amount, school, packet number, expiry day and receiver
 * phone, each with a fixed label. The packet's status string picks the used flag and the card
 * background: "2" means used and "1" means unused.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.RedPackageInfo;

import java.util.List;

public class RedPackageRvAdapter extends BaseQuickAdapter<RedPackageInfo.RedPacketBean, BaseViewHolder> {

    private Context context;

    public RedPackageRvAdapter(Context context, int layoutResId, List<RedPackageInfo.RedPacketBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPackageInfo.RedPacketBean item) {

        RelativeLayout rlMoney = (RelativeLayout) helper.getView(R.id.rl_money);

        //金额
        TextView tvMoney = (TextView) helper.getView(R.id.tv_money);
        // An amount of 50 is shown as "￥50".
        tvMoney.setText("￥" + item.getMoney());

        //学校名称
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        // Concatenating with an empty string turns the value into text, so a null school is shown
        // as "null".
        tvName.setText(""+item.getSchool());

        //编号
        TextView tvNo = (TextView) helper.getView(R.id.tv_no);
        tvNo.setText("红包编号:" + item.getId());

        //有效期
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTime.setText(item.getExpirationDay() + "到期");

        //领取人手机号
        TextView tvTel = (TextView) helper.getView(R.id.tv_tel);
        tvTel.setText("领取人手机号:" + item.getCustomer());

        ImageView ivFlag = (ImageView) helper.getView(R.id.lv_flag);

        //红包类型
        if("2".equals(item.getStatus())){
            //已使用
            ivFlag.setVisibility(View.VISIBLE);

            // Used packets show the flag image and the used background.
            ivFlag.setImageResource(R.drawable.parent_flag_used);

            rlMoney.setBackgroundResource(R.drawable.parent_red_hasused);

        }else if("1".equals(item.getStatus())){
            //未使用
            ivFlag.setVisibility(View.GONE);

            // Any status other than "1" or "2", including null, matches neither branch, so a
            // recycled card keeps the flag and background of the packet it showed last.
            rlMoney.setBackgroundResource(R.drawable.parent_red_nouse);
        }

    }
}
