/*
 * Shows a pull-to-refresh list of records fetched from the server for one class number. init wires
 * the views, reads classNum from the arguments, sets up refresh and the adapter, then sends a
 * first request in NORML mode. Pulling down, or a bus event carrying a new class number, repeats
 * the request in PULLREFRESH mode. Every request goes through http, whose callback swaps the
 * loading view for the content view and fills oldDatas, the list the adapter was built on. That
 * callback uses the views, the adapter and classNum, so the init steps must finish before the
 * first request is sent.
 */
package com.velmelio.gsk_teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherTakeLineListActivity;
import com.velmelio.gsk_teacher.adapter.PushCardRvAdapter;
import com.velmelio.gsk_teacher.bean.PushCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherPushCardFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {

    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private PushCardRvAdapter adapter;
    /**
     * Backing list handed to the adapter in initRv. It is only cleared and refilled, never
     * reassigned, so the adapter always shows its current contents.
     */
    private List<PushCardInfo.DataBean> oldDatas;
    private View emptyView;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    /**
     * Sent as the classNum request parameter; set from the arguments in init and replaced by
     * busEvent.
     */
    private String classNum;

    /**
     * Returns a new instance on each call, with classNum in its arguments bundle; classNum is read
     * from that bundle only when init runs.
     */
    public static final TeacherPushCardFragment newInstance(String classNum) {
        TeacherPushCardFragment fragment = new TeacherPushCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classnum", classNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_push_card;
    }

    @Override
    public void lazyInit(View v, Bundle savedInstanceState) {
        // Only reveals the content; the first request is started from init, not here.
        showContent();
    }

    @Override
    protected void init(View v, Bundle savedInstanceState) {
        super.init(v, savedInstanceState);
        // Order matters: the request needs classNum, and http's callback reads rlLoading,
        // rlContent, srf, oldDatas and adapter, so all four setup calls run before it.
        initView(v);
        initIntent();
        initSrf();
        initRv();
        // 272: initial load
        http(BqaManager.NORML);
    }

    /**
     * method selects how results are merged: NORML replaces the list wholesale, and any other
     * value hands the old and new lists to BqaManager.updateRvBySmf together with srf.
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "49");
        map.put("acc", AccountUtils.getAccount(getContext()));
        map.put("role", AccountUtils.getRole(getContext()));
        map.put("apptoken", AccountUtils.getToken(getContext()));
        map.put("classNum", classNum);
        map.put("platform", "8");
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network failure, BqaManager handles the loading view, refresh layout and
                // adapter according to the same mode.
                BqaManager.setErrorNet(rlLoading, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int i) {
                // The loading view is hidden and the content shown on every response, even an
                // empty or unparsable one; an empty response string does nothing further, so the
                // list keeps its previous rows.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    PushCardInfo pushCardInfo = null;
                    try {
                        pushCardInfo = GsonUtil.jsonToBean(response, PushCardInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (pushCardInfo != null && "200".equals(pushCardInfo.getState())) {
                        List<PushCardInfo.DataBean> newDatas = pushCardInfo.getData();
                        if (newDatas != null) {
                            if (method == BqaManager.NORML) {
                                // clear plus addAll instead of a new list, because the adapter
                                // still holds this same list object.
                                oldDatas.clear();
                                oldDatas.addAll(newDatas);
                                BqaManager.setRv(emptyView, getContext(), adapter, rv);
                            } else {
                                BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                // Load-more is switched off after every refresh, so new rows
                                // arrive only through another refresh or a NORML load.
                                adapter.setEnableLoadMore(false);
                            }
                        } else {
                            // Reached only when state is "200" but the data array is null.
                            UiUtils.Toast("服务器返回异常,状态码是:" + pushCardInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + pushCardInfo.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        if (method == BqaManager.NORML) {
                            BqaManager.setRv(emptyView, getContext(), adapter, rv);
                        } else {
                            // For a refresh that fails this way, the indicator is stopped and the
                            // list emptied; for example, a pull that gets state "500" leaves no
                            // rows.
                            if (srf != null) {
                                srf.finishRefresh();
                            }
                            oldDatas.clear();
                            adapter.notifyDataSetChanged();
                            adapter.setEnableLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    public void initView(View v) {
        rv = (RecyclerView) v.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) v.findViewById(R.id.srf);
        rlLoading = (RelativeLayout) v.findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) v.findViewById(R.id.rl_conent);
        rlContent.setVisibility(View.GONE);
    }

    private void initIntent() {
        // Read here, not in newInstance; the arguments exist as long as the fragment was created
        // through newInstance.
        classNum = getArguments().getString("classnum");
    }

    private void initSrf() {
        // srf comes from initView, so this must run after it.
        SrfManager.setSmartByPullListener(srf, this);
        srf.setPrimaryColors(getContext().getResources().getColor(R.color.transparent), getContext().getResources().getColor(R.color.white));
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        // Passed to BqaManager.setRv on each NORML response.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        adapter = new PushCardRvAdapter(getContext(), R.layout.teacher_rv_empircal, oldDatas);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 288: pull-to-refresh
        http(BqaManager.PULLREFRESH);
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo == null) {
            return;
        }
        // 1088: the selected class changed
        if (TeacherTakeLineListActivity.UPDATE_REFRESH == busInfo.getType()) {
            // classNum is replaced before the request so that the request sends the new value; the
            // reload takes the PULLREFRESH path, so a non-200 reply empties the list instead of
            // calling setRv.
            classNum = busInfo.getClassNum();
            http(BqaManager.PULLREFRESH);
        }
    }
}
