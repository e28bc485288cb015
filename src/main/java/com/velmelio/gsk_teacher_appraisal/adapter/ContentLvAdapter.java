/*
 * Fills each row of a table from one ContentInfo, setting four text cells from its string fields
 * and alternating the row background by position to make a striped table.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.ContentInfo;

import java.util.List;

public class ContentLvAdapter extends CommonAdapter<ContentInfo> {
    public ContentLvAdapter(Context context, List<ContentInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ContentInfo contentInfo) {
        LinearLayout ll_out = (LinearLayout) holder.getView(R.id.ll_out);
        // Odd positions use tv_app_double and even positions use tv_app_siglon. For example, row 0
        // gets siglon and row 1 gets double.
        if(holder.getPosition()%2!=0){
            ll_out.setBackgroundResource(R.color.tv_app_double);
        }else {
            ll_out.setBackgroundResource(R.color.tv_app_siglon);
        }
        ((TextView)holder.getView(R.id.tv_name)).setText(contentInfo.zsd);
        ((TextView)holder.getView(R.id.tv_num)).setText(contentInfo.ts);
        ((TextView)holder.getView(R.id.tv_qbzql)).setText(contentInfo.qbzql);
        ((TextView)holder.getView(R.id.tv_qxzql)).setText(contentInfo.qxzql);
    }
}
