package com.velmelio.student.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;

import java.util.List;

/**
 * The numbered answer key of a writing passage, one line per blank ("① answer").
 */
public class StWriteAnswerLvAdapter extends CommonAdapter<String> {

    public StWriteAnswerLvAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        TextView tv = (TextView) holder.getView(R.id.tv_answer);
        tv.setText(item);
    }
}
