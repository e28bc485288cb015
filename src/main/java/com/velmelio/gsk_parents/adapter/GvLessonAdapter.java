/*
 * Binds each grade-list entry of a unit to a grid cell. convert labels the cell with its lesson id
 * and always shows the lesson-number badge view.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.UnitBean;

import java.util.List;

public class GvLessonAdapter extends CommonAdapter<UnitBean.DataBean.GradeListBean> {
    public GvLessonAdapter(Context context, List<UnitBean.DataBean.GradeListBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }


    @Override
    public void convert(ViewHolder helper, UnitBean.DataBean.GradeListBean gradeListBean) {
        TextView tvChildren = (TextView) helper.getView(R.id.tv_children);

        // No separator is added, so a lesson id of 5 shows as "Lesson5".
        tvChildren.setText("Lesson" + gradeListBean.getLesson_id());


        //显示测评角标
        TextView tvLessonNum = (TextView) helper.getView(R.id.tv_lesson_num);
        // This is set on every bind whatever the item holds, so every cell shows the badge.
        tvLessonNum.setVisibility(View.VISIBLE);

    }


}
