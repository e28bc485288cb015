/*
 * Fills each lesson cell with "Lesson" followed by the lesson id, with no space, and hides the
 * lesson-count view. Both unit list adapters use it for their nested grids.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.UnitBean;

import java.util.List;


public class TeacherGvLessonAdapter extends CommonAdapter<UnitBean.DataBean.GradeListBean> {


    public TeacherGvLessonAdapter(Context context, List<UnitBean.DataBean.GradeListBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }



    @Override
    public void convert(ViewHolder holder, UnitBean.DataBean.GradeListBean gradeListBean) {


        TextView tvChildren=holder.getView(R.id.tv_children);
        // For example, lesson id "3" gives "Lesson3".
        tvChildren.setText("Lesson"+gradeListBean.getLesson_id());
        //隐藏掉单元右下角显示的课文数量
        TextView tvLessonNum=holder.getView(R.id.tv_lesson_num);
        tvLessonNum.setVisibility(View.GONE);


    }

}
