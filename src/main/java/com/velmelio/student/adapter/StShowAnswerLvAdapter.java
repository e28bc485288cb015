/*
 * Lists a result sheet in which each row shows the question id and the option the student chose.
 * The right option appears only when it differs from that choice. A row with no choice hides the
 * chosen badge with INVISIBLE, so it keeps its space, and hides the right-answer block with GONE.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.StShowAnserInfo;

import java.util.List;

public class StShowAnswerLvAdapter extends CommonAdapter<StShowAnserInfo> {

    private Context context;

    public StShowAnswerLvAdapter(Context context, List<StShowAnserInfo> list, int layout) {
        super(context, list, layout);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, StShowAnserInfo info) {
        TextView tvAnswerNum = (TextView) holder.getView(R.id.tv_answer_num);
        tvAnswerNum.setText(info.getId());
        TextView tvChooseAnswer = (TextView) holder.getView(R.id.tv_choose_answer);
        // INVISIBLE keeps the badge's space in the row, unlike GONE.
        if (TextUtils.isEmpty(info.getChooseNum())) {
            tvChooseAnswer.setVisibility(View.INVISIBLE);
        } else {
            tvChooseAnswer.setVisibility(View.VISIBLE);
            tvChooseAnswer.setText(info.getChooseNum());
        }

        LinearLayout ll_right_answer = (LinearLayout) holder.getView(R.id.ll_right_answer);
        TextView tv_right_answer = (TextView) holder.getView(R.id.tv_right_answer);

        // The same emptiness test as above decides whether the right-answer block can show at all.
        if (TextUtils.isEmpty(info.getChooseNum())) {
            ll_right_answer.setVisibility(View.GONE);
        } else {
            // An exact String comparison, so case and spaces matter; getChooseNum is not null here
            // because isEmpty was false.
            if (info.getChooseNum().equals(info.getRightNum())) {
                ll_right_answer.setVisibility(View.GONE);
                // The badge background is set only in these two branches, since an empty choice
                // leaves the badge invisible.
                tvChooseAnswer.setBackgroundResource(R.drawable.st_tv_right_answer);
            } else {
                ll_right_answer.setVisibility(View.VISIBLE);
                tvChooseAnswer.setBackgroundResource(R.drawable.st_tv_error_answer);
                tv_right_answer.setText(info.getRightNum());
            }
        }
    }
}
