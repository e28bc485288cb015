/*
 * Binds TabInfo items into list rows. For each row it looks up the name and time labels and the
 * details button in the row layout, and it attaches a click listener to the button.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.TabInfo;

import java.util.List;

/**
 * Desc:学生列表adapter
 */
public class ScoreRvAdapter extends BaseQuickAdapter<TabInfo, BaseViewHolder> {
    private Context context;

    /**
     * The layout id goes straight to the base adapter, which inflates it for every row; the
     * context is kept on the instance.
     */
    public ScoreRvAdapter(Context context, int layputId, List<TabInfo> listDatas) {

        super(layputId, listDatas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TabInfo item) {
        //姓名
        TextView tv_name = helper.getView(R.id.tv_name);
        //时间
        TextView tv_time = helper.getView(R.id.tv_time);
        //详情
        Button bt_details = helper.getView(R.id.bt_details);
        bt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }


}
