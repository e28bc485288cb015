/*
 * Shows a parent's ratings of a teacher as a header summary (star bar, average score, five
 * percentage bars with labels) above a list of rating entries. init builds the header view, wraps
 * it in an adapter backed by oldDatas, then calls http, which posts a request and fills the header
 * and list from the parsed reply. Pull-to-refresh and a bus event of type EVALUATEUPDATE re-run
 * the same request in PULLREFRESH mode. The edit button opens ParentsAddNewEvaluateActiivty and
 * hands it the raw text of the last successful reply.
 */
package com.velmelio.gsk_parents.activity;

import android.content.Intent;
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
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.StarBar;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.EvaluateRvAdapter;
import com.velmelio.gsk_parents.bean.EvaluateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 家长评价教师Activity
 */

public class ParentsEvaluateTeacherActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {

    /**
     * Bus event type that busEvent checks for; when a posted BusInfo carries it, the list is
     * requested again.
     */
    public static final int EVALUATEUPDATE = 0x550; // 评价更新



    private RecyclerView rv;
    private EvaluateRvAdapter adapter;
    private SmartRefreshLayout srf;
    /**
     * The same list instance is passed to EvaluateRvAdapter in initRv, so responses change it in
     * place with clear/addAll instead of replacing it.
     */
    private List<EvaluateInfo.DataBean.PeComtentBean> oldDatas;
    private RelativeLayout rlLoadingView;
    private ImageView ivBack;
    private ImageView ivEdit;
    private View emptyView;
    private StarBar starBar;
    private View headView;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvFive;
    private ZzHorizontalProgressBar pbOne;
    private ZzHorizontalProgressBar pbTwo;
    private ZzHorizontalProgressBar pbThree;
    private ZzHorizontalProgressBar pbFour;
    private ZzHorizontalProgressBar pbFive;
    private TextView Score;
    /**
     * Raw response text, stored only when the state is "200"; stays null until such a reply
     * arrives, and onClick forwards it as is.
     */
    private String infoJson;

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_evaluate_teacher;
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
    protected void init() {
        // initView must run before initRv, because initRv adds headView as the adapter header;
        // initRv must run before http, because the response handler clears oldDatas.
        showContent();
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
        // The loading overlay stays visible until the first response or error hides it.
        rlLoadingView.setVisibility(View.VISIBLE);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);

        // The header is inflated with no parent; initRv attaches it to the adapter, and its views
        // are filled by initHeadViewData or initHeadViewEmptyData.
        headView = View.inflate(this, R.layout.parent_headview_evaluate, null);
        //星级加载
        starBar = (StarBar) headView.findViewById(R.id.starbar);
        // Disabled so the star bar only displays the average and cannot be changed by touch.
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

