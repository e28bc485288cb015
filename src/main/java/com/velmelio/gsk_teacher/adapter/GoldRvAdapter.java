/*
 * Binds one ranking row per student. The first three rows show a medal image and later rows show a
 * 1-based rank number, along with the student's icon, name and coin count. Each row's details
 * button starts httpPetDetails, which posts the student's user id and row id with the viewer's
 * role and test token. When the reply has state "200" and non-null data, the parsed pet goes to
 * ShowPetPop. ShowPetPop opens a popup through PopUpManager and fills it with the pet's portrait,
 * level, name, gender, birthday, experience bar and four attribute values.
 */
package com.velmelio.gsk_teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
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
 * The rank shown is taken straight from the row's layout position, so the list must already be in
 * ranking order; the adapter does no sorting of its own.
 */
public class GoldRvAdapter extends BaseQuickAdapter<PxbInfo.DataBean.LISTBean, BaseViewHolder> {

    private Context context;
    /**
     * Passed to PopUpManager.showPop together with context, while context alone is used for
     * images, dialogs and resources.
     */
    private Activity activity;

    public GoldRvAdapter(Activity activity, Context context, int layoutResId, List<PxbInfo.DataBean.LISTBean> data) {
        super(layoutResId, data);
        this.context=context;
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PxbInfo.DataBean.LISTBean item) {
        ImageView pos= (ImageView) helper.getView(R.id.iv_show_pos);
        TextView pos_num= (TextView) helper.getView(R.id.tv_show_pos);
        // Every branch sets both views because row holders are recycled: a holder that showed a
        // medal can be rebound at position 5, and without hiding the image and showing the number
        // it would keep the old medal.
        if (helper.getLayoutPosition()==0){
            pos.setVisibility(View.VISIBLE);
            pos_num.setVisibility(View.GONE);
            pos.setImageResource(R.drawable.teacher_one);
        }else if (helper.getLayoutPosition()==1){
            pos.setVisibility(View.VISIBLE);
            pos_num.setVisibility(View.GONE);
            pos.setImageResource(R.drawable.teacher_two);
        }else if (helper.getLayoutPosition()==2){
            pos.setVisibility(View.VISIBLE);
            pos_num.setVisibility(View.GONE);
            pos.setImageResource(R.drawable.teacher_three);
        }else{
            pos.setVisibility(View.GONE);
            pos_num.setVisibility(View.VISIBLE);
            // Positions are 0-based, so the fourth row (position 3) shows "4". Appending "" turns
            // the int into a String, so the CharSequence overload is used rather than
            // setText(int), which would treat the number as a string resource id.
            pos_num.setText((helper.getLayoutPosition()+1)+"");
        }
        RoundedImageView iv_head= (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context,iv_head,item.getSTUDENT_ICON());
        TextView tv_name= (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getSTUDENT_NAME());
        TextView tv_size= (TextView) helper.getView(R.id.tv_size);
        tv_size.setText(item.getCOIN()+"");
        Button bt_details= (Button) helper.getView(R.id.bt_details);

        //宠物详情点击事件
        bt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind attaches a new listener that captures the row's current final item, so
                // a recycled row requests details for the student it now shows.
                httpPetDetails(item);
            }
        });

    }

    /**
     * 请求服务器，获取宠物信息
     */
    private void httpPetDetails(PxbInfo.DataBean.LISTBean item) {
        // Shown before the request. Both callbacks call dissmiss first, so the dialog closes
        // whether the request fails, returns an empty body or returns unparsable JSON.
        CustomDialogManager.show(context,"加载中...");
        Map<String,String> params=new HashMap<>();
        params.put("type","50");
        // acc carries the ranked student's USER_ID, not the signed-in account; only role and
        // apptoken describe the viewer.
        params.put("acc",item.getUSER_ID()+"");
        params.put("role",AccountUtils.getRole(context));
        params.put("rowId",item.getROW_ID()+"");
        params.put("apptoken", AccountUtils.getTestToken(context));
        params.put("platform","8");
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg",params,this,new HttpUtils.CallBack(){
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)){
                    //解析数据
                    PetInfo petInfo=null;
                    // A parse failure is only logged: petInfo stays null and the else branch below
                    // logs again, so the user sees no toast in that case.
                    try {
                        petInfo = GsonUtil.jsonToBean(response,PetInfo.class);
                    }catch (Exception e){
                        Log.i("test","数据解析异常");
                    }
                    //成功显示页面
                    if (petInfo!=null){
                        // Only the string "200" counts as success. Any other state, including
                        // null, is shown in a toast with its value. A "200" reply with null data
                        // shows nothing at all.
                        if ("200".equals(petInfo.getState())){
                            PetInfo.DataBean pet_info = petInfo.getData();
                            if (pet_info!=null){
                                ShowPetPop(pet_info);
                            }
                        }else{
                            UiUtils.Toast("服务器返回异常,状态码是:"+petInfo.getState(),false);
                            Log.i("test","服务器返回异常,状态码是:"+petInfo.getState());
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

    private void ShowPetPop(final PetInfo.DataBean pet_info) {
        PopUpManager.showPop(context, R.layout.teacher_pop_pxb_petinfo, 0.3f, activity, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int currentPopWidth) {
                view.findViewById(R.id.lv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });


                RoundedImageView iv_pet= (RoundedImageView) view.findViewById(R.id.lv_pet);//宠物头像
                // PET_ID 1 to 4 picks a bundled icon; any other id leaves whatever image the popup
                // layout declares.
                if (pet_info.getPET_ID()==1){
                    iv_pet.setImageResource(R.drawable.base_pet_icon1);
                }else if (pet_info.getPET_ID()==2){
                    iv_pet.setImageResource(R.drawable.base_pet_icon2);
                }else if (pet_info.getPET_ID()==3){
                    iv_pet.setImageResource(R.drawable.base_pet_icon3);
                }else if (pet_info.getPET_ID()==4){
                    iv_pet.setImageResource(R.drawable.base_pet_icon4);
                }
                TextView tv_level= (TextView) view.findViewById(R.id.tv_lerver);//等级
                tv_level.setText("LV."+pet_info.getLEVEL());
                // Rotates the level label to -45 degrees about its own centre (pivot at half its
                // width and height). With a 10 ms duration and fillAfter true, it appears already
                // tilted and stays that way.
                RotateAnimation mAnimation = new RotateAnimation(0, -45,Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
                // 设置插补器
                mAnimation.setInterpolator(new LinearInterpolator());
                // 设置动画持续时间
                mAnimation.setDuration(10);
                /**
                 * 如果想要停留在旋转后的状态：
                 * 将fillAfter设置为true
                 *
                 * 如果想要回到原来的状态：
                 * 将fillAfter设置为false
                 */
                mAnimation.setFillAfter(true);
                tv_level.setAnimation(mAnimation);

                TextView tv_pet_name= (TextView) view.findViewById(R.id.tv_pet_name);//宠物名字
                tv_pet_name.setText(pet_info.getNICK_NAME());
                TextView tv_pet_sex= (TextView) view.findViewById(R.id.tv_pet_sex);//宠物性别
                // Gender 0 shows 女 and 1 shows 男; any other value leaves the layout's own text.
                if (pet_info.getGENDER()==0){
                    //女
                  tv_pet_sex.setText("女");
                }else if (pet_info.getGENDER()==1){
                   tv_pet_sex.setText("男");
                }
                TextView tv_pet_birthday= (TextView) view.findViewById(R.id.tv_pet_birthday);//宠物生日
                tv_pet_birthday.setText(pet_info.getCREATE_TIME());
                ZzHorizontalProgressBar pb_vigor= (ZzHorizontalProgressBar) view.findViewById(R.id.pb_vigor);//活力
                pb_vigor.setBgColor(context.getResources().getColor(R.color.pb_bg));
                pb_vigor.setProgressColor(context.getResources().getColor(R.color.pb_progress_color));
                // The MathUtil.deciMal result is multiplied by 100 and truncated toward zero by
                // the int cast, so a result of 0.457 sets progress 45. The raw EXP/NEXT_EXP pair
                // is shown beside the bar as text.
                double deciMal = MathUtil.deciMal(pet_info.getEXP(), pet_info.getNEXT_EXP());
                pb_vigor.setProgress((int) (deciMal*100));
                TextView tv_pb_num= (TextView) view.findViewById(R.id.tv_pb_num);//活力数字显示
                tv_pb_num.setText(pet_info.getEXP()+"/"+pet_info.getNEXT_EXP());
                TextView tv_zhi= (TextView) view.findViewById(R.id.tv_zhi);//智
                TextView tv_yong= (TextView) view.findViewById(R.id.tv_yong);//勇
                TextView tv_huan= (TextView) view.findViewById(R.id.tv_huan);//欢
                TextView tv_ai= (TextView) view.findViewById(R.id.tv_ai);//爱
                tv_zhi.setText(pet_info.getWISDOM()+"");
                tv_yong.setText(pet_info.getBRAVE()+"");
                tv_huan.setText(pet_info.getJOY()+"");
                tv_ai.setText(pet_info.getLOVE()+"");

            }
        });
    }
}
