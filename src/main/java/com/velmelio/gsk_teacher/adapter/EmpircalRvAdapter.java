/*
 * Builds the rows of a ranked list. Each row shows a position marker, the student's avatar, name
 * and EXP value. A row's details button posts a form request built from that row's USER_ID and
 * ROW_ID plus the account's role and token. The JSON reply is parsed into PetInfo, and a state of
 * "200" with data opens a popup of that pet's stats. The loading dialog shown before the request
 * is closed first in both the error and the response callback. The context serves images, dialogs,
 * account lookups and colours, while the activity is only handed to PopUpManager.
 */
package com.velmelio.gsk_teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MathUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.PetInfo;
import com.velmelio.gsk_teacher.bean.PxbInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The marker follows the list position, not any value in the item, so the list's order alone
 * decides which rows get the three images.
 */
public class EmpircalRvAdapter extends BaseQuickAdapter<PxbInfo.DataBean.LISTBean, BaseViewHolder> {
    /**
     * Used for image loading, the loading dialog, AccountUtils lookups, colour resources and the
     * popup.
     */
    private Context context;
    /**
     * Only passed on to PopUpManager.showPop.
     */
    private Activity activity;

    public EmpircalRvAdapter(Activity activity, Context context, int layoutResId, List<PxbInfo.DataBean.LISTBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PxbInfo.DataBean.LISTBean item) {
        ImageView iv_show_pos = helper.getView(R.id.iv_show_pos);
        TextView tv_show_pos = helper.getView(R.id.tv_show_pos);
        // Layout position is zero-based, so positions 0, 1 and 2 get the three drawables and hide
        // the number, while position 5 hides the image and shows "6". Each branch sets both views'
        // visibility because a recycled row may still carry the other branch's state.
        if (helper.getLayoutPosition() == 0) {
            iv_show_pos.setVisibility(View.VISIBLE);
            tv_show_pos.setVisibility(View.GONE);
            iv_show_pos.setImageResource(R.drawable.teacher_one);
        } else if (helper.getLayoutPosition() == 1) {

            iv_show_pos.setVisibility(View.VISIBLE);
            tv_show_pos.setVisibility(View.GONE);
            iv_show_pos.setImageResource(R.drawable.teacher_two);
        } else if (helper.getLayoutPosition() == 2) {

            iv_show_pos.setVisibility(View.VISIBLE);
            tv_show_pos.setVisibility(View.GONE);
            iv_show_pos.setImageResource(R.drawable.teacher_three);
        }else{
            iv_show_pos.setVisibility(View.GONE);
            tv_show_pos.setVisibility(View.VISIBLE);
            tv_show_pos.setText((helper.getLayoutPosition()+1)+"");

        }


        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        // The default drawable is passed for rows whose icon cannot be shown.
        ImageUtil.displayImage(context, iv_head, item.getSTUDENT_ICON(), R.drawable.defaultimage);

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getSTUDENT_NAME());

        TextView tv_size = helper.getView(R.id.tv_size);
        // Concatenating with "" hands setText a string. If EXP is an int, passing it bare would
        // make TextView read it as a string resource id.
        tv_size.setText(item.getEXP()+"");

