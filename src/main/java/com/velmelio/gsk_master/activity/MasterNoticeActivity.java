/*
 * Shows the notices the headmaster has posted to teachers as a paged list, using the same endpoint
 * for listing (type 3) and deleting (type 6). page tracks the last page asked for: first load and
 * pull refresh reset it to 1, and load-more moves it forward. A bus event of type UPDATE, such as
 * one sent after a new notice is posted, reloads from page 1. A long press asks for confirmation,
 * sends a delete request, and removes the item locally only after the server returns state "200".
 */
package com.velmelio.gsk_master.activity;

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
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.NoticeRvAdapter;
import com.velmelio.gsk_master.bean.NoticeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//园长端，给所有教师发布的公告通知界面
public class MasterNoticeActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, OnloadingMoreListener, View.OnClickListener {
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private View emptyView;
    private List<NoticeInfo.ListBean> oldDatas;
    private NoticeRvAdapter adapter;

    /**
     * The last requested page. It is raised before a load-more request and lowered on failure, so
     * the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Bus event type that busEvent answers with a refresh.
     */
    public static final int UPDATE = 1361;
    private RelativeLayout rlBack;
    private RelativeLayout rl_add;
    private RelativeLayout rlLoadingView;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_notce;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initView();
        initSrf();
        initRv();

        //首次加载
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


    /*
  初始化状态
   */
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initView() {
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoadingView.setVisibility(View.VISIBLE);

        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        //默认的返回
        rlBack.setOnClickListener(this);
        //添加
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
    }

    /*
    初始化SmartRefresH
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    /*
    网络请求
     */

    private void http(final int method) {
        //首次加载和刷新从第一页开始，加载更多时翻页
        if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH) {
            page = 1;
        } else {
            // For example, after the first load page is 1, and the first load-more requests page
            // 2. If that load fails, page returns to 1, so a retry asks for page 2 again.
            page++;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("page", page + "");
        HttpUtils.post("https://app.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed load-more rolls back. The page > 1 guard keeps page from falling
                // below 1.
                if (method == BqaManager.LOADINDGMORE && page > 1) {
                    page--;
                }
                // BqaManager updates the loading view, the refresh state and the adapter for the
                // given method.
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    NoticeInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, NoticeInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        // A parse failure is handled like a network error. info stays null, so the
                        // "empty data" log below also runs.
                        if (method == BqaManager.LOADINDGMORE && page > 1) {
                            page--;
                        }
                        BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
                    }
                    if (info != null) {
                        // This endpoint reports success as "200", unlike the teacher list's "1". A
                        // null list leaves the current items as they were.
                        if ("200".equals(info.getState())) {
                            List<NoticeInfo.ListBean> newDatas = info.getList();

                            if (newDatas != null) {
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(newDatas);
                                    // Unlike the teacher list, this passes the activity as the
                                    // load-more listener, which enables paging through onLoadMore.
                                    BqaManager.setRv(emptyView, MasterNoticeActivity.this, adapter, rv, MasterNoticeActivity.this);
                                } else {
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                }
                            }
                        } else {
                            // A non-success state also rolls back a load-more page before the
                            // toast.
                            if (method == BqaManager.LOADINDGMORE && page > 1) {
                                page--;
                            }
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

    /*
    初始化RecyclerView
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        //默认白色的
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_white_bg, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("您还未发布新的公告内容");

        adapter = new NoticeRvAdapter(this, R.layout.master_rv_notice, oldDatas);
        //长按删除
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // i is captured at long-press time; the item at that position is read when the
                // request is built, and that same item is removed locally after the server answers.
                AlertDialogUtil.showAlertDialog(MasterNoticeActivity.this, "确定删除该条公告吗?", new AlertDialogUtil.onClickListener() {
                    @Override
                    public void onClickOk() {
                        doDeletNotice(i);
                    }
                });
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }

    /*
    请求网络删除集合中对应的条目
     */
    private void doDeletNotice(final int position) {
        // The progress dialog is dismissed in both callbacks, whatever the outcome.
        CustomDialogManager.show(this, "删除中...");
        Map<String, String> map = new HashMap<>();
        map.put("type", "6");
        map.put("acc", AccountUtils.getAccount(BaseApplication.context));
        map.put("role", AccountUtils.getRole(BaseApplication.context));
        // The bean is taken when the request is built. Removing it later by object, not by index,
        // means a list that shifted in the meantime does not lose a different row.
        final NoticeInfo.ListBean deleted = oldDatas.get(position);
        map.put("rowid", deleted.getRowid() + "");
        map.put("platform", "8");

        HttpUtils.post("https://app.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("服务器异常,上传失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!android.text.TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            // The list changes only after the server confirms, and the whole
                            // adapter is then redrawn. A failed or empty reply leaves the list
                            // untouched.
                            oldDatas.remove(deleted);
                            adapter.notifyDataSetChanged();
                            UiUtils.Toast("删除成功", false);
                        } else {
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


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.rl_add) {//添加发布
            UiUtils.startActivity(this, MasterSendNoticeActivity.class);
        }
    }

    @Override
    public void busEvent(BusInfo info) {
        // Other bus event types, and a null event, are ignored.
        if (info != null && info.getType() == UPDATE) {
            http(BqaManager.PULLREFRESH);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
        // Called by the adapter's load-more via the listener passed to setRv. http raises page
        // before sending.
        http(BqaManager.LOADINDGMORE);
    }
}
