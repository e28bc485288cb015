/*
 * Shows one expandable group per unit, each holding a grid of lessons that opens the question-type
 * screen when a lesson is tapped. Whether each position is open is kept in expandState, seeded in
 * the constructor with only position 0 open. The layout's pre-open and pre-close callbacks update
 * it, so rebinding a recycled row restores both the layout and the arrow's rotation. Tapping the
 * group header toggles the layout, which fires those callbacks and starts a 300 ms arrow rotation.
 */
package com.velmelio.student.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.aakira.expandablelayout.Utils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.student.R;
import com.velmelio.student.activity.NewConceptTwoActivity;
import com.velmelio.student.activity.StudentChooseQuestionTypeActivity;
import com.velmelio.student.bean.UnitBean;

import java.io.Serializable;
import java.util.List;

public class StNewConceptRvAdapter extends BaseQuickAdapter<UnitBean.DataBean, BaseViewHolder> {

    /**
     * Keyed by adapter position rather than by item, so the keys stop lining up if items are added
     * or removed after construction. SparseBooleanArray.get returns false for a position that was
     * never stored, which means closed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private Context context;
    private final List<UnitBean.DataBean> data;

    public StNewConceptRvAdapter(Context context, int layoutResId, List<UnitBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;

        // Keys are added in ascending order, which is the case append is built for; an empty list
        // seeds nothing.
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
        TextView tv_group = helper.getView(R.id.tv_group);
        // The group title is "2-" followed by the grade id, so grade id 5 shows as "2-5".
        tv_group.setText("2-" + item.getGrade_id());

        final ExpandableRelativeLayout expandableLayout = (ExpandableRelativeLayout) helper.getView(R.id.expandableLayout);
        expandableLayout.setInterpolator(item.getInterpolator());
        // Restores this position's saved state, since the view may have last shown a different
        // row.
        expandableLayout.setExpanded(expandState.get(helper.getLayoutPosition()));

        final RelativeLayout buttonLayout = (RelativeLayout) helper.getView(R.id.button);
        // A new listener is set on every bind; getLayoutPosition is read when the callback fires,
        // so the state is saved under the row's current position.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(buttonLayout, 0f, 180f).start();
                expandState.put(helper.getLayoutPosition(), true);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(buttonLayout, 180f, 0f).start();
                expandState.put(helper.getLayoutPosition(), false);
            }
        });
        // Sets the arrow straight to the saved angle, 180 when open and 0 when closed, so a
        // recycled arrow does not keep another row's angle.
        buttonLayout.setRotation(expandState.get(helper.getLayoutPosition()) ? 180f : 0f);
        RelativeLayout rl_group = helper.getView(R.id.rl_group);
        rl_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(expandableLayout);
            }
        });


        MyGridView mgv = (MyGridView) helper.getView(R.id.mgv);
        // A raw List; each element is cast to Serializable when the activity starts, and an
        // element that is not Serializable throws ClassCastException there.
        final List grade_list = item.getGrade_list();
        StGvLessonAdapter adapter = new StGvLessonAdapter(context, grade_list, R.layout.student_item_gv_children);
        mgv.setAdapter(adapter);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, StudentChooseQuestionTypeActivity.class);
                intent.putExtra("StudentChooseQuestionTypeActivity.this", (Serializable) grade_list.get(i));
                // The "num" extra is added only when the stored role is "2"; it takes its value
                // from NewConceptTwoActivity.getClassNum.
                if ("2".equals(AccountUtils.getRole(context))) {
                    intent.putExtra("num", NewConceptTwoActivity.getClassNum());
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds an animator on the view's "rotation" property that runs linearly from from to to over
     * 300 ms; it is returned unstarted, and the caller starts it.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }

    /**
     * toggle opens or closes the layout, and the listener set in convert saves the new state.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

}
