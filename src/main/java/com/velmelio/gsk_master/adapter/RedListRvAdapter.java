/*
 * Lists red packets one per row, with the fixed packet icon, the title, the creation date and the
 * amount; no click handling is set here.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.RedListInfo;

import java.util.List;

public class RedListRvAdapter extends BaseQuickAdapter<RedListInfo.RedPacketsBean, BaseViewHolder> {

    private Context context;

    public RedListRvAdapter(Context context, int layoutResId, List<RedListInfo.RedPacketsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedListInfo.RedPacketsBean item) {

        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        // The same icon is used for every row regardless of the packet.
        iv_head.setImageResource(R.drawable.master_red_pacaget);

        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getTitle());

        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(item.getCreateDate());

        TextView tv_money = helper.getView(R.id.tv_money);
        // Appending "" makes the amount a String, so setText shows it as text whatever numeric
        // type getMoney returns.
        tv_money.setText(item.getMoney() + "");
    }
}
