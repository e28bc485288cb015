/*
 * Lists a teacher's homework history for one class and one month in a pull-to-refresh list. init
 * wires the views, reads the class from the launching intent, sets the month to the current one,
 * builds the adapter over a shared list and then requests that month's homework. Every load goes
 * through http. A first load, or a newly picked month, replaces the shared list and rebinds the
 * adapter, while a pull refresh hands the new rows to BqaManager to merge into the list. The date
 * picker changes the shared month string and starts a fresh first load.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.TeaHomeWorkRvAdapter;
import com.velmelio.gsk_teacher.bean.HistoryHomeWork;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherHistoryHomeWorkActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener, OnloadingMoreListener {


    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private TeaHomeWorkRvAdapter adapter;
    private View emptyView;
    private RelativeLayout rlLoading;
    /**
     * Replaced in initDate by the "userclass" intent extra before any request runs, and sent as
     * the class number.
     */
    private String userclass = "";
    /**
     * Backs the adapter. A first load clears it and refills it in place, so the adapter keeps the
     * same list reference.
     */
    private List<HistoryHomeWork.HomeworkBean> oldDatas;
    private ImageView ivChooseDate;
    /**
     * Month sent with every request, in "yyyy-MM" form. It starts as the current month and is
     * replaced whenever the picker returns a date.
     */
    private String time;
    private int page = 0;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_homework;
    }

    @Override
    protected void init() {
        // The order matters: initDate must fill userclass and time, and initRv must create
        // oldDatas and the adapter, before http runs, because the request parameters and the
        // response callback read them.
        initView();
        showContent();
        initSrf();
        initDate();
        initRv();
        http(BqaManager.NORML);
    }

    /**
     * 初始化srf
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }


    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        ivChooseDate = (ImageView) findViewById(R.id.iv_choose_date);
        ivChooseDate.setOnClickListener(this);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // The overlay stays visible until the first response or error callback hides it.
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void initDate() {
        userclass = getIntent().getStringExtra("userclass");
        Date date = new Date();
        // The pattern gives a four-digit year, a hyphen and a two-digit month, which is the format
        // the request's "time" parameter receives.
        time = DateUtils.getTime(date, "yyyy-MM");

    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        adapter = new TeaHomeWorkRvAdapter(this, R.layout.teacher_rv_homework, oldDatas);
    }

    /**
     * 272: 首次加载, 288: 下拉刷新
     */
    private void http(final int reqyestType) {
        if (reqyestType == BqaManager.NORML || reqyestType == BqaManager.PULLREFRESH) {
            page = 0;
        } else {
            page++;
        }
        // The role is fixed at "2", while classNum and time choose which class and which month the
        // server returns.
        Map<String, String> params = new HashMap<>();
        params.put("type", "53");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", "2");
        params.put("classNum", userclass);
        params.put("time",time);
        //发送请求
        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                // On error the loading overlay is hidden and the refresh is finished, and the list
                // keeps its previous rows.
                srf.finishRefresh();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                HistoryHomeWork info = null;
                if(!TextUtils.isEmpty(response)){
                    // A parse failure is only logged and leaves info null, so the flow falls to
                    // the branch that just finishes the refresh.
                    try {
                        info = GsonUtil.jsonToBean(response, HistoryHomeWork.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "历史JSON" + response);
                    if(info != null){
                        if ("200".equals(info.getState())) {
                            //请求成功
                            List<HistoryHomeWork.HomeworkBean> homework = info.getHomework();
                            Log.i("test", "新数据是："+homework.size());
                            // A first load swaps the whole list and lets setRv attach the adapter
                            // and the empty view to the RecyclerView.
                            if(reqyestType == BqaManager.NORML){
                                //第一次刷新
                                oldDatas.clear();
                                oldDatas.addAll(homework);
                                BqaManager.setRv(emptyView,TeacherHistoryHomeWorkActivity.this,adapter,rv);
                            }else{
                                //srf下拉刷新
                                BqaManager.updateRvBySmf(BqaManager.PULLREFRESH,srf,rv,oldDatas,homework,adapter);
                                if(reqyestType == BqaManager.PULLREFRESH){
                                    adapter.setEnableLoadMore(false);
                                }
                            }
                        }else{
                            // A non-"200" state only stops the refresh animation, and the rows
                            // already shown stay as they were.
                            srf.finishRefresh();
                            Log.i("test", "错误,状态码是:"+info.getState());
                        }
                    }else{
                        srf.finishRefresh();
                        Log.i("test", "返回数据为空");
                    }
                }else{
                    srf.finishRefresh();
                    Log.i("test", "返回数据为空");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_choose_date) {
            showDatePick();
        }
    }

    private void showDatePick() {
        PickerManager.showPickerByYeaerAndMonth(this, new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The picked month replaces time, and the reload uses NORML so the new month's
                // rows replace the old ones instead of being merged.
                time = DateUtils.getTime(date, "yyyy-MM");
                http(BqaManager.NORML);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull gesture reuses http in PULLREFRESH mode, which keeps the current month and
        // class.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onLoadMore() {
    }
}
