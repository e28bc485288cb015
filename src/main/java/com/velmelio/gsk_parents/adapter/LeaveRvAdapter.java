/*
 * Shows leave requests as list rows, each with a creation time, a date range, the reason and an
 * approval badge.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.LeaveInfo;

import java.util.List;

public class LeaveRvAdapter  extends BaseQuickAdapter<LeaveInfo.DataBean,BaseViewHolder> {

    private Context context;

    public LeaveRvAdapter(Context context, int layoutResId, List<LeaveInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveInfo.DataBean item) {
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTime.setText(item.getCreatetime());
        TextView tvDate = (TextView) helper.getView(R.id.tv_date);
        // The begin and end dates are joined with a tilde, so begin A and end B show as "A~B".
        tvDate.setText(item.getBegindate()+"~"+item.getEnddate());
        TextView tvReason = (TextView) helper.getView(R.id.tv_reason);
        tvReason.setText(item.getContent());
        TextView tvState = (TextView) helper.getView(R.id.tv_state);
        // Only status "0" (pending) and "1" (approved) set a label and background. Any other value
        // leaves the badge's text and background unchanged.
        if ("0".equals(item.getStatus())){
            tvState.setText("待批准");
            tvState.setBackgroundResource(R.drawable.parent_state_dpz);
        }else if ("1".equals(item.getStatus())){
            tvState.setText("已批准");
            tvState.setBackgroundResource(R.drawable.parent_state_ypz);
        }
    }
}
