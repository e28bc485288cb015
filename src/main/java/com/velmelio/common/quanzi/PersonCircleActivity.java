/*
 * Shows one account's growth-circle timeline: a header with that account's avatar, name and cover
 * image above a paged list of posts. init reads the account and role from the intent, wires
 * pull-to-refresh and load-more, then sends the first request. Every request goes through http,
 * which resets or advances the shared page counter and, for later pages, sends the update_time of
 * the last post already held. Responses fill oldDatas, which the adapter renders, so clearing or
 * appending to it is how the list changes. The avatar opens the profile page, a post opens its
 * detail, and a bus event of type UPDATE triggers a refresh.
 */
package com.velmelio.common.quanzi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.R;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OnloadingMoreListener;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人成长圈
 */
public class PersonCircleActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener, OnloadingMoreListener {
    private ImageView ivTop, ivHead;//封面图，个人头像
    private RecyclerView rv;
    private TextView tvName;//个人信息：姓名,
    private CircleRvAdapter adapter;
    private String name;//个人信息：姓名,
    private String icon;//个人信息：头像路径,
    private RelativeLayout rlBack, rlContent, rlLoading;//返回,主要内容,加载中
    private SmartRefreshLayout srl;
    private View headView;
    /**
     * Zero-based index of the page last requested; http sets it before sending, and the failure
     * paths step it back for load-more so a retry asks for the same page.
     */
    private int page = 0;
    private View emptyView;
    /**
     * The same list object handed to the adapter in initRv; it is changed in place and never
     * replaced, so the adapter and http always see the same posts.
     */
    private List<QuanZiInfo.CirclelistBean> oldDatas;
    /**
     * Bus event type that busEvent answers with a pull refresh.
     */
    public static final int UPDATE = 1360;

