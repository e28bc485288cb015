/*
 * Shows syllabus units as collapsible sections, each with a header and a grid of lessons filled by
 * a nested adapter that also receives the syllabus list. Open or closed state is kept per adapter
 * position in a sparse boolean map. The constructor opens only the first unit, and convert applies
 * the saved state when a row is bound. The expandable layout's pre-open and pre-close callbacks
 * record the new state, recolour the header and rotate the button. Tapping the header toggles the
 * layout, which drives those callbacks.
 */
package com.velmelio.gsk_teacher.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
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
import com.velmelio.gsk_teacher.bean.SyllabusInfo;
import com.velmelio.gsk_teacher.bean.UnitBean;

import java.util.List;

public class TeacherSyllabusRvAdapter extends BaseQuickAdapter<UnitBean.DataBean, BaseViewHolder> {

    private Context context;
    private List<SyllabusInfo.ListBean> list;

    /**
     * Positions never stored read as false from a SparseBooleanArray, so units added after
     * construction start collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * The same list is passed to the base adapter; it must be non-null, since the constructor
     * walks it.
     */
    private final List<UnitBean.DataBean> data;

    public TeacherSyllabusRvAdapter(Context context, int layoutResId, List<UnitBean.DataBean> data, List<SyllabusInfo.ListBean> list) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        this.list = list;

        // Only the first unit starts expanded
        for (int i = 0; i < data.size(); i++) {
            if (0 == i) {
                expandState.append(i, true);
            } else {
                expandState.append(i, false);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, UnitBean.DataBean item) {
        final TextView tvUnitName = helper.getView(R.id.tv_group);
        // Header text is "2-" followed by the grade id, so grade id 3 shows "2-3".
        tvUnitName.setText("2-" + item.getGrade_id());
        final RelativeLayout rlGroup = helper.getView(R.id.rl_group);
        final ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        // The header colours, arrow and button rotation follow the saved state at bind time, and
        // change afterwards through the open and close callbacks below.
        final boolean expanded = expandState.get(helper.getLayoutPosition());
        if (expanded) {
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.green));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.white));
            iv_arrow.setImageResource(R.drawable.teacher_up_arrow);
        } else {
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.green));
            iv_arrow.setImageResource(R.drawable.teacher_down_arrow);
        }
        // Set without animation to the angle the animators end at: 180 when open, 0 when closed.
        helper.getView(R.id.button).setRotation(expanded ? 180f : 0f);
        final ExpandableRelativeLayout expandableLayout = helper.getView(R.id.expandableLayout);
        expandableLayout.setInterpolator(item.getInterpolator());
        // Sets the layout's state directly for the bound position, so a recycled view shows its
        // new unit's state rather than the previous unit's.
        expandableLayout.setExpanded(expandState.get(helper.getLayoutPosition()));
        final RelativeLayout buttonLayout = helper.getView(R.id.button);
        // Set anew on each bind, so the callbacks act on this row's views.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(buttonLayout, 0f, 180f).start();
                // The position is read when the callback fires, not at bind time, so the state is
                // stored under the row's current position.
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
        // A header tap toggles the section; the callbacks above then update state and styling as
        // the animation begins.
        rlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(expandableLayout);
            }
        });
        MyGridView gridView = helper.getView(R.id.mgv);
        List<UnitBean.DataBean.GradeListBean> grade_list = item.getGrade_list();
        // A fresh lesson adapter is built on every bind from this unit's grade list, and each one
        // gets the shared syllabus list.
        gridView.setAdapter(new TeacherGvLessonSyllabusAdapter(context, grade_list, R.layout.teacher_item_gv_syllabus, list));
    }

    /**
     * Returns an animator that is not yet started; it turns the view's rotation from one angle to
     * the other over 300 ms at a constant rate, and callers call start.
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
