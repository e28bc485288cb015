/*
 * Shows the events a teacher has published for one class in a pull-to-refresh list, loaded from
 * the server once the fragment is lazily initialised. The class number comes in through the
 * fragment arguments and is read in lazyInit before the first request is sent. http fills the
 * shared oldDatas list that EventAdapter renders: the first load replaces its contents, and later
 * loads are merged through BqaManager. A pull gesture or the UPDATE bus event triggers a refresh.
 * A long press asks for confirmation and then posts a delete, removing the row locally once the
 * server reports state "200"; a tap opens the details screen for that row.
 */
package com.velmelio.gsk_teacher.fragment;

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
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherEventActivity;
import com.velmelio.gsk_teacher.activity.TeacherEventDetailsActivity;
import com.velmelio.gsk_teacher.adapter.EventAdapter;
import com.velmelio.gsk_teacher.bean.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 老师端活动查看
 */
public class TeacherEventFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {

    /**
     * Read from the arguments by initIntent and sent as the classnum parameter of every list
     * request; it is null until initIntent runs.
     */
    private String classNum;
    RecyclerView rv;
    SmartRefreshLayout srl;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private EventAdapter adapter;
    /**
     * The same list instance the adapter was built with; it is only changed in place through
     * clear, addAll and remove, so the adapter always sees the current rows.
     */
    private List<EventInfo.ListBean> oldDatas;
    /**
     * Inflated once in initRv with the "no events published yet" text and passed to
     * BqaManager.setRv on every normal load.
     */
    private View emptyView;

    public TeacherEventFragment() {
    }

