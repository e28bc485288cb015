/*
 * Fetches payment records for the values passed in the intent extras "c" and "classnum" and shows
 * them in a pull-to-refresh list. At start the loading view is shown and the content hidden. init
 * reads the extras, sets up views, the refresh listener and an adapter over oldDatas, then posts
 * the first request in BqaManager.NORML mode. A pull-to-refresh posts the same request in
 * PULLREFRESH mode. The callback hides loading, shows the content and parses PayInfo. Only when
 * state is "1" does it either replace oldDatas and bind the list, or hand the new items to
 * BqaManager.updateRvBySmf.
 */
package com.velmelio.gsk_master.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.PayRvAdapter;
import com.velmelio.gsk_master.bean.PayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterPaystateDetailsActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {

    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private PayRvAdapter adapter;
    private RelativeLayout rlLoadingView;
    private String c;
    private String classNum;
    private View emptyView;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<PayInfo.ListBean> oldDatas;
    private RelativeLayout rlConent;

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_paystate_details;
    }

    @Override
    protected void init() {
        showContent();
        // Extras are read before http runs because "c" and "classnum" are sent as request
        // parameters; a missing extra leaves them null.
        initIntent();
        initView();
        initSrf();
        // initRv creates the adapter before the first request, since the error callback passes
        // adapter to BqaManager.setErrorNet.
        initRv();

        http(BqaManager.NORML);
    }

    private void initIntent() {
        c = getIntent().getStringExtra("c");
        classNum = getIntent().getStringExtra("classnum");
        Log.i("test", c + "----------" + classNum);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);

        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoadingView.setVisibility(View.VISIBLE); //默认显示加载中

        rlConent = (RelativeLayout) findViewById(R.id.rl_content);
        rlConent.setVisibility(View.GONE); //根据查询结果再显示
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        adapter = new PayRvAdapter(this, R.layout.master_rv_pay_details, oldDatas);
    }


    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        // Both load modes send the same three parameters; only the mode decides how the result is
        // applied.
        map.put("type", "30");
        map.put("c", c);
        map.put("classnum", classNum);
        HttpUtils.post("https://www.service.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Visibility is switched on any response, even an empty or unparsable one, so once
                // the server answers the loading view is gone and the content area shows.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE){
                    rlLoadingView.setVisibility(View.GONE);
                }

                if (rlConent != null && rlConent.getVisibility() != View.VISIBLE){
                    rlConent.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(response)) {
                    PayInfo info = null;
                    try {
                        // A parse failure leaves info null, so the response is dropped after
                        // logging and telling the user.
                        info = GsonUtil.jsonToBean(response, PayInfo.class);
                    } catch (Exception e) {
                        UiUtils.Toast("数据解析异常", false);
                        Log.i("test", "数据解析异常");
                    }

                    if (info != null) {
                        if ("1".equals(info.getState())) {
                            List<PayInfo.ListBean> list = info.getList();
                            // A null list leaves the current items untouched; an empty list still
                            // goes through the branches below.
                            if (list != null) {
                                // First load replaces the whole list and binds the adapter with
                                // emptyView as its empty-state view.
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(list);
                                    BqaManager.setRv(emptyView, MasterPaystateDetailsActivity.this, adapter, rv);
                                } else {
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, list, adapter);
                                    // After a refresh, load-more is turned off on the adapter; no
                                    // page parameter is ever sent.
                                    adapter.setEnableLoadMore(false);
                                }

                            }
                        } else {
                            // Any state other than "1", including null, is reported in a toast and
                            // log, and no data changes.
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    }

                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        http(BqaManager.PULLREFRESH);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
