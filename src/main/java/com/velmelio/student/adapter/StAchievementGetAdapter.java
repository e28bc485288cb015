/*
 * Lists finished achievements, each with its honor badge, description, coin reward and a claimed
 * or unclaimed marker. Tapping a row's button opens a reward popup with a spinning image. The
 * popup's OK button posts the claim to the server. The response handler stops the spin and closes
 * the popup, and on a "200" state it marks the item claimed and redraws the list. The animator is
 * kept in a field, so it refers to the latest popup's animation and is shared by the popup setup
 * and both request callbacks.
 */
package com.velmelio.student.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;
import com.velmelio.student.bean.AchievementRunningInfo;
import com.velmelio.student.bean.ResultInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生信息-成就-已完成 页面 适配器
 */
public class StAchievementGetAdapter extends BaseQuickAdapter<AchievementRunningInfo.Data2Bean, BaseViewHolder> {
    private Context context;
    /**
     * Assigned each time a popup is filled and set back to null when a request finishes, so the
     * callbacks only cancel an animation that is still running.
     */
    private ObjectAnimator rotationAnim;
    private Activity activity;

    public StAchievementGetAdapter(Activity activity, Context context, int layoutResId, List<AchievementRunningInfo.Data2Bean> data) {
        super(layoutResId, data);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AchievementRunningInfo.Data2Bean item) {
        ImageView iv = helper.getView(R.id.iv);
        // Each of seven honor names picks its badge drawable; any other honor, including null,
        // sets no image on the view.
        if ("初见成效".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_cjcx);
        } else if ("初战告捷".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_czgj);
        } else if ("持之以恒".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_czyh);
        }else if ("势如破竹".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_srpz);
        }else if ("终成大器".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_zcdq);
        }else if ("战无不胜".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_zwbs);
        }else if ("旗开得胜".equals(item.getHonor())) {
            iv.setImageResource(R.drawable.st_qkds);
        }

        TextView tvNum = helper.getView(R.id.tv_num);
        tvNum.setText(item.getContent());

        ZzHorizontalProgressBar pb = helper.getView(R.id.pb);
        // Track and progress take the same color resource, and no progress value is set on this
        // bar.
        pb.setBgColor(context.getResources().getColor(R.color.st_pb_hasget_pb));
        pb.setProgressColor(context.getResources().getColor(R.color.st_pb_hasget_pb));

        LinearLayout llNoGold = helper.getView(R.id.ll_no_gold);
        ImageView ivHasGold = helper.getView(R.id.iv_has_gold);
        // Status 0 shows the unclaimed layout and status 1 the claimed image; any other status
        // leaves both views as they were.
        if (item.getStatus() == 0) {
            //没领过
            llNoGold.setVisibility(View.VISIBLE);
            ivHasGold.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            //领过
            llNoGold.setVisibility(View.GONE);
            ivHasGold.setVisibility(View.VISIBLE);
        }

        TextView tvGold = helper.getView(R.id.tv_gold);
        tvGold.setText(item.getCoin() + "金币");

        //状态按钮
        Button btState = helper.getView(R.id.bt_state);
        // The button opens the popup whatever the item's status is.
        btState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetPop(item);
            }
        });
    }

    //显示获取成就对话框
    private void showGetPop(final AchievementRunningInfo.Data2Bean item) {
        // getChildView receives the inflated popup view, so the texts, the animation and the OK
        // handler are all set up there.
        PopUpManager.showPop(context, R.layout.student_pop_getgold, 0.3f,activity, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View childView, int layoutId) {
                TextView tvGold = childView.findViewById(R.id.tv_gold);
                tvGold.setText("成功获得" + item.getCoin() + "金币");

                ImageView ivInner = childView.findViewById(R.id.iv_inner);
                // Turns once every 2500 ms and repeats until a request callback cancels it.
                rotationAnim = ObjectAnimator.ofFloat(ivInner, "rotation", 0f, 360f);
                rotationAnim.setDuration(2500);
                rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnim.start();

                TextView tvExperience = childView.findViewById(R.id.tv_experience);
                tvExperience.setText("," + item.getExp() + "经验");

                Button btOk = childView.findViewById(R.id.bt_ok);
                btOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        http(item);
                    }
                });
            }
        });
    }

    //点击结果 弹框的确定 按钮 网络请求
    private void http(final AchievementRunningInfo.Data2Bean item) {
        // The type, platform and role values are fixed and go with the account and token; exp,
        // coin, subtype and id come from the item and are turned into strings by concatenation
        // with "".
        Map<String, String> params = new HashMap<>();
        params.put("type", "9");
        params.put("platform", "8");
        params.put("acc", AccountUtils.getAccount(context));
        params.put("role", "0");
        params.put("apptoken", AccountUtils.getToken(context));
        params.put("exp", item.getExp() + "" );//经验
        params.put("coin", item.getCoin() + "");//领取的金币数
        params.put("subtype", item.getSub_type() + "");
        params.put("id", item.getSort_id() + "");


        HttpUtils.post("https://server.example:8018/platform_nce2/YinMsg", params, StAchievementGetAdapter.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Stops the spin first, then closes the popup and reports a network failure.
                if (rotationAnim != null && rotationAnim.isRunning()) {
                    rotationAnim.cancel();
                    rotationAnim = null;
                }
                PopUpManager.dismiss();
                UiUtils.Toast("领取失败,网络异常",false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rotationAnim != null && rotationAnim.isRunning()) {
                    rotationAnim.cancel();
                    rotationAnim = null;
                }
                PopUpManager.dismiss();

                // An empty response only closes the popup and shows no toast.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo resultInfo = null;
                    try {
                        // A parse exception is logged and leaves resultInfo null, which leads to
                        // the generic failure toast.
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }

                    if (resultInfo != null) {
                        if ("200".equals(resultInfo.state)) {
                            // Setting status 1 and redrawing makes this row show the claimed image
                            // instead of the unclaimed layout.
                            item.setStatus(1);
                            StAchievementGetAdapter.this.notifyDataSetChanged();
                            UiUtils.Toast("领取成功",false);
                        }else{
                            // Any other state is appended to the failure toast and logged; for
                            // example, a state of "500" shows the failure text followed by 500.
                            UiUtils.Toast("领取失败,服务器异常" + resultInfo.state,false);
                            Log.i("test","错误码是:" + resultInfo.state);
                        }
                    }else {
                        UiUtils.Toast("领取失败,服务器异常",false);
                    }

                }
            }
        });
    }


}
