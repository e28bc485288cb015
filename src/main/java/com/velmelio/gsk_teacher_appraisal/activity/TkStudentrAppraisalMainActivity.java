/*
 * Loads and shows the signed-in student's list of tests from the message center endpoint (type 31,
 * keyed by the student account), with pull-to-refresh. `init` runs in a fixed order: views are
 * bound and content hidden, the refresh listener is attached, `initRv` creates the shared
 * `oldDatas` list and its adapter, and only then is the first NORML request sent. Each later
 * reload, from a pull gesture or an `UPDATEPAGEDATA` bus message, goes through `httpPageData` in
 * PULLREFRESH mode. That mode passes the old and new lists to `BqaManager.updateRv`.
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
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.StudentMainTestRvAdapter;
import com.velmelio.gsk_teacher_appraisal.bean.StudentTestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@Route(path = "/teacherappraisal/TkStudentrAppraisalMainActivity")
public class TkStudentrAppraisalMainActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, OnloadingMoreListener, View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llContent;
    private List<StudentTestInfo.DataBean> oldDatas;
    private RecyclerView rv;
    private View emptyView;
    private StudentMainTestRvAdapter adapter;
    private SmartRefreshLayout srf;
    private LinearLayout llTitle;
    private RelativeLayout rlLoadingView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_tk_student_appraisal_main;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        initRv();
        // initRv must already have run, because the response callback appends to oldDatas and
        // hands adapter to BqaManager; calling this earlier would hit null fields.
        httpPageData(BqaManager.NORML);
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        llContent = findViewById(R.id.ll_content);
        // The list area starts hidden and is only revealed by onResponse, so after a failed first
        // request it stays hidden and only the toast appears.
        llContent.setVisibility(View.GONE);
        rlLoadingView = findViewById(R.id.rl_loading);
        llTitle = findViewById(R.id.ll_title);

        rv = findView(R.id.rv);
        srf = findViewById(R.id.srf);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
        }
    }

    private void httpPageData(final int method) {

        // The request carries no page or offset parameter, so each call fetches the whole list.
        Map<String, String> params = new HashMap<>();
        params.put("type", "31");
        params.put("student", AccountUtils.getAccount(BaseApplication.context));

        HttpUtils.post("https://www.testbank.example:8018/testlibrary_primordial_nce2/MessageCenter", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only this callback null-checks the loading view; it is hidden only when
                // currently visible.
                if (rlLoadingView != null) {
                    if (rlLoadingView.getVisibility() == View.VISIBLE) {
                        rlLoadingView.setVisibility(View.GONE);
                    }
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Content is revealed before parsing, so even an unparsable or non-200 reply
                // leaves the list area showing with whatever rows oldDatas already holds.
                if (rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (llContent.getVisibility() == View.GONE) {
                    llContent.setVisibility(View.VISIBLE);
                }
                StudentTestInfo info = null;
                try {
                    // A parse failure is caught and leaves info null, which falls through to the
                    // "empty data" log branch instead of crashing.
                    info = GsonUtil.jsonToBean(response, StudentTestInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (info != null) {
                    if ("200".equals(info.getState())) {

                        List<StudentTestInfo.DataBean> temps = info.getData();
                        // PULLREFRESH passes both the current rows and the fresh ones to
                        // BqaManager.updateRv, which also receives srf so it can end the refresh;
                        // NORML appends instead.
                        if (method == BqaManager.PULLREFRESH) {
                            BqaManager.updateRv(method, srf, rv, oldDatas, temps, adapter);
                        } else if (method == BqaManager.NORML) {
                            // NORML appends without clearing, so it relies on oldDatas being
                            // empty, as it is right after initRv; the adapter sees the rows
                            // because it was built over this same list instance.
                            oldDatas.addAll(temps);
                            // The activity is passed twice, as context and as the load-more
                            // listener, with emptyView supplied for when oldDatas has no rows.
                            BqaManager.setRv(emptyView, TkStudentrAppraisalMainActivity.this, adapter, rv, TkStudentrAppraisalMainActivity.this);
                        }
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        // The empty view is inflated once and reused; its text is replaced so an empty result
        // reads as "no new tests".
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_coffee_bg, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_content);
        tvEmpty.setText("暂时没有新的测试");
        adapter = new StudentMainTestRvAdapter(this, R.layout.teacher_rv_main_test, oldDatas);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    /**
     * Bus message that makes busEvent reload this list in pull-refresh mode.
     */
    public static final String UPDATEPAGEDATA ="updatepagedata";

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        httpPageData(BqaManager.PULLREFRESH);
    }

    /**
     * Load-more is ignored, which matches a request that has no paging parameter.
     */
    @Override
    public void onLoadMore() {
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
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        // Null bus events and other messages are ignored after the base class has handled them.
        if(busInfo != null && UPDATEPAGEDATA.equals(busInfo.msg)){
            httpPageData(BqaManager.PULLREFRESH);
        }
    }
}
