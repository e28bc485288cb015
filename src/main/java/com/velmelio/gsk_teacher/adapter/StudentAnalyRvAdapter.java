/*
 * Ranks students in a list: layout positions 1, 2 and 3 show the teacher_one, teacher_two and
 * teacher_three images, and every other position shows its number as text. Each row shows the
 * avatar, name and percent. Its details button forwards the row's bean to a listener registered
 * through setListener.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.StudentAnalyInfo;

import java.util.List;

public class StudentAnalyRvAdapter extends BaseQuickAdapter<StudentAnalyInfo.DataBean, BaseViewHolder> {
    private android.content.Context context;
    /**
     * Stays null until setListener is called; while it is null, the details button does nothing.
     */
    private onDetailsClickListener listener;

    public StudentAnalyRvAdapter(android.content.Context context, int layoutResId, List<StudentAnalyInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentAnalyInfo.DataBean item) {
        ImageView lvPos = (ImageView) helper.getView(R.id.iv_show_pos);
        TextView  tvPos= (TextView) helper.getView(R.id.tv_show_pos);
        // The position is read when the row is bound, so rank images follow the row's current
        // place in the layout and not a field of the bean.
        if (helper.getLayoutPosition()==1){
            lvPos.setVisibility(View.VISIBLE);
            tvPos.setVisibility(View.GONE);
            lvPos.setImageResource(R.drawable.teacher_one);
        }else if (helper.getLayoutPosition()==2){
            lvPos.setVisibility(View.VISIBLE);
            tvPos.setVisibility(View.GONE);
            lvPos.setImageResource(R.drawable.teacher_two);
        }else if (helper.getLayoutPosition()==3){
            lvPos.setVisibility(View.VISIBLE);
            tvPos.setVisibility(View.GONE);
            lvPos.setImageResource(R.drawable.teacher_three);
        }else{
            lvPos.setVisibility(View.GONE);
            tvPos.setVisibility(View.VISIBLE);
            // Layout position 0 is the date header, so the text rank is the layout position. For
            // example, position 5 shows "5".
            tvPos.setText(helper.getLayoutPosition()+"");
        }
        RoundedImageView ivHead = (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead,item.getIcon());
        TextView tvName= (TextView) helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        TextView tvPresent= (TextView) helper.getView(R.id.tv_present);
        // getPercent is shown as given; no symbol or formatting is added.
        tvPresent.setText(item.getPercent());
        Button btnDetails = (Button) helper.getView(R.id.bt_details);
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDetailsClick(item);
                }
            }
        });
    }

    public void setListener(onDetailsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bean of the row whose details button was tapped.
     */
    public interface onDetailsClickListener{
        void onDetailsClick(StudentAnalyInfo.DataBean info);
    }
}
