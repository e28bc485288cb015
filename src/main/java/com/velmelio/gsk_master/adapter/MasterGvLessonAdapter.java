/*
 * Renders each lesson of a grade list as a grid cell labelled "Lesson" plus its lesson id. The
 * cell uses the selected style when the lesson's selected flag is set and the normal style
 * otherwise. MasterFansiRvAdapter sets that flag on tap and refreshes this adapter to redraw.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.UnitBean;

import java.util.List;

/**
 * Lesson选中的GridViewAdapter
 */
public class MasterGvLessonAdapter extends CommonAdapter<UnitBean.DataBean.GradeListBean> {

    private Context context;

    public MasterGvLessonAdapter(Context context, List<UnitBean.DataBean.GradeListBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder holder, UnitBean.DataBean.GradeListBean item) {

        TextView tv_children = holder.getView(R.id.tv_children);
        // For example, lesson id 3 shows "Lesson3".
        tv_children.setText("Lesson"+item.getLesson_id());

        // Both branches set background and text colour, so a recycled cell never keeps the other
        // style.
        if (item.isSelected()) {
            tv_children.setBackgroundResource(R.drawable.master_lesson_bg_select);
            tv_children.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            tv_children.setBackgroundResource(R.drawable.master_lesson_bg_normal);
            tv_children.setTextColor(context.getResources().getColor(R.color.green));
        }

        TextView tv_lesson_num = holder.getView(R.id.tv_lesson_num);
        // The count view is hidden in every cell, leaving only the label.
        tv_lesson_num.setVisibility(View.GONE);
    }
}
