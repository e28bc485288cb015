/*
 * Shows each class in a grid cell by its name. The ""+ concatenation turns a null name into the
 * text "null" and any other type into its string form.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.ClassInfo;

import java.util.List;

/**
 * 老师端班级管理页面，班级列表gv适配器
 */

public class TeacherGvClassAdapter extends CommonAdapter<ClassInfo.ListBean> {
    public TeacherGvClassAdapter(Context context, List<ClassInfo.ListBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ClassInfo.ListBean bean) {
        TextView tvClassName = holder.getView(R.id.tv_class_name);
        tvClassName.setText(bean.getName()+"");
    }
}
