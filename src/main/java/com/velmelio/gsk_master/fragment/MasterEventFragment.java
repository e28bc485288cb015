/*
 * Shows a paged list of events for the account id passed in the fragment arguments, with
 * pull-to-refresh, load-more, a details screen on tap and server-side deletion on long press.
 * lazyInit wires the views, the refresh layout, the arguments and the adapter, then sends the
 * first page request. Every later request goes through http with a mode constant, which decides
 * how the page counter moves and how the response reaches the list. oldDatas is the list handed to
 * EventAdapter, so clicks, deletes and loads all read it and change it by position and then notify
 * the adapter.
 */
package com.velmelio.gsk_master.fragment;

import android.content.Intent;
import android.os.Bundle;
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

public class MasterEventFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener, OnloadingMoreListener {
    /**
     * Assigned in initView; nothing else sets them, so they are null until lazyInit runs.
     */
    SmartRefreshLayout srl;
    RecyclerView rv;

    private View emptyView;
    private EventAdapter adapter;
    private RelativeLayout rlLoading, rlContent;
    /**
     * Created in initRv before any request, so response callbacks can clear it, fill it and remove
     * from it.
     */
    private List<EventInfo.ListBean> oldDatas;
    /**
     * 1-based page number of the most recent list request: http resets it for first load and
     * refresh, raises it for load more, and onError rolls it back.
     */
    private int page = 1;
    private String teacherId;
    /**
     * Set by each newInstance call to the instance it just built.
     */
    private static volatile MasterEventFragment teacherEventFragment;

    /**
     * The id is stored under "teacherid", the key initIntent reads back, so the fragment must be
     * created here for initIntent to find it.
     */
    public static MasterEventFragment newInstance(String teacherid) {
        teacherEventFragment = new MasterEventFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teacherid", teacherid);
        teacherEventFragment.setArguments(bundle);
        return teacherEventFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_event;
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
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // initIntent runs before http because http sends teacherId as "acc". initRv runs before
        // http because onResponse uses adapter, oldDatas and emptyView.
        showContent();
        initView(rootView);
        initSrf();
        initIntent();
        initRv();
        http(BqaManager.NORML);
    }

    private void initView(View rootView) {
        srl = (SmartRefreshLayout) rootView.findViewById(R.id.srf);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        rlLoading = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        // The spinner stays up and the content hidden until the first response arrives, whatever
        // it holds.
        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    private void initIntent() {
        Bundle arguments = getArguments();
        teacherId = arguments.getString("teacherid");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
        http(BqaManager.LOADINDGMORE);
    }

    private void initSrf() {
        // Registers this fragment as the pull listener, which is how onRefresh gets called.
        SrfManager.setSmartByPullListener(srl, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        // Inflated with no parent and only used on the first load, when BqaManager.setRv receives
        // it along with this fragment as the load-more listener.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view_white_bg, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("暂时没有新的活动内容");
        adapter = new EventAdapter(getContext(), R.layout.master_rv_event, oldDatas);
        // Only items with status "2" offer deletion, and for those the long press is consumed.
        // Otherwise returning false leaves it unconsumed, so Android can still deliver the item
        // click when the finger lifts.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final EventInfo.ListBean listBean = oldDatas.get(position);
                if ("2".equals(listBean.getStatus())) {
                    AlertDialogUtil.showAlertDialog(getContext(), "确定删除该条活动吗?", new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            // The item is looked up again when the dialog is confirmed, since
                            // the list may have changed while it was open.
                            int current = oldDatas.indexOf(listBean);
                            if (current >= 0) {
                                doDeletEvent(current);
                            }
                        }
                    });
                    return true;
                }

                return false;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventInfo.ListBean listBean = oldDatas.get(position);
                Intent intent = new Intent(getContext(), MasterEventDetailsActivity.class);
                // EventInfo.ListBean must be Serializable. The details screen gets
                // the item under the "data" key.
                intent.putExtra("data", listBean);
                startActivity(intent);
            }
        });

    }

    /**
     * position must be a valid index into oldDatas when called; the success path removes the item
     * object captured here, not the index.
     */
    private void doDeletEvent(final int position) {
        CustomDialogManager.show(getContext(), "删除中...");
        String url = "https://www.learning-platform.example:8018/ycsj_platform_nce2/TeacherMsg";
        Map<String, String> params = new HashMap<>();
        params.put("type", "12");
        params.put("acc", AccountUtils.getAccount(BaseApplication.context));
        params.put("role", AccountUtils.getRole(BaseApplication.context));
        // Captured before the request so that a list changed by a refresh or load-more in the
        // meantime cannot shift which item gets removed.
        final EventInfo.ListBean target = oldDatas.get(position);
        params.put("rowid", "" + target.getRowId());
        HttpUtils.post(url, params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("服务器异常,上传失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                // The progress dialog is already dismissed, so an empty body ends the delete with
                // the list unchanged and no toast.
                if (TextUtils.isEmpty(response)) {
                    Log.i("test", "服务器返回数据为空");
                    return;
                }
                ResultInfo resultInfo = null;
                try {
                    resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (resultInfo != null) {
                    // Only state "200" counts as success; any other state leaves the item in place
                    // and shows the code.
                    if ("200".equals(resultInfo.getState())) {
                        // Removes the item that was sent, wherever it now sits in the list.
                        oldDatas.remove(target);
                        adapter.notifyDataSetChanged();
                        UiUtils.Toast("删除成功", false);
                    } else {
                        UiUtils.Toast("删除失败,返回异常码是:" + resultInfo.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + resultInfo.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }

    // method: 272 首次加载, 288 下拉刷新, 304 加载更多
    private void http(int method) {
        String url = "https://www.learning-platform.example:8018/ycsj_platform_nce2/HeadmasterMsg";
        // Example: first load sends page 1, two load-mores send 2 and then 3, and a refresh goes
        // back to 1.
        if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH) {
            page = 1;
        } else {
            page++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("headmaster", "");
        params.put("acc", teacherId);
        params.put("role", "2");
        params.put("page", page + "");
        // Snapshot of the page this call asked for, so its error callback can tell whether a later
        // call has since moved page.
        final int requestedPage = page;
        HttpUtils.post(url, params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Example: a load-more sends page 3 and fails while page is still 3, so page drops
                // back to 2 and the next load-more asks for 3 again. If a refresh has reset page
                // to 1 in the meantime, page is left alone.
                if (method == BqaManager.LOADINDGMORE && page == requestedPage) {
                    page--;
                }
                BqaManager.setErrorNet(rlLoading, srl, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response, even an empty or unparsable one, swaps the spinner for the content
                // area.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(response)) {
                    Log.i("test", "服务器返回数据为空");
                    return;
                }
                EventInfo eventInfo = null;
                try {
                    eventInfo = GsonUtil.jsonToBean(response, EventInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (eventInfo != null) {
                    if ("200".equals(eventInfo.getState())) {
                        List<EventInfo.ListBean> list = eventInfo.getList();
                        if (list != null) {
                            // The first load replaces the list and lets BqaManager.setRv set up
                            // the RecyclerView. Refresh and load-more hand both the mode and the
                            // new page to updateRvBySmf. A null list leaves everything unchanged.
                            if (method == BqaManager.NORML) {
                                oldDatas.clear();
                                oldDatas.addAll(list);
                                BqaManager.setRv(emptyView, getContext(), adapter, rv, MasterEventFragment.this);
                            } else {
                                BqaManager.updateRvBySmf(method, srl, rv, oldDatas, list, adapter);
                            }
                        }
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + eventInfo.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + eventInfo.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }

}
