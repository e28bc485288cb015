/*
 * Shows the parent's exam scores in a refreshable list backed by one request routine. init builds
 * the views, registers this screen as the pull listener and creates the adapter over the empty
 * oldDatas list, then calls http(BqaManager.NORML) for the first load. Pull-to-refresh, load-more
 * and an UPDATE bus event all call http again, each with its own state code. The response callback
 * reads that code to choose its path: the first load fills oldDatas and hands the adapter to
 * BqaManager.setRv, while later loads merge data through BqaManager.updateRvBySmf.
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
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.ScoreRvAdapter;
import com.velmelio.gsk_parents.bean.ScoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 成绩查询的界面
 */
public class ParentsScoreInquiryActivity extends BaseActivity implements View.OnClickListener,
        SrfManager.OnPullRefreshListener, OnloadingMoreListener {
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoadingView;
    //空View的TextView
    private View emptyView;
    /**
     * Bus event type that busEvent answers with a pull-refresh reload, so other screens can make
     * this list refetch.
     */
    public static final int UPDATE = 0X0881;
    /**
     * Owned by the adapter from initRv on. It must stay the same list instance, because the first
     * load uses clear and addAll on it instead of assigning a new list.
     */
    private List<ScoreInfo.DataBean> oldDatas;
    private ScoreRvAdapter adapter;
    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_score_inquiry;
    }

    @Override
    protected void init() {
        // initRv must run before http, because both callbacks use adapter, oldDatas and emptyView.
        showContent();
        initView();
        initSrf();
        initRv();
        //刷新,第一次进入去刷新
        http(BqaManager.NORML);
    }

    private final static String TAG = "test";
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        //上来就让其显示
        rlLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * srf
     */
    private void initSrf() {
        //刷新
        SrfManager.setSmartByPullListener(srf, this);
    }

    /**
     * 初始化rv
     */
    private void initRv() {
        // Starts empty, so the adapter has no rows until the first successful response.
        oldDatas = new ArrayList<>();
        //获取适配器显示的空
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText("老师还未上传考试成绩,下次再来吧");
        // The adapter is only created here. It is attached to rv later, through BqaManager.setRv,
        // once the first response succeeds.
        adapter = new ScoreRvAdapter(this, R.layout.parent_rv_score_inquiry, oldDatas);
    }


    /**
     * @param stateByLoad 272 第一次进入，288 刷新，304 加载更多
     */
    private void http(final int stateByLoad) {
        // Every call sends the same parameters, so refresh and load-more fetch the same request.
        // stateByLoad only decides how the callbacks apply the result.
        Map<String, String> map = new HashMap<>();
        map.put("type", "41");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The overlay is shown only in initView, so only the first callback to arrive has
                // a visible overlay to hide.
                if (null != rlLoadingView && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                // A failed first load (NORML) has no refresh or load-more indicator to close, so
                // that case only hides the overlay and shows the toast.
                if (stateByLoad == BqaManager.PULLREFRESH) {
                    srf.finishRefresh();
                } else if (stateByLoad == BqaManager.LOADINDGMORE) {
                    adapter.loadMoreFail();
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (null != rlLoadingView && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                // An empty body hides the overlay and then does nothing else. A body that fails to
                // parse leaves bean null, shows a toast, and then skips all list updates.
                if (!TextUtils.isEmpty(response)) {
                    ScoreInfo bean = null;
                    try {
                        bean = GsonUtil.jsonToBean(response, ScoreInfo.class);
                    } catch (Exception e) {
                        Log.i(TAG, "数据解析异常");
                        UiUtils.Toast("数据解析异常", false);
                    }
                    Log.i(TAG, "成绩详情数据：" + response);
                    if (null != bean) {
                        if ("200".equals(bean.getState())) {//正常
                            List<ScoreInfo.DataBean> data = bean.getData();
                            //第一次进入
                            if (stateByLoad == BqaManager.NORML) {
                                // Null or empty data leaves oldDatas unchanged. setRv is still
                                // called, which lets the empty view with the "no scores uploaded
                                // yet" text be shown.
                                if (null != data && data.size() != 0) {
                                    oldDatas.clear();
                                    oldDatas.addAll(data);
                                }
                                //如果显示空View，除这个传参数，获取空View，其他的都可以不传参
                                BqaManager.setRv(emptyView, ParentsScoreInquiryActivity.this, adapter, rv);
                            } else {
                                //因为这里不存在头部文件，所以不用处理头部文件数据
                                //更新rv显示(刷新，加载更多以及更新数据)
                                BqaManager.updateRvBySmf(stateByLoad, srf, rv, oldDatas, data, adapter);
                                // After each refresh or load-more result, load-more is switched
                                // off on the adapter.
                                adapter.setEnableLoadMore(false);
                            }
                        } else {
                            // Any state other than "200" only logs and toasts the code. No
                            // indicator is finished on this path.
                            Log.i(TAG, "服务器返回异常码是:" + bean.getState());
                            UiUtils.Toast("服务器返回异常,异常码是:" + bean.getState(), false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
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

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void busEvent(BusInfo info) {
        // A null event or any other type is ignored. UPDATE reloads as a pull-refresh, so the
        // result goes through updateRvBySmf.
        if (null != info) {
            int type = info.getType();
            if (type == UPDATE) {
                http(BqaManager.PULLREFRESH);
            }
        }
    }
}
