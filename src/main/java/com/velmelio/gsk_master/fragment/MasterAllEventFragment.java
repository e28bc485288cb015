/*
 * Shows a paged, pull-to-refresh list of EventInfo.ListBean items and lets the user delete some of
 * them. lazyInit wires the views, the refresh layout and the adapter, then makes the first
 * request; onRefresh and onLoadMore reuse the same http method with a different mode constant.
 * Every request shares the page counter and the oldDatas list: http sets or advances page before
 * posting, and on failure its callbacks undo a load-more advance so the next attempt asks for the
 * same page. initRv must run before http, because the callbacks write into oldDatas and adapter.
 */
package com.velmelio.gsk_master.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterEventDetailsActivity;
import com.velmelio.gsk_master.adapter.EventAdapter;
import com.velmelio.gsk_master.bean.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterAllEventFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener, OnloadingMoreListener {

    private static volatile MasterAllEventFragment teacherEventFragment;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private View emptyView;
    private EventAdapter adapter;
    /**
     * The backing list handed to the adapter; this class only clears, fills and removes from it in
     * place and never replaces it, so the adapter keeps seeing the same object.
     */
    private List<EventInfo.ListBean> oldDatas;
    /**
     * Page number sent with each list request; it starts at 1 and is reset to 1 on first load and
     * on refresh.
     */
    private int page = 1;

    /**
     * Returns a new instance on each call.
     */
    public static final MasterAllEventFragment newInstance() {
        return new MasterAllEventFragment();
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
        return R.layout.master_fragment_event;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // initView runs after this and switches to the loading view, so the content area stays
        // hidden until the first reply arrives.
        showContent();
        initView(view);
        initSrf();
        initRv();
        // 272: first load on entering
        http(BqaManager.NORML);
    }

    private void initView(View view) {
        srl = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        // The loading view shows first; onResponse swaps these two visibilities on any reply, even
        // an empty or failed one.
        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    private Handler handler = new Handler();

    /**
     * 初始化下拉刷新控件
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srl, this);
    }


    private void initRv() {
        // Created once here, and the adapter is built on this same list, so later edits followed
        // by notifyDataSetChanged refresh the screen.
        oldDatas = new ArrayList<>();
        // Given to BqaManager.setRv after the first load; its text is set here once.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view_white_bg, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("暂时没有新的活动内容");
        adapter = new EventAdapter(getContext(), R.layout.master_rv_event, oldDatas);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only items whose status is "2" offer deletion; every long press still returns
                // true, marking it as handled.
                String status = oldDatas.get(position).getStatus();
                if ("2".equals(status)) {
                    AlertDialogUtil.showAlertDialog(getContext(), "确定删除该条活动吗?", new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            // position is captured when the dialog opens; doDeletEvent reads the
                            // item at that index when OK is tapped.
                            doDeletEvent(position);
                        }
                    });
                }
                return true;
            }
        });
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), MasterEventDetailsActivity.class);
                // EventInfo.ListBean must be Serializable to be passed as an extra.
                intent.putExtra("data", oldDatas.get(position));
                startActivity(intent);
            }
        });
    }


    private void doDeletEvent(final int position) {
        CustomDialogManager.show(getContext(), "删除中...");
        // The item is captured before the request, so on success this exact object is removed, not
        // whatever sits at position by then.
        final EventInfo.ListBean item = oldDatas.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("type", "12");
        map.put("acc", AccountUtils.getAccount(BaseApplication.context));
        map.put("role", AccountUtils.getRole(BaseApplication.context));
        // Appending "" turns the row id into a String for the form map, whatever its declared
        // type.
        map.put("rowid", oldDatas.get(position).getRowId() + "");
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                // Each callback path dismisses the progress dialog first, so it closes on an error
                // and on any reply.
                CustomDialogManager.dissmiss();
                UiUtils.Toast("服务器异常,上传失败", false);
            }

            @Override
            public void onResponse(String response, int requestId) {
                CustomDialogManager.dissmiss();
                // Empty or unparsable replies are only logged; the list stays as it was and the
                // user sees no message.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo resultInfo;
                    try {
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        resultInfo = null;
                    }
                    if (resultInfo != null) {
                        // Only state "200" counts as success; any other state is shown to the user
                        // along with its code.
                        if ("200".equals(resultInfo.getState())) {
                            UiUtils.Toast("删除成功", false);
                            // remove(Object) drops the captured item; notifyDataSetChanged then
                            // redraws the whole list rather than one row.
                            oldDatas.remove(item);
                            adapter.notifyDataSetChanged();
                        } else {
                            UiUtils.Toast("删除失败,返回异常码是:" + resultInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + resultInfo.getState());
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
     * method: 272 first load, 288 pull-to-refresh, 304 load more
     */
    private void http(final int method) {
        // Example: after a first load and two load-mores, page is 3; a pull-to-refresh sets it to
        // 1, and the next load-more sends 2.
        if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("headmaster", AccountUtils.getAccount(BaseApplication.context));
        // acc is sent empty and role is fixed; the user's account goes under headmaster instead.
        map.put("acc", "");
        map.put("role", "3");
        map.put("page", page + "");
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                // Undoes the increment made at the top of http so a retry asks for the same page:
                // a failed request for page 2 drops page back to 1, and the next load-more asks
                // for 2 again.
                if (method == BqaManager.LOADINDGMORE) {
                    page--;
                }
                BqaManager.setErrorNet(rlLoading, srl, method, adapter);
            }

            @Override
            public void onResponse(String response, int requestId) {
                // Runs on every reply, empty or not, so the loading view never stays up once an
                // answer arrives.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(response)) {
                    EventInfo eventList;
                    try {
                        eventList = GsonUtil.jsonToBean(response, EventInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        eventList = null;
                    }
                    if (eventList != null) {
                        if ("200".equals(eventList.getState())) {
                            List<EventInfo.ListBean> list = eventList.getList();
                            // A null list with state "200" adds no data and shows no message; a
                            // refresh or load-more is ended as failed.
                            if (list != null) {
                                // A first load replaces the whole list, then hands the empty view,
                                // adapter, RecyclerView and this fragment to BqaManager.setRv; a
                                // refresh or load-more passes both the old list and the new page
                                // to updateRvBySmf.
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(list);
                                    BqaManager.setRv(emptyView, getContext(), adapter, rv, MasterAllEventFragment.this);
                                } else {
                                    BqaManager.updateRvBySmf(method, srl, rv, oldDatas, list, adapter);
                                }
                            } else {
                                onLoadFailed(method);
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + eventList.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + eventList.getState());
                            onLoadFailed(method);
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        onLoadFailed(method);
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                    onLoadFailed(method);
                }
            }
        });
    }

    /**
     * Shared failure path for replies that arrive but are empty, unparsable, not "200" or without
     * a list. A load-more rolls page back by one, and a refresh or load-more is passed to
     * setErrorNet; a failed first load gets neither, so the screen stays as onResponse left it.
     */
    private void onLoadFailed(int method) {
        if (method == BqaManager.LOADINDGMORE) {
            page--;
        }
        if (method != BqaManager.NORML) {
            BqaManager.setErrorNet(rlLoading, srl, method, adapter);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull gesture from the listener set in initSrf; it restarts from page 1.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; http advances page by one before posting.
        http(BqaManager.LOADINDGMORE);
    }
}
