/*
 * Lists leave requests for one of the teacher's classes, with pull-to-refresh and a pop-up for
 * switching class. init shows the loading view, sets up refreshing, turns the optional classnum
 * extra into a list index, then fetches the class list through ClassUtil. Only when that succeeds
 * are the list, the empty view and the adapter built and the first page requested. httpPageData
 * posts for the class at the selected index and either replaces the list (NORML) or hands the new
 * data to BqaManager for a refresh. The class pop-up opens only once isLoadClassCompleted is set.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.LeaveRvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.LeaveInfo;
import com.velmelio.gsk_teacher.utils.ClassPoputil;
import com.velmelio.gsk_teacher.utils.ClassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherRatifyLeaveListActivity extends BaseActivity
        implements View.OnClickListener, SrfManager.OnPullRefreshListener {

    private RelativeLayout rlLoadingView;
    private ImageView ivBack;
    private ImageView ivEdit;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private LeaveRvAdapter adapter;
    private List<LeaveInfo.DataBean> oldDatas;
    private List<ClassInfo.ListBean> classInfos;
    /**
     * Set only by a successful class-list load; until then a tap on the class chooser shows a wait
     * message instead of the pop-up.
     */
    private boolean isLoadClassCompleted;
    /**
     * Index into classInfos of the class whose leave requests are shown; it starts at the first
     * class.
     */
    private int popSelectedPos = 0;
    private RelativeLayout rlContent;
    private LinearLayout llTitle;
    private View emptyView;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_ratify_leave_list;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        initIntent();
        httpClass();
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
        srf.setPrimaryColors(getResources().getColor(R.color.transparent), getResources().getColor(R.color.white));
    }

    private void initIntent() {
        String classnum = getIntent().getStringExtra("classnum");
        if (TextUtils.isEmpty(classnum)) {
            popSelectedPos = 0;
        } else {
            // The extra is a 1-based class number, so classnum 3 becomes index 2; it must parse as
            // an integer, because Integer.valueOf throws otherwise.
            popSelectedPos = Integer.valueOf(classnum) - 1;
        }
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        srf = findViewById(R.id.srf);

        rlLoadingView = findViewById(R.id.rl_loading);
        // The loading view shows and the content stays hidden until the first leave response
        // arrives.
        rlLoadingView.setVisibility(View.VISIBLE);

        ivEdit = findViewById(R.id.iv_choose_class);
        ivEdit.setOnClickListener(this);

        rlContent = findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);

        llTitle = findViewById(R.id.ll_title);
    }

    /**
     * 显示班级列表弹窗
     */
    private void showClassPop() {
        ClassPoputil.showClassPop(this, classInfos, popSelectedPos,
                llTitle, new ClassPoputil.onPopItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The picked row becomes the selection, so later pull refreshes reload
                        // that class too.
                        popSelectedPos = position;
                        httpPageData(popSelectedPos, BqaManager.NORML);
                    }
                });

    }

    /**
     * 获取班级列表
     */
    private void httpClass() {
        ClassUtil.httpClass(rlLoadingView, this, new ClassUtil.onSuccessListener() {
            @Override
            public void onSuccess(List<ClassInfo.ListBean> listBeans) {
                classInfos = listBeans;
                isLoadClassCompleted = true;
                // The list and the adapter are built here, before the first request, because
                // httpPageData's callback and BqaManager use them.
                initRv();
                httpPageData(popSelectedPos, BqaManager.NORML);
            }

            @Override
            public void hasNoData() {
                // On an empty class list only the chooser is hidden; isLoadClassCompleted stays
                // false and no leave request is made.
                ivEdit.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initRv() {
        // The adapter is given this same list, and the response callback later fills it in place.
        oldDatas = new ArrayList<>();

        emptyView = View.inflate(TeacherRatifyLeaveListActivity.this, R.layout.base_rv_common_empty_view, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("暂时没有新的请假信息");
        adapter = new LeaveRvAdapter(this, R.layout.teacher_rv_leave_list, oldDatas);

    }

    /**
     * 网络请求
     */
    private void httpPageData(int position, final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        // position must be a valid index into classInfos, so this may run only after the class
        // list has loaded.
        map.put("classnum", classInfos.get(position).getClassnum());
        map.put("platform", "8");

        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are handed to BqaManager together with the method, the loading
                // view, the refresh layout and the adapter.
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                //加载第一次数据并去除等待页面
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                //显示数据
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(response)) {
                    Log.i("test", "服务器返回数据为空");
                    srf.finishRefresh();
                    return;
                }
                LeaveInfo leaveInfo = null;
                try {
                    leaveInfo = GsonUtil.jsonToBean(response, LeaveInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }

                if (leaveInfo != null) {
                    if ("200".equals(leaveInfo.getState())) {

                        List<LeaveInfo.DataBean> data = leaveInfo.getData();

                        // Each early exit still calls finishRefresh, so the pull-refresh indicator
                        // is closed on every path.
                        if (data == null) {
                            srf.finishRefresh();
                            return;
                        }
                        // A normal load (the first load or a class switch) replaces the list and
                        // reattaches the adapter with the empty view, while a pull refresh goes
                        // through updateRvBySmf.
                        if (method == BqaManager.NORML) {
                            oldDatas.clear();
                            oldDatas.addAll(data);
                            BqaManager.setRv(emptyView, TeacherRatifyLeaveListActivity.this, adapter, rv);
                        } else {
                            BqaManager.updateRvBySmf(method, srf, rv, oldDatas, data, adapter);
                            adapter.setEnableLoadMore(false);//禁用RecylerView的上拉加载更多功能
                        }

                    } else {
                        // A non-200 state is shown to the user as well as logged, unlike a parse
                        // failure, which is only logged.
                        UiUtils.Toast("服务器返回异常,状态码是:" + leaveInfo.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + leaveInfo.getState());
                        srf.finishRefresh();
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                    srf.finishRefresh();
                }


            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_choose_class) {
            if (isLoadClassCompleted) {
                showClassPop();
            } else {
                // llBaseMain is inherited from BaseActivity and serves as the snackbar's anchor
                // view.
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载数据,请稍候...", Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * 刷新RecyclerView
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh reloads the currently selected class with the PULLREFRESH method.
        httpPageData(popSelectedPos, BqaManager.PULLREFRESH);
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
    protected void onDestroy() {
        // The adapter is null if the class list never loaded, hence the check; its handler is
        // released before the base class finishes destroying the activity.
        if (adapter != null) {
            adapter.releaseHandler();
            adapter = null;//等待被GC
        }
        super.onDestroy();
    }

}
