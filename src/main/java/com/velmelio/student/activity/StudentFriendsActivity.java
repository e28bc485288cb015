/*
 * Shows the current user's friend list in a pull-to-refresh list that is fed by one POST endpoint.
 * init builds the views, registers this activity as the refresh and load-more listener, creates
 * the adapter over oldDatas, and then sends the first request. Every request goes through http,
 * and its mode argument sets the page number and decides how the parsed rows reach the list. The
 * first load appends the rows and hands the list to BqaManager.setRv, while refresh and load-more
 * pass both lists to BqaManager.updateRv. The loading overlay shown in initView is hidden whenever
 * a response or an error arrives.
 */
package com.velmelio.student.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StFriendAdapter;
import com.velmelio.student.bean.FriendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 好友列表的界面
 */

public class StudentFriendsActivity extends BaseActivity implements
        View.OnClickListener,
        SrfManager.OnPullRefreshListener,OnloadingMoreListener{

    private ImageView ivBack;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private RelativeLayout rlLoading;
    private StFriendAdapter adapter;
    /**
     * The adapter is built over this list in initRv, and the first load appends rows to it in
     * place instead of replacing it.
     */
    private List<FriendInfo.DataBean> oldDatas;// 适配器的原数据
    /**
     * Reset to 1 for the first load and for a pull refresh, and incremented before each load-more
     * request.
     */
    private int page = 1;// 表示页码,每请求一次后台数据,加1
    private View emptyView;//适配器没有数据的时候显示的空界面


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
        return R.layout.student_activity_friends;
    }

    @Override
    protected void init() {
        // The order matters: views must be found before initSrf and initRv use them, and initRv
        // must create oldDatas and adapter before the request callback touches them.
        showContent();
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);//初次请求数据
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_friend_loading);
        // The overlay stays visible until the first callback of http hides it, on success or on
        // error.
        rlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 给列表设置下拉刷新和上拉加载的监听
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);//给smartSrf设置监听
    }

    /**
     * 初始化rv和adapter
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        // Inflated with no parent; it is only used when the first load calls BqaManager.setRv.
        emptyView= View.inflate(this, R.layout.base_rv_common_empty_view,null);
        adapter = new StFriendAdapter(this, R.layout.student_rv_friend, oldDatas);
    }

    private void http(final int method) {
        // NORML and PULLREFRESH both restart at page 1; each LOADINDGMORE moves on from the
        // current page, so 1 becomes 2 and then 3.
        if (method == BqaManager.PULLREFRESH || method == BqaManager.NORML) {
            page = 1;
        } else {
            page++;
        }
        // The type and platform values are fixed codes, while account, role and token come from
        // AccountUtils for the signed-in user.
        Map<String, String> map = new HashMap<>();
        map.put("type", "10");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");

        HttpUtils.post("https://platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                // An empty body or a parse failure leaves the list unchanged and only logs; the
                // overlay has already been hidden above.
                if (!TextUtils.isEmpty(response)) {
                    FriendInfo parse = null;
                    try {
                        parse = GsonUtil.jsonToBean(response, FriendInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "解析数据异常");
                    }
                    if (parse != null) {
                        // Only state "200" counts as success; any other state is only logged and
                        // the list keeps its rows.
                        if ("200".equals(parse.getState())) {
                            List<FriendInfo.DataBean> newDatas = parse.getData();
                            // The first load appends directly into the adapter's list and lets
                            // setRv bind it. The other modes pass the mode, the refresh layout and
                            // the old and new rows to updateRv.
                            if (method == BqaManager.NORML) {
                                oldDatas.addAll(newDatas);
                                BqaManager.setRv(emptyView,StudentFriendsActivity.this,adapter,rv);
                            } else {
                                BqaManager.updateRv(method, srf, rv, oldDatas, newDatas, adapter);
                            }
                        } else {
                            Log.i("test", parse.getState());
                        }
                    }
                }
            }
        });
    }


    /**
     * 控件点击事件的处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 下拉刷新的时候调用
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull refresh re-requests from page 1.
        http(BqaManager.PULLREFRESH);
    }

    /**
     * 上拉加载的时候调用
     */
    @Override
    public void onLoadMore() {
        // Load-more requests the next page.
        http(BqaManager.LOADINDGMORE);
    }
}
