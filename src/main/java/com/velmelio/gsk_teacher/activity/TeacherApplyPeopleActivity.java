/*
 * Shows the list of applications for one class, keyed by the "rowid" extra of the launching
 * intent. init first shows the loading panel with the content hidden. It then sets up the
 * pull-refresh layout and the adapter, and requests the list with BqaManager.NORML. A
 * pull-to-refresh sends the same request with BqaManager.PULLREFRESH. Both paths write their
 * results into oldDatas, the same list object the adapter was built with, so the response handler
 * changes its contents and never reassigns it.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.utils.TextUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ApplyRvAdapter;
import com.velmelio.gsk_teacher.bean.ApplyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *班级申请名单
 */
public class TeacherApplyPeopleActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {
    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RecyclerView rv;
    private ApplyRvAdapter adapter;
    private String rowId;
    private View emptyView;
    /**
     * The list instance passed to the ApplyRvAdapter constructor; the first-load branch clears and
     * refills this same object so the adapter and this field keep referring to one list.
     */
    private List<ApplyInfo.ListBean> oldDatas;
    private SmartRefreshLayout srf;
    private LinearLayout llConent;
    private View headView;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_apply_people;
    }

    @Override
    protected void init() {
        // Order matters: initView must run before initSrf, because initSrf uses srf. The request
        // goes last because it reads rowId, adapter and oldDatas, which the earlier steps set.
        showContent();
        initStateColor();
        initIntent();
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Null when the extra is absent; it is still put into the request map as is.
        rowId = intent.getStringExtra("rowid");
    }

    public void initView() {
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rv=findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
        llConent=findViewById(R.id.ll_conent);
        rlLoading=findViewById(R.id.rl_loading);
        // The loader stays up and the content stays hidden until a response arrives; onResponse
        // reverses both.
        rlLoading.setVisibility(View.VISIBLE);
        llConent.setVisibility(View.GONE);
    }
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg),getResources().getColor(com.velmelio.common.R.color.nav_color));
    }
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }
    private void initRv() {
        oldDatas = new ArrayList<>();
        headView = View.inflate(this, R.layout.teacher_headview_apply, null);
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_white_bg, null);
        adapter = new ApplyRvAdapter(this,R.layout.teacher_rv_apply, oldDatas);
        // The header is added once, at setup; the refresh paths only change the data, so no
        // duplicate header appears.
        adapter.addHeaderView(headView);
    }
    private void http(final int method){//首次加载传272，下拉刷新传288
        Map<String,String> map=new HashMap<>();
        map.put("type","11");
        // Account and role come from the stored login. rowid is the value from the launching
        // intent.
        map.put("acc", AccountUtils.getAccount(BaseApplication.context));
        map.put("role",AccountUtils.getRole(BaseApplication.context));
        map.put("rowid",rowId);
        HttpUtils.post("https://www.school-platform.example:8018/ycsj_platform_nce2/TeacherMsg",map,this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the loader is hidden and any pull refresh is finished. llConent keeps
                // its visibility, so after a failed first load it stays gone.
                if(rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                srf.finishRefresh();
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                if(rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                // The content is made visible on any response, even one that later fails to parse
                // or carries a non-200 state.
                if(llConent!=null&&llConent.getVisibility()!=View.VISIBLE){
                    llConent.setVisibility(View.VISIBLE);
                }

                if(!TextUtils.isEmpty(response)){
                    ApplyInfo info=null;
                        // A parse failure is only logged; info stays null and the handler takes
                        // the empty-data branch, which finishes any refresh.
                        try {
                            info= GsonUtil.jsonToBean(response, ApplyInfo.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                        }
                    if(info!=null){
                        if("200".equals(info.getState())){
                            List<ApplyInfo.ListBean> list=info.getList();
                            // With a 200 state and a null list, the shown data is left unchanged.
                            if(list!=null){
                                // First load: the shared list's contents are replaced, then
                                // BqaManager.setRv is given the empty view, adapter and
                                // RecyclerView. Any other method value goes to
                                // BqaManager.updateRvBySmf together with srf, the old list and the
                                // new list.
                                if(method==BqaManager.NORML){
                                    oldDatas.clear();
                                    oldDatas.addAll(list);
                                    BqaManager.setRv(emptyView,TeacherApplyPeopleActivity.this,adapter,rv);
                                }else{
                                    BqaManager.updateRvBySmf(method,srf,rv,oldDatas,list,adapter);
                                    // Load-more is switched off after each refresh; this screen
                                    // only ever sends NORML or PULLREFRESH requests, never a
                                    // next-page request.
                                    adapter.setEnableLoadMore(false);
                                }
                            }
                        }else{
                            // Non-200 state: the refresh is finished and the state code is both
                            // toasted and logged.
                            srf.finishRefresh();
                            UiUtils.Toast("服务器返回异常,状态码是:"+info.getState(),false);
                            Log.i("test", "服务器返回异常,状态码是:"+info.getState());
                        }
                    }else {
                        srf.finishRefresh();
                        Log.i("test", "服务器返回数据为空");
                    }
                }else{
                    srf.finishRefresh();
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull sends the same request with PULLREFRESH, so onResponse takes the update branch
        // instead of the first-load branch.
        http(BqaManager.PULLREFRESH);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == R.id.rl_back) {
            finish();
        }
    }
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
    @Override
    protected String setTitleText() {
        return "";
    }

}
