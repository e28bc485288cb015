/*
 * Shows one collapsible group per UnitBean entry, made of a header and a grid of lessons, and
 * opens MasterFansDetailsActivity when a lesson is tapped. The open or closed state of each row
 * lives in expandState, keyed by layout position. The constructor seeds it with only the first row
 * open, every bind reads it to set header colours, arrow and button rotation, and the expandable
 * layout's pre-open and pre-close callbacks rewrite it. A header tap only toggles the layout; the
 * callbacks then animate the button and update state and colours.
 */
package com.velmelio.gsk_master.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterFansDetailsActivity;
import com.velmelio.gsk_master.bean.UnitBean;

import java.util.List;

public class MasterFansiRvAdapter extends BaseQuickAdapter<UnitBean.DataBean, BaseViewHolder> {

    /**
     * Maps position to an open flag. Positions never stored read as false through
     * SparseBooleanArray.get, so a row beyond the initial list size binds closed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private Context context;
    /**
     * This is the same list handed to the base adapter; only the constructor reads it, for its
     * size.
     */
    private final List<UnitBean.DataBean> data;

    public MasterFansiRvAdapter(Context context ,int layoutResId, List<UnitBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;

        // Keys are appended in ascending order, as append expects. A list of 3 gives {0:true,
        // 1:false, 2:false}, and an empty list leaves the map empty.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0){
                expandState.append(i, true);
            }else {
                expandState.append(i, false);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, UnitBean.DataBean  item) {
        final TextView tvUnitName = helper.getView(R.id.tv_group);
        // The label is "2-" followed by the grade id, e.g. grade id 5 gives "2-5".
        tvUnitName.setText("2-"+ item.getGrade_id());
        final RelativeLayout rlGroup = helper.getView(R.id.rl_group);
        final ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        // The header look follows the stored state on every rebind, matching the group's open or
        // closed state.
        if (expandState.get(helper.getLayoutPosition())){
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.green));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.white));
            iv_arrow.setImageResource(R.drawable.master_up_arrow);
        } else {
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.green));
            iv_arrow.setImageResource(R.drawable.master_down_arrow);
        }
        final ExpandableRelativeLayout expandableLayout = helper.getView(R.id.expandableLayout);
        expandableLayout.setInterpolator(item.getInterpolator());
        // The listener for this bind is attached only after this call, so restoring the stored
        // state happens before this bind's callbacks exist.
        expandableLayout.setExpanded(expandState.get(helper.getLayoutPosition()));
        final RelativeLayout buttonLayout = helper.getView(R.id.button);
        // The rotation mirrors the state without animation: 180 degrees when open, 0 when closed,
        // the same end angles the callbacks animate to.
        buttonLayout.setRotation(expandState.get(helper.getLayoutPosition()) ? 180f : 0f);
        // Each callback stores state under the position the holder has when it fires, which can
        // differ from the position at bind time.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                createRotateAnimator(buttonLayout, 0f, 180f).start();
                expandState.put(helper.getLayoutPosition(), true);
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.green));
                tvUnitName.setTextColor(context.getResources().getColor(R.color.white));
                iv_arrow.setImageResource(R.drawable.master_up_arrow);
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(buttonLayout, 180f, 0f).start();
                expandState.put(helper.getLayoutPosition(), false);
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvUnitName.setTextColor(context.getResources().getColor(R.color.green));
                iv_arrow.setImageResource(R.drawable.master_down_arrow);
            }
        });

        rlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only flips the layout; the state change, rotation and header colours come
                // from the listener callbacks.
                onClickButton(expandableLayout);
            }
        });


        MyGridView mgv = helper.getView(R.id.mgv);
        // Captured by the grid click listener, so taps index into this entry's own grade list.
        final List<UnitBean.DataBean.GradeListBean> grade_list = item.getGrade_list();


        /**
         * Lesson的adapter
         */
        final MasterGvLessonAdapter gvAdapter = new MasterGvLessonAdapter(context, grade_list, R.layout.master_item_gv_children);
        // A fresh lesson adapter is built on every bind, so the grid always reflects the list of
        // the entry now shown.
        mgv.setAdapter(gvAdapter);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection only ever turns on here. A lesson that is already selected skips the
                // refresh but still opens the details screen.
                if (!grade_list.get(i).isSelected()) {

                    grade_list.get(i).setSelected(true);
                    // Redraws the grid so the tapped lesson takes the selected background and
                    // white text.
                    gvAdapter.notifyDataSetChanged();
                }
                Intent intent = new Intent(context, MasterFansDetailsActivity.class);
                intent.putExtra("gradeId",grade_list.get(i).getGrade_id());
                intent.putExtra("lessonId",grade_list.get(i).getLesson_id());
                // classId is always the string "1"; gradeId and lessonId come from the tapped
                // lesson.
                intent.putExtra("classId","1");

                context.startActivity(intent);
            }
        });



    }


    /**
     * Builds, but does not start, a 300 ms linear rotation of target from "from" to "to" degrees;
     * callers start it, e.g. 0 to 180 on opening.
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