        Button bt_details = helper.getView(R.id.bt_details);
        // The final item is captured by the listener, and each bind sets a fresh listener, so a
        // recycled button opens the details for its current row.
        bt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpPetDetails(item);
            }
        });
    }

    /**
     * 向服务器提交请求,以获得宠物的详细信息
     * @param bean
     */
    private void httpPetDetails(PxbInfo.DataBean.LISTBean bean){
        // Every callback path below dismisses this dialog before doing anything else, so it never
        // outlives the request.
        CustomDialogManager.show(context,"加载中...");
        Map<String,String> params = new HashMap<>();
        // The form sends fixed type and platform values, acc and rowId from the tapped row, and
        // role and apptoken from AccountUtils.
        params.put("type", "50");
        params.put("acc",bean.getUSER_ID()+"");
        params.put("role", AccountUtils.getRole(context));
        params.put("rowId",bean.getROW_ID()+"");
        params.put("apptoken", AccountUtils.getTestToken(context));
        params.put("platform", "8");
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed before parsing so that a parse failure or a bad state still
                // leaves the screen usable.
                CustomDialogManager.dissmiss();
                if(!TextUtils.isEmpty(response)){
                    PetInfo userInfo = null;
                    // A parse exception is only logged, leaving userInfo null, so the code falls
                    // through to the log-only branch with no toast.
                    try {
                        userInfo = GsonUtil.jsonToBean(response, PetInfo.class);
                    } catch (Exception ex) {
                        Log.i("test","数据解析异常");
                    }
                    if(userInfo != null){
                        String state = userInfo.getState();
                        // Only state "200" opens the popup, and even then only when data is
                        // non-null. Any other state shows a toast and logs the state.
                        if("200".equals(state)){
                            PetInfo.DataBean data = userInfo.getData();
                            if(data != null){
                                ShowPetPop(data);
                            }
                        }else{
                            UiUtils.Toast("服务器返回异常,状态码是:"+userInfo.getState(), false);
                            Log.i("test","服务器返回异常,状态码是:"+userInfo.getState());
                        }
                    }else{
                        Log.i("test","服务器返回数据为空");
                    }
                }else{
                    Log.i("test","服务器返回数据为空");
                }




            }
        });
    }

    private void ShowPetPop(final PetInfo.DataBean info){
        // All views of the popup are looked up and filled inside getChildView, after PopUpManager
        // has inflated the given layout.
        PopUpManager.showPop(context, R.layout.teacher_pop_pxb_petinfo, 0.3f, activity, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View contentView, int layoutResId) {
                ImageView lv_close = (ImageView)contentView.findViewById(R.id.lv_close);
                lv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });

                RoundedImageView lv_pet = (RoundedImageView)contentView.findViewById(R.id.lv_pet);

                // PET_ID values 1 to 4 each pick a drawable, and any other id leaves whatever
                // image the layout already shows.
                if (info.getPET_ID()==1){
                    lv_pet.setImageResource(R.drawable.base_pet_icon1);

                }else if (info.getPET_ID()==2){
                    lv_pet.setImageResource(R.drawable.base_pet_icon2);

                }else if (info.getPET_ID()==3){
                    lv_pet.setImageResource(R.drawable.base_pet_icon3);
                }else if (info.getPET_ID()==4){
                    lv_pet.setImageResource(R.drawable.base_pet_icon4);
                }


                TextView tv_lerver = (TextView)contentView.findViewById(R.id.tv_lerver);
                tv_lerver.setText("LV."+info.getLEVEL());

                // Rotates the level label by -45 degrees around its own centre. The 10 ms duration
                // and fillAfter keep it held at the final angle, so it shows as tilted almost at
                // once.
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0f,
                        -45f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f
                );
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(10);
                rotateAnimation.setFillAfter(true);
                tv_lerver.setAnimation(rotateAnimation);


                TextView tv_pet_name = (TextView)contentView.findViewById(R.id.tv_pet_name);
                tv_pet_name.setText(info.getNICK_NAME());

                TextView tv_pet_sex = (TextView)contentView.findViewById(R.id.tv_pet_sex);
                // GENDER 0 shows "女" and 1 shows "男", while any other value leaves the layout's
                // text in place.
                if(info.getGENDER()==0){
                    tv_pet_sex.setText("女");
                }
                else if(info.getGENDER()==1){
                    tv_pet_sex.setText("男");
                }

                TextView tv_pet_birthday = (TextView)contentView.findViewById(R.id.tv_pet_birthday);
                tv_pet_birthday.setText(info.getCREATE_TIME());

                ZzHorizontalProgressBar pb_vigor = (ZzHorizontalProgressBar)contentView.findViewById(R.id.pb_vigor);
                pb_vigor.setBgColor(context.getResources().getColor(R.color.pb_bg));
                pb_vigor.setProgressColor(context.getResources().getColor(R.color.pb_progress_color));
                // The MathUtil.deciMal result for EXP and NEXT_EXP is scaled by 100 and cast,
                // which drops the fraction, so a result of 0.456 sets progress 45.
                pb_vigor.setProgress((int) (MathUtil.deciMal(info.getEXP(), info.getNEXT_EXP())*100));

                TextView tv_pb_num = (TextView)contentView.findViewById(R.id.tv_pb_num);
                // The raw numbers are shown as "EXP/NEXT_EXP" beside the bar, so the label is not
                // rounded the way the bar is.
                tv_pb_num.setText(info.getEXP()+"/"+info.getNEXT_EXP());

                TextView tv_zhi = (TextView)contentView.findViewById(R.id.tv_zhi);
                TextView tv_yong = (TextView)contentView.findViewById(R.id.tv_yong);
                TextView tv_huan = (TextView)contentView.findViewById(R.id.tv_huan);
                TextView tv_ai = (TextView)contentView.findViewById(R.id.tv_ai);
                // The four attribute values are turned into strings by concatenation for the same
                // setText reason as above.
                tv_zhi.setText(info.getWISDOM()+"");
                tv_yong.setText(info.getBRAVE()+"");
                tv_huan.setText(info.getJOY()+"");
                tv_ai.setText(info.getLOVE()+"");


            }
        });
    }
}
