/*
 * Shows the red packets for the phone number passed in the "tel" extra. Records are fetched by
 * POST into oldDatas, which the adapter is built over. init runs initView before initIntent
 * because the title view must exist, and runs initRv before http so oldDatas and adapter are
 * ready. Pull-to-refresh and load-more repeat the same request with a mode constant, which decides
 * whether the list is replaced or handed to BqaManager.updateRvBySmf. Tapping an item with status
 * "0" asks for confirmation and then sends a second request. On success that entry's status is set
 * to "2" locally and the list is redrawn.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.RedPackageRvAdapter;
import com.velmelio.gsk_teacher.bean.RedPackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生红包列表
 */

public class TeacherRedPackageListActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener, OnloadingMoreListener {


    private RecyclerView rv;
    private SmartRefreshLayout srf;
    /**
     * Phone number read from the "tel" extra and sent as "c" in both requests. It may be null or
     * empty when the extra is missing.
     */
    private String acc;
    private RelativeLayout rlLoadingView;
    private RelativeLayout rlContent;
    private ImageView ivBack;
    /**
     * Built over oldDatas itself, so changes made to oldDatas show up once the adapter is
     * notified.
     */
    private RedPackageRvAdapter adapter;
    private View emptyView;
    private TextView tvTitle;
    //红包记录
    private List<RedPackageInfo.RedPacketBean> oldDatas;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_red_package;
    }

    @Override
    protected void init() {
        // The order matters here. initIntent writes to tvTitle, which initView looks up, and http
        // reads acc, which initIntent sets.
        showContent();
        initView();
        initIntent();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    /**
     * 初始化 Intent 的值
     */
    private void initIntent() {
        acc = getIntent().getStringExtra("tel");
        // An empty or missing number falls back to a generic title instead of showing "null的红包".
        if (!TextUtils.isEmpty(acc)) {
            tvTitle.setText(acc + "的红包");
        } else {
            tvTitle.setText("红包详情");
        }
    }

    public void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // The loading view stays up and the content stays hidden until the first response from
        // http arrives.
        rlLoadingView.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * 初始化 SmartRefreshLayout
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    /**
     * method is BqaManager.NORML from init, PULLREFRESH from onRefresh, or LOADINDGMORE from
     * onLoadMore. It is passed on so the response and error handlers know which UI state to
     * restore.
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("c", acc);
        map.put("role", "1");
        map.put("schoolId", AccountUtils.getSchoolId(this));
        map.put("platform", "8");
        HttpUtils.post("https://api.server.example:8018/ycsj_platform_nce2/RedPacketMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Runs for every response, including an empty or unparsable one, so the loading
                // view never stays on screen after the server answers.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    RedPackageInfo redPackageInfo = null;
                    // A parse failure is caught and leaves redPackageInfo null, which then goes
                    // through the same error handling as a network failure.
                    try {
                        redPackageInfo = GsonUtil.jsonToBean(response, RedPackageInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "JSON:" + response);
                    if (redPackageInfo == null) {
                        Log.i("test", "服务器返回数据为空");
                        BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
                    } else if ("1".equals(redPackageInfo.getState())) {
                        List<RedPackageInfo.RedPacketBean> redPacket = redPackageInfo.getRedPacket();
                        if (redPacket != null) {
                            // The initial load clears and refills oldDatas in place instead of
                            // assigning a new list. The adapter still holds the original list, so
                            // a new one would never be displayed.
                            if (method == BqaManager.NORML) {
                                oldDatas.clear();
                                oldDatas.addAll(redPacket);
                                BqaManager.setRv(emptyView, TeacherRedPackageListActivity.this, adapter, rv);
                            } else {
                                BqaManager.updateRvBySmf(method, srf, rv, oldDatas, redPacket, adapter);
                                // After every refresh or load-more response that carries records,
                                // load-more is turned off for the adapter.
                                adapter.setEnableLoadMore(false);
                            }
                        }
                    } else if ("-1".equals(redPackageInfo.getState())) {
                        // "-1" empties oldDatas and switches to the empty view.
                        oldDatas.clear();
                        BqaManager.setRv(emptyView, TeacherRedPackageListActivity.this, adapter, rv);
                        srf.finishRefresh();
                    } else {
                        // Any other state is only logged, and the list keeps whatever it showed
                        // before.
                        Log.i("test", "服务器返回异常,状态码是:" + redPackageInfo.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 初始化 RecyclerView (包括 Adapter)
     */
    private void initRv() {
        // Created before the adapter and never reassigned, so the adapter and the click handler
        // always see the same list.
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("当前账户没有可用的红包");

        adapter = new RedPackageRvAdapter(this, R.layout.teacher_rv_red_package, oldDatas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The status string picks the action. "3" and "2" only show a toast, and "0" asks
                // for confirmation. Any other value, or a null status, does nothing.
                if ("3".equals(oldDatas.get(position).getStatus())) {
                    UiUtils.Toast("该红包已经失效", false);
                } else if ("2".equals(oldDatas.get(position).getStatus())) {
                    UiUtils.Toast("该红包已经被使用了", false);
                } else if ("0".equals(oldDatas.get(position).getStatus())) {
                    AlertDialogUtil.showAlertDialog(TeacherRedPackageListActivity.this, "确定使用该红包吗?", new AlertDialogUtil.onClickListener() {
                        @Override
                        public void onClickOk() {
                            // The position captured at click time is looked up again only when OK
                            // is pressed.
                            doUseRedPackageAction(oldDatas.get(position));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the request that spends one packet. The progress dialog opened here is dismissed first
     * in both the error and the response callback, so it closes whatever the outcome.
     */
    private void doUseRedPackageAction(final RedPackageInfo.RedPacketBean redPacketBean) {
        CustomDialogManager.show(this, "处理中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("c", acc);
        params.put("role", "1");
        // Appending "" turns the id into the string the parameter map needs.
        params.put("redId", redPacketBean.getId() + "");
        params.put("platform", "8");
        HttpUtils.post("https://api.server.example:8018/ycsj_platform_nce2/RedPacketMsg", params, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo msgInfo = null;
                    try {
                        msgInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                        // After this toast msgInfo is still null, so the code below also logs the
                        // empty-data message.
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    Log.i("test", response);
                    if (msgInfo != null) {
                        String state = msgInfo.getState();
                        if ("1".equals(state)) {
                            // The item is marked used locally instead of reloading the list.
                            // Tapping it again now hits the "2" branch and shows the already-used
                            // toast.
                            redPacketBean.setStatus("2");
                            adapter.notifyDataSetChanged();
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + msgInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + msgInfo.getState());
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
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-to-refresh issues the same request as the first load, differing only in mode.
        http(BqaManager.PULLREFRESH);
    }


    @Override
    public void onLoadMore() {
        http(BqaManager.LOADINDGMORE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
