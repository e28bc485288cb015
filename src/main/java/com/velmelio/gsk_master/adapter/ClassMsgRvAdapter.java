/*
 * Shows one expandable card per class with payment, attendance and several average figures, and
 * remembers which cards are open in expandState, keyed by layout position. The constructor opens
 * only the first card, and convert restores each card's saved state and matching header style on
 * every bind. Tapping a header toggles the card, and the expandable layout's pre-open and
 * pre-close callbacks then update the map and restyle the header. A button on each card starts
 * MasterPaystateDetailsActivity for that class.
 */
package com.velmelio.gsk_master.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.aakira.expandablelayout.Utils;
import com.velmelio.common.utils.MathUtil;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterPaystateDetailsActivity;
import com.velmelio.gsk_master.bean.MsgInfo;

import java.text.NumberFormat;
import java.util.List;

public class ClassMsgRvAdapter extends BaseQuickAdapter<MsgInfo, BaseViewHolder> {

    /**
     * Used for color lookups and to start the details activity.
     */
    private Context context;
    private List<MsgInfo> datas;
    /**
     * Passed unchanged as the "c" extra of the details intent.
     */
    private String account;
    /** 张开的状态集合 */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public ClassMsgRvAdapter(Context context,String account,int layoutId, List<MsgInfo> datas) {
        super(layoutId, datas);
        this.context = context;
        this.datas = datas;
        this.account = account;
        // Position 0 starts expanded and every other position collapsed; with an empty list
        // nothing is stored, and SparseBooleanArray.get returns false for any absent key.
        for(int i = 0;i<datas.size();i++){
            if(i==0){
                expandState.put(0,true);
            }else{
                expandState.put(i,false);
            }
        }
        Log.i("test", expandState.get(0)+"0状态值");
    }

    @Override
    protected void convert(final BaseViewHolder helper, MsgInfo item) {
        final ExpandableRelativeLayout expandableLayout = helper.getView(R.id.expandableLayout);
        expandableLayout.setInterpolator(item.interpolator);
        if(helper.getLayoutPosition()==0){
            Log.i("test", expandState.get(helper.getLayoutPosition())+"状态值");
        }
        // State is read from the map rather than from the view, because a recycled view still
        // carries the expansion of the card it showed before.
        expandableLayout.setExpanded(expandState.get(helper.getLayoutPosition()));
        final TextView tvClassName = helper.getView(R.id.tv_class_name);
        tvClassName.setText(item.name);
        final RelativeLayout rlGroup = helper.getView(R.id.rl_group);
        final ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        TextView tvJfmx = helper.getView(R.id.tv_jfmx);
        // Shows paid over total, so payyes 18 and payno 2 give "18/20".
        tvJfmx.setText(item.payyes+"/"+(item.payyes + item.payno));
        Button btJfmx = helper.getView(R.id.bt_jfmx);
        btJfmx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MasterPaystateDetailsActivity.class);
                intent.putExtra("c",account);
                // classnum is the one-based position as a string, read at click time, so the third
                // card (position 2) sends "3".
                intent.putExtra("classnum",(helper.getLayoutPosition()+1)+"");
                context.startActivity(intent);
            }
        });
        TextView tvXscql = helper.getView(R.id.tv_xscql);
        // The percent format multiplies by 100 and keeps at least one decimal, so
        // averageAttendance 0.925 shows as "92.5%".
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(1);
        tvXscql.setText(nt.format(item.averageAttendance));
        TextView tvXspjcj = helper.getView(R.id.tv_xspjcj);
        tvXspjcj.setText(MathUtil.one(item.averageExam)+"");
        TextView tvBks = helper.getView(R.id.tv_bks);
        tvBks.setText(item.averageSelef+"");
        // An expanded row gets the same header style that onPreOpen applies, matching its saved
        // expanded state.
        if(expandState.get(helper.getLayoutPosition())){
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.base_msg_bg));
            tvClassName.setTextColor(context.getResources().getColor(R.color.white));
            iv_arrow.setImageResource(R.drawable.master_up_arrow);
        }else{
            rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvClassName.setTextColor(context.getResources().getColor(R.color.base_msg_bg));
            iv_arrow.setImageResource(R.drawable.base_common_down_arrow);
        }
        final RelativeLayout buttonView = helper.getView(R.id.button);
        // Each bind sets a new listener on this layout, so its callbacks write to the position the
        // holder currently shows.
        expandableLayout.setListener(new ExpandableLayoutListenerAdapter(){
            @Override
            public void onPreOpen() {
                // Recording the state before the animation runs means a later rebind of this
                // position restores what the user opened.
                expandState.put(helper.getLayoutPosition(),true);
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.base_msg_bg));
                tvClassName.setTextColor(context.getResources().getColor(R.color.white));
                iv_arrow.setImageResource(R.drawable.master_up_arrow);
            }

            @Override
            public void onPreClose() {
                expandState.put(helper.getLayoutPosition(),false);
                rlGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
                tvClassName.setTextColor(context.getResources().getColor(R.color.base_msg_bg));
                iv_arrow.setImageResource(R.drawable.base_common_down_arrow);
            }
        });
        // The header click only toggles; the style change follows through onPreOpen or onPreClose
        // instead of being applied here.
        rlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton(expandableLayout);
            }
        });
    }

    /**
     * Builds a 300ms linear animator on the view's rotation property from one angle to another;
     * the caller must start it.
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
