/*
 * Shows the student's in-progress achievements in a pull-to-refresh list. lazyInit sets up the
 * views, the refresh layout and the adapter, then posts the first request; onRefresh posts later
 * ones. The callback parses the reply and moves its data1 list into oldDatas, the list the adapter
 * was built on. A reply that is empty or unparseable falls through to the shared error path, which
 * a successful reply skips by returning early.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StAchievementRunningAdapter;
import com.velmelio.student.bean.AchievementRunningInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能：学生端 个人中心中成就—进行中
 */

public class StudentAchievementRunningFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {

    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private RelativeLayout rlLoading;
    private StAchievementRunningAdapter adapter;
    /**
     * Shared with the adapter by reference, so appending here changes the rows it shows; it is
     * created in initRv, which must run before http.
     */
    private List<AchievementRunningInfo.Data1Bean> oldDatas;
    private View emptyView;

    /**
     * Returns a new instance for each host, so no fragment is shared between screens.
     */
    public static StudentAchievementRunningFragment newInstance() {
        return new StudentAchievementRunningFragment();
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_achievement_running;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        showContent();
        // initView must come before initSrl, which needs srf to be set.
        initView(view);
        initSrl();
        initRv();
        // 272: 首次加载
        http(BqaManager.NORML);

    }



    private void initSrl() {
        SrfManager.setSmartByPullListener(srf,this);
        srf.setPrimaryColors(getContext().getResources().getColor(R.color.transparent),
                getContext().getResources().getColor(R.color.white));

    }

    private void initView(View view) {
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        // The loading overlay stays visible until a reply or error hides it.
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        // Standalone empty view with no parent, later passed to BqaManager.setRv.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view,null);
        adapter = new StAchievementRunningAdapter(getContext(), R.layout.student_rv_achievement_running,oldDatas);

    }



    /**
     * 请求网络数据
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        // Each request sends the same fixed type and platform values plus the current account,
        // role and token.
        map.put("type","7");
        map.put("acc",AccountUtils.getAccount(getActivity()));
        map.put("role",AccountUtils.getRole(getActivity()));
        map.put("platform","8");
        map.put("apptoken",AccountUtils.getToken(getActivity()));
        // The logged line lists type, acc, role and platform but leaves apptoken out.
        Log.i("test","type=7&acc="+AccountUtils.getAccount(getActivity())
                +"&role="+AccountUtils.getRole(getActivity())
                +"&platform=8");
        HttpUtils.post("https://edu.example:8018/platform_nce2/YinMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
                // Only a pull refresh has a refresh animation to end; the first load is covered by
                // the loading overlay.
                if (method != BqaManager.NORML && srf != null){
                    srf.finishRefresh();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null){
                    rlLoading.setVisibility(View.GONE);
                }
                // An empty response or a parse failure leaves the list untouched, ends the refresh
                // and shows an error toast.
                if (!TextUtils.isEmpty(response)){
                    AchievementRunningInfo achievementRunningInfo = null;
                    try {
                        achievementRunningInfo = GsonUtil.jsonToBean(response, AchievementRunningInfo.class);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                    }
                    if (achievementRunningInfo != null){
                        List<AchievementRunningInfo.Data1Bean> datas = achievementRunningInfo.getData1();
                        // First load: with oldDatas empty, a reply holding 4 items leaves 4
                        // entries, and BqaManager.setRv then gets the empty view, adapter and
                        // list.
                        if (method==BqaManager.NORML){
                            oldDatas.addAll(datas);
                            BqaManager.setRv(emptyView,getContext(),adapter,rv);
                        }else {
                            // Refresh: the old and new lists go to BqaManager.updateRvBySmf
                            // together with srf, and load-more is switched off after each refresh.
                            BqaManager.updateRvBySmf(method,srf,rv,oldDatas,datas,adapter);
                            adapter.setEnableLoadMore(false);
                        }
                        // Returning here keeps a good reply from reaching the error toast below.
                        return;
                    }
                }
                // On the first load the toast appears and setRv is never called; only a pull
                // refresh is ended.
                UiUtils.Toast(BaseApplication.ERROR,false);
                if (method != BqaManager.NORML && srf != null){
                    srf.finishRefresh();
                }
            }
        });
    }

    /**
     * Called by the pull listener registered in initSrl; it reloads with PULLREFRESH so the reply
     * goes through updateRvBySmf.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 288: 下拉刷新
        http(BqaManager.PULLREFRESH);
    }



}
