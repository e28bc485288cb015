/*
 * Binds exam score entries: exam name, time, the teacher's comment and a horizontal strip of
 * comment pictures. The details button first sends the server a "viewed" notice through
 * sendLookDetailsAction. It then starts ParentsScoreDetailsActivity with the whole item as the
 * "data" extra. The request is asynchronous, so the screen opens without waiting, and its outcome
 * is only logged or shown as a toast. The picture strip joins PIC_URL with each non-empty PICTURE1
 * to PICTURE9 field and hides itself when there are none.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.activity.ParentsScoreDetailsActivity;
import com.velmelio.gsk_parents.bean.ResultInfo;
import com.velmelio.gsk_parents.bean.ScoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 成绩Adapter
 */
public class ScoreRvAdapter extends BaseQuickAdapter<ScoreInfo.DataBean, BaseViewHolder> {

    private Context context;

    public ScoreRvAdapter(Context context, int layoutResId, List<ScoreInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScoreInfo.DataBean item) {

        //考试名称
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        // The TAG field is shown as the exam name.
        tvName.setText(item.getTAG());

        //考试时间
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTime.setText(item.getTIME());

        //查看详情Button
        Button btDetails = (Button) helper.getView(R.id.bt_details);
        btDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //发送通知--查看成绩接口
                sendLookDetailsAction(item);

                // Runs right after the request is queued; a failed notice does not block opening
                // the details screen.
                Intent intent = new Intent(context, ParentsScoreDetailsActivity.class);

                // This putExtra call compiles only because DataBean is Serializable or Parcelable.
                intent.putExtra("data", item);

                context.startActivity(intent);
            }
        });

        //点评内容
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);

        // A null or empty comment shows the "暂无点评" placeholder.
        if(TextUtils.isEmpty(item.getCONTENT())){
            tvContent.setText("暂无点评");
        }else{
            tvContent.setText(item.getCONTENT());
        }

        //点评图片
        RecyclerView rv = (RecyclerView) helper.getView(R.id.rv);

        // Fields are checked in order from 1 to 9 and empty ones are skipped. With base B,
        // PICTURE1 a and PICTURE3 c, the list is [B+a, B+c], at positions 0 and 1.
        final List<String> homeWorkUrls = new ArrayList<>();

        if(!TextUtils.isEmpty(item.getPICTURE1())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE1());
        }

        if(!TextUtils.isEmpty(item.getPICTURE2())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE2());
        }

        if(!TextUtils.isEmpty(item.getPICTURE3())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE3());
        }

        if(!TextUtils.isEmpty(item.getPICTURE4())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE4());
        }

        if(!TextUtils.isEmpty(item.getPICTURE5())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE5());
        }

        if(!TextUtils.isEmpty(item.getPICTURE6())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE6());
        }

        if(!TextUtils.isEmpty(item.getPICTURE7())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE7());
        }

        if(!TextUtils.isEmpty(item.getPICTURE8())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE8());
        }

        if(!TextUtils.isEmpty(item.getPICTURE9())){
            homeWorkUrls.add(item.getPIC_URL() + item.getPICTURE9());
        }

        // Visibility is set in both branches because a recycled row may have had the other state.
        if(homeWorkUrls.size() == 0){
            rv.setVisibility(View.GONE);
        }else{
            rv.setVisibility(View.VISIBLE);

            // A new horizontal layout manager and thumbnail adapter are created on every bind.
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rv.setHasFixedSize(true);

            RvShowScoreAdapter rva = new RvShowScoreAdapter(context, R.layout.parent_rv_show_score, homeWorkUrls);
            rv.setAdapter(rva);

            // A tap on a thumbnail row opens the viewer over the same URL list at the tapped
            // position.
            rva.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    PickChooseManager.startShowBigActivity(context, homeWorkUrls, position);
                }
            });

        }

    }

    /**
     * 发送通知--查看情况的接口
     *
     * @param data
     */
    private void sendLookDetailsAction(ScoreInfo.DataBean data) {

        // The request sends the account, role, token and the item's ROW_ID under "studentId", with
        // fixed type and platform values.
        Map<String, String> params = new HashMap<>();

        params.put("type", "52");
        params.put("acc", AccountUtils.getAccount(context));

        params.put("role", AccountUtils.getRole(context));

        params.put("studentId", "" + data.getROW_ID());

        params.put("apptoken", AccountUtils.getToken(context));

        params.put("platform", "8");

        Log.i("test", "studentId" + data.getROW_ID());

        // The adapter itself is passed as the request tag; the result arrives later through the
        // callback.
        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", params, ScoreRvAdapter.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Any transport failure shows the shared generic error message.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {

                // An empty response is ignored with no message.
                if (!TextUtils.isEmpty(response)) {

                    ResultInfo resultInfo = null;
                    try {
                        // If parsing fails, resultInfo stays null, a toast appears and the checks
                        // below are skipped.
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast("数据解析异常", false);
                    }
                    if (resultInfo != null) {
                        // The state is compared as the string "200"; any other state is only
                        // logged.
                        if ("200".equals(resultInfo.getState())) {
                            Log.i("test", "查看接口发生成功");


                        } else {

                            Log.i("test", "服务器返回异常码是:" + resultInfo.getState());
                        }
                    }
                }
            }
        });

    }
}
