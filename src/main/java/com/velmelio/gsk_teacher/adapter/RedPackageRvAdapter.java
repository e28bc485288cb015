/*
 * Binds red-packet rows: each row shows the amount, school, packet id, expiry day and claimant
 * phone, and the status string picks the flag image and the background. Tapping a row whose status
 * is "1" opens a confirmation dialog, and OK calls http to post a use request for that packet. A
 * success reply sets the item's status to "2" in memory and redraws the list, so the row takes the
 * used look and later taps on it do nothing. Failures only show a toast or write a log line.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.RedPackageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Rows are RedPackageInfo.RedPacketBean items, and layoutResId must supply every view id that
 * convert looks up.
 */
public class RedPackageRvAdapter extends BaseQuickAdapter<RedPackageInfo.RedPacketBean, BaseViewHolder> {

    /**
     * Kept only to show the confirmation dialog from the row's click handler.
     */
    private android.content.Context context;

    public RedPackageRvAdapter(android.content.Context context, int layoutResId, List<RedPackageInfo.RedPacketBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RedPackageInfo.RedPacketBean item) {
        RelativeLayout rl_money = (RelativeLayout) helper.getView(R.id.rl_money);
        LinearLayout llOut = (LinearLayout) helper.getView(R.id.ll_out);
        TextView tvMoney = (TextView) helper.getView(R.id.tv_money);
        tvMoney.setText("￥"+item.getMoney());
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        // Joining with the empty string makes a null school show as the text "null".
        tvName.setText(""+item.getSchool());
        TextView tvNo = (TextView) helper.getView(R.id.tv_no);
        tvNo.setText("红包编号:"+item.getId());
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTime.setText(item.getExpirationDay()+"到期");
        TextView tvTel = (TextView) helper.getView(R.id.tv_tel);
        tvTel.setText("领取人手机号:"+item.getCustomer());
        ImageView lvFlag = (ImageView) helper.getView(R.id.lv_flag);

        // Putting the literal first means a null status matches no branch and throws nothing, so
        // the flag and background are left unchanged.
        if ("2".equals(item.getStatus())){//2已使用
            lvFlag.setVisibility(View.VISIBLE);
            lvFlag.setImageResource(R.drawable.teacher_flag_used);
            rl_money.setBackgroundResource(R.drawable.teacher_red_hasused);
        }else if ("1".equals(item.getStatus())){//1.未使用
            lvFlag.setVisibility(View.GONE);
            rl_money.setBackgroundResource(R.drawable.teacher_red_nouse);
        }else if ("3".equals(item.getStatus())){//3已过期

            lvFlag.setVisibility(View.VISIBLE);
            lvFlag.setImageResource(R.drawable.teacher_flag_time_out);
            rl_money.setBackgroundResource(R.drawable.teacher_red_hasused);
        }
        // A new listener replaces the old one each time a recycled holder is bound. It reads the
        // status at click time, so after a successful use the same listener ignores taps.
        llOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.getStatus())){
                    AlertDialogUtil.showAlertDialog(context, "确认使用编号为"+item.getId()+"的红包吗？", new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            http(item);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the customer phone and the packet id of the tapped item, plus fixed type, role and
     * platform values. The item is final so that the callback can change its status.
     */
    private void http(final RedPackageInfo.RedPacketBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("c", item.getCustomer());
        params.put("role", "1");
        // Appending the empty string turns the id into a String whatever its type is.
        params.put("redId", item.getId()+"");
        params.put("platform", "8");
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/RedPacketMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure leaves the item's status at "1", so the user can tap and try
                // again.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {

                    ResultInfo resultInfo = null;
                    try {
                        // A parse failure leaves resultInfo null. Then the log lines run and
                        // the user sees the general error message.
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    Log.i("test", "使用红包:" + response);
                    if (resultInfo != null) {
                        if ("1".equals(resultInfo.getState())) {// 1为使用成功
                            UiUtils.Toast("使用成功", false);
                            // Only the local copy changes; the list is not fetched again from the
                            // server. notifyDataSetChanged then rebinds every row, and this one
                            // switches to the used flag.
                            item.setStatus("2");
                            notifyDataSetChanged();
                        } else if ("-1".equals(resultInfo.getState())) {//-1为使用失败
                            UiUtils.Toast("使用失败", false);
                        } else {
                            // Any other state only writes a log line, and the user gets no
                            // message.
                            Log.i("test", "服务器返回异常,状态码是:" + resultInfo.getState());
                        }
                    }
                } else {
                    // An empty body likewise only writes a log line.
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }
}