    /**
     * initIntent reads classNum back from the "classnum" key, so the arguments must be set this
     * way before lazyInit runs.
     */
    public static TeacherEventFragment newInstance(String classNum) {
        TeacherEventFragment fragment = new TeacherEventFragment();
        Bundle args = new Bundle();
        args.putString("classnum", classNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_event;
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
        // Views are looked up before initSrf and initRv use srl and rv, and classNum is read
        // before http sends it. The first load uses NORML so the list contents are replaced rather
        // than merged.
        showContent();
        initView(rootView);
        initSrf();
        initIntent();
        initRv();
        http(BqaManager.NORML);
    }

    private void initView(View rootview) {
        srl = rootview.findViewById(R.id.srf);
        rv = rootview.findViewById(R.id.rv);

        rlLoading = rootview.findViewById(R.id.rl_loading);
        rlContent = rootview.findViewById(R.id.rl_content);
        // The loading panel stays up and the content stays hidden until the first list response
        // arrives; onResponse swaps them.
        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }


    private void initIntent() {
        Bundle arguments = getArguments();
        classNum = arguments.getString("classnum");
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srl, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view_white_bg, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText("您还未发布活动");
        // The adapter is given oldDatas itself, so every change to that list followed by a notify
        // is what updates the screen.
        adapter = new EventAdapter(getContext(), R.layout.teacher_rv_event, oldDatas);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Deletion starts only from the dialog's OK callback. Returning true marks the
                // long press as handled.
                AlertDialogUtil.showAlertDialog(getContext(), "确定删除该条活动吗?", new AlertDialogUtil.onClickListener() {
                    @Override
                    public void onClickOk() {
                        doDeletEvent(position);
                    }
                });
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // oldDatas is the adapter's own list, so the tapped position indexes the same row
                // that is shown.
                Intent intent = new Intent(getContext(), TeacherEventDetailsActivity.class);
                // ListBean must be Serializable to be passed as an extra.
                intent.putExtra("data", oldDatas.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * position is the adapter index when the delete is confirmed. It picks the row whose rowid is
     * sent; that same row object is removed locally when the server answers.
     */
    private void doDeletEvent(final int position) {
        // For example, if the rows shift by one before the reply arrives, remove(item) still drops
        // this row, while reusing the index would hit its neighbour.
        final EventInfo.ListBean item = oldDatas.get(position);
        // Both callbacks dismiss this dialog first, so it closes whatever the outcome.
        CustomDialogManager.show(getContext(), "删除中...");
        Map<String, String> params = new HashMap<>();
        // The same endpoint as the list request is used; here only type and rowid differ from its
        // parameters, and classnum is not sent.
        params.put("type", "12");
        //操作者
        params.put("acc", AccountUtils.getAccount(BaseApplication.context));
        //操作者的角色
        params.put("role", AccountUtils.getRole(BaseApplication.context));

        // Appending "" gives the string form of the id, e.g. 57 becomes "57".
        params.put("rowid", item.getRowId() + "");

        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/TeacherMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("服务器异常,上传失败", false);

            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                // An empty body, a body Gson cannot parse and a null result all end in a log line
                // only: no toast is shown and the list is left as it was.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo resultInfo = null;
                    try {
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }

                    if (resultInfo != null) {
                        String state = resultInfo.getState();
                        // Only state "200" removes the row; any other state shows the code in a
                        // toast and keeps the row.
                        if ("200".equals(state)) {
                            oldDatas.remove(item);
                            adapter.notifyDataSetChanged();
                            UiUtils.Toast("删除成功", false);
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
     * method decides how the reply is applied: NORML replaces the contents of oldDatas and binds
     * through BqaManager.setRv, and any other value goes to BqaManager.updateRvBySmf. Network
     * errors, non-"200" states, unparsable bodies and empty bodies all call BqaManager.setErrorNet
     * with the same method.
     */
    private void http(final int method) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "10");
        params.put("classnum", classNum);
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        HttpUtils.post("https://www.app.example:8018/ycsj_platform_nce2/TeacherMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                BqaManager.setErrorNet(rlLoading, srl, method, adapter);

            }

            @Override
            public void onResponse(String response, int id) {
                // The loading panel is hidden and the content shown on every response, before the
                // body is checked, so the failure branches below start from this state.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE)
                    rlContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(response)) {
                    EventInfo eventInfo = null;
                    try {
                        eventInfo = GsonUtil.jsonToBean(response, EventInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }

                    if (eventInfo != null) {
                        String state = eventInfo.getState();
                        if ("200".equals(state)) {
                            List<EventInfo.ListBean> newDatas = eventInfo.getList();
                            // A null list leaves oldDatas and the screen unchanged and calls no
                            // error handler, unlike the other failure branches.
                            if (newDatas != null) {
                                switch (method) {
                                    case BqaManager.NORML:
                                        // clear followed by addAll keeps the list instance the
                                        // adapter holds instead of swapping in newDatas.
                                        oldDatas.clear();
                                        oldDatas.addAll(newDatas);
                                        BqaManager.setRv(emptyView, getContext(), adapter, rv);
                                        break;
                                    default:
                                        BqaManager.updateRvBySmf(method, srl, rv, oldDatas, newDatas, adapter);
                                        // Load-more is switched off after each refresh. The
                                        // request carries no paging parameter, so the rows only
                                        // change on a full reload.
                                        adapter.setEnableLoadMore(false);
                                        break;
                                }
                            }

                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + eventInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + eventInfo.getState());
                            BqaManager.setErrorNet(rlLoading, srl, method, adapter);
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        BqaManager.setErrorNet(rlLoading, srl, method, adapter);
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                    BqaManager.setErrorNet(rlLoading, srl, method, adapter);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down gesture reloads with PULLREFRESH, so the reply goes through updateRvBySmf
        // rather than setRv.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo == null) {
            return;
        }

        // Only the TeacherEventActivity.UPDATE type triggers a reload; any other type is ignored
        // after the base class has handled the event.
        switch (busInfo.getType()) {
            case TeacherEventActivity.UPDATE:
                http(BqaManager.PULLREFRESH);
                break;
        }
    }
}
