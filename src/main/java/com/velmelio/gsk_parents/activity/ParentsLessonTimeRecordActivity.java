/*
 * Shows the parent's lesson-time records in a two-column grid with pull refresh and load-more. The
 * request posts type 5 with the account, role and token from AccountUtils. The callback writes
 * into the shared oldDatas list and builds the adapter through initRv. Unlike the leave list, the
 * adapter and empty view are created only after data arrives. For that reason the paths that touch
 * adapter check it for null or create it first.
 */
package com.velmelio.gsk_parents.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.LessonRecodAdapter;
import com.velmelio.gsk_parents.bean.LessonRecordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParentsLessonTimeRecordActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener, OnloadingMoreListener {

    private ImageView ivBack;
    private RecyclerView rv;
    private RelativeLayout rlLoadingView;
    private SmartRefreshLayout srf;
    private LessonRecodAdapter adapter;
    /**
     * Created in initView and passed to each adapter instance. Responses clear and refill it in
     * place.
     */
    private List<LessonRecordInfo.DataBean> oldDatas;
    private View emptyView;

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
        return R.layout.parent_activity_lesson_time_record;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        // initRv is not called here; the grid and adapter are set up by the response handler.
        initSrf();

        // 272: first load
        http(BqaManager.NORML);
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        rv = findViewById(R.id.rv);

        srf = findViewById(R.id.srf);

        rlLoadingView = findViewById(R.id.rl_loading_view);
        rlLoadingView.setVisibility(View.VISIBLE);

        oldDatas = new ArrayList<>();
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    private void http(int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", 5 + "");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(this));
        HttpUtils.post("https://www.parents-api.example:8018/ycsj_platform_nce2/ParentsMsg", map, ParentsLessonTimeRecordActivity.this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the overlay is hidden and only the control that started the request
                // is reset. A pull refresh is finished, and a load-more is marked failed if an
                // adapter exists. A failed first load leaves an empty screen with just the toast.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (method == BqaManager.PULLREFRESH) {
                    srf.finishRefresh();
                } else if (method == BqaManager.LOADINDGMORE && adapter != null) {
                    adapter.loadMoreFail();
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    LessonRecordInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, LessonRecordInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        // Only state "200" updates the list. Other states, unparsable bodies and
                        // empty bodies are only logged.
                        if ("200".equals(info.getState())) {
                            List<LessonRecordInfo.DataBean> newDatas = new ArrayList<>();
                            newDatas = info.getData();

                            // A first load refills oldDatas, leaving it empty when data is null,
                            // and calls initRv, which builds and attaches a new adapter each time.
                            if (method == BqaManager.NORML) {
                                oldDatas.clear();
                                if (newDatas != null) {
                                    oldDatas.addAll(newDatas);
                                }
                                initRv();
                            } else {
                                // For a refresh or load-more the list is emptied first. An adapter
                                // is created if no first load ever built one, for example when the
                                // first load failed and the user then pulled to refresh.
                                // updateRvBySmf then applies the new data, and load-more is
                                // switched off.
                                oldDatas.clear();
                                if (adapter == null) {
                                    initRv();
                                }
                                BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                adapter.setEnableLoadMore(false);
                            }
                        } else {
                            Log.i("test", "错误,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "返回数据为空");
                    }
                } else {
                    Log.i("test", "返回数据为空");
                }
            }
        });
    }

    private void initRv() {
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(this,2);

        adapter = new LessonRecodAdapter(this, R.layout.parent_rv_lesson_record, oldDatas);

        // The adapter was built on oldDatas, so later clear and addAll calls on that list reach
        // it. This activity is also passed as the final argument.
        BqaManager.setRv(emptyView, manager, this, adapter, rv, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 288: pull-down refresh
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
        // 304: load more
        http(BqaManager.LOADINDGMORE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

}
