/*
 * Lists score sheets by tag name and time. Each row's details button opens
 * TeacherScoreDetailsActivity with that sheet's class number, row id and tag.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherScoreDetailsActivity;
import com.velmelio.gsk_teacher.bean.ScoreInfo;

import java.util.List;

public class ScoreRvAdapter extends BaseQuickAdapter<ScoreInfo.DataBean, BaseViewHolder> {
    private Context context;

    public ScoreRvAdapter(Context context, int layoutResId, List<ScoreInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScoreInfo.DataBean item) {
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        tvName.setText(item.getTAG());
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTime.setText(item.getTIME());
        Button btScoreDetails = (Button) helper.getView(R.id.bt_details);
        btScoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeacherScoreDetailsActivity.class);
                // Each extra is turned into a String, so a null field arrives as "null" in the
                // opened activity.
                intent.putExtra("classnum", item.getUSER_CLASS() + "");
                intent.putExtra("tagid", item.getROW_ID() + "");
                intent.putExtra("title", item.getTAG() + "");
                context.startActivity(intent);
            }
        });
    }
}
