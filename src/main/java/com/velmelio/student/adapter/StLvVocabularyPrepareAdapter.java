/*
 * Binds each answer option of a vocabulary question into a list row showing its flag and text.
 * Only a selected row shows the state icon, which marks it right or wrong by comparing the
 * option's text with the answer given to the constructor, ignoring spaces.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.List;

public class StLvVocabularyPrepareAdapter extends CommonAdapter<StAnswerInfo> {

    private Context context;
    /**
     * Compared with the content of each selected option, so it must not be null when a selected
     * row is bound, because replaceAll is called on it.
     */
    private String rightAnswer;

    public StLvVocabularyPrepareAdapter(Context context, List<StAnswerInfo> list, int layout, String rightAnswer) {
        super(context, list, layout);
        this.context = context;
        this.rightAnswer = rightAnswer;
    }

    @Override
    public void convert(ViewHolder holder, StAnswerInfo info) {
        TextView tvAnswerFlag = (TextView) holder.getView(R.id.tv_answer_flag);
        tvAnswerFlag.setText(info.answerFlag);
        TextView tvAnswerContent = (TextView) holder.getView(R.id.tv_answer_content);
        tvAnswerContent.setText(info.answerContent);

        View viewState = holder.getView(R.id.view_state);
        if (info.isSelect) {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.white));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_select_bg);

            viewState.setVisibility(View.VISIBLE);
            // Only plain spaces are removed from both sides, so "a b" matches "ab" but a tab still
            // counts; getAnswerContent must not be null here.
            if (info.getAnswerContent().replaceAll(" ", "").equals(rightAnswer.replaceAll(" ", ""))) {
                viewState.setBackgroundResource(R.drawable.st_img_right);
            } else {
                viewState.setBackgroundResource(R.drawable.st_img_error);
            }
        } else {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.st_answer_normal));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_normal_bg);

            // GONE removes the icon's space as well, and also clears an icon left on a recycled
            // row.
            viewState.setVisibility(View.GONE);
        }
    }
}
