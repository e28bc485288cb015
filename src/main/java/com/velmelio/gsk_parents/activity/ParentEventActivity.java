/*
 * Shows a paged, pull-to-refresh list of events fetched by form POST, with a loading panel that
 * gives way to the content panel on the first response. http() drives every load: first load and
 * pull refresh reset page to 1, any other method advances it, and a failed request undoes that
 * advance. Results land in oldDatas, the list handed to the adapter. First load replaces its
 * contents outright, while refresh and load more merge through BqaManager. Tapping an item opens
 * the detail screen with that item, and a bus event of type UPDATE triggers a refresh.
 */
package com.velmelio.gsk_parents.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.EventAdapter;
import com.velmelio.gsk_parents.bean.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 活动列表页面
 */
public class ParentEventActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, OnloadingMoreListener, View.OnClickListener {

    /**
     * Bus event type that makes busEvent reload the list from page 1.
     */
    public static final int UPDATE = 1096;
    /**
     * Last page requested; starts at 1 and is reset or advanced by http().
     */
    private int page = 1;
    private View emptyView;
    private EventAdapter adapter;
    /**
     * Given to the adapter and read by position on item click, so the list and the adapter must
     * stay in step.
     */
    private List<EventInfo.ListBean> oldDatas;

    SmartRefreshLayout srl;
    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_event;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initView();
        initSrf();
        initRv();
        // Requested last, because its callbacks use the panels, srl, rv and adapter set up by the
        // calls above.
        http(BqaManager.NORML);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * 初始化状态栏颜色
     */
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg),
                getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    RecyclerView rv;

    /**
     * 初始化视图
     */
    private void initView() {
        srl = (SmartRefreshLayout) findViewById(R.id.srf);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // The loading panel stays up until the first response; onResponse then swaps it for the
        // content panel.
        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    /**
     * 初始化刷新
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srl, this);
    }

    /**
     * 初始化适配器
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        // Inflated here but only handed to the list through BqaManager.setRv on first load.
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_white_bg, null);
        TextView tv_content = ((TextView) emptyView.findViewById(R.id.tv_content));
        tv_content.setText("暂时没有新的活动内容");
        adapter = new EventAdapter(ParentEventActivity.this, R.layout.parent_rv_event, oldDatas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ParentEventActivity.this, ParentsEventDetailsActivity.class);
                // The item comes from oldDatas by position; passing a ListBean as an extra
                // requires it to be Serializable or Parcelable.
                intent.putExtra("data", oldDatas.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 网络请求
     *
     * @param method 272 首次加载, 288 下拉刷新, 其它 上拉加载
     */
    private void http(final int method) {
        // Example: with page at 3, load more makes it 4, while pull refresh or first load sets it
        // back to 1.
        if (method != BqaManager.NORML && method != BqaManager.PULLREFRESH) {
            page++;
        } else {
            page = 1;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("page", "" + page);
        map.put("headmaster", "");

        HttpUtils.post("https://server.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back a load-more advance so the next attempt asks for the same page again,
                // for example 4 back to 3; refresh and first load stay at 1.
                if (method != BqaManager.NORML && method != BqaManager.PULLREFRESH) {
                    page--;
                }
                BqaManager.setErrorNet(rlLoading, srl, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // The panels are switched on any response, even an empty or unparsable one, so the
                // loading view goes away once the server answers.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    EventInfo info = null;
                    // A parse failure leaves info null and is handled the same as a network error.
                    try {
                        info = GsonUtil.jsonToBean(response, EventInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        if (method != BqaManager.NORML && method != BqaManager.PULLREFRESH) {
                            page--;
                        }
                        BqaManager.setErrorNet(rlLoading, srl, method, adapter);
                    }
                    // After a parse failure, info is still null here, so the else branch below
                    // also logs the empty-data message after the error handling above.
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            List<EventInfo.ListBean> list = info.getList();
                            if (list != null) {
                                // First load replaces the list contents and hands the empty view,
                                // adapter and rv to setRv. Refresh and load more pass method on so
                                // BqaManager can tell which merge to do.
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(list);
                                    BqaManager.setRv(emptyView, ParentEventActivity.this, adapter, rv, ParentEventActivity.this);
                                } else {
                                    BqaManager.updateRvBySmf(method, srl, rv, oldDatas, list, adapter);
                                }
                            }
                        } else {
                            // A non-200 state only shows a toast and writes a log; the list is
                            // untouched and page keeps the value set at the start of this request.
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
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


    @Override
    public void busEvent(BusInfo info) {
        // Bus events of any other type are ignored.
        if (info != null) {
            if (info.getType() == UPDATE) {
                http(BqaManager.PULLREFRESH);
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        http(BqaManager.PULLREFRESH);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Passes a method that is neither NORML nor PULLREFRESH, so http() advances the page.
        http(BqaManager.LOADINDGMORE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
