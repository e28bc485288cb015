/*
 * Binds event rows with picture, tag, class, time range, address and description, each text given
 * a Chinese label prefix, and maps the status code to a state badge.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.EventInfo;

import java.util.List;

public class EventAdapter extends BaseQuickAdapter<EventInfo.ListBean, BaseViewHolder> {

    private Context context;

    public EventAdapter(Context context, int layoutId, List<EventInfo.ListBean> data) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventInfo.ListBean item) {
        ImageView ivHead = helper.getView(R.id.lv_head);
        ImageUtil.displayImage(context,ivHead,item.getPicture1(),R.drawable.base_event_def);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getTag());
        TextView tvClass = helper.getView(R.id.tv_class);
        tvClass.setText("班级:"+item.getTarget());
        TextView tvTime = helper.getView(R.id.tv_time);
        // Begin and end are joined as given, so "09:00" and "11:00" show as "时间:09:00~11:00".
        tvTime.setText("时间:"+item.getBegintime()+"~"+item.getEndtime());
        TextView tvAddress = helper.getView(R.id.tv_address);
        tvAddress.setText("地点:"+item.getAddress());
        TextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setText("活动简介:"+item.getContent());
        TextView tvState = helper.getView(R.id.tv_state);
        // The constant sits on the left, so a null status matches no branch instead of throwing;
        // code "0" is labelled as registration open. Any status other than "0", "1" or "2" sets
        // neither text nor background, so the badge keeps whatever it already showed.
        if("1".equals(item.getStatus())){
            //进行中
            tvState.setText("进行中");
            tvState.setBackgroundResource(R.drawable.master_tv_state_ing);
        }else if("0".equals(item.getStatus())){
            //未开始
            tvState.setText("报名中");
            tvState.setBackgroundResource(R.drawable.master_tv_state_no_start);
        }else if("2".equals(item.getStatus())){
            //已结束
            tvState.setText("已结束");
            tvState.setBackgroundResource(R.drawable.master_tv_state_over);
        }
    }

}
