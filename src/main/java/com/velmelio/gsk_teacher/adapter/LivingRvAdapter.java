/*
 * Shows live sessions with a status label and routes a tap by STATUS: 0 is not started, 1 is live
 * and 2 has ended. A not-started session shows an alert with its begin time. A live one opens
 * TeacherLivingActivity with the item as the "data" extra. An ended one opens VideoWebActivity on
 * PROTOCOL_URL3 when a recording is available, and otherwise shows an alert about waiting for
 * review. STATUS values other than 0, 1 and 2 change neither the label nor anything on tap.
 */
package com.velmelio.gsk_teacher.adapter;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherLivingActivity;
import com.velmelio.gsk_teacher.bean.LivingInfo;

import java.util.List;

public class LivingRvAdapter extends BaseQuickAdapter<LivingInfo.DataBean, BaseViewHolder> {
    private Context context;

    public LivingRvAdapter(Context context, int layoutResId, List<LivingInfo.DataBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LivingInfo.DataBean item) {
        RoundedImageView iv_head= (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context,iv_head,item.getIMG_URL());
        TextView tv_name= (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getTITLE());
        TextView tv_state= (TextView) helper.getView(R.id.tv_state);
        // Each case sets both text and background, since a recycled row would otherwise keep the
        // previous session's look.
        if (item.getSTATUS()==0){
            tv_state.setText("未开始");
            tv_state.setBackgroundResource(R.drawable.teacher_state_living_no_start);
        }else if (item.getSTATUS()==1){
            tv_state.setText("直播中");
            tv_state.setBackgroundResource(R.drawable.teacher_state_living);
        }else if (item.getSTATUS()==2){
            tv_state.setText("已结束");
            tv_state.setBackgroundResource(R.drawable.teacher_state_living_over);
        }
        TextView tv_time= (TextView) helper.getView(R.id.tv_time);
        tv_time.setText(item.getBEGIN_TIME());
        TextView tv_people= (TextView) helper.getView(R.id.tv_people);
        tv_people.setText(item.getSPEAKER());
        LinearLayout ll_item= (LinearLayout) helper.getView(R.id.ll_item);
        // Attached on every bind, and captures the final item, so a recycled row reacts to the
        // session it now shows.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getSTATUS()==0){
                     AlertDialogUtil.showAlertDialog(context,item.getTITLE()+",直播时间为"+item.getBEGIN_TIME()+"，请稍后观看",new AlertDialogUtil.onClickListener(){
                         @Override
                         public void onClickOk() {
                             CustomDialogManager.dissmiss();
                         }
                     });
                }else if (item.getSTATUS()==1){
                    Intent intent=new Intent(context, TeacherLivingActivity.class);
                    // putExtra with an object argument compiles only when the item is Serializable
                    // or Parcelable.
                    intent.putExtra("data",item);
                    context.startActivity(intent);
                }else if (item.getSTATUS()==2){
                    // A recording opens only when STATUS2 is 2 and PROTOCOL_URL3 is non-empty.
                    // TextUtils.isEmpty treats null as empty, so a missing URL falls through to
                    // the review alert.
                    if(item.getSTATUS2()==2&&!TextUtils.isEmpty(item.getPROTOCOL_URL3())){
                        // The activity receives the recording URL under "url" and the session
                        // title under "title".
                        Intent intent=new Intent(context,VideoWebActivity.class);
                        intent.putExtra("url",item.getPROTOCOL_URL3());
                        intent.putExtra("title",item.getTITLE());
                        context.startActivity(intent);
                    }else{
                        //没有录播，提示等待审核
                        AlertDialogUtil.showAlertDialog(context,"直播已结束，程序GG正在加急审核，请稍后观看录播（一般会审核1-3个工作日）",new AlertDialogUtil.onClickListener(){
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
