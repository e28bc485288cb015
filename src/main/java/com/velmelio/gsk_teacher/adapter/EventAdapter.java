/*
 * Builds the event rows: a picture with a default drawable, the tag as the title, and labelled
 * class, time range, place and summary text. The status string selects the text and background of
 * the state label.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.EventInfo;

import java.util.List;

public class EventAdapter extends BaseQuickAdapter<EventInfo.ListBean, BaseViewHolder> {
    private Context context;
    public EventAdapter(Context context,int layoutResId, List<EventInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EventInfo.ListBean item) {
        ImageView mIcon = helper.getView(R.id.lv_head);
        // base_event_def is the fallback when picture1 cannot be loaded.
        ImageUtil.displayImage(context,mIcon,item.getPicture1(),R.drawable.base_event_def);

        TextView mName = helper.getView(R.id.tv_name);
        mName.setText(item.getTag());

        TextView mClass = helper.getView(R.id.tv_class);
        mClass.setText("班级:"+item.getTarget());
        TextView mTime = helper.getView(R.id.tv_time);
        // Begin and end times are joined with "~", for example "时间:a~b".
        mTime.setText("时间:"+item.getBegintime()+"~"+item.getEndtime());
        TextView mAddress = helper.getView(R.id.tv_address);
        mAddress.setText("地点:"+item.getAddress());
        TextView mContent = helper.getView(R.id.tv_content);
        mContent.setText("活动简介:"+item.getContent());

        TextView mState = helper.getView(R.id.tv_state);
        // Status "1" means in progress, "0" means open for sign-up and "2" means ended. Any other
        // status leaves the label's text and background as they already are, which on a recycled
        // row means the previous event's state.
        if("1".equals(item.getStatus())){
            mState.setText("进行中");
            mState.setBackgroundResource(R.drawable.teacher_tv_state_ing);
        }else if("0".equals(item.getStatus())){
            mState.setText("报名中");
            mState.setBackgroundResource(R.drawable.teacher_tv_state_no_start);
        }else if("2".equals(item.getStatus())){
            mState.setText("已结束");
            mState.setBackgroundResource(R.drawable.teacher_tv_state_over);
        }
    }
}
