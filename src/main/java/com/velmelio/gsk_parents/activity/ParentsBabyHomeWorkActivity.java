/*
 * Lists the homework a parent's child received in one year-month, with pull-to-refresh and a month
 * picker. init binds views and the refresh layout, sets time to the current month as "yyyy-MM",
 * and builds the adapter over oldDatas. It then loads with BqaManager.NORML. http(state) posts a
 * type "13" request with account, role, token and time, and parses the reply into HomeWorkInfo.
 * Results update oldDatas in place. Picking a month reloads with NORML; pulling reloads with
 * PULLREFRESH for the same month.
 */
package com.velmelio.gsk_parents.activity;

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
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.HomeWorkRvAdapter;
import com.velmelio.gsk_parents.bean.HomeWorkInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 宝贝作业Activity
 */
public class ParentsBabyHomeWorkActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener, OnloadingMoreListener {

    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private ImageView ivChooseDate;

    /**
     * Year-month sent as the "time" field, for example "2023-09" style text. It is set once in
     * initDate and replaced on every picker selection.
     */
    private String time;
    /**
     * The same list instance is handed to the adapter in initRv. Responses clear and refill it
     * rather than replacing it, so the adapter always reads the current items.
     */
    private List<HomeWorkInfo.HomeworkBean> oldDatas;
    private HomeWorkRvAdapter adapter;
    private View emptyView;

    /**
     * Reset to 0 for NORML and PULLREFRESH, and incremented for any other state, so it tracks how
     * many pages past the first were requested.
     */
    private int page = 0;
    /**
     * The loading overlay is made visible in initView and hidden by whichever callback arrives
     * first.
     */
    private RelativeLayout rlLoading;

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_baby_homework;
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
    protected void init() {
        showContent();
        initView();
        initSrf();
        initDate();
        initRv();
        // The order matters: srf must exist before initSrf, time must be set before the request,
        // and adapter and emptyView must exist before a response can use them.
        http(BqaManager.NORML);
    }

    private void initSrf() {
        // Registers this activity so a pull gesture calls onRefresh.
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
        //默认设置时间为现在
        time = DateUtils.getTime(new Date(), "yyyy-MM");
    }

    /**
     * 初始化列表数据、空视图和适配器
     */
    private void initRv() {
        // The empty view's text tells the parent that no homework has arrived yet and suggests
        // contacting the teacher.
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText("您的宝贝暂时没有收到作业,请联系老师");
        adapter = new HomeWorkRvAdapter(this, R.layout.parent_rv_homework, oldDatas);
    }


    /**
     * 请求网络
     *
     * @param state 根据state的值判断是首次加载还是刷新还是加载更多
     */
    private void http(final int state) {
        //获取页数
        if (state == BqaManager.NORML || state == BqaManager.PULLREFRESH) {
            //首次加载和刷新是从第一页开始加载
            page = 0;
        } else {
            //加载更多
            page++;
        }

        // Each request sends the account identity, the selected year-month and platform "8". The
        // server reply decides which homework items come back.
        Map<String, String> map = new HashMap<>();
        map.put("type", "13");//作业列表
        map.put("acc", AccountUtils.getAccount(this));//帐号
        map.put("time", time);//查询的年月
        map.put("role", AccountUtils.getRole(this));//角色
        map.put("platform", "8");//手机平台
        map.put("apptoken", AccountUtils.getToken(ParentsBabyHomeWorkActivity.this));//登录成功后保留的apptoken

        HttpUtils.post("https://api.service.example/msg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(response)) {

                    HomeWorkInfo info = null;

                    try {
                        // A parse failure is only logged and leaves info null, so the user gets no
                        // toast on this path, unlike onError.
                        info = GsonUtil.jsonToBean(response, HomeWorkInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }

                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            //返回正常
                            final List<HomeWorkInfo.HomeworkBean> newDatas = info.getHomework();
                            // On "200" the homework list is expected to be present, since its size
                            // is read before any null check.
                            Log.i("test", "新数据是：" + newDatas.size());
                            // For NORML (first load or a new month) the old items are replaced and
                            // BqaManager.setRv attaches the adapter and empty view to rv. Other
                            // states go through BqaManager.updateRvBySmf with srf, oldDatas and
                            // newDatas.
                            if (state == BqaManager.NORML) {
                                oldDatas.clear();
                                oldDatas.addAll(newDatas);
                                BqaManager.setRv(emptyView, ParentsBabyHomeWorkActivity.this, adapter, rv);
                            } else {
                                BqaManager.updateRvBySmf(BqaManager.PULLREFRESH, srf, rv, oldDatas, newDatas, adapter);
                                // After a pull refresh, load-more is turned off on the adapter.
                                if (state == BqaManager.PULLREFRESH) {
                                    //刷新的Rv设置加载更多为false
                                    adapter.setEnableLoadMore(false);
                                }
                            }

                        } else if ("104".equals(info.getState())) {
                            // For "104" the list is emptied and a toast is shown.
                            oldDatas.clear();
                            // With "104" the cleared list is re-bound through setRv so the empty
                            // view shows instead of items from an earlier month.
                            BqaManager.setRv(emptyView, ParentsBabyHomeWorkActivity.this, adapter, rv);
                            UIHelper.showToast(ParentsBabyHomeWorkActivity.this, "暂无数据");
                        } else {
                            // Any other state is only logged and the current list is kept as it
                            // is.
                            Log.i("test", "错误,状态码是:" + info.getState());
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_choose_date) {
            showDatePick();
        }
    }

    /**
     * 时间选择
     */
    private void showDatePick() {
        // Only year and month are picked. The chosen date is formatted back to "yyyy-MM", so the
        // day and time are dropped.
        PickerManager.showPickerByYeaerAndMonth(this, new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中的年月
                time = DateUtils.getTime(date, "yyyy-MM");
                Log.i("test", "time=" + time);
                // NORML resets page to 0 and replaces the list, so items from the previous month
                // don't stay on screen.
                http(BqaManager.NORML);
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads the month already in time; it does not reset the month to the current
        // one.
        http(BqaManager.PULLREFRESH);
    }
}
