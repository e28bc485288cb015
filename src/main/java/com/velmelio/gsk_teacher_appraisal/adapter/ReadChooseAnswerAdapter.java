/*
 * Fills the option rows of a reading question with the option letter and text. How the letter is
 * styled depends on two flags set in the constructor. In teacher mode (isTeacher 0) the letter
 * follows each item's isSelected flag, and upDateStete keeps at most one item selected. In student
 * mode (isTeacher 1) with isShowStudentChooseAnswer 1, the student's choice and the right answer
 * are both marked. With isShowStudentChooseAnswer 0, only the right answer is marked. With any
 * other flag values, the letter is left unstyled.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.ReadLvInfo;

import java.util.List;

public class ReadChooseAnswerAdapter extends CommonAdapter<ReadLvInfo> {
    private Context context;
    /**
     * Holds the list passed to the constructor, so upDateStete changes the same item objects that
     * convert reads.
     */
    private List<ReadLvInfo> datas;
    private int isTeacher = -1;//0老师，1学生
    private int isShowStudentChooseAnswer = -1;//1显示学生选项，0成绩报告老师选项显示学生答题状态(不显示学生选项)
    /**
     * Constructor for student-mode screens that need to choose between showing the student's
     * answer and showing only the right answer.
     */
    public ReadChooseAnswerAdapter(int isTeacher,int isShowStudentChooseAnswer,Context context, List<ReadLvInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.datas = datas;
        this.isTeacher = isTeacher;
        this.isShowStudentChooseAnswer = isShowStudentChooseAnswer;
    }
    /**
     * Leaves isShowStudentChooseAnswer at -1. With isTeacher 1, neither student branch then
     * matches and the option letter is not restyled.
     */
    public ReadChooseAnswerAdapter(int isTeacher,Context context, List<ReadLvInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.datas = datas;
        this.isTeacher = isTeacher;
    }

    @Override
    public void convert(ViewHolder holder, ReadLvInfo readLvInfo) {
        TextView tv_index = (TextView) holder.getView(R.id.tv_index);
        tv_index.setText(readLvInfo.questionIndex);
        ((TextView) holder.getView(R.id.tv_content)).setText(readLvInfo.questionContent);

        // Teacher mode: styling follows the item's isSelected flag, which upDateStete sets.
        if(isTeacher==0){
            /**
             * 老师身份
             */
            if (readLvInfo.isSelected) {
                //被选中的case
                tv_index.setTextColor(context.getResources().getColor(R.color.tv_app_tv_select));
                tv_index.setBackgroundResource(R.drawable.teacher_class_tv_select);
            } else {
                //没有被选中的case
                tv_index.setTextColor(context.getResources().getColor(R.color.tv_app_tv_normal));
                tv_index.setBackgroundResource(R.drawable.teacher_class_tv_normal);
            }
        }else if (isTeacher==1){
            /**
             * 学生身份
             */
            if(isShowStudentChooseAnswer==1){
                //显示学生选项
                if (readLvInfo.questionIndex.equals(readLvInfo.chooseAnswer)) {
                    //被选中的case
                    tv_index.setTextColor(context.getResources().getColor(R.color.tv_app_tv_select));
                    tv_index.setBackgroundResource(R.drawable.teacher_class_tv_use_choose);
                } else {
                    //没有被选中的case
                    tv_index.setTextColor(context.getResources().getColor(R.color.tv_app_tv_normal));
                    tv_index.setBackgroundResource(R.drawable.teacher_class_tv_normal);
                }
                if (readLvInfo.questionIndex.equals(readLvInfo.rightAnswer)) {
                    //被选中的正确答案
                    tv_index.setTextColor(context.getResources().getColor(R.color.tv_app_tv_select));
                    tv_index.setBackgroundResource(R.drawable.teacher_class_tv_right_answer);
                }
            }else if(isShowStudentChooseAnswer==0){
                //成绩单面条界面的老师身份(不显示学生选项的时候)
                if (readLvInfo.questionIndex.equals(readLvInfo.rightAnswer)) {
                    //被选中的正确答案的case
                    tv_index.setTextColor(context.getResources().getColor(R.color.tv_app_tv_select));
                    tv_index.setBackgroundResource(R.drawable.teacher_class_tv_right_answer);
                } else {
                    //没有被选中的case
                    tv_index.setTextColor(context.getResources().getColor(R.color.tv_app_tv_normal));
                    tv_index.setBackgroundResource(R.drawable.teacher_class_tv_normal);
                }
            }
        }
    }

    //选中指定position的Item
    public void upDateStete(int position) {
        //将所有item置为false，选中的置为true
        for (int i = 0; i < datas.size(); i++) {
            // Sets isSelected true only at position and false everywhere else, so at most one item
            // is selected. A position outside the list clears every item.
            if (i == position) {
                datas.get(i).isSelected = true;
            } else {
                datas.get(i).isSelected = false;
            }
        }
        // Redraws all rows so that convert shows the new selection in teacher mode.
        notifyDataSetChanged();
    }
}
