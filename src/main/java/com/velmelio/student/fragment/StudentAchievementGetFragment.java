/*
 * Shows the student's earned achievements in a pull-to-refresh list. lazyInit builds the views,
 * the refresh layout and the adapter in that order, then posts the first request; later requests
 * come from onRefresh. Both paths go through http, whose callback parses the reply and feeds its
 * data2 list into oldDatas. oldDatas is the same list object the adapter was built on, so changing
 * it changes what is shown.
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
import com.velmelio.student.adapter.StAchievementGetAdapter;
import com.velmelio.student.bean.AchievementRunningInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能：学生端 个人中心中成就—已获得
 */

public class StudentAchievementGetFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {


    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private RelativeLayout rlLoading;
    private StAchievementGetAdapter adapter;
    /**
     * Created in initRv and handed to the adapter by reference; it must exist before any reply
     * arrives because the callback appends to it.
     */
    private List<AchievementRunningInfo.Data2Bean> oldDatas;
    private View emptyView;

    /**
     * Returns a new instance for each host, so no fragment is shared between screens.
     */
    public static StudentAchievementGetFragment newInstance() {
        return new StudentAchievementGetFragment();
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
        return R.layout.fragment_student_achievement_get;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        showContent();
        // initView must come before initSrl, which configures srf, and initRv must come before
        // http, whose callback uses oldDatas, adapter and emptyView.
        initView(view);
        initSrl();
        initRv();
        // 272: 首次加载
        http(BqaManager.NORML);
    }

    private void initSrl() {
        SrfManager.setSmartByPullListener(srf,this);
        // Sets the header colours from two resources, transparent first and white second.
        srf.setPrimaryColors(getContext().getResources().getColor(R.color.transparent),
                getContext().getResources().getColor(R.color.white));

    }

    private void initView(View view) {
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        // The loading overlay stays up until the first reply or error hides it.
        rlLoading.setVisibility(View.VISIBLE);
    }


    private void initRv() {
        oldDatas = new ArrayList<>();
        // Inflated with no parent, so it is a standalone view, later passed to BqaManager.setRv.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view,null);
        adapter = new StAchievementGetAdapter(getActivity(),getContext(), R.layout.student_rv_achievement_get,oldDatas);
    }



    /**
     * 请求网络数据
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        // The form body is made of the fixed type and platform values plus the account, role and
        // token of the logged-in user.
        map.put("type","7");
        map.put("platform","8");
        map.put("acc", AccountUtils.getAccount(getContext()));
        map.put("role",AccountUtils.getRole(getContext()));
        map.put("apptoken",AccountUtils.getToken(getContext()));

        HttpUtils.post("https://edu.example:8018/platform_nce2/YinMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
                // Only a pull refresh has a refresh in progress to end; the first load uses the
                // loading overlay instead.
                if (method != BqaManager.NORML && srf != null){
                    srf.finishRefresh();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null){
                    rlLoading.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)){
                    AchievementRunningInfo achievementRunningInfo = null;
                    try {
                        achievementRunningInfo = GsonUtil.jsonToBean(response, AchievementRunningInfo.class);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                    }
                    if (achievementRunningInfo != null){
                        List<AchievementRunningInfo.Data2Bean> datas = achievementRunningInfo.getData2();
                        // On the first load the reply's list is appended to the still-empty
                        // oldDatas, so 3 items give 3 entries, and BqaManager.setRv then receives
                        // the empty view, adapter and list.
                        if (method==BqaManager.NORML){
                            oldDatas.addAll(datas);
                            BqaManager.setRv(emptyView,getContext(),adapter,rv);
                        }else {
                            // A refresh hands the old and new lists to BqaManager.updateRvBySmf
                            // along with srf, and load-more is switched off after every refresh.
                            BqaManager.updateRvBySmf(method,srf,rv,oldDatas,datas,adapter);
                            adapter.setEnableLoadMore(false);
                        }
                    } else if (method != BqaManager.NORML && srf != null){
                        srf.finishRefresh();
                    }
                } else if (method != BqaManager.NORML && srf != null){
                    srf.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 288: 下拉刷新
        http(BqaManager.PULLREFRESH);
    }




}
