/*
 * Renders a punch-card ranking in which each student row shows a medal or numeric rank, avatar,
 * name and count. Each row's button routes through ARouter to the student punch-card screen,
 * passing the row's user id as acc. Rank comes only from list position, so the data list has to
 * arrive in rank order.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.PushCardInfo;

import java.util.List;

public class PushCardRvAdapter extends BaseQuickAdapter<PushCardInfo.DataBean, BaseViewHolder> {

    private Context context;

    public PushCardRvAdapter(Context context, int layoutResId, List<PushCardInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PushCardInfo.DataBean item) {

        //1.显示排名---第四名及以后才显示数字排名顺序
        ImageView ivPos = helper.getView(R.id.iv_show_pos);
        TextView tvPos = helper.getView(R.id.tv_show_pos);
        // The same medal rule as the level ranking applies. Positions 0 to 2 use images, and from
        // position 3 the text shows position + 1, for example 4.
        if (helper.getLayoutPosition() == 0) {
            ivPos.setVisibility(View.VISIBLE);
            tvPos.setVisibility(View.GONE);
            ivPos.setImageResource(R.drawable.teacher_one);
        } else if (helper.getLayoutPosition() == 1) {
            ivPos.setVisibility(View.VISIBLE);
            tvPos.setVisibility(View.GONE);
            ivPos.setImageResource(R.drawable.teacher_two);
        } else if (helper.getLayoutPosition() == 2) {
            ivPos.setVisibility(View.VISIBLE);
            tvPos.setVisibility(View.GONE);
            ivPos.setImageResource(R.drawable.teacher_three);
        } else {
            ivPos.setVisibility(View.GONE);
            tvPos.setVisibility(View.VISIBLE);
            tvPos.setText(helper.getLayoutPosition() + 1 + "");
        }
        //2.显示头像
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead, item.getSTUDENT_ICON());
        //3.显示姓名
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getSTUDENT_NAME());
        //4.显示数量
        TextView tvSize = helper.getView(R.id.tv_size);
        // Prefixing "" hands setText a String, not a number, which avoids an int being taken as a
        // resource id.
        tvSize.setText("" + item.getNUM());
        //5.按钮设置
        Button bt = helper.getView(R.id.bt_details);
        // Set on every bind, so this list's button always shows the record image.
        bt.setBackgroundResource(R.drawable.teacher_look_record);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path string has to match a route registered with ARouter for navigation to
                // find a target. acc is the user id converted to text.
                ARouter.getInstance().build("/student/StudentPunchCardActivity")
                        .withString("acc",item.getUSER_ID()+"")
                        .navigation();
            }
        });
    }
}
