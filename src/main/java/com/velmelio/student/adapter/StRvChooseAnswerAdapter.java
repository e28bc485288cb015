/*
 * Renders one numbered cell per question in an answer-sheet grid. A cell gets the selected
 * background once its answerFlag is non-empty and the normal background otherwise.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

public class StRvChooseAnswerAdapter extends CommonAdapter<ChooseAnswerInfo> {

    private Context context;

    public StRvChooseAnswerAdapter(Context context, List<ChooseAnswerInfo> list, int layout) {
        super(context, list, layout);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ChooseAnswerInfo info) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        // Appending "" turns answerIndex into a String, so the TextView always receives text.
        tv.setText(info.answerIndex + "");
        // TextUtils.isEmpty is true for both null and "", so either value counts as unanswered.
        if (!TextUtils.isEmpty(info.answerFlag)) {
            tv.setBackgroundResource(R.drawable.st_tv_choose_answer_select);
        } else {
            tv.setBackgroundResource(R.drawable.st_tv_choose_answer_normal);
        }
    }

}
