/*
 * Lists live classes from one server request and supports pull-to-refresh. init finds the views,
 * registers this activity with SrfManager as the pull listener, and builds the adapter over
 * oldDatas with a custom empty-view message. It then requests with BqaManager.NORML, and each pull
 * calls http again with PULLREFRESH. The first successful reply refills oldDatas and attaches the
 * adapter through BqaManager.setRv. Refreshes pass the new list to BqaManager.updateRvBySmf along
 * with srf. Each failure path inside onResponse calls srf.finishRefresh so the pull indicator
 * stops.
 */
package com.velmelio.gsk_master.activity;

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
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.LivingRvAdapter;
import com.velmelio.gsk_master.bean.LivingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterLivingListActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    /**
     * Backing list given to the adapter. The first load clears and refills it in place so the
     * adapter sees the new entries.
     */
    private List<LivingInfo.DataBean> oldDatas;
    private RelativeLayout rlLoadingView;
    private LivingRvAdapter adapter;
    private View emptyView;
    private RelativeLayout rlConent;
    private ImageView ivShare;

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
        return R.layout.master_activity_living_list;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        initRv();
        //请求数据
        http(BqaManager.NORML);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading view shows until the first server reply, and the content stays hidden until
        // then.
        rlLoadingView.setVisibility(View.VISIBLE);
        rlConent = (RelativeLayout) findViewById(R.id.rl_content);
        rlConent.setVisibility(View.GONE);
        ivShare = (ImageView) findViewById(R.id.iv_share);
    }

    private void initSrf() {
        // Registers this activity as the pull listener, so onRefresh is called for each pull
        // gesture.
        SrfManager.setSmartByPullListener(srf, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText("暂时没有新的直播内容");
        adapter = new LivingRvAdapter(this, R.layout.master_rv_living, oldDatas);

    }

    /**
     * Only identity values from AccountUtils plus fixed type and platform values are sent. There
     * is no paging or filter parameter.
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "45");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                //跟加载更多无关,直接网络异常方法显示
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String json, int requestCode) {
                //将加载的界面至少隐藏
                if (rlLoadingView != null) {
                    // On any server reply the loading view is hidden and the content shown, even
                    // when the body later fails to parse.
                    if (rlLoadingView.getVisibility() == View.VISIBLE) {
                        rlLoadingView.setVisibility(View.GONE);
                    }
                }
                if (rlConent != null) {
                    if (rlConent.getVisibility() != View.VISIBLE) {
                        rlConent.setVisibility(View.VISIBLE);
                    }
                }

                if (!TextUtils.isEmpty(json)) {
                    LivingInfo livingInfo = null;
                    try {
                        livingInfo = GsonUtil.jsonToBean(json, LivingInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (livingInfo != null && "200".equals(livingInfo.getState())) {
                        List<LivingInfo.DataBean> data = livingInfo.getData();
                        if (data != null) {
                            // The first load replaces the list and attaches the adapter to rv.
                            // Later loads merge through BqaManager with the refresh layout.
                            if (method == BqaManager.NORML) {
                                //首次加载
                                oldDatas.clear();
                                oldDatas.addAll(data);
                                BqaManager.setRv(emptyView, MasterLivingListActivity.this, adapter, rv);
                            } else {
                                //重新刷新数据
                                BqaManager.updateRvBySmf(method, srf, rv, oldDatas, data, adapter);
                                // Load-more stays off because each reply holds the whole list.
                                adapter.setEnableLoadMore(false);
                            }
                        } else {
                            // With no data list the current items stay as they are, and only the
                            // pull indicator is stopped.
                            srf.finishRefresh();
                        }
                    } else {
                        srf.finishRefresh();
                        // livingInfo is null when parsing threw an exception, so the toast then
                        // shows "null" as the state.
                        String state = livingInfo != null ? livingInfo.getState() : null;
                        UiUtils.Toast("服务器返回异常,状态码是:" + state, false);
                        Log.i("test", "服务器返回异常,状态码是:" + state);

                    }
                } else {
                    srf.finishRefresh();
                    Log.i("test", "服务器返回数据为空");
                }
            }

        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each pull reloads the whole list in PULLREFRESH mode.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }


}
