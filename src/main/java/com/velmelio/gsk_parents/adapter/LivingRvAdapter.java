/*
 * Lists live broadcasts with cover, title, state badge, start time and speaker, and routes a tap
 * by broadcast status. Status 0 shows a wait dialog with the start time, and 1 opens
 * ParentLivingActivity with the whole item. Status 2 opens a replay in VideoWebActivity when one
 * is available, or else shows a dialog saying the recording is under review.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.activity.VideoWebActivity;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.activity.ParentLivingActivity;
import com.velmelio.gsk_parents.bean.LivingInfo;

import java.util.List;

public class LivingRvAdapter extends BaseQuickAdapter<LivingInfo.DataBean, BaseViewHolder> {
    private Context context;

    public LivingRvAdapter(Context context, int layoutResId, List<LivingInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final LivingInfo.DataBean item) {
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead, item.getIMG_URL());

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getTITLE());

        TextView tvState = helper.getView(R.id.tv_state);
        // Only statuses 0, 1 and 2 set a label and background; any other value leaves the badge as
        // it was.
        if (item.getSTATUS() == 0) {
            tvState.setText("未开始");
            tvState.setBackgroundResource(R.drawable.parent_state_living_no_start);
        }else if (item.getSTATUS() == 1) {
            tvState.setText("直播中");
            tvState.setBackgroundResource(R.drawable.parent_state_living);
        } else if (item.getSTATUS() == 2) {
            tvState.setText("已结束");
            tvState.setBackgroundResource(R.drawable.parent_state_living_over);
        }

        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(item.getBEGIN_TIME());

        TextView tvPeople = helper.getView(R.id.tv_people);
        tvPeople.setText(item.getSPEAKER());

        LinearLayout llItem = helper.getView(R.id.ll_item);
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status is read at tap time from the item captured through the final
                // parameter.
                if (item.getSTATUS() == 0){
                    AlertDialogUtil.showAlertDialog(context, item.getTITLE() + ",直播时间为" + item.getBEGIN_TIME() + "，请稍后观看", new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            // The OK button only closes the dialog through CustomDialogManager;
                            // nothing else runs on confirm.
                            CustomDialogManager.dissmiss();
                        }
                    });
                }else if (item.getSTATUS()==1){
                    Intent i = new Intent(context, ParentLivingActivity.class);
                    // The item itself goes in as an extra, so LivingInfo.DataBean has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    i.putExtra("data", item);
                    context.startActivity(i);

                }else if (item.getSTATUS() == 2) {
                    // A replay needs both STATUS2 equal to 2 and a non-empty PROTOCOL_URL3. If
                    // either check fails, the under-review dialog is shown instead.
                    if (item.getSTATUS2() == 2&&!TextUtils.isEmpty(item.getPROTOCOL_URL3())){
                        Intent i = new Intent(context, VideoWebActivity.class);
                        // VideoWebActivity gets the replay address under "url" and the broadcast
                        // title under "title".
                        i.putExtra("url", item.getPROTOCOL_URL3());
                        i.putExtra("title", item.getTITLE());
                        context.startActivity(i);
                    }else {
                        AlertDialogUtil.showAlertDialog(context, "直播已结束，程序GG正在加急审核，请稍后观看录播（一般会审核1-3个工作日）", new AlertDialogUtil.onClickListener() {
                            @Override
                            public void onClickOk() {
                                CustomDialogManager.dissmiss();
                            }
                        });
                    }
                }
            }
        });
    }
}
