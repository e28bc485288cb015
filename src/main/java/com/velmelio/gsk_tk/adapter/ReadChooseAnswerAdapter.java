/*
 * Renders the answer options of a reading question in two modes, chosen by hasDown at
 * construction. With 0, the option letter is highlighted only from its isSelected flag, which
 * upDateStete sets for one option at a time. With 1, each option is compared with the chosen
 * answer and the correct answer. Any other hasDown value sets only the texts.
 */
package com.velmelio.gsk_tk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.ReadLvInfo;

import java.util.List;

public class ReadChooseAnswerAdapter extends CommonAdapter<ReadLvInfo> {

    private Context context;
    private List<ReadLvInfo> datas;
    private int hasDown;

    public ReadChooseAnswerAdapter(int hasDown, Context context, List<ReadLvInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.datas = datas;
        this.hasDown = hasDown;
    }

    @Override
    public void convert(final ViewHolder holder, final ReadLvInfo data) {
        TextView tv_index = holder.getView(R.id.tv_index);
        tv_index.setText(data.questionIndex);
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(data.questionContent);
        //下载前
        if (hasDown == 0) {
            if (data.isSelected) {//已选状态
                tv_index.setTextColor(context.getResources().getColor(R.color.tk_tv_select));
                tv_index.setBackgroundResource(R.drawable.tk_tv_select);
            } else {
                tv_index.setTextColor(context.getResources().getColor(R.color.tk_tv_normal));
                tv_index.setBackgroundResource(R.drawable.tk_tv_normal);
            }
        }
        //下载后
        else if (hasDown == 1) {
            // After download the correct option gets the right-answer background whether or not it
            // was chosen, a chosen wrong option gets the user-choice background, and the rest look
            // normal. For example, with choice B and answer C, B is marked as the user's choice
            // and C as right.
            if (data.questionIndex.equals(data.chooseAnswer)) {
                if (data.questionIndex.equals(data.rightAnswer)) {
                    tv_index.setTextColor(context.getResources().getColor(R.color.tk_tv_select));
                    tv_index.setBackgroundResource(R.drawable.tk_tv_right_answer);
                } else {
                    tv_index.setTextColor(context.getResources().getColor(R.color.tk_tv_select));
                    tv_index.setBackgroundResource(R.drawable.tk_tv_use_choose);
                }
            } else {
                if (data.questionIndex.equals(data.rightAnswer)) {
                    tv_index.setTextColor(context.getResources().getColor(R.color.tk_tv_select));
                    tv_index.setBackgroundResource(R.drawable.tk_tv_right_answer);
                } else {
                    tv_index.setTextColor(context.getResources().getColor(R.color.tk_tv_normal));
                    tv_index.setBackgroundResource(R.drawable.tk_tv_normal);
                }
            }
        }
    }

    /**
     * Marks only clickPos as selected in the list given to the constructor, then redraws. For
     * example, with 4 options clickPos 2 leaves only the third selected, and an out-of-range
     * position clears all of them.
     */
    public void upDateStete(int clickPos) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == clickPos) {
                datas.get(i).isSelected = true;
            } else {
                datas.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

}
