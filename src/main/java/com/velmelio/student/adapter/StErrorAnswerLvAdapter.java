/*
 * Binds one answer option per list row, showing its flag and content text and colouring the flag.
 * The selected option gets the false style and every other option gets the normal style. Any
 * option whose content equals the explain string is then restyled with the ture style, so that
 * match overrides the selection styling when both apply. Each bind also writes a log line with
 * both strings.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.List;

public class StErrorAnswerLvAdapter extends CommonAdapter<StAnswerInfo> {

    private Context context;
    /**
     * Text compared with each option's content to pick the row that gets the ture style.
     */
    private String explain;

    public StErrorAnswerLvAdapter(Context context, List<StAnswerInfo> data,
                                  int layoutId, String explain) {
        super(context, data, layoutId);
        this.context = context;
        this.explain = explain;
    }

    @Override
    public void convert(ViewHolder holder, StAnswerInfo item) {

        TextView tvAnswerFlag = (TextView) holder.getView(R.id.tv_answer_flag);
        tvAnswerFlag.setText(item.answerFlag);

        TextView tvAnswerContent = (TextView) holder.getView(R.id.tv_answer_content);
        tvAnswerContent.setText(item.answerContent);

        // Both branches set colour and background, so a recycled row never keeps the previous
        // option's look.
        if (item.isSelect) {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.white));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_false_bg);
        } else {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.st_answer_normal));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_normal_bg);
        }

        // This check runs after the selection branch so its colours win. The option content must
        // be non-null or equals throws.
        if (item.answerContent.equals(explain)) {
            tvAnswerFlag.setTextColor(context.getResources().getColor(R.color.white));
            tvAnswerFlag.setBackgroundResource(R.drawable.st_answer_ture_bg);
        }

        Log.e("test", "我的答案：" + explain + "选项内容：" + item.answerContent);
    }
}
