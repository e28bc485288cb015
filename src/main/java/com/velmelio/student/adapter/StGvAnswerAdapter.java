/*
 * Fills one grid cell per answer with its index and a correct or error background taken from
 * isCorrect.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

public class StGvAnswerAdapter extends CommonAdapter<ChooseAnswerInfo> {

    private Context context;

    public StGvAnswerAdapter(Context context, List<ChooseAnswerInfo> data,
                             int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ChooseAnswerInfo item) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        // Concatenation turns the index into text. Passing a number straight to setText would be
        // read as a resource id.
        tv.setText(item.answerIndex + "");

        // Both branches set a background, so recycled cells never keep a stale colour.
        if (item.isCorrect) {
            tv.setBackgroundResource(R.drawable.st_tv_answer_correct);
        } else {
            tv.setBackgroundResource(R.drawable.st_tv_answer_error);
        }
    }
}
