/*
 * Shows a paged list of notices, with a first load, pull-to-refresh and load-more. Every load goes
 * through http(method), which sets the page number and posts the request. On success, a first load
 * refills oldDatas in place and attaches the adapter through BqaManager.setRv, while refresh and
 * load-more pass the new page to BqaManager.updateRvBySmf. A failed load-more rolls the page
 * number back so the same page is requested next time. initRv must run before http, because the
 * callbacks use oldDatas, adapter and emptyView.
 */
package com.velmelio.gsk_teacher.activity;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.NoticeRvAdapter;
import com.velmelio.gsk_teacher.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherNoticeActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, OnloadingMoreListener, View.OnClickListener {

    private RecyclerView rv;

    private SmartRefreshLayout srf;

    private RelativeLayout rlBack;
    private RelativeLayout rlContent;
    private RelativeLayout rlLoadingView;

    /**
     * Empty-state view inflated in initRv with its own message; it is passed to BqaManager.setRv
     * whenever the list is re-bound.
     */
    private View emptyView;
    /**
     * One list instance, shared with NoticeRvAdapter. It is cleared and refilled in place and
     * never reassigned after initRv, so the adapter always reads the current items.
     */
    private List<NoticeInfo.ListBean> oldDatas;
    private NoticeRvAdapter adapter;
    /**
     * Example: the first load uses 1 and two load-mores use 2 and 3. A failing fourth load-more
     * raises the value to 4 and then the error path lowers it back to 3.
     */
    private int page = 1;//页码




    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_notce;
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
    protected void init() {
        // The order matters: initView finds the views, initSrf registers this activity for pulls,
        // initRv creates the list and adapter, and only then is the first request sent.
        showContent();
        initStateColor();
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg),getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initView() {

        rlLoadingView =(RelativeLayout)findViewById(R.id.rl_loading_view);
        rlLoadingView.setVisibility(View.VISIBLE);

        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rv = (RecyclerView) findViewById(R.id.rv);

        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }


    /**
     * 272: 首次加载, 288: 下拉刷新, 其他: 加载更多
     */
    private void http(final int method) {
        // First load and refresh always restart at page 1. Anything else is treated as load-more
        // and moves one page forward before the request is built.
        if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("page", "" + page);
        String url = "https://www.school-platform.example:8018/ycsj_platform_nce2/HeadmasterMsg";
        HttpUtils.post(url, map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only load-more had moved the page forward, so only it is undone. BqaManager then
                // updates the loading view and refresh state for the method.
                if (method != BqaManager.NORML && method != BqaManager.PULLREFRESH) {
                    page--;
                }
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any reply, even an empty or unreadable one, hides the loading view and shows the
                // content area.
                if(rlLoadingView!=null&&rlLoadingView.getVisibility()==View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }

                if(rlContent!=null&&rlContent.getVisibility()!=View.VISIBLE){
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    NoticeInfo noticeInfo = null;
                    try {
                        noticeInfo = GsonUtil.jsonToBean(response, NoticeInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        // On a parse failure, refresh and load-more report an error through
                        // BqaManager, and load-more also lowers the page again. A first load only
                        // logs the failure.
                        if (method != BqaManager.NORML) {
                            if (method != BqaManager.PULLREFRESH) {
                                page--;
                            }
                            BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
                        }
                    }
                    if (noticeInfo != null) {
                        if ("200".equals(noticeInfo.getState())) {
                            List<NoticeInfo.ListBean> newDatas = noticeInfo.getList();
                            if (newDatas != null) {
                                // A first load replaces the shared list and binds the adapter.
                                // Refresh and load-more pass both lists to BqaManager, which
                                // decides how to merge them.
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(newDatas);
                                    BqaManager.setRv(emptyView, TeacherNoticeActivity.this, adapter, rv, TeacherNoticeActivity.this);
                                } else {
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                }
                            }
                        } else if("101106".equals(noticeInfo.getState())){
                            // This separate state code empties the list and shows the empty view.
                            // If a pull started the request, the refresh animation is stopped
                            // here.
                            oldDatas.clear();
                            oldDatas.addAll(new ArrayList());
                            BqaManager.setRv(emptyView, TeacherNoticeActivity.this, adapter, rv, TeacherNoticeActivity.this);
                            if (method == BqaManager.PULLREFRESH) {
                                srf.finishRefresh();
                            }
                            Log.i("test", "服务器返回异常,状态码是:" + noticeInfo.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }

        });
    }

    /**
     * The list is created before the adapter so that both hold the same instance. The adapter is
     * attached to the RecyclerView later, through BqaManager.setRv.
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        //空数据页面
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_white_bg, null);
        TextView tv_content = emptyView.findViewById(R.id.tv_content);
        tv_content.setText("暂时没有新的公告内容");
        adapter = new NoticeRvAdapter(this, R.layout.teacher_rv_notice, oldDatas);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-down refresh reloads from page 1 via http.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
        // Each load-more callback asks for the next page via http.
        http(BqaManager.LOADINDGMORE);
    }
}
