/*
 * Binds event rows with a picture, tag, class, time range, address and description, each shown
 * with a label prefix. It also sets a status badge whose text and background follow the item's
 * status fields.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.EventInfo;

import java.util.List;

public class EventAdapter extends BaseQuickAdapter<EventInfo.ListBean, BaseViewHolder> {

    private Context context;

    public EventAdapter(Context context,int layoutResId, List<EventInfo.ListBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventInfo.ListBean item) {
        ImageView head= ((ImageView) helper.getView(R.id.lv_head));
        // If the picture fails or is missing, the base_event_def drawable is the fallback passed
        // to ImageUtil.
        ImageUtil.displayImage(context,head,item.getPicture1(),R.drawable.base_event_def);
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getTag());
        ((TextView) helper.getView(R.id.tv_class)).setText("班级:"+item.getTarget());
        ((TextView) helper.getView(R.id.tv_time)).setText("时间:"+item.getBegintime()+"~"+item.getEndtime());
        ((TextView) helper.getView(R.id.tv_address)).setText("地点:"+item.getAddress());
        ((TextView) helper.getView(R.id.tv_content)).setText("活动简介:"+item.getContent());

        TextView tvState= ((TextView) helper.getView(R.id.tv_state));
        //如果还是进行的
        //如果已经报名，显示已报名
        String status2 = item.getStatus2();
        // A non-empty status2 always wins and shows the "signed up" badge, whatever status holds.
        // Only when status2 is null or empty is status checked.
        if(TextUtils.isEmpty(status2)){
            String status = item.getStatus();
            // Only "0", "1" and "2" are mapped. Any other status leaves the badge text and
            // background as they were before this bind.
            if("1".equals(status)){
                tvState.setText("进行中");
                tvState.setBackgroundResource(R.drawable.parent_tv_state_ing);
            }else if("0".equals(status)){
                tvState.setText("报名中");
                tvState.setBackgroundResource(R.drawable.parent_tv_state_no_start);
            }else if("2".equals(status)){
                tvState.setText("已结束");
                tvState.setBackgroundResource(R.drawable.parent_tv_state_over);
            }
        }else{
            //已报名
            tvState.setText("已报名");
            tvState.setBackgroundResource(R.drawable.parent_tv_state_has_bm);
        }
    }
}
