/*
 * Shows one teacher's received evaluations: a header with the average score, a star bar and five
 * per-star percentage bars, above a list of individual comments. init runs its steps in a fixed
 * order: read the teacher account, bind views and inflate the header, wire pull-to-refresh, build
 * the adapter over the shared oldDatas list with the header attached, then post the request. The
 * response callback fills the header through initHeadViewData and refills oldDatas in reversed
 * order. The first load hands the list to BqaManager.setRv, while a pull refresh goes through
 * BqaManager.updateRvBySmf. Errors and unusable responses hide the loading view and end the
 * refresh.
 */
package com.velmelio.gsk_master.activity;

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
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.StarBar;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.EvaluateRvAdapter;
import com.velmelio.gsk_master.bean.EvaluateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 老师的评价记录
 */
public class MasterEvaluateRecordActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {

    private ImageView ivBack;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private StarBar starBar;
    private TextView Score;
    private RelativeLayout rlLoadingView;
    private String acc;
    private EvaluateRvAdapter adapter;
    /**
     * Backing list handed to the adapter in initRv; http changes its contents in place with clear
     * and addAll and never reassigns it, so the adapter keeps seeing the same list object.
     */
    private List<EvaluateInfo.DataBean.PeComtentBean> oldDatas;
    private View emptyView;
    private ZzHorizontalProgressBar pbOne;
    private ZzHorizontalProgressBar pbTwo;
    private ZzHorizontalProgressBar pbThree;
    private ZzHorizontalProgressBar pbFour;
    private ZzHorizontalProgressBar pbFive;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;
    /**
     * Inflated in initView and attached to the adapter in initRv, so initView has to run before
     * initRv or a null header would be added.
     */
    private View headView;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_evaluate_teacher;
    }

    @Override
    protected void init() {
        // The order matters: initRv needs headView from initView, and the response callback uses
        // oldDatas, adapter and emptyView, which only exist once initRv has run.
        showContent();
        initIntent();
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }



    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // The overlay stays visible until the first callback, success or error, hides it.
        rlLoadingView.setVisibility(View.VISIBLE);

        //头布局
        headView = View.inflate(this, R.layout.master_headview_evaluate, null);
        Score = (TextView) headView.findViewById(R.id.tv_show_score);
        starBar = (StarBar) headView.findViewById(R.id.starbar);
        // Disabled because the bar only displays the average that initHeadViewData writes into it.
        starBar.setEnabled(false);
        pbOne = (ZzHorizontalProgressBar) headView.findViewById(R.id.pb_one);
        pbTwo = (ZzHorizontalProgressBar) headView.findViewById(R.id.pb_two);
        pbThree = (ZzHorizontalProgressBar) headView.findViewById(R.id.pb_three);
        pbFour = (ZzHorizontalProgressBar) headView.findViewById(R.id.pb_four);
        pbFive = (ZzHorizontalProgressBar) headView.findViewById(R.id.pb_five);
        tvOne = (TextView) headView.findViewById(R.id.tv_one);
        tvTwo = (TextView) headView.findViewById(R.id.tv_two);
        tvThree = (TextView) headView.findViewById(R.id.tv_three);
        tvFour = (TextView) headView.findViewById(R.id.tv_four);
        tvFive = (TextView) headView.findViewById(R.id.tv_five);


    }


    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);

    }

    private void initIntent() {
        // acc is null when the intent carries no "teacheraccount" extra, and that null goes into
        // the request map as is.
        acc = getIntent().getStringExtra("teacheraccount");
    }

    /**
     * method is BqaManager.NORML for the first load from init and BqaManager.PULLREFRESH from
     * onRefresh; it only decides which BqaManager call refreshes the list after a successful
     * response.
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "29");
        map.put("acc", acc);
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
                // Ends the pull-refresh animation so it does not keep spinning after a failed
                // request; on a first load with no pull in progress this has nothing to stop.
                srf.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    EvaluateInfo info = null;
                    // A parse failure is only logged. info stays null, so nothing changes on
                    // screen beyond hiding the loading view and ending a pull refresh.
                    try {
                        info = GsonUtil.jsonToBean(response, EvaluateInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "播放视频数据是：" + response);
                    if (info != null) {
                        // Only the state string "200" counts as success; any other state is logged
                        // and only the refresh is ended, so the header and list keep their
                        // previous contents.
                        if ("200".equals(info.getState())) {
                            initHeadViewData(info.getData());
                            List<EvaluateInfo.DataBean.PeComtentBean> newDatas = new ArrayList<>();
                            // The empty ArrayList from the line above is discarded and newDatas
                            // refers to the server's own list. Collections.reverse then reverses
                            // it in place, so a response ordered [a, b, c] is shown as [c, b, a].
                            newDatas = info.getData().getPe_comtent();
                            Collections.reverse(newDatas);
                            oldDatas.clear();
                            oldDatas.addAll(newDatas);
                            if (method == BqaManager.NORML) {
                                BqaManager.setRv(emptyView, MasterEvaluateRecordActivity.this, adapter, rv, null);
                            } else {
                                // The refresh branch empties oldDatas again and passes that
                                // emptied list, together with newDatas, the refresh layout and the
                                // adapter, to BqaManager.updateRvBySmf.
                                oldDatas.clear();
                                BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                            }
                        } else {
                            Log.i("test", "错误,状态码是:" + info.getState());
                            srf.finishRefresh();
                        }
                    } else {
                        Log.i("test", "返回数据为空");
                        srf.finishRefresh();
                    }

                } else {
                    Log.i("test", "返回数据为空");
                    srf.finishRefresh();
                }
            }
        });
    }


    private void initRv() {
        // The list is created here and not at its declaration, so the response callback depends on
        // init having called initRv first.
        oldDatas = new ArrayList<>();
        // Passed to BqaManager.setRv on the first load with the text "暂无评价记录" set below.
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_top, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("暂无评价记录");

        adapter = new EvaluateRvAdapter(this, R.layout.master_rv_evaluate_teacher, oldDatas);
        adapter.addHeaderView(headView);
    }


    private void initHeadViewData(EvaluateInfo.DataBean data) {
        // The average arrives as a string. It is parsed to a float for the star bar and shown
        // unchanged as text, so "4.5" gives a star mark of 4.5 and the label "4.5".
        starBar.setStarMark(Float.parseFloat(data.getAverage()));
        Score.setText(data.getAverage());

        // Each percentage string is parsed and then truncated to an int for the bar, so "66.67"
        // becomes a progress of 66.
        pbFive.setProgress((int) Float.parseFloat(data.getFive_star()));
        pbFour.setProgress((int) Float.parseFloat(data.getFour_star()));
        pbThree.setProgress((int) Float.parseFloat(data.getThree_star()));
        pbTwo.setProgress((int) Float.parseFloat(data.getTwo_star()));
        pbOne.setProgress((int) Float.parseFloat(data.getOne_star()));

        // The labels depend on an exact string match on the five-star value. "100" makes every
        // label get ".00%" appended, for example "100.00%" and "0.00%". Any other value, including
        // "100.0", takes the else branch and gets a plain "%", for example "66.67%".
        if ("100".equals(data.getFive_star())) {
            tvFive.setText(data.getFive_star() + ".00%");
            tvFour.setText(data.getFour_star() + ".00%");
            tvThree.setText(data.getThree_star() + ".00%");
            tvTwo.setText(data.getTwo_star() + ".00%");
            tvOne.setText(data.getOne_star() + ".00%");
        } else {
            tvFive.setText(data.getFive_star() + "%");
            tvFour.setText(data.getFour_star() + "%");
            tvThree.setText(data.getThree_star() + "%");
            tvTwo.setText(data.getTwo_star() + "%");
            tvOne.setText(data.getOne_star() + "%");

        }

        // Padding and the two colours from shared resources are applied again on every successful
        // response, after the progress values have been set.
        pbFive.setPadding(0);
        pbFour.setPadding(0);
        pbThree.setPadding(0);
        pbTwo.setPadding(0);
        pbOne.setPadding(0);

        pbFive.setBgColor(getResources().getColor(R.color.base_common_pb_bg));
        pbFour.setBgColor(getResources().getColor(R.color.base_common_pb_bg));
        pbThree.setBgColor(getResources().getColor(R.color.base_common_pb_bg));
        pbTwo.setBgColor(getResources().getColor(R.color.base_common_pb_bg));
        pbOne.setBgColor(getResources().getColor(R.color.base_common_pb_bg));

        pbFive.setProgressColor(getResources().getColor(R.color.base_common_pb_progress));
        pbFour.setProgressColor(getResources().getColor(R.color.base_common_pb_progress));
        pbThree.setProgressColor(getResources().getColor(R.color.base_common_pb_progress));
        pbTwo.setProgressColor(getResources().getColor(R.color.base_common_pb_progress));
        pbOne.setProgressColor(getResources().getColor(R.color.base_common_pb_progress));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down gesture reloads the whole list through the same request, marked as a pull
        // refresh.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener in initView, and it closes the
        // screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
