/*
 * Shows the signed-in teacher's published activities as a paged, pull-to-refresh list loaded by a
 * form POST, and lets a long press delete an item. lazyInit wires the views, the refresh layout
 * and the adapter, then asks for page 1. Refresh, load-more and the update bus event all go
 * through http, which keeps the shared page counter and oldDatas in step. The adapter is built
 * over oldDatas, so each change to that list is followed by a notify or a BqaManager call. A
 * failed request passes its mode to onLoadFailed, which undoes the page step before BqaManager
 * shows the error state.
 */
package com.velmelio.gsk_teacher.fragment;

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
import com.velmelio.common.bean.BusInfo;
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
 * 我的活动fragment
 */
public class TeacherAllEventFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener, OnloadingMoreListener {

    private SmartRefreshLayout srl;
    /**
     * One-based page number sent with each list request. NORML and PULLREFRESH reset it to 1,
     * load-more advances it, and onLoadFailed steps it back when that advance brought no data.
     */
    private int page = 1;
    /**
     * Created in initRv and handed to EventAdapter. It is the list that is cleared, filled and
     * removed from before the adapter is told, and positions from the adapter callbacks index into
     * it.
     */
    private List<EventInfo.ListBean> oldDatas;
    private RecyclerView rv;
    private View emptyView;
    private EventAdapter adapter;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private Handler handler = new Handler();

    /**
     * 创建实例
     */
    public static final TeacherAllEventFragment newInstance() {
        // Every call returns a new instance with its own list and page state.
        return new TeacherAllEventFragment();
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
    protected int getLayoutId() {
        return R.layout.fragment_teacher_event;
    }


    /**
     * The order matters: initView finds the views that initSrf and initRv use, and initRv must
     * create oldDatas and the adapter before http can fill them.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        showContent();
        initView(view);
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }


    /**
     * The loading panel stays visible and the content stays hidden until the first response
     * arrives.
     */
    private void initView(View view) {
        srl = view.findViewById(R.id.srf);
        rv = view.findViewById(R.id.rv);
        rlLoading = view.findViewById(R.id.rl_loading);
        rlContent = view.findViewById(R.id.rl_content);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srl, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        // BqaManager.setRv shows this view when the first page has no items, and its text says no
        // activity has been published yet.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view_white_bg, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText("您还未发布活动");
        adapter = new EventAdapter(getContext(), R.layout.teacher_rv_event, oldDatas);

        //设置长点监听事件
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // The delete request is sent only after the user confirms. Dismissing the dialog
                // leaves the list untouched.
                AlertDialogUtil.showAlertDialog(getContext(), "确定删除该条活动吗?", new AlertDialogUtil.onClickListener() {
                    @Override
                    public void onClickOk() {
                        //发送请求
                        doDeletEvent(position);
                    }
                });
                // Returning true marks the long press as handled.
                return true;
            }
        });

        //设置点击事件监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TeacherEventDetailsActivity.class);
                // ListBean must be Serializable to be passed as an extra.
                intent.putExtra("data", oldDatas.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 删除活动
     */
    private void doDeletEvent(final int position) {

        // Both callbacks dismiss the progress dialog first, so it closes whether the request fails
        // or gets an answer.
        CustomDialogManager.show(getContext(), "删除中...");

        Map<String, String> map = new HashMap<>();
        map.put("type", "12");
        map.put("acc", AccountUtils.getAccount(BaseApplication.context));
        map.put("role", AccountUtils.getRole(BaseApplication.context));
        // rowid is read when the request is sent, and the same item is removed on success.
        final EventInfo.ListBean bean = oldDatas.get(position);
        map.put("rowid", bean.getRowId() + "");
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("服务器异常,上传失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            UiUtils.Toast("删除成功", false);
                            // The item is removed by the captured object rather than by position,
                            // so a shift in positions while the request runs does not change which
                            // item is removed.
                            oldDatas.remove(bean);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any state other than "200" keeps the item and shows the returned
                            // state code.
                            UiUtils.Toast("删除失败,返回异常码是:" + info.getState(), false);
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

    /**
     * metehod selects the mode. NORML and PULLREFRESH restart at page 1, and any other value, such
     * as LOADINDGMORE from onLoadMore, asks for the next page. Example: after two load-mores page
     * is 3, and a third moves it to 4. If that request fails, onLoadFailed puts it back to 3, so
     * the next attempt asks for page 4 again.
     */
    private void http(final int metehod) {
        if (metehod == BqaManager.NORML || metehod == BqaManager.PULLREFRESH) {
            page = 1;
        } else {
            page++;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("headmaster", "");
        map.put("acc", AccountUtils.getAccount(getContext()));
        map.put("role", AccountUtils.getRole(getContext()));
        map.put("page", page + "");
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onLoadFailed(metehod);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response swaps the loading panel for the content, even one that then fails,
                // so the screen leaves its first-load state after the first answer.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    EventInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, EventInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            List<EventInfo.ListBean> list = info.getList();
                            if (list != null) {

                                // The first load replaces the whole list and passes this fragment
                                // to BqaManager.setRv as the load-more listener. Refresh and
                                // load-more hand the mode, the refresh layout, oldDatas and the
                                // new page to updateRvBySmf.
                                if (metehod == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(list);
                                    BqaManager.setRv(emptyView, getContext(), adapter, rv, TeacherAllEventFragment.this);

                                } else {
                                    BqaManager.updateRvBySmf(metehod, srl, rv, oldDatas, list, adapter);
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                            // A non-"200" state, an unparseable body and an empty body all end in
                            // onLoadFailed, just as a network error does.
                            onLoadFailed(metehod);
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        onLoadFailed(metehod);
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                    onLoadFailed(metehod);
                }
            }
        });
    }

    private void onLoadFailed(int metehod) {
        // Only load-more advanced page, so only that mode is rolled back. The other modes already
        // sit at 1.
        if (metehod != BqaManager.NORML && metehod != BqaManager.PULLREFRESH) {
            page--;
        }
        BqaManager.setErrorNet(rlLoading, srl, metehod, adapter);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
        http(BqaManager.LOADINDGMORE);
    }

    //    核心监听事件
    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        // A bus event of type TeacherEventActivity.UPDATE reloads from page 1 as a pull refresh,
        // so changes made on other screens appear in the list.
        if (info != null && info.getType() == TeacherEventActivity.UPDATE) {
            http(BqaManager.PULLREFRESH);
        }
    }

}
