/*
 * Lists answer options, each a flag label beside its content text, and highlights the flag of
 * every item whose isSelect is true.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.List;

public class StAnswerLvAdapter extends CommonAdapter<StAnswerInfo> {
    private Context context;

    public StAnswerLvAdapter(Context context, List<StAnswerInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, StAnswerInfo item) {
        TextView tvAnswerFlag = viewHolder.getView(R.id.tv_answer_flag);
        // The text comes straight from the item's public fields; nothing is formatted here.
        tvAnswerFlag.setText(item.answerFlag);
        TextView tvAnswerContent = viewHolder.getView(R.id.tv_answer_content);
        tvAnswerContent.setText(item.answerContent);
        //处理选择效果
        if (item.isSelect) {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.white));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_select_bg);
        }else{
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.st_answer_normal));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_normal_bg);
        }
    }
}
