/*
 * Binds unit rows, each a coloured header over an expandable section that holds a grid of lessons,
 * and remembers per layout position whether that section is open. The constructor seeds the
 * open/closed state with only the first row open. convert reads the state to set the header
 * colours, the arrow and the section's expanded flag. The section's pre-open and pre-close
 * callbacks write the state back and recolour the header. A tap on the header toggles the section,
 * which fires those callbacks, so the state changes only through them.
 */
package com.velmelio.gsk_parents.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.UnitBean;

import java.util.List;

/**
 * 家长教学目标Adapter
 */
public class ParentsTeacheringTargetRvAdapter extends BaseQuickAdapter<UnitBean.DataBean, BaseViewHolder> {


    /**
     * Used to resolve the green and white colour resources and to build each row's grid adapter.
     */
    private Context context;

    //用来存放条目状态的状态
    private SparseBooleanArray expandState = new SparseBooleanArray();

    /**
     * The list given at construction; its size at that moment decides which positions get a stored
     * state, and any later position reads back as false, meaning closed.
     */
    private final List<UnitBean.DataBean> data;

    public ParentsTeacheringTargetRvAdapter(Context context, int layoutResId, List<UnitBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        // For a three-item list this leaves the state {0: open, 1: closed, 2: closed}; keys arrive
        // in ascending order, as append expects.
        for (int i = 0; i < data.size(); i++) {
            if(i == 0){
                expandState.append(i, true);
            }else{
                expandState.append(i, false);
            }

        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UnitBean.DataBean item) {

        final TextView tvUnitName = (TextView) helper.getView(R.id.tv_group);

        // The header reads "2-" followed by the grade id, so a grade id of 5 shows "2-5".
        tvUnitName.setText("2-" + item.getGrade_id());

        final RelativeLayout rlGroup = (RelativeLayout) helper.getView(R.id.rl_group);

        final ImageView iv_arrow = (ImageView) helper.getView(R.id.iv_arrow);
        //第一个条目默认展开
        if(expandState.get(helper.getLayoutPosition())){
            // The header colours and arrow are applied at bind time from the row's stored state.
            // Later header colour changes come from the open and close callbacks below.
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.green));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.white));
            iv_arrow.setImageResource(R.drawable.parent_up_arrow);
        }else{
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvUnitName.setTextColor(context.getResources().getColor(R.color.green));
            iv_arrow.setImageResource(R.drawable.parent_down_arrow);
        }


        final ExpandableRelativeLayout expandableLayout = (ExpandableRelativeLayout) helper.getView(R.id.expandableLayout);
        // Each item supplies its own interpolator for the open and close animation.
        expandableLayout.setInterpolator(item.getInterpolator());
        // Applied on every bind so a recycled view shows the state of its new position, not that
        // of the row it last displayed.
        expandableLayout.setExpanded(expandState.get(helper.getLayoutPosition()));

        RelativeLayout buttonView = (RelativeLayout) helper.getView(R.id.button);

        // Set again on each bind, so the callbacks recolour this holder's views and write to its
        // current layout position.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // The state is stored before the animation runs, so a rebind during the animation
                // already sees the row as open.
                expandState.put(helper.getLayoutPosition(), true);

                //展开的时候背景色为绿色
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.green));
                tvUnitName.setTextColor(context.getResources().getColor(R.color.white));
                iv_arrow.setImageResource(R.drawable.parent_up_arrow);
            }

            @Override
            public void onPreClose() {
                expandState.put(helper.getLayoutPosition(), false);
                //关闭的时候为白色
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvUnitName.setTextColor(context.getResources().getColor(R.color.green));

                iv_arrow.setImageResource(R.drawable.parent_down_arrow);


            }
        });

        // The click only toggles; the colours and stored state follow from the callbacks above.
        rlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton(expandableLayout);
            }
        });


        //添加gridview条目
        MyGridView gridView = (MyGridView) helper.getView(R.id.mgv);

        List<UnitBean.DataBean.GradeListBean> list = item.getGrade_list();

        // A fresh lesson adapter is built on every bind from this item's grade list.
        gridView.setAdapter(new GvLessonAdapter(context, list, R.layout.parents_item_gv_children));

        //item点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiUtils.Toast("条目被点击了", false);
            }
        });
    }


    /**
     * Returns an unstarted 300 ms linear rotation of the target view from `from` to `to` degrees;
     * the caller must start it.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        return animator;
    }

    /**
     * Toggling flips the section's expanded state, and the listener then receives onPreOpen or
     * onPreClose.
     */
    private void onClickButton(final ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }
}
