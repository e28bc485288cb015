/*
 * Fills one grid cell per answer with its index and, when a flag is present, the flag text. That
 * text gets a correct or error background from isCorrect.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

public class StGvDetectionShowAnswerAdapter extends CommonAdapter<ChooseAnswerInfo> {

    private Context context;

    public StGvDetectionShowAnswerAdapter(Context context, List<ChooseAnswerInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ChooseAnswerInfo item) {

        TextView tv_index = (TextView) holder.getView(R.id.tv_index);
        // Concatenation makes the index text rather than letting setText treat a number as a
        // resource id.
        tv_index.setText(item.getAnswerIndex() + "");

        TextView tv_answer = (TextView) holder.getView(R.id.tv_answer);

        // A null or empty flag hides the text entirely. The correct and error colours then don't
        // matter, so they are only set on the shown path.
        if (TextUtils.isEmpty(item.getAnswerFlag())) {
            tv_answer.setVisibility(View.GONE);
        } else {
            tv_answer.setVisibility(View.VISIBLE);
            tv_answer.setText(item.getAnswerFlag());
            // Background follows isCorrect on each bind so a recycled cell never keeps the last
            // answer's state.
            if (item.isCorrect) {
                tv_answer.setBackgroundResource(R.drawable.st_tv_answer_correct);
            } else {
                tv_answer.setBackgroundResource(R.drawable.st_tv_answer_error);
            }
        }
    }
}
