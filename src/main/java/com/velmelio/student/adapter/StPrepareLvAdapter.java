/*
 * Binds answer options into list rows showing the option number and text. The number badge is
 * white on the selected background when the option is selected, and uses the normal colour and
 * background otherwise; no right or wrong mark is shown.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.List;

public class StPrepareLvAdapter extends CommonAdapter<StAnswerInfo> {

    private Context context;
    private String[] chartNums;

    public StPrepareLvAdapter(Context context, List<StAnswerInfo> list, int layout) {
        super(context, list, layout);
        this.context = context;
        chartNums = context.getResources().getStringArray(R.array.base_letters);
    }

    @Override
    public void convert(ViewHolder holder, StAnswerInfo info) {
        TextView tvAnswerFlag = (TextView) holder.getView(R.id.tv_answer_flag);
        // The badge shows answerNum, while the vocabulary adapter shows answerFlag.
        tvAnswerFlag.setText(info.answerNum);
        TextView tvAnswerContent = (TextView) holder.getView(R.id.tv_answer_content);
        tvAnswerContent.setText(info.answerContent);

        // Both branches set colour and background, so a recycled row never keeps the other state.
        if (info.isSelect) {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.white));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_select_bg);
        } else {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.st_answer_normal));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_normal_bg);
        }

    }
}
