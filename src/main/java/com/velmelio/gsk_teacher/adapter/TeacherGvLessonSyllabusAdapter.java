/*
 * Shows lesson cells and highlights each lesson whose id matches any entry in the syllabus list
 * passed at construction. Matched cells get white text on the lesson background. Other cells get
 * green text on the plain background.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.SyllabusInfo;
import com.velmelio.gsk_teacher.bean.UnitBean;

import java.util.List;

/**
 * 老师端，新英语课标界面，lesson_gv的适配器
 */

public class TeacherGvLessonSyllabusAdapter extends CommonAdapter<UnitBean.DataBean.GradeListBean>{
    private Context context;
    /**
     * This list is public and is read on every bind, so replacing it and refreshing the grid
     * changes which cells are highlighted. A null or empty list highlights nothing.
     */
    public List<SyllabusInfo.ListBean> list;

    public TeacherGvLessonSyllabusAdapter(Context context, List<UnitBean.DataBean.GradeListBean> mDatas, int itemLayoutId, List<SyllabusInfo.ListBean> list) {
        super(context, mDatas, itemLayoutId);
        this.list=list;
        this.context=context;
    }


    @Override
    public void convert(ViewHolder holder, UnitBean.DataBean.GradeListBean bean) {


        TextView tvChildren=holder.getView(R.id.tv_children);

        boolean isContains=false;
        if(list!=null&&list.size()!=0){
            for(int i=0;i<list.size();i++){
                // The id string is compared with ""+getLesson(). For example, lesson 12 matches id
                // "12". The loop runs to the end even after a match, so duplicate entries change
                // nothing. A null lesson id on the bean would throw here.
                if(bean.getLesson_id().equals(""+list.get(i).getLesson())){
                    isContains=true;
                }
            }


        }
        // Both branches set the text color and the background, because a recycled cell may still
        // show the style of its last lesson.
        if(isContains){
            tvChildren.setTextColor(context.getResources().getColor(R.color.white));
            tvChildren.setBackground(context.getResources().getDrawable(R.drawable.teacher_lesson_bg));
        }else{
            tvChildren.setTextColor(context.getResources().getColor(R.color.green));
            tvChildren.setBackground(context.getResources().getDrawable(R.drawable.teacher_lesson_wirte_bg));
        }
        tvChildren.setText("Lesson"+bean.getLesson_id());

        //隐藏掉课文数量
        TextView tvLessonNum=holder.getView(R.id.tv_lesson_num);
        tvLessonNum.setVisibility(View.GONE);

    }


}
