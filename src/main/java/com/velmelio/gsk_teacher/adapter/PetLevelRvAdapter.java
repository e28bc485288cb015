/*
 * Shows a ranking of students with a rank badge, avatar, name and level. A row's button fetches
 * that student's pet from the server and shows it in a popup. The click posts a form with the
 * row's user and row ids plus the role and token from AccountUtils. The reply is parsed into
 * PetInfo, and only a state of "200" with non-null data reaches ShowPetPop. The popup fills in pet
 * image, level, name, sex, birthday, experience bar and four attribute values. A loading dialog
 * opens before the request and is dismissed in both callbacks.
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

public class PetLevelRvAdapter extends BaseQuickAdapter<PxbInfo.DataBean.LISTBean, BaseViewHolder> {

    private Context context;
    /**
     * Passed to PopUpManager.showPop together with context when the pet popup is opened.
     */
    private Activity activity;

    public PetLevelRvAdapter(Activity activity, Context context, int layoutResId, List<PxbInfo.DataBean.LISTBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PxbInfo.DataBean.LISTBean item) {

        //1.显示排名---第四名及以后才显示数字排名顺序
        ImageView ivPos = helper.getView(R.id.iv_show_pos);
        TextView tvPos = helper.getView(R.id.tv_show_pos);
        // Layout positions 0 to 2 get medal images. From position 3 the number position + 1 is
        // shown, so the fourth row reads 4. Both views are set in every branch because rows are
        // recycled.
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
            // The int sum is evaluated first and then turned into text by the "", so position 3
            // gives "4". setText with a bare int would be read as a string resource id.
            tvPos.setText(helper.getLayoutPosition() + 1 + "");
        }
        //2.显示头像
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead, item.getSTUDENT_ICON());
        //3.显示姓名
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getSTUDENT_NAME());
        //4.显示等级
        TextView tvSize = helper.getView(R.id.tv_size);
        // For example, level 3 is shown as LV3.
        tvSize.setText("LV" + item.getLEVEL());
        //5.按钮设置
        Button bt = helper.getView(R.id.bt_details);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看pet详情
                httpPetDetails(item);
            }
        });
    }

    /**
     * Runs from the button click. The loading dialog stays up until one of the two callbacks
     * dismisses it.
     */
    private void httpPetDetails(PxbInfo.DataBean.LISTBean item) {
        CustomDialogManager.show(context, "加载中...");
        Map<String, String> params = new HashMap<>();
        // acc and rowId come from the tapped row; role and apptoken come from AccountUtils for the
        // given context.
        params.put("type", "50");
        params.put("acc", item.getUSER_ID() + "");
        params.put("role", AccountUtils.getRole(context));
        params.put("rowId", item.getROW_ID() + "");
        params.put("apptoken", AccountUtils.getTestToken(context));
        params.put("platform", "8");

        HttpUtils.post("https://www.learning-platform.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request only a generic toast is shown; nothing is retried.
                CustomDialogManager.dissmiss();
                //弹出吐司说明情况
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                if (!TextUtils.isEmpty(response)) {
                    PetInfo petInfo = null;
                    // Parse errors are caught and logged, which leaves petInfo null. The check
                    // below then treats it like an empty reply.
                    try {
                        petInfo = GsonUtil.jsonToBean(response, PetInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (petInfo != null) {
                        //根据返回的state字段判断,如果为200就操作成功,否则就算有数据也没返回都算异常
                        String state = petInfo.getState();
                        // Calling equals on the literal also copes with a null state, which then
                        // falls to the error toast with the code shown as null.
                        if ("200".equals(state)) {
                            PetInfo.DataBean data = petInfo.getData();
                            // A "200" reply with no data does nothing visible: no popup and no
                            // toast.
                            if (data != null) {
                                //显示PopWindow
                                ShowPetPop(data);
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常," + "状态码是:" + petInfo.getState(), false);
                            Log.i("test", "服务器返回异常," + "状态码是:" + petInfo.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 展示Pet信息PopuWindow
     *
     * @param data
     */
    private void ShowPetPop(final PetInfo.DataBean data) {
        //3.弹出窗口并且让背景变暗
        PopUpManager.showPop(context, R.layout.teacher_pop_pxb_petinfo, 0.3f, activity, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                //1.关闭按钮
                ImageView btClose = (ImageView) view.findViewById(R.id.lv_close);
                btClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
                //2.Pet形象
                RoundedImageView lvPet = (RoundedImageView) view.findViewById(R.id.lv_pet);
                // PET_ID values 1 to 4 map to four bundled images. Any other id leaves whatever
                // image the layout set.
                if (data.getPET_ID() == 1) {
                    lvPet.setImageResource(R.drawable.base_pet_icon1);
                } else if (data.getPET_ID() == 2) {
                    lvPet.setImageResource(R.drawable.base_pet_icon2);
                } else if (data.getPET_ID() == 3) {
                    lvPet.setImageResource(R.drawable.base_pet_icon3);
                } else if (data.getPET_ID() == 4) {
                    lvPet.setImageResource(R.drawable.base_pet_icon4);
                }
                //3.等级
                TextView tvLerver = (TextView) view.findViewById(R.id.tv_lerver);
                tvLerver.setText("LV." + data.getLEVEL());
                // Turns the level label -45 degrees about its own centre. The 10ms duration with
                // fillAfter makes it appear tilted almost at once and stay that way.
                RotateAnimation animation = new RotateAnimation(0f, -45,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(10);
                animation.setFillAfter(true);
                tvLerver.setAnimation(animation);
                //4.昵称
                TextView tvPetName = (TextView) view.findViewById(R.id.tv_pet_name);
                tvPetName.setText(data.getNICK_NAME());
                //5.性别
                TextView tvPetSex = (TextView) view.findViewById(R.id.tv_pet_sex);
                // Only gender 0 and 1 set text; any other value leaves the layout's text in place.
                if (data.getGENDER() == 0) {
                    tvPetSex.setText("女");
                } else if (data.getGENDER() == 1) {
                    tvPetSex.setText("男");
                }
                //6.创建时间---生日
                TextView tvPetBirthday = (TextView) view.findViewById(R.id.tv_pet_birthday);
                tvPetBirthday.setText(data.getCREATE_TIME());
                //7.活力经验值
                ZzHorizontalProgressBar zzpb = (ZzHorizontalProgressBar) view.findViewById(R.id.pb_vigor);
                zzpb.setBgColor(context.getResources().getColor(R.color.pb_bg));
                zzpb.setProgressColor(context.getResources().getColor(R.color.pb_progress_color));
                double exp = MathUtil.deciMal(data.getEXP(), data.getNEXT_EXP());
                // The progress value is deciMal's result times 100, truncated to an int. For
                // example, a result of 0.456 gives 45.
                zzpb.setProgress((int) (exp * 100));
                //8.经验值显示
                TextView tvPbNum = (TextView) view.findViewById(R.id.tv_pb_num);
                // Shows the raw numbers, for example 45/100.
                tvPbNum.setText(data.getEXP() + "/" + data.getNEXT_EXP());
                //9.智慧
                TextView tvZhi = (TextView) view.findViewById(R.id.tv_zhi);
                //10.勇敢
                TextView tvYong = (TextView) view.findViewById(R.id.tv_yong);
                //11.欢乐
                TextView tvHuan = (TextView) view.findViewById(R.id.tv_huan);
                //12.爱
                TextView tvAi = (TextView) view.findViewById(R.id.tv_ai);

                // Appending "" turns each value into a String before it is handed to setText.
                tvZhi.setText(data.getWISDOM() + "");
                tvYong.setText(data.getBRAVE() + "");
                tvHuan.setText(data.getJOY() + "");
                tvAi.setText(data.getLOVE() + "");
            }
        });
    }
}
