/*
 * Shows a teacher's evaluation records: a header with the average score, a star bar and five
 * percentage bars, and a list of individual evaluations below it. init builds the views, hooks up
 * pull-to-refresh, prepares the adapter with the header attached, and then posts one request. The
 * same http method serves both the first load and every pull-to-refresh, and its method flag
 * decides how the returned list reaches the RecyclerView. oldDatas is the list the adapter was
 * built on, so every response changes it in place rather than replacing it.
 */
package com.velmelio.gsk_teacher.activity;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.EvaluateRvAdapter;
import com.velmelio.gsk_teacher.bean.EvaluateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registered as the click listener for the back image and as the pull-refresh listener passed to
 * SrfManager in initSrf.
 */
public class TeacherEvaluateRecordActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoadingView;
    private StarBar starBar;
    private ZzHorizontalProgressBar pbFive;
    private ZzHorizontalProgressBar pbFour;
    private ZzHorizontalProgressBar pbThree;
    private ZzHorizontalProgressBar pbTwo;
    private ZzHorizontalProgressBar pbOne;
    private View headView;
    private View emptyView;
    /**
     * The same instance is handed to EvaluateRvAdapter in initRv, so the response handler must
     * clear and refill it instead of assigning a new list.
     */
    private List<EvaluateInfo.DataBean.PeComtentBean> oldDatas;
    private EvaluateRvAdapter adapter;
    private TextView Score;
    private TextView tvFive;
    private TextView tvFour;
    private TextView tvThree;
    private TextView tvTwo;
    private TextView tvOne;

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_evaluate_teacher;
    }

    @Override
    protected void init() {
        showContent();
        // Order matters: initView creates headView before initRv adds it as the adapter header,
        // and initRv creates oldDatas before the http callback uses it.
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }


    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // The overlay stays visible until the first response or error hides it.
        rlLoadingView.setVisibility(View.VISIBLE);

        //注意:headView不能设置成局部变量,因为有多处要使用
        headView = View.inflate(this, R.layout.teacher_headview_evaluate, null);
        Score = (TextView) headView.findViewById(R.id.tv_show_score);//平均总分
        starBar = (StarBar) headView.findViewById(R.id.starbar);//根据平均分刷新
        // Disabled so the stars only show the value set in initHeadViewData.
        starBar.setEnabled(false);

        //柱状Progressbar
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

    //初始化智能刷新控件,下拉刷新
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    /**
     * method is BqaManager.NORML for the first load from init, or BqaManager.PULLREFRESH from
     * onRefresh. The account, role and token come from the stored login through AccountUtils.
     */
    private void http(final int method) {

        Map<String, String> params = new HashMap<>();
        // Fixed type and platform values are sent with every request, whatever the method.
        params.put("type", "29");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("platform", "8");
        HttpUtils.post("https://www.api-host.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The overlay is hidden only if it is still showing, so later refreshes leave it
                // alone.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
                // The refresh indicator is ended on failure too, so a pull gesture does not stay
                // spinning.
                srf.finishRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                // If parsing throws, entity stays null and the response is treated like an empty
                // one below.
                EvaluateInfo entity = null;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        entity = GsonUtil.jsonToBean(response, EvaluateInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (entity != null) {
                        String state = entity.getState();
                        // The state is compared as a string. Any value other than "200" only logs
                        // and ends the refresh.
                        if ("200".equals(state)) {
                            initHeadViewData(entity.getData());
                            List<EvaluateInfo.DataBean.PeComtentBean> newDatas = new ArrayList<>();
                            newDatas = entity.getData().getPe_comtent();
                            // The list is reversed in place before it is copied, so the screen
                            // shows the items in reverse of the server's order. For example, [a,
                            // b, c] is displayed as c, b, a.
                            Collections.reverse(newDatas);
                            oldDatas.clear();
                            oldDatas.addAll(newDatas);
                            // On the first load, BqaManager.setRv attaches the adapter and the
                            // empty view to rv. On a refresh, merging the lists and finishing srf
                            // are left to BqaManager.updateRvBySmf.
                            if (method == BqaManager.NORML) {
                                BqaManager.setRv(emptyView, TeacherEvaluateRecordActivity.this, adapter, rv, null);
                            } else {
                                oldDatas.clear();
                                BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                            }
                        } else {
                            Log.i("test", "错误,状态码是:" + entity.getState());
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

    /**
     * Only creates the backing list, the empty view and the adapter here. The adapter is attached
     * to rv later, by BqaManager.setRv after the first successful response.
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_top, null);
        TextView tvContent = emptyView.findViewById(R.id.tv_content);
        // This text shows in the empty view when there are no evaluation records.
        tvContent.setText("暂无评价记录");
        adapter = new EvaluateRvAdapter(this, R.layout.teacher_rv_evaluate_teacher, oldDatas);
        // headView must already be inflated, which is why initView runs first in init.
        adapter.addHeaderView(headView);
    }

    /**
     * Every field arrives as a numeric string. Each percentage is parsed as a float and truncated
     * for its bar, so "37.5" gives progress 37.
     */
    private void initHeadViewData(EvaluateInfo.DataBean dataBean) {
        starBar.setStarMark(Float.parseFloat(dataBean.getAverage()));//注意:是根据多少分来的
        Score.setText(dataBean.getAverage());
        pbFive.setProgress((int) Float.parseFloat(dataBean.getFive_star()));
        pbFour.setProgress((int) Float.parseFloat(dataBean.getFour_star()));
        pbThree.setProgress((int) Float.parseFloat(dataBean.getThree_star()));
        pbTwo.setProgress((int) Float.parseFloat(dataBean.getTwo_star()));
        pbOne.setProgress((int) Float.parseFloat(dataBean.getOne_star()));

        // When the five-star share is exactly "100", every label gets ".00%" appended, so "100"
        // becomes "100.00%" and "0" becomes "0.00%". Otherwise the raw string only gets "%", so
        // "37.5" becomes "37.5%".
        if("100".equals(dataBean.getFive_star())){
            tvFive.setText(dataBean.getFive_star() + ".00%");
            tvFour.setText(dataBean.getFour_star() + ".00%");
            tvThree.setText(dataBean.getThree_star() + ".00%");
            tvTwo.setText(dataBean.getTwo_star() + ".00%");
            tvOne.setText(dataBean.getOne_star() +".00%");
        }else{
            tvFive.setText(dataBean.getFive_star() + "%");
            tvFour.setText(dataBean.getFour_star() + "%");
            tvThree.setText(dataBean.getThree_star() + "%");
            tvTwo.setText(dataBean.getTwo_star() + "%");
            tvOne.setText(dataBean.getOne_star() + "%");
        }

        // The styling below is applied again on each successful response, with zero padding and
        // the same background and progress colors for all five bars.
        pbFive.setPadding(0);
        pbFour.setPadding(0);
        pbThree.setPadding(0);
        pbTwo.setPadding(0);
        pbOne.setPadding(0);

        pbFive.setBgColor(getResources().getColor(R.color.teacher_pb_bg));
        pbFour.setBgColor(getResources().getColor(R.color.teacher_pb_bg));
        pbThree.setBgColor(getResources().getColor(R.color.teacher_pb_bg));
        pbTwo.setBgColor(getResources().getColor(R.color.teacher_pb_bg));
        pbOne.setBgColor(getResources().getColor(R.color.teacher_pb_bg));

        pbFive.setProgressColor(getResources().getColor(R.color.teacher_pb_progress));
        pbFour.setProgressColor(getResources().getColor(R.color.teacher_pb_progress));
        pbThree.setProgressColor(getResources().getColor(R.color.teacher_pb_progress));
        pbTwo.setProgressColor(getResources().getColor(R.color.teacher_pb_progress));
        pbOne.setProgressColor(getResources().getColor(R.color.teacher_pb_progress));

    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        http(BqaManager.PULLREFRESH);
    }


    @Override
    public void onClick(View v) {
        // Only ivBack registers this listener, so only the back image ends the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

}
