/*
 * Shows the homework a student received in one month, as a pull-to-refresh list. init binds the
 * views, sets time to the current month, builds the adapter over the shared oldDatas list and then
 * makes the first request. Each request posts the month, account and token. A successful reply
 * either refills oldDatas and attaches the adapter (first load or a new month) or passes old and
 * new rows to BqaManager.updateRvBySmf. Picking a month, pulling down, or a bus event whose tkMsg
 * equals SUBMIT all send the request again, and every one of them reads the month kept in time.
 */
package com.velmelio.student.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StHomeWorkRvAdapter;
import com.velmelio.student.bean.StHomeWorkInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 作业列表界面
 */

public class StudentHomeWorkActivity extends BaseActivity implements View
        .OnClickListener, SrfManager.OnPullRefreshListener, OnloadingMoreListener {

    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private ImageView ivChooseDate;
    /**
     * Set back to 0 by NORML and PULLREFRESH requests and increased by one for any other method
     * value.
     */
    private int page = 0;//页面的标识
    /**
     * This same list instance is given to the adapter in initRv, and the NORML branch refills it
     * in place instead of assigning a new list.
     */
    private List<StHomeWorkInfo.HomeworkBean> oldDatas;
    private StHomeWorkRvAdapter adapter;
    private View emptyView;
    /**
     * Bus message code: a BusInfo whose tkMsg equals this value makes busEvent reload the list as
     * a pull refresh.
     */
    private int SUBMIT = 1000000;
    private ImageView ivBack;
    /**
     * Selected month as a "yyyy-MM" string, sent as the time parameter. It is set in initDate and
     * again whenever a month is picked.
     */
    private String time;
    /**
     * Loading overlay. initView makes it visible, and both request callbacks hide it whether the
     * request succeeds or fails.
     */
    private RelativeLayout rlLoading;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_homework;
    }

    @Override
    protected void init() {
        // Order matters: srf must be found before initSrf uses it, and time, oldDatas and adapter
        // must all be set before http, because the request and its callback read them.
        initView();
        showContent();
        initSrf();
        initDate();
        initRv();
        http(BqaManager.NORML);

    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);

    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        ivChooseDate = (ImageView) findViewById(R.id.iv_choose_date);
        ivChooseDate.setOnClickListener(this);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void initDate() {
        time = DateUtils.getTime(new Date(), "yyyy-MM");
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        // The empty view is passed to BqaManager.setRv in the NORML branch. Its text tells the
        // user no homework was received for the chosen month.
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("该月份没有收到作业");
        adapter = new StHomeWorkRvAdapter(this, R.layout.student_rv_homework, oldDatas);
    }

    /**
     * 272 首次加载或重新选择月份，288 下拉刷新，其它值为加载更多
     */
    private void http(final int method) {
        // Worked case: the first load (NORML) gives page 0 and a pull refresh also gives 0, while
        // each call with any other value adds one, so two such calls after a refresh leave page at
        // 2.
        if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH) {
            page = 0;
        } else {
            page++;
        }
        Map<String, String> map = new HashMap<>();
        //type	13学生收到的作业列表

        map.put("type", "13");
        map.put("acc", AccountUtils.getAccount(this));
        // Sends the month chosen in the picker, so the reply holds only that month's homework.
        map.put("time", time);
        map.put("role", "0");
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(this));

        String url = "https://www.platform.example:8018/ycsj_platform_nce2/HengMsg";
        HttpUtils.post(url, map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                // Only a pull refresh has a running srf indicator to stop. NORML requests never
                // start it.
                if (method == BqaManager.PULLREFRESH && srf != null) {
                    srf.finishRefresh();
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    StHomeWorkInfo info = null;
                    try {
                        // If parsing throws, the error is logged and info stays null. The code
                        // then takes the "empty data" branch and the list keeps its current rows.
                        info = GsonUtil.jsonToBean(response, StHomeWorkInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "作业json：" + response);
                    if (info != null) {
                        // The state is compared as the string "200". Any other value is logged,
                        // and only a pull refresh stops its indicator.
                        if ("200".equals(info.getState())) {
                            List<StHomeWorkInfo.HomeworkBean> newDatas = info.getHomework();
                            Log.i("test", "新数据是：" + newDatas.size());
                            // A first load or a month change replaces every row and rebinds the
                            // adapter, with the empty view, through setRv. Refreshes and other
                            // calls go through updateRvBySmf instead.
                            if (method == BqaManager.NORML) {
                                oldDatas.clear();
                                oldDatas.addAll(newDatas);
                                BqaManager.setRv(emptyView, StudentHomeWorkActivity.this, adapter, rv);
                            } else {
                                BqaManager.updateRvBySmf(BqaManager.PULLREFRESH, srf, rv,
                                        oldDatas, newDatas, adapter);
                                if (method == BqaManager.PULLREFRESH) {
                                    // After a pull refresh, load-more is turned off on the
                                    // adapter.
                                    adapter.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            Log.i("test", "错误,状态码是:" + info.getState());
                            if (method == BqaManager.PULLREFRESH && srf != null) {
                                srf.finishRefresh();
                            }
                        }
                    } else {
                        Log.i("test", "返回数据为空");
                    }
                } else {
                    Log.i("test", "返回数据为空");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_choose_date) {
            showDatePick();
        }
    }

    /**
     * 选择时间
     */
    private void showDatePick() {
        PickerManager.showPickerByYeaerAndMonth(this, new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is reduced to its year and month. A NORML request then clears
                // the previous month's rows instead of merging into them.
                time = DateUtils.getTime(date, "yyyy-MM");
                Log.i("test", "time=" + time);
                http(BqaManager.NORML);
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        http(BqaManager.PULLREFRESH);

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null) {
            // Only this message code reloads the list. Other bus messages are left to the base
            // class.
            if (info.tkMsg == SUBMIT) {
                http(BqaManager.PULLREFRESH);
            }
        }
    }
}
