/*
 * Shows the list of appraisal tests for one of the current teacher's classes and lets the teacher
 * switch class, pull to refresh, or open the add-test screen. init binds the views, builds the
 * adapter over the shared list oldDatas, then loads the teacher's classes. A successful class load
 * turns on the class and add icons and pull refresh, saves the first class to SPUtil and requests
 * its test list. A class chosen in the popup, a pull refresh, or a bus message equal to
 * CPUPDATEPAGEDATA each re-request the list for popSelectedPos. isLoadClassCompleted decides
 * whether a response fills the list for the first time or replaces its contents.
 */
package com.velmelio.gsk_teacher_appraisal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.MainTestRvAdapter;
import com.velmelio.gsk_teacher_appraisal.bean.AppraisalTestInfo;
import com.velmelio.gsk_teacher_appraisal.bean.ClassInfo;
import com.velmelio.gsk_teacher_appraisal.utils.ClassPoputil;
import com.velmelio.gsk_teacher_appraisal.utils.ClassUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * ARouter path under which other modules can open this screen.
 */
@Route(path = "/teacherappraisal/TkTeacherAppraisalMainActivity")
public class TkTeacherAppraisalMainActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, OnloadingMoreListener, View.OnClickListener {
    private ImageView ivBack, ivChooseClass, ivAddTest;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private MainTestRvAdapter adapter;
    private LinearLayout llContent, llTitle;
    private RelativeLayout rlLoadingView;
    /**
     * The adapter is built over this same list, so responses change it in place instead of
     * replacing the reference.
     */
    private List<AppraisalTestInfo.ListBean> oldDatas;
    private View emptyView;
    //选中班级pop中的第几项
    private int popSelectedPos = 0;
    /**
     * Bus message text that busEvent matches to reload the selected class's tests.
     */
    public static final String CPUPDATEPAGEDATA = "cpupdatepagedata";
    //班级集合
    private List<ClassInfo.ListBean> classInfos;
    //是否已完成首次列表数据加载
    private boolean isLoadClassCompleted;

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        // The built-in title is off; the layout's own llTitle is used, and it also anchors the
        // class popup.
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_tk_teacher_appraisal_main;
    }

    @Override
    protected void init() {
        // Order matters: initView and initRv must run before httpClass, because its callbacks use
        // the views, oldDatas and adapter.
        showContent();
        initView();
        initRv();
        httpClass();
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivAddTest = findViewById(R.id.iv_add_test);
        ivAddTest.setOnClickListener(this);
        llContent = findViewById(R.id.ll_content);
        rlLoadingView = findViewById(R.id.rl_loading);
        // The content stays hidden until the first list response arrives, which makes it visible
        // and hides rlLoadingView.
        llContent.setVisibility(View.GONE);
        llTitle = findViewById(R.id.ll_title);
        //选择班级
        ivChooseClass = findViewById(R.id.iv_choose_class);
        ivChooseClass.setOnClickListener(this);
        rv = (RecyclerView) findView(R.id.rv);
        srf = findViewById(R.id.srf);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//回退
            finish();
        } else if (id == R.id.iv_choose_class) {//选择班级
            showClassPop();
        } else if (id == R.id.iv_add_test) {
            UiUtils.startActivity(this, TkTeacherAppraisalChooseTestActivity.class);
        }
    }

    /**
     * 获取当前老师下,所有班级,用来请求数据获得试卷列表做准备
     */
    private void httpClass() {
        // ClassUtil gets the loading view and reports either a class list through onSuccess or no
        // classes through hasNoData.
        ClassUtil.httpClass(rlLoadingView, this, new ClassUtil.onSuccessListener() {
            @Override
            public void onSuccess(List<ClassInfo.ListBean> infos) {
                classInfos = infos;
                ivChooseClass.setVisibility(View.VISIBLE);
                ivAddTest.setVisibility(View.VISIBLE);
                //设置下拉刷新
                initSrf();

                // An empty or null class list skips the request. popSelectedPos is still 0 here,
                // so the first class is loaded.
                if (classInfos != null && classInfos.size() != 0) {
                    //根据班级获取数据
                    SPUtil.put(TkTeacherAppraisalMainActivity.this, "classnum", classInfos.get(popSelectedPos).getClassnum());
                    SPUtil.put(TkTeacherAppraisalMainActivity.this, "CPclassname", classInfos.get(popSelectedPos).getName());
                    httpPageData(popSelectedPos, BqaManager.NORML);
                }
            }

            @Override
            public void hasNoData() {

                // INVISIBLE hides the icons but keeps their space in the title row.
                ivChooseClass.setVisibility(View.INVISIBLE);
                ivAddTest.setVisibility(View.INVISIBLE);

            }
        });


    }

    /**
     * 根据班级下标 请求数据
     */
    private void httpPageData(int pos, final int method) {
        Map<String, String> params = new HashMap<>();
        // Request parameters: fixed type "3", the logged-in account as ttel, and the chosen class
        // number.
        params.put("type", "3");
        params.put("ttel", AccountUtils.getAccount(BaseApplication.context));
        params.put("classnum", classInfos.get(pos).getClassnum());


        HttpUtils.post("https://server.example:8018/ycsj_testlibrary_primordial_nce2/CpExamMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading view is dismissed on both failure and success, so it never stays
                // over the screen.
                if (rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (llContent.getVisibility() != View.VISIBLE) {
                    llContent.setVisibility(View.VISIBLE);
                }

                // Stays null if Gson parsing throws, which sends control to the "empty data" log
                // branch below.
                AppraisalTestInfo testInfo = null;
                try {
                    testInfo = GsonUtil.jsonToBean(response, AppraisalTestInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }
                // The raw response is logged whether or not parsing succeeded.
                Log.i("test", "列表json：" + response);

                // A parse failure leaves testInfo null, logs and shows an error toast.
                if (testInfo != null) {
                    // Success is the string state "200". Any other state is toasted and logged
                    // with its code.
                    if ("200".equals(testInfo.getState())) {
                        List<AppraisalTestInfo.ListBean> tempDatas = testInfo.getList();
                        if (method == BqaManager.PULLREFRESH) {
                            BqaManager.updateRv(method, srf, rv, oldDatas, tempDatas, adapter);
                        } else if (method == BqaManager.NORML) {
                            // A NORML call after the first load is a class switch, so it replaces
                            // the list the same way a refresh does.
                            if (isLoadClassCompleted) {
                                //已完成首次加载
                                BqaManager.updateRv(BqaManager.PULLREFRESH, srf, rv, oldDatas, tempDatas, adapter);
                                // Example: switching from a class with 5 tests to one with 0. The
                                // updateRv step gets an empty list, then oldDatas is cleared,
                                // setRv re-attaches the adapter with the empty view, and the
                                // adapter is notified.
                                if (tempDatas.size() == 0) {
                                    oldDatas.clear();

                                    BqaManager.setRv(emptyView, TkTeacherAppraisalMainActivity.this, adapter, rv, TkTeacherAppraisalMainActivity.this);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                //首次加载
                                oldDatas.addAll(tempDatas);
                                BqaManager.setRv(emptyView, TkTeacherAppraisalMainActivity.this, adapter, rv, TkTeacherAppraisalMainActivity.this);
                                isLoadClassCompleted = true;
                            }
                        }
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + testInfo.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + testInfo.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }


            }
        });

    }

    /**
     * 弹出班级列表
     */
    private void showClassPop() {
        // The current position is passed so the popup can mark it, and llTitle is the view the
        // popup is placed against.
        ClassPoputil.showClassPop(this, classInfos, popSelectedPos, llTitle, new ClassPoputil.onPopItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Remembering the choice makes later refreshes and bus reloads use this class.
                popSelectedPos = pos;
                SPUtil.put(TkTeacherAppraisalMainActivity.this, "classnum", classInfos.get(popSelectedPos).getClassnum());
                SPUtil.put(TkTeacherAppraisalMainActivity.this, "CPclassname", classInfos.get(popSelectedPos).getName());
                httpPageData(popSelectedPos, BqaManager.NORML);

            }
        });
    }

    /**
     * 初始化rv
     */
    private void initRv() {
        oldDatas = new ArrayList<AppraisalTestInfo.ListBean>();
        String emptyViewDesc = "未添加试卷";
        // The empty view is inflated once here with its fixed text and reused each time setRv
        // runs.
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_coffee_bg, null);
        TextView tvContent = emptyView.findViewById(R.id.tv_content);
        tvContent.setText(emptyViewDesc);

        adapter = new MainTestRvAdapter(this, R.layout.teacher_rv_main_test, oldDatas);
    }

    /**
     * 初始化下拉刷新
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reloads the currently selected class rather than the first one.
        httpPageData(popSelectedPos, BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void busEvent(BusInfo info) {
        // The base class handles the event first. Only a non-null event whose msg equals
        // CPUPDATEPAGEDATA triggers a reload.
        super.busEvent(info);
        if (info != null) {
            //发布测评刷新
            if (CPUPDATEPAGEDATA.equals(info.msg)) {
                httpPageData(popSelectedPos, BqaManager.PULLREFRESH);
            }
        }
    }
}
