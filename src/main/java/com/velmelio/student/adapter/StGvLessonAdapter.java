/*
 * Fills one grid cell per lesson with "Lesson" plus its lesson id. A wrong-answer count is shown
 * only when the account role read at construction is "2" and the count is not "0".
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.student.R;
import com.velmelio.student.bean.UnitBean;

import java.util.List;

public class StGvLessonAdapter extends CommonAdapter<UnitBean.DataBean.GradeListBean> {

    private String role;

    public StGvLessonAdapter(Context context,
                             List<UnitBean.DataBean.GradeListBean> data, int layoutId) {
        super(context, data, layoutId);
        // The role is read once here, so a role change after the adapter is built is not seen
        // until a new adapter is made.
        role = AccountUtils.getRole(context);
    }

    @Override
    public void convert(ViewHolder holder,
                        UnitBean.DataBean.GradeListBean item) {
        TextView tv_children = (TextView) holder.getView(R.id.tv_children);
        tv_children.setText("Lesson" + item.getLesson_id());
        TextView tv_lesson_num = (TextView) holder.getView(R.id.tv_lesson_num);
        // Every path sets the count's visibility, so a recycled cell never keeps an old badge. A
        // count of "0" hides it, while any other string, such as "3", is shown as-is.
        if ("2".equals(role)) {
            if (!"0".equals(item.getWrong_num())) {
                tv_lesson_num.setVisibility(View.VISIBLE);
                tv_lesson_num.setText(item.getWrong_num());
            } else {
                tv_lesson_num.setVisibility(View.GONE);
            }
        } else {
            tv_lesson_num.setVisibility(View.GONE);
        }
    }
}
