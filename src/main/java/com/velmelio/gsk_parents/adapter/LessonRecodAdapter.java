/*
 * Lays out class-attendance records as numbered cards. The constructor works out two sizes from
 * the screen width once, and convert applies them to every card. convert then picks attended or
 * absent styling from the record type.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.LessonRecordInfo;

import java.util.List;

public class LessonRecodAdapter extends BaseQuickAdapter<LessonRecordInfo.DataBean, BaseViewHolder> {

    private Context context;
    private LinearLayout.LayoutParams lpOut;
    private RelativeLayout.LayoutParams lp;

    public LessonRecodAdapter(Context context, int layoutResId, List<LessonRecordInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;

        // The inner panel is 15/37 of the screen width with an 8:15 height ratio, so a 1080 px
        // screen gives 437 by 233 after integer division.
        int width = ScreenUtils.getScreenWidth(context) * 15 / 37;
        int heightIn = width * 8 / 15;
        lp = new RelativeLayout.LayoutParams(width, heightIn);

        // The outer card takes half of the width left after 20 dp, with a 106:185 ratio. If
        // dp2px(20) is 60 on a 1080 px screen, the card is 510 by 292.
        int widthOut = (ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(20)) / 2;
        int heightOut = widthOut * 106 / 185;
        lpOut = new LinearLayout.LayoutParams(widthOut, heightOut);


    }


    @Override
    protected void convert(BaseViewHolder helper, LessonRecordInfo.DataBean item) {

        RelativeLayout rlOut = helper.getView(R.id.rl_out);
        ImageView ivState = helper.getView(R.id.iv_state);
        TextView tvLessonName = helper.getView(R.id.tv_lesson_name);
        TextView tvTime = helper.getView(R.id.tv_time);

        rlOut.setLayoutParams(lpOut);


        LinearLayout llOut = helper.getView(R.id.ll_out);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        llOut.setLayoutParams(lp);


        // Numbering counts down from the list size. With 10 records, position 0 reads "第10次课" and
        // position 9 reads "第1次课".
        tvLessonName.setText("第" + (getData().size() - helper.getPosition()) + "次课");
        tvTime.setText(item.getDate());
        // Type "0" gets the normal background and the attended icon, and every other type gets the
        // absence styling.
        if ("0".equals(item.getType())) {
            llOut.setBackgroundResource(R.drawable.parent_lesson_record_normal);
            ivState.setImageResource(R.drawable.parent_already);
        } else {
            llOut.setBackgroundResource(R.drawable.parent_lesson_record_selectedl);
            ivState.setImageResource(R.drawable.parent_absenteeism);
        }

    }
}
