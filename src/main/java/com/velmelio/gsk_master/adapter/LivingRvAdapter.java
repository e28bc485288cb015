/*
 * Binds each live-broadcast entry to a row showing its cover image, title, start time and speaker.
 * A status badge takes its text and background from the STATUS code 0, 1 or 2. A tap on the row
 * branches on the same code: 0 shows a dialog with the start time, 1 opens MasterLivingActivity
 * with the whole entry as the "data" extra, and 2 either opens VideoWebActivity on the replay
 * address or, when that is not ready, shows a waiting dialog.
 */
package com.velmelio.gsk_master.adapter;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterLivingActivity;
import com.velmelio.gsk_master.bean.LivingInfo;

import java.util.List;

public class LivingRvAdapter extends BaseQuickAdapter<LivingInfo.DataBean, BaseViewHolder> {
    /**
     * Held for the adapter's lifetime; every row's image load, dialog and activity start goes
     * through this context.
     */
    private Context context;

    public LivingRvAdapter(Context context, int layoutResId, List<LivingInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LivingInfo.DataBean item) {

        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, iv_head, item.getIMG_URL());

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getTITLE());
        TextView tv_state = helper.getView(R.id.tv_state);

        // A STATUS other than 0, 1 or 2 matches no branch, so the badge keeps whatever text and
        // background the recycled view last had.
        if (item.getSTATUS() == 0) {
            tv_state.setText("未开始");
            tv_state.setBackgroundResource(R.drawable.master_state_living_no_start);
        } else if (item.getSTATUS() == 1) {
            tv_state.setText("直播中");
            tv_state.setBackgroundResource(R.drawable.master_state_living);
        } else if (item.getSTATUS() == 2) {
            tv_state.setText("已结束");
            tv_state.setBackgroundResource(R.drawable.master_state_living_over);
        }

        TextView tv_time = helper.getView(R.id.tv_time);
        tv_time.setText(item.getBEGIN_TIME());

        TextView tv_people = helper.getView(R.id.tv_people);
        tv_people.setText(item.getSPEAKER());

        // A new listener is set on every bind and captures this row's final item, so a recycled
        // row acts on the entry it now shows.
        helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //未开始
                if (item.getSTATUS() == 0){
                    // The message joins the title and BEGIN_TIME; OK closes the dialog through
                    // CustomDialogManager.
                    AlertDialogUtil.showAlertDialog(context, item.getTITLE()+",直播时间为"+item.getBEGIN_TIME()+"，请稍后观看", new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            CustomDialogManager.dissmiss();
                        }
                    });
                }else if (item.getSTATUS() == 1){
                    //直播中
                    Intent intent = new Intent(context, MasterLivingActivity.class);
                    // Passing the whole entry through putExtra compiles only because
                    // LivingInfo.DataBean is Serializable or Parcelable.
                    intent.putExtra("data",item);
                    context.startActivity(intent);
                }else if (item.getSTATUS() == 2){
                    // The replay opens only when STATUS2 equals 2 and PROTOCOL_URL3 is non-empty.
                    // For example, STATUS2 2 with an empty address, or STATUS2 1 with an address,
                    // both lead to the waiting dialog.
                    if (item.getSTATUS2() != 2 || TextUtils.isEmpty(item.getPROTOCOL_URL3())){
                        AlertDialogUtil.showAlertDialog(context,"直播已结束，程序GG正在加急审核，请稍后观看录播（一般会审核1-3个工作日）", new AlertDialogUtil.onClickListener() {
                            @Override
                            public void onClickOk() {
                                CustomDialogManager.dissmiss();
                            }
                        });
                    }else {
                        // VideoWebActivity receives the replay address as "url" and the entry
                        // title as "title".
                        Intent intent = new Intent(context,VideoWebActivity.class);
                        intent.putExtra("url",item.getPROTOCOL_URL3());
                        intent.putExtra("title",item.getTITLE());
                        context.startActivity(intent);
                    }
                }
            }
        });

    }
}