        Score = (TextView) headView.findViewById(R.id.tv_show_score);


    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    /**
     * 获取评价列表数据
     */
    private void http(final int type) {
        // Request parameters: a fixed type and platform value plus the stored account, role and
        // token from AccountUtils.
        Map<String, String> map = new HashMap<>();
        map.put("type", "29");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        HttpUtils.post("https://api.service.example:8018/ycsj_platform_nce2/HengMsg", map, ParentsEvaluateTeacherActivity.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both callbacks hide the overlay only if it is still shown; the null check covers
                // a callback arriving when the field was never set.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    EvaluateInfo info = null;
                    try {
                        // A parse failure is only logged; info stays null and the code reaches the
                        // "返回数据为空" log with the screen unchanged.
                        info = GsonUtil.jsonToBean(response, EvaluateInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "评价列表：" + response);
                    if (info != null) {
                        String state = info.getState();
                        if ("200".equals(state)) {
                            //头部数据
                            initHeadViewData(info.getData());
                            //其他数据
                            List<EvaluateInfo.DataBean.PeComtentBean> liscLists = new ArrayList<EvaluateInfo.DataBean.PeComtentBean>();
                            List<EvaluateInfo.DataBean.PeComtentBean> result = info.getData().getPe_comtent();
                            // Reverses the server list in place, so entries show last-to-first,
                            // e.g. [a, b, c] becomes [c, b, a].
                            Collections.reverse(result);
                            infoJson = response;
                            // 先将原有数据清空
                            oldDatas.clear();
                            oldDatas.addAll(result);
                            // On the first load oldDatas already holds the new entries and setRv
                            // attaches the adapter to rv. On refresh, oldDatas is emptied again
                            // and handed to updateRvBySmf together with the result, the refresh
                            // layout and the mode.
                            if (BqaManager.NORML == type) {
                                BqaManager.setRv(emptyView, ParentsEvaluateTeacherActivity.this, adapter, rv, null);
                            } else {
                                oldDatas.clear();
                                BqaManager.updateRvBySmf(type, srf, rv, oldDatas, result, adapter);
                            }
                            ivEdit.setVisibility(View.VISIBLE);

                        } else if ("10043".equals(state)) {
                            // For state "10043" the list is set up with no entries, the edit
                            // button is hidden and the header shows the fixed defaults.
                            UiUtils.Toast("账号无对应的教师信息", false);
                            // 数据为空，只显示头布局
                            BqaManager.setRv(emptyView, ParentsEvaluateTeacherActivity.this, adapter, rv, null);
                            ivEdit.setVisibility(View.GONE);
                            initHeadViewEmptyData();
                        } else {
                            // Any other state takes the same fallback as "10043" except the toast:
                            // no entries, default header and the edit button ends up hidden.
                            Log.i("test", "错误,状态码是:" + state);
                            ivEdit.setVisibility(View.VISIBLE);
                            BqaManager.setRv(emptyView, ParentsEvaluateTeacherActivity.this, adapter, rv, null);
                            ivEdit.setVisibility(View.GONE);
                            initHeadViewEmptyData();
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

    private void initRv() {
        // Created here and never reassigned, so the adapter and the response handler always work
        // on this one list.
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_top, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("暂无评价记录");

        // The adapter reads oldDatas directly, so changes made to it in the response handler are
        // what the list shows.
        adapter = new EvaluateRvAdapter(this, R.layout.parent_rv_evaluate_teacher, oldDatas);
        adapter.addHeaderView(headView);
    }

    /**
     * Fills the header from the server's string fields, which must parse as floats. Bar progress
     * drops the fraction, e.g. "66.7" gives 66, while the label keeps the string as sent.
     */
    private void initHeadViewData(EvaluateInfo.DataBean data) {
        //初始化所有合计数据
        starBar.setStarMark(Float.parseFloat(data.getAverage()));
        Score.setText(data.getAverage());

        pbFive.setProgress((int) Float.parseFloat(data.getFive_star()));
        pbFour.setProgress((int) Float.parseFloat(data.getFour_star()));
        pbThree.setProgress((int) Float.parseFloat(data.getThree_star()));
        pbTwo.setProgress((int) Float.parseFloat(data.getTwo_star()));
        pbOne.setProgress((int) Float.parseFloat(data.getOne_star()));

        // Only an exact "100" for five stars adds ".00%" to every label, e.g. "100" gives
        // "100.00%" and "0" gives "0.00%". Any other value is shown with just "%", e.g. "66.7"
        // becomes "66.7%".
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


        // Padding and both colors are set again on every fill, so each bar looks the same whether
        // data or defaults were used last.
        pbFive.setPadding(0);
        pbFour.setPadding(0);
        pbThree.setPadding(0);
        pbTwo.setPadding(0);
        pbOne.setPadding(0);

        pbFive.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbFour.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbThree.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbTwo.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbOne.setBgColor(getResources().getColor(R.color.parent_pb_bg));

        pbFive.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbFour.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbThree.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbTwo.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbOne.setProgressColor(getResources().getColor(R.color.parent_pb_progress));

    }

    /**
     * Default header used when no real data is shown: an average of 5.00 with every rating at five
     * stars (100%) and the other bars at 0%.
     */
    private void initHeadViewEmptyData() {
        //初始化所有合计数据
        starBar.setStarMark(5.0f);
        Score.setText("5.00");

        pbFive.setProgress(100);
        pbFour.setProgress(0);
        pbThree.setProgress(0);
        pbTwo.setProgress(0);
        pbOne.setProgress(0);

        tvFive.setText("100.00%");
        tvFour.setText("0.00%");
        tvThree.setText("0.00%");
        tvTwo.setText("0.00%");
        tvOne.setText("0.00%");

        pbFive.setPadding(0);
        pbFour.setPadding(0);
        pbThree.setPadding(0);
        pbTwo.setPadding(0);
        pbOne.setPadding(0);


        pbFive.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbFour.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbThree.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbTwo.setBgColor(getResources().getColor(R.color.parent_pb_bg));
        pbOne.setBgColor(getResources().getColor(R.color.parent_pb_bg));

        pbFive.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbFour.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbThree.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbTwo.setProgressColor(getResources().getColor(R.color.parent_pb_progress));
        pbOne.setProgressColor(getResources().getColor(R.color.parent_pb_progress));

    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh goes through http in PULLREFRESH mode, so the reply goes through
        // updateRvBySmf instead of setRv.
        http(BqaManager.PULLREFRESH);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the screen; edit opens the screen for adding a new rating.
        if (id == R.id.iv_back) {
            // 返回
            finish();
        } else if (id == R.id.iv_edit) {
            // 新增评价
            Intent intent = new Intent(this, ParentsAddNewEvaluateActiivty.class);
            // May be null if no reply with state "200" has arrived yet.
            intent.putExtra("infoJson", infoJson);
            startActivity(intent);
        }
    }

    @Override
    public void busEvent(BusInfo info) {
        // Other event types and null events are ignored; a matching event reloads in the same mode
        // as pull-to-refresh.
        if (info != null && info.getType() == EVALUATEUPDATE) {
            http(BqaManager.PULLREFRESH);
        }
    }



}
