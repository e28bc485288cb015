/*
 * Shows a single profile: avatar, name, sex, birthday, school, payment, attendance and exam
 * average. lazyInit binds the views and leaves only the loading layout visible. It then reads
 * account and role from the arguments written by newInstance and posts one form request with type
 * "28". The callback hides the loading layout and reveals the scroll content. When the JSON parses
 * into BaseMsgInfo with state "1", setData copies its fields into the views.
 */
package com.velmelio.gsk_master.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MathUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.BaseMsgInfo;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 类：    消息管理 -> 基础信息
 */
public class MasterBaseMessageFragment extends LazyBaseFragment {
    private View view;
    private RoundedImageView ivHead;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirthday;
    private TextView tvSchool;
    private TextView tvPayPersent;
    private TextView tvTurn;
    private TextView tvScore;
    private RelativeLayout rlLoading;
    private ScrollView slContent;

    // 传进来的参数
    private String role;
    /**
     * Set by initIntent from the "c" argument and sent under the same "c" key in the request.
     */
    private String account;

    //=============================================================================================
    public static final MasterBaseMessageFragment newInstance(String account, String role) {
        // Every call returns a new instance carrying its own account and role.
        MasterBaseMessageFragment fragment = new MasterBaseMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("c", account);
        bundle.putString("role", role);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_base_msg;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstance) {
        // The order matters: views are bound before the request so the callback can update them,
        // and arguments are read before http() so account and role are set when the request is
        // built.
        showContent();

        initView(view);

        initIntent();

        http();

    }

    public void initView(View view) {
        ivHead = (RoundedImageView) view.findViewById(R.id.iv_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvSex = (TextView) view.findViewById(R.id.tv_sex);
        tvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        tvSchool = (TextView) view.findViewById(R.id.tv_school);
        tvPayPersent = (TextView) view.findViewById(R.id.tv_pay_persent);
        tvTurn = (TextView) view.findViewById(R.id.tv_turn);
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        slContent = (ScrollView) view.findViewById(R.id.sl_content);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);

        // Until the callback runs, only the loading layout shows. onResponse swaps the two, while
        // onError only hides the loading layout, so the content stays GONE after a failure.
        rlLoading.setVisibility(View.VISIBLE);
        slContent.setVisibility(View.GONE);
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    //=============================================================================================
    private void initIntent() {
        // These keys must match those written by newInstance: the account travels under "c" and
        // the role under "role".
        role = getArguments().getString("role");
        account = getArguments().getString("c");
    }

    private void http() {
        Map<String, String> map = new HashMap<>();
        // The request is a three-entry form map. The fixed type "28" is what separates this call
        // from the class-list request, which posts type "29" to the same endpoint.
        map.put("type", "28");
        map.put("c", account);
        map.put("role", role);

        HttpUtils.post("https://www.school-stats.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner is removed and a generic error toast is shown, but
                // slContent is not made visible, so the page stays blank.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                // Content is revealed before parsing, so a parse failure or a state other than "1"
                // leaves the unfilled layout on screen instead of the spinner.
                if (slContent != null && slContent.getVisibility() != View.VISIBLE)
                    slContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(response)) {
                    Log.i("test", "返回:" + response);
                    BaseMsgInfo info = null;
                    try {
                        // A parse exception is swallowed and turned into a null info, which then
                        // follows the same log-only path as an empty body.
                        info = GsonUtil.jsonToBean(response, BaseMsgInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        info = null;
                    }
                    if (info != null) {
                        // Only state "1" fills the views. Any other state, including a null one,
                        // is shown in a toast that includes its value, for example "...状态码是:null".
                        if ("1".equals(info.getState())) {
                            setData(info);
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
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
     * Copies the parsed fields into the views bound by initView, so it relies on initView having
     * run first, which lazyInit guarantees by calling http() last.
     */
    private void setData(BaseMsgInfo info) {
        // 设置头像
        ImageUtil.displayImage(getContext(), ivHead, info.getIcon(), R.drawable.defaultimage);
        // 姓名
        tvName.setText(info.getName());
        // 性别
        if ("1".equals(info.getSex())) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        // 生日
        tvBirthday.setText(info.getBirthday());
        // 缴费
        tvPayPersent.setText(info.getPayment());
        // 学校
        tvSchool.setText(info.getSchool());

        // 课堂出勤率
        Double d = Double.parseDouble(info.getAverageAttendance());
        // The attendance string is treated as a fraction. With at least one fraction digit, 0.875
        // formats as "87.5%" and 0.9 as "90.0%" in an English default locale.
        NumberFormat num = NumberFormat.getPercentInstance();    //获取百分比格式
        num.setMinimumFractionDigits(1);        //百分比精确度
        tvTurn.setText(num.format(d));

        // 考试
        Double g = Double.parseDouble(info.getAverageExamResult());
        // The exam average is parsed from a string and passed through MathUtil.one; appending ""
        // turns its result into the text shown.
        tvScore.setText(MathUtil.one(g)+"");
    }
}
