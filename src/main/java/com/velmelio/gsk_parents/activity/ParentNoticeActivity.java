/*
 * Shows the parent's notices as a paged list with pull-to-refresh and load-more. init wires the
 * views, the refresh layout and an adapter over oldDatas, then makes the first request. Every
 * request goes through http(method): it sets page, posts the account, role and page, and on
 * success either refills oldDatas (first load) or gives the new items to BqaManager.updateRvBySmf
 * (refresh and load-more). Each failure path in the response handler and the network error path go
 * through onLoadFailed, which undoes a load-more page step and lets BqaManager show the error
 * state.
 */
package com.velmelio.gsk_parents.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.NoticeRvAdapter;
import com.velmelio.gsk_parents.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 家长端：我的公告
 */
public class ParentNoticeActivity extends BaseActivity implements SrfManager.OnPullRefreshListener,OnloadingMoreListener, View.OnClickListener {
    private RecyclerView rv;
    private RelativeLayout rl_back;
    private SmartRefreshLayout srf;
    private RelativeLayout rl_loading_view;
    /**
     * One-based page counter. Load-more raises it before the request and onLoadFailed lowers it
     * again, so a retry asks for the same page: at page 2, a failed load-more goes to 3 and back
     * to 2.
     */
    private int page=1;
    private View emptyView;
    /**
     * The same list object is handed to the adapter in initRv, so a first load clears and refills
     * it in place rather than replacing it.
     */
    private List<NoticeInfo.ListBean> oldDatas;
    private NoticeRvAdapter adapter;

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
        return R.layout.parent_activity_notce;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initView();
        initSrf();
        // initRv must run before the request below, because the response handler uses oldDatas,
        // adapter and emptyView.
        initRv();
        // 272: 首次加载
        http(BqaManager.NORML);

    }
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg),getResources().getColor(com.velmelio.common.R.color.nav_color));
    }


    private void initView() {
        rl_loading_view = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // The full-screen loading view stays up until the first response arrives, and onResponse
        // hides it.
        rl_loading_view.setVisibility(View.VISIBLE);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    private void initSrf() {
        srf.setPrimaryColors(getResources().getColor(R.color.gray7));//设置主题颜色
        SrfManager.setSmartByPullListener(srf, this);
    }
    private void http(final int method){
        // 272: 首次加载, 288: 下拉刷新, 其余为上拉加载
        if (method==BqaManager.NORML||method==BqaManager.PULLREFRESH){
            // First load and pull-refresh both restart at page 1. Any other method value counts as
            // load-more and moves to the next page.
            this.page=1;
        } else {
            page++;
        }

        Map<String,String> map = new HashMap<>();
        map.put("type", "3");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        // The page goes out as a decimal string, e.g. "3".
        map.put("page", page+"");
        HttpUtils.post("https://www.school-platform.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error takes the same failure path as a bad response, so the page
                // rollback and error state stay in one place.
                onLoadFailed(method);
            }

            @Override
            public void onResponse(String response, int id) {
                //隐藏掉默认的加载中
                if (rl_loading_view!=null){
                    // The loading view is hidden on any response, before parsing, so it does not
                    // stay up when the body cannot be used.
                    if (rl_loading_view.getVisibility()==View.VISIBLE){
                        rl_loading_view.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(response)){
                    NoticeInfo info=null;
                    // A parse error leaves info null, and the null branch below then reports the
                    // load as failed.
                    try {
                        info = GsonUtil.jsonToBean(response, NoticeInfo.class);
                    } catch (Exception e) {
                        Log.i("test","数据解析异常");
                    }
                    if (info!=null){
                        // The state is compared as the string "200". Any other state is shown in a
                        // toast and treated as a failure.
                        if ("200".equals(info.getState())){
                            List<NoticeInfo.ListBean> list = info.getList();
                            if (list!=null){
                                // A first load attaches the adapter and empty view to rv through
                                // BqaManager.setRv. Refresh and load-more pass the method, old
                                // list and new items to updateRvBySmf, which merges them.
                                if (method==BqaManager.NORML){
                                    oldDatas.clear();
                                    oldDatas.addAll(list);
                                    BqaManager.setRv(emptyView,ParentNoticeActivity.this,adapter,rv,ParentNoticeActivity.this);
                                }else {
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas,list, adapter);
                                }
                            } else {
                                // A success state with no list still counts as a failed load.
                                onLoadFailed(method);
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:"+info.getState(),false);
                            Log.i("test","服务器返回异常,状态码是:"+info.getState());
                            onLoadFailed(method);
                        }
                    } else {
                        Log.i("test","服务器返回数据为空");
                        onLoadFailed(method);
                    }
                } else {
                    Log.i("test","服务器返回数据为空");
                }
            }
        });

    }
    private void onLoadFailed(int method){
        // Only load-more stepped the page forward, so only load-more steps it back.
        if (method!=BqaManager.NORML&&method!=BqaManager.PULLREFRESH){
            page--;
        }
        BqaManager.setErrorNet(rl_loading_view, srf, method, adapter);
    }
    private void initRv() {
        oldDatas=new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_white_bg, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("暂时没有新的公告内容");
        // The adapter shows oldDatas with one parent_rv_notice row per notice.
        adapter = new NoticeRvAdapter(this,R.layout.parent_rv_notice, oldDatas);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Called by the refresh layout's pull listener registered in initSrf.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
        // Load-more callback. It asks http for the next page.
        http(BqaManager.LOADINDGMORE);
    }

}
