/*
 * Binds one WorkInfo.ListBean per cell: convert fills the avatar and name, styles the cell from
 * the item's flag, and installs a click listener that flips that flag and asks the adapter to
 * redraw. The selection state lives in each data item rather than in the views, so it survives
 * view reuse and can be read back from the data list.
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
import com.velmelio.gsk_teacher.bean.WorkInfo;

import java.util.List;

public class WorkSutdentGvAdapter extends CommonAdapter<WorkInfo.ListBean> {

    /**
     * Kept so convert can pass it to ImageUtil.displayImage when loading the icon.
     */
    private Context context;
    public WorkSutdentGvAdapter(Context context, List<WorkInfo.ListBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final WorkInfo.ListBean listBean) {
        XCRoundRectImageView head = holder.getView(R.id.lv_head);
        // With no icon the image call is skipped and the head view is reset to the default head.
        if (!TextUtils.isEmpty(listBean.getIcon())) {
            ImageUtil.displayImage(context, head, listBean.getIcon(), R.drawable.base_default_head);
        } else {
            head.setImageResource(R.drawable.base_default_head);
        }
        ((TextView) holder.getView(R.id.tv_name)).setText(listBean.getName());//姓名

        LinearLayout ll = holder.getView(R.id.ll_out);
        ImageView image = holder.getView(R.id.lv_delete);
        RelativeLayout rl = holder.getView(R.id.rl_img_bg);
        // Both branches set the visibility and the background, so a reused cell never keeps the
        // previous item's look.
        if (!listBean.flag){//未被选中
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.teacher_st_select);
            rl.setBackgroundResource(R.drawable.teacher_rl_stu_bg);
        }else {//选中
            image.setVisibility(View.INVISIBLE);
            rl.setBackgroundResource(R.color.transparent);
        }
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds every visible cell, which re-runs convert and
                // applies the styling for the new flag value.
                listBean.flag = !listBean.flag;
                notifyDataSetChanged();
            }
        });
    }
}
