/*
 * Binds student query results into grid cells showing an avatar, a grey overlay for some statuses
 * and the student's name, with the delete icon and highlight always off.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.view.XCRoundRectImageView;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.StudentQueryInfo;

import java.util.List;

public class WorkQuerySutdentGvAdapter extends CommonAdapter<StudentQueryInfo.DataBean> {
    private Context context;

    public WorkQuerySutdentGvAdapter(Context context, List<StudentQueryInfo.DataBean> mDatas, int itemViewLayout) {
        super(context, mDatas, itemViewLayout);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, StudentQueryInfo.DataBean o ) {
        XCRoundRectImageView lvHead = holder.getView(R.id.lv_head);
        XCRoundRectImageView lvGary = holder.getView(R.id.lv_gary);
        //显示头像
        lvHead.setImageResource(R.drawable.base_default_head);
        // A null status also takes the else branch and shows the overlay.
        if ("0".equals(o.getSTATUS())) {
            lvGary.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(o.getIcon())) {
                ImageUtil.displayImage(context, lvHead, o.getIcon(), R.drawable.base_default_head);
            }
        }else{//状态不是0 灰色遮罩显示
            lvGary.setVisibility(View.VISIBLE);
        }
        //显示名字
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(o.getName());
        //给item位置控件赋值
        LinearLayout llOut = holder.getView(R.id.ll_out);
        ImageView lvDelete = holder.getView(R.id.lv_delete);
        RelativeLayout rlImgBg = holder.getView(R.id.rl_img_bg);
        // Reset on every bind, so cells in this grid never show the delete icon or a highlighted
        // background.
        lvDelete.setVisibility(View.INVISIBLE);
        rlImgBg.setBackgroundResource(R.color.transparent);

    }

}
