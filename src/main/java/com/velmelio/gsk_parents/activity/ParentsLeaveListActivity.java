/*
 * Shows the signed-in parent's leave records in a pull-to-refresh list and opens the leave form
 * from the edit icon. init finds the views, attaches the refresh listener and builds the list
 * state, then posts a request with type 3 and the account, role and token from AccountUtils. The
 * callback fills the shared oldDatas list that the adapter was built on. The approval counts from
 * each successful response are kept and handed to ParentsLeaveOnlineActivity through the intent. A
 * LEAVEONLINE bus message, which that screen posts after a successful submission, triggers a
 * reload here.
 */
package com.velmelio.gsk_parents.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.LeaveRvAdapter;
import com.velmelio.gsk_parents.bean.LeaveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParentsLeaveListActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener, OnloadingMoreListener {

    /**
     * Bus message value: ParentsLeaveOnlineActivity posts it after a successful submission, and
     * busEvent below matches it to trigger a reload.
     */
    public static final String LEAVEONLINE = "LEAVEONLINE";
    private View emptyView;
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoadingView;
    private LeaveRvAdapter adapter;
    /**
     * Backing list passed to the adapter. Responses change it in place with clear and addAll
     * rather than assigning a new list, so the adapter keeps the same reference.
     */
    private List<LeaveInfo.DataBean> oldDatas;
    private ImageView ivEdit;
    /**
     * Approved and pending counts from the latest "200" response. Both are null until such a
     * response arrives, and the form then shows both as 0.
     */
    private String approval;
    private String approvalPending;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_leave_online;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();

        // initRv must run before the request because it creates oldDatas and adapter, which the
        // response handler writes into. initView comes first so that srf is found before initSrf
        // attaches the listener.
        initRv();

        // 272: first load
        http(BqaManager.NORML);
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        rv = findViewById(R.id.rv);

        srf = findViewById(R.id.srf);

        rlLoadingView = findViewById(R.id.rl_loading_view);
        // The loading overlay starts visible and is hidden by the first response that arrives. On
        // failure it is handed to BqaManager.setErrorNet instead.
        rlLoadingView.setVisibility(View.VISIBLE);

        ivEdit = findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    private void http(int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", 3 + "");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.parents-api.example:8018/ycsj_platform_nce2/ParentsMsg", map, ParentsLeaveListActivity.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The overlay, refresh layout, request kind and adapter all go to the helper; this
                // callback does nothing else on failure.
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is hidden on any response, including an empty or unparsable one.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(response)) {
                    LeaveInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, LeaveInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    // Only state "200" counts as success. A parse failure leaves info null and
                    // falls to the last branch, which only ends the refresh.
                    if (info != null && "200".equals(info.getState())) {
                        approval =  info.getApproval();
                        approvalPending = info.getApprovalPending();

                        List<LeaveInfo.DataBean> newDatas = info.getData();
                        if (newDatas != null) {

                            // A first load replaces the list contents and attaches the adapter and
                            // empty view to the RecyclerView. A pull refresh hands the old and new
                            // data to updateRvBySmf and then turns load-more off.
                            if (method == BqaManager.NORML) {
                                oldDatas.clear();
                                oldDatas.addAll(newDatas);
                                BqaManager.setRv(emptyView, ParentsLeaveListActivity.this, adapter, rv);
                            } else {
                                BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                adapter.setEnableLoadMore(false);
                            }
                        } else {
                            // A "200" response without data keeps the current list and only stops
                            // the refresh animation.
                            srf.finishRefresh();
                        }
                    } else if (info != null) {
                        srf.finishRefresh();
                        UiUtils.Toast("返回器返回异常,错误码是:" + info.getState(), false);
                        Log.i("test", "返回器返回异常,错误码是:" + info.getState());
                    } else {
                        srf.finishRefresh();
                    }
                } else {
                    srf.finishRefresh();
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    private void initRv() {
        oldDatas = new ArrayList<>();

        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView tvContent = emptyView.findViewById(R.id.tv_content);
        tvContent.setText("您还没有新的请假信息");

        adapter = new LeaveRvAdapter(this, R.layout.parent_rv_leave, oldDatas);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 288: pull-down refresh
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_edit) {
            // The counts may still be null if no request has succeeded yet; the form handles every
            // null or non-null combination.
            Intent intent = new Intent(this, ParentsLeaveOnlineActivity.class);
            intent.putExtra("approval",approval);
            intent.putExtra("approvalPending",approvalPending);
            startActivity(intent);
        }
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null) {
            if (LEAVEONLINE.equals(info.msg)) {
                // A reload after submission uses PULLREFRESH, so the new data goes through
                // updateRvBySmf rather than the first-load path.
                http(BqaManager.PULLREFRESH);
            }
        }
    }
}
