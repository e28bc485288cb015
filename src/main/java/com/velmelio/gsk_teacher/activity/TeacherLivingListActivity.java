/*
 * Shows a pull-to-refresh list of live sessions fetched from the server. init builds the views,
 * hooks up the refresh layout and creates the adapter over oldDatas, then sends the first request;
 * each later pull calls the same http method in a different mode. The response callback swaps the
 * loading view for the content, parses the JSON, and then either refills the list in place or
 * hands the old and new data to BqaManager. Every outcome that doesn't reach BqaManager ends the
 * refresh animation itself.
 */
package com.velmelio.gsk_teacher.activity;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.LivingRvAdapter;
import com.velmelio.gsk_teacher.bean.LivingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherLivingListActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, View.OnClickListener {
    private ImageView ivBack, ivShare;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private LivingRvAdapter adapter;
    /**
     * Backing list given to the adapter when it is built; responses clear and refill this same
     * object rather than assigning a new list.
     */
    private List<LivingInfo.DataBean> oldDatas;
    private RelativeLayout rlLoadingView, rlConent;
    private View emptyView;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_living_list;
    }

    @Override
    protected void init() {
        // initView must run before initSrf, which passes on the srf found there, and http comes
        // last because its callbacks use the adapter and emptyView from initRv and the loading and
        // content views.
        showContent();
        initView();//现实页面
        initSrf();//实现刷新
        initRv();
        http(BqaManager.NORML);//网络数据
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        // Starts in the loading state with the content hidden; a reply of any kind reverses this,
        // while the error path leaves it to BqaManager.
        rlLoadingView.setVisibility(View.VISIBLE);
        rlConent = (RelativeLayout) findViewById(R.id.rl_content);
        rlConent.setVisibility(View.GONE);
        ivShare = (ImageView) findViewById(R.id.iv_share);


    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        //设置emptyView空页面
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("暂时没有新的直播内容");
        // The adapter isn't attached to rv here; it reaches the RecyclerView through
        // BqaManager.setRv on a successful normal-mode load.
        adapter = new LivingRvAdapter(this, R.layout.teacher_rv_living, oldDatas);

    }

    /**
     * method is the load mode, BqaManager.NORML for the first fetch and BqaManager.PULLREFRESH
     * from onRefresh; it decides whether a result replaces the list here or goes to BqaManager's
     * refresh update.
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();

        // Fixed type and platform codes, plus the signed-in account, role and token read from
        // AccountUtils.
        map.put("type", "45");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));

        map.put("platform", "8");

        HttpUtils.post("https://www.school-platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Network failures are handed to BqaManager together with the loading view,
                // refresh layout, mode and adapter.
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int i) {
                // Even an empty or unparseable reply ends the loading state and reveals the
                // content area.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (rlConent != null && rlConent.getVisibility() != View.VISIBLE) {
                    rlConent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    LivingInfo livingInfo = null;
                    try {
                        // A parse failure leaves livingInfo null, so the reply is dropped after
                        // a log line.
                        livingInfo = GsonUtil.jsonToBean(response, LivingInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (livingInfo != null) {
                        // State is compared as a string; anything other than "200" ends the
                        // refresh and shows the code in a toast.
                        if ("200".equals(livingInfo.getState())) {
                            List<LivingInfo.DataBean> newData = livingInfo.getData();
                            if (newData != null) {

                                // Normal mode replaces the whole list and binds the adapter, while
                                // a pull refresh passes both lists to BqaManager for the update.
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    //展示数据
                                    oldDatas.addAll(newData);
                                    BqaManager.setRv(emptyView, TeacherLivingListActivity.this, adapter, rv);
                                } else {
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newData, adapter);
                                    adapter.setEnableLoadMore(false);//取消加载更多
                                }
                            } else {
                                // A 200 reply without a data array stops the spinner but leaves
                                // the current list untouched.
                                srf.finishRefresh();
                            }
                        } else {
                            srf.finishRefresh();
                            UiUtils.Toast("服务器返回异常,状态码是:" + livingInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + livingInfo.getState());
                        }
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Same request fields as the first load; only the mode differs.
        http(BqaManager.PULLREFRESH);//网络数据
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.iv_share) {//分享

        }
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