    private String acc2;  //对方accid
    private String role2; //对方角色

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_person_circle;
    }

    @Override
    protected void init() {
        // initIntent must run before initRv, which shows name and icon, and initView and initRv
        // must run before http, because its callbacks touch rlLoading, srl and adapter.
        showContent();
        initStateColor();
        initIntent(); //获取传值
        initView(); //初始化
        initSrf(); //刷新加载
        initRv(); //rv
        http(BqaManager.NORML); //初次请求
    }

    private void initIntent() {
        acc2 = getIntent().getStringExtra("acc2");
        role2 = getIntent().getStringExtra("role2");
        name = getIntent().getStringExtra("name");
        icon = getIntent().getStringExtra("icon");

    }


    /**
     * 初始化状态栏颜色
     */
    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this,
                getResources().getColor(R.color.titlebg),
                getResources().getColor(R.color.nav_color));
    }

    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rlback);

        rlBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading overlay stays up until the first response or error hides it.
        rlLoading.setVisibility(View.VISIBLE);
    }


    /**
     * 刷新，加载
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srl, this);
    }


    /**
     * rv
     */
    private void initRv() {
        oldDatas = new ArrayList<>();//rlv集合
        // The header is inflated on its own and added to the adapter, so its views are looked up
        // from headView rather than from the activity layout.
        headView = View.inflate(this, R.layout.base_rv_head_myquanzi, null);
        ivHead = (ImageView) headView.findViewById(R.id.ivhead);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // accid is the timeline's account followed by its role digit.
                Intent intent = new Intent(PersonCircleActivity.this, PersonInfoActivity.class);
                intent.putExtra("accid", acc2 + role2);
                startActivity(intent);
            }
        });
        ivTop = (ImageView) headView.findViewById(R.id.lv_top);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        // Passed to BqaManager.setRv only on a successful first load.
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view_white_bg, null);
        adapter = new CircleRvAdapter(this, R.layout.base_item_rv_picture, oldDatas);
        adapter.addHeaderView(headView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PersonCircleActivity.this, PersonCircleDetailActivity.class);
                intent.putExtra("data", oldDatas.get(position));
                startActivity(intent);
            }
        });
        ImageUtil.displayImage(BaseApplication.context, ivHead, icon, R.drawable.base_default_head);
        tvName.setText(name);
    }


    /**
     * 网络请求
     *
     * @param requestType 请求类型（272 初次加载，288 下拉刷新，304 加载更多）
     */
    private void http(int requestType) {
        // Initial load and pull refresh restart at page 0, while load-more advances first, so the
        // first load-more asks for page 1.
        if (requestType == BqaManager.NORML || requestType == BqaManager.PULLREFRESH)//初次加载或者下拉刷新
            page = 0;
        else
            page++;

        Map<String, String> param = new HashMap<>();
        param.put("type", "2");
        // The timeline owner is sent as acc/role and the signed-in user as acc2/role2.
        param.put("acc", acc2);
        param.put("acc2", AccountUtils.getAccount(this));
        param.put("role", role2);
        param.put("role2", AccountUtils.getRole(this));
        param.put("friendlist", "");
        param.put("page", page + "");
        param.put("platform", "8");

        // For load-more the update_time of the last held post goes along with the page number, so
        // a load-more needs at least one post already in oldDatas.
        if (requestType == BqaManager.NORML || requestType == BqaManager.PULLREFRESH)//初次加载或者下拉刷新
            param.put("update_time", "0");
        else
            param.put("update_time", oldDatas.get(oldDatas.size() - 1).getUpdate_time());
        HttpUtils.post("https://www.circle-host.example:8018/ycsj_platform_nce2/Nce2CircleMsg", param, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoing the advance makes the next load-more ask for the same page; setErrorNet
                // then resets the loading and refresh state by request type.
                if (requestType == BqaManager.LOADINDGMORE)
                    page--;
                BqaManager.setErrorNet(rlLoading, srl, requestType, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response, even an empty or failed one, swaps the loading overlay for the
                // content.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE)
                    rlContent.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(response)) {
                    Log.i("test", "服务器返回数据为空");
                    finishPullOrLoad(requestType);
                } else {
                    // A parse failure leaves status null, which falls through to the same handling
                    // as an empty body.
                    QuanZiInfo status = null;
                    try {
                        status = GsonUtil.jsonToBean(response, QuanZiInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", response);

                    if (status != null) {
                        if ("200".equals(status.getState())) {

                            // The cover image is set only on the initial load, so refreshes and
                            // load-more keep it.
                            if (requestType == BqaManager.NORML) {
                                ImageUtil.displayImage(BaseApplication.context, ivTop, status.getCircle_bgimg(), R.drawable.base_common_timg);
                            }
                            List<QuanZiInfo.CirclelistBean> newDatas = status.getCirclelist();

                            if (newDatas != null) {
                                // The initial load replaces the list and calls setRv with the
                                // empty view; refresh and load-more hand both old and new lists to
                                // updateRvBySmf.
                                if (requestType == BqaManager.NORML) {
                                    oldDatas.clear();//保证第一次进来能先清空数据
                                    oldDatas.addAll(newDatas);
                                    BqaManager.setRv(emptyView, PersonCircleActivity.this, adapter, rv, PersonCircleActivity.this);//第一次加载
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    BqaManager.updateRvBySmf(requestType, srl, rv, oldDatas, newDatas, adapter);
                                }
                            } else {
                                finishPullOrLoad(requestType);
                            }
                        } else if ("101106".equals(status.getState())) {//当请求上啦加载更多时的最后一页状态码
                            if (requestType == BqaManager.LOADINDGMORE)
                                adapter.loadMoreEnd();
                            else if (requestType == BqaManager.PULLREFRESH) {
                                srl.finishRefresh();
                            } else {
                                oldDatas.clear();
                                BqaManager.setRv(null, PersonCircleActivity.this, adapter, rv, PersonCircleActivity.this);
                                adapter.setEnableLoadMore(true);
                            }
                        } else {
                            // Any other state is shown as a toast with its code, and the pull or
                            // load state is reset.
                            UiUtils.Toast("服务器返回异常,状态码是:" + status.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + status.getState());
                            finishPullOrLoad(requestType);
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        finishPullOrLoad(requestType);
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

    /**
     * 结束下拉刷新或加载更多的状态
     */
    private void finishPullOrLoad(int requestType) {
        // An initial load has nothing to finish here; load-more steps page back and shows the
        // failed footer so a retry requests the same page again.
        if (requestType == BqaManager.PULLREFRESH)
            srl.finishRefresh();
        else if (requestType == BqaManager.LOADINDGMORE) {
            page--;
            adapter.loadMoreFail();
        }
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
    public void onClick(View v) {
        if (v.getId() == R.id.rlback) {
            finish();
        }
    }


    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null) {
            if (info.getType() == UPDATE) {//推送消息来请求数据
                Log.i("test", "收到更新消息了");
                // A push reloads from page 0 instead of appending.
                http(BqaManager.PULLREFRESH);
            }
        }
    }
}
