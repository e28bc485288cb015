/*
 * Lists unit groups, each with a header that expands or collapses a grid of lessons. Tapping a
 * lesson opens TeacherFansiMainActivity with its grade and lesson ids and the fixed class id "1".
 * expandState records which groups are open, keyed by adapter position. The constructor opens only
 * the first group. convert restores the header style, the expansion and the button rotation from
 * expandState. The layout's pre-open and pre-close callbacks update expandState and restyle the
 * header, so the next bind shows the same state.
 */
package com.velmelio.gsk_teacher.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.aakira.expandablelayout.Utils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherFansiMainActivity;
import com.velmelio.gsk_teacher.bean.UnitBean;

import java.util.List;

/**
 * 老师端，英语新概念，
 */

public class TeacherFansiRvAdapter extends BaseQuickAdapter<UnitBean.DataBean, BaseViewHolder> {

    private Context context;
    /**
     * The state follows the position, not the item. A position that was never stored reads as
     * false, which is SparseBooleanArray's default, so that group binds as collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private final List<UnitBean.DataBean> data;

    /**
     * data must be non-null because its size is read here. Keys are added in ascending order, so
     * append is enough. An empty list stores nothing, and every group then reads as collapsed.
     */
    public TeacherFansiRvAdapter(Context context, @LayoutRes int layoutResId, List<UnitBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                expandState.append(i, true);
            } else {
                expandState.append(i, false);
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, UnitBean.DataBean item) {

        final TextView tvUnitName = helper.getView(R.id.tv_group);
        // The header shows "2-" before the grade id. For example, grade id "5" gives "2-5".
        tvUnitName.setText("2-" + item.getGrade_id());

        final RelativeLayout rlGroup = helper.getView(R.id.rl_group);
        final ImageView iv_arrow = helper.getView(R.id.iv_arrow);

        // An expanded group gets the expanded-header style (green background, white text, up arrow)
        // when bound, and a collapsed group gets the collapsed-header style.
        if (expandState.get(helper.getLayoutPosition())) {
            //展开状态
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.green));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.white));
            iv_arrow.setImageResource(R.drawable.teacher_up_arrow);
        } else {
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.green));
            iv_arrow.setImageResource(R.drawable.teacher_down_arrow);
        }

        final ExpandableRelativeLayout expandableLayout = helper.getView(R.id.expandableLayout);
        expandableLayout.setInterpolator(item.getInterpolator());
        // The saved state is applied here so that a recycled view shows this position's state, not
        // the state of the group it showed before.
        expandableLayout.setExpanded(expandState.get(helper.getLayoutPosition()));

        final RelativeLayout buttonLayout = (RelativeLayout) helper.getView(R.id.button);
        // 180 for open and 0 for closed match the end values of the two animations below, so a
        // rebind lines up with a finished animation.
        buttonLayout.setRotation(expandState.get(helper.getLayoutPosition()) ? 180f : 0f);
        // Each callback reads helper.getLayoutPosition() when it fires, not when it is bound. It
        // both animates the button and writes expandState, so a later bind restores the same look.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(buttonLayout, 0f, 180f).start();
                expandState.put(helper.getLayoutPosition(), true);
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.green));
                tvUnitName.setTextColor(context.getResources().getColor(R.color.white));
                iv_arrow.setImageResource(R.drawable.teacher_up_arrow);

            }

            @Override
            public void onPreClose() {
                createRotateAnimator(buttonLayout, 180f, 0f).start();
                expandState.put(helper.getLayoutPosition(), false);
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvUnitName.setTextColor(context.getResources().getColor(R.color.green));
                iv_arrow.setImageResource(R.drawable.teacher_down_arrow);
            }
        });

        // A header tap only toggles the layout. The styling and the state change happen in the
        // listener callbacks above.
        rlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(expandableLayout);
            }
        });

        MyGridView gridView = helper.getView(R.id.mgv);
        final List<UnitBean.DataBean.GradeListBean> grade_list = item.getGrade_list();
        TeacherGvLessonAdapter adapter = new TeacherGvLessonAdapter(context, grade_list, R.layout.teacher_item_gv_children);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                new UnitBean.DataBean.GradeListBean().setGrade_id(grade_list.get(i).getGrade_id());

                Intent intent = new Intent(context, TeacherFansiMainActivity.class);
                // The grade and lesson ids come from the tapped grid cell, while the class id is
                // always "1".
                intent.putExtra("gradeId", grade_list.get(i).getGrade_id());
                intent.putExtra("lessonId", grade_list.get(i).getLesson_id());
                intent.putExtra("classId", "1");
                context.startActivity(intent);

            }
        });

    }

    /**
     * Builds a 300ms linear rotation of the view between the given angles. The caller must call
     * start().
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }

    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

}
