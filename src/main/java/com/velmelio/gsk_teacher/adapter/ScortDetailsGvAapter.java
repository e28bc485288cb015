/*
 * Lays out student tiles three to a row for one score sheet. A tile whose score is empty shows a
 * large avatar, and tapping it opens TeacherAddStudentScoreActivity. A tile with a score shows the
 * score, a small avatar, a marker view driven by PARENT_STATUS and a flag image driven by STATUS
 * and TEACHER_STATUS. Tapping a scored tile opens TeacherShowScoreDetailsActivity. If
 * PARENT_CONTENT is not empty, the tap also posts a request, and a "200" reply puts a BusInfo of
 * type UPDATASCORE on the default EventBus.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherAddStudentScoreActivity;
import com.velmelio.gsk_teacher.activity.TeacherScoreDetailsActivity;
import com.velmelio.gsk_teacher.activity.TeacherShowScoreDetailsActivity;
import com.velmelio.gsk_teacher.bean.ScoreDetailsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ScortDetailsGvAapter extends BaseQuickAdapter<ScoreDetailsInfo.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * lpOut and lpInner are built once in the constructor and shared by every tile.
     */
    private LinearLayout.LayoutParams lpOut;
    private RelativeLayout.LayoutParams lpInner;
    private RelativeLayout.LayoutParams lpflag;

    public ScortDetailsGvAapter(Context context, int layoutResId, List<ScoreDetailsInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        initParams(context);
    }

    /**
     * Example: a 1080 px screen where dp2px(20) gives 60 px yields an item width of (1080-60)/3 =
     * 340 px. The inner box is then 340*4/5 = 272 px wide and 120 dp tall, centred in its parent.
     */
    private void initParams(Context context) {
        int  screanWidth= ScreenUtils.getScreenWidth(context);
        int padding=UiUtils.dp2px(20);
        int itemWidth = (screanWidth - padding) / 3;
        lpOut=new LinearLayout.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        lpInner=new RelativeLayout.LayoutParams(itemWidth*4/5,UiUtils.dp2px(120));
        lpInner.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScoreDetailsInfo.DataBean item) {
        RelativeLayout rlOut = (RelativeLayout) helper.getView(R.id.rl_out);
        rlOut.setLayoutParams(lpOut);
        RelativeLayout rlInner = (RelativeLayout) helper.getView(R.id.rl_inner);
        rlInner.setLayoutParams(lpInner);
        RoundedImageView bigLv = (RoundedImageView) helper.getView(R.id.iv_big_head);
        ImageUtil.displayImage(context,bigLv, item.getICON());//  大图头像显示
        LinearLayout llScore = (LinearLayout) helper.getView(R.id.ll_has_score);
        TextView tvScore = (TextView) helper.getView(R.id.tv_score);
        tvScore.setText(item.getSCORE()+"分");
        RoundedImageView small = (RoundedImageView) helper.getView(R.id.iv_head);
        // The small avatar falls back to base_default_head; the large one at the line above is
        // given no placeholder.
        ImageUtil.displayImage(context,small, item.getICON(),R.drawable.base_default_head);
        ImageView ivFlag = (ImageView) helper.getView(R.id.iv_flag);
        View view = helper.getView(R.id.view);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        tvName.setText(item.getNAME());
        // A null or empty score marks the student as not yet scored. INVISIBLE, unlike GONE, keeps
        // the score row's space so the tile keeps its size.
        if (TextUtils.isEmpty(item.getSCORE())) {
            llScore.setVisibility(View.INVISIBLE);
            bigLv.setVisibility(View.VISIBLE);
            ivFlag.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            llScore.setVisibility(View.VISIBLE);
            bigLv.setVisibility(View.INVISIBLE);
            // The marker view is hidden only when PARENT_STATUS is exactly 0; any other value
            // shows it.
            if (item.getPARENT_STATUS()==0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // When STATUS is nonzero, TEACHER_STATUS picks the flag image: 0 selects
            // teacher_state_one and any other value selects teacher_state_two.
            if (item.getSTATUS()==0) {
                ivFlag.setVisibility(View.GONE);
            } else {
                ivFlag.setVisibility(View.VISIBLE);
                if (item.getTEACHER_STATUS()==0){
                    ivFlag.setImageResource(R.drawable.teacher_state_one);
                }else{
                    ivFlag.setImageResource(R.drawable.teacher_state_two);
                }
            }
        }
        rlInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.getSCORE())){
                    Intent intent = new Intent(context, TeacherAddStudentScoreActivity.class);
                    // Passing the bean as an extra compiles only if ScoreDetailsInfo.DataBean is
                    // Serializable or Parcelable.
                    intent.putExtra("student",item);
                    context.startActivity(intent);
                }else{
                    //查看成绩详情
                    if (!TextUtils.isEmpty(item.getPARENT_CONTENT())){
                        // The request is fire-and-forget, so the details screen opens at once
                        // whatever the server replies.
                        sendLookDetailsAction(item);//告诉服务器老师查看了成绩
                    }
                    Intent intent=new Intent(context,TeacherShowScoreDetailsActivity.class);
                    intent.putExtra("student",item);
                    context.startActivity(intent);

                }
            }
        });
    }

   /**
    * Sends the signed-in account, role and token from AccountUtils with the student's ROW_ID. type
    * and platform are fixed values.
    */
   private void sendLookDetailsAction(final ScoreDetailsInfo.DataBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "51");
        params.put("acc", AccountUtils.getAccount(context));
        params.put("role", AccountUtils.getRole(context));
        params.put("studentId", item.getROW_ID() + "");
        params.put("apptoken", AccountUtils.getToken(context));
        params.put("platform", "8");
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response body is dropped without a log line or a toast.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo resultInfo = null;
                    try {
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast("数据解析异常",false);
                    }
                    Log.i("test","教师成绩数据"+response);
                    if (resultInfo != null) {
                        // Only state "200" counts as success here; any other state is logged and
                        // no event is posted.
                        if ("200".equals(resultInfo.getState())) {
                            BusInfo busInfo = new BusInfo();
                            busInfo.setType(TeacherScoreDetailsActivity.UPDATASCORE);
                            // Every subscriber registered on the default bus for BusInfo receives
                            // this event and can tell it apart by its UPDATASCORE type.
                            EventBus.getDefault().post(busInfo);
                        } else{
                            Log.i("test","服务器返回异常码是:"+resultInfo.getState());
                        }
                    }
                }

            }
        });
    }
}
