/*
 * Loads the teaching-target unit list once, when the screen opens, and shows it in a RecyclerView.
 * init binds the views, sets up the refresh layout without a listener, and calls http. On a "200"
 * response with data, each unit is given an interpolator, and only then is the adapter built over
 * the returned list. Errors, empty data and other state codes only hide the loading view and log,
 * so the list stays without an adapter.
 */
package com.velmelio.gsk_parents.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.aakira.expandablelayout.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.ParentsTeacheringTargetRvAdapter;
import com.velmelio.gsk_parents.bean.UnitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParentsTeachingTargetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoading;

    /**
     * Null until a successful response, and then replaced by the server's list itself. It is not
     * copied into an existing list.
     */
    private List<UnitBean.DataBean> oldDatas;
    private ParentsTeacheringTargetRvAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_teaching_target;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        // http is called only here, so the request and initLv run at most once for each creation
        // of the activity.
        http();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
    }

    private void initSrf() {
        //刷新
        SrfManager.setSmartByPullListener(srf, null);
    }

    //请求网络
    private void http() {
        //发送请求获取数据
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/LessonMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the loading view is hidden and nothing else happens. No
                // message is shown to the user.
                showLoadingView(rlLoading, false);
            }

            @Override
            public void onResponse(String response, int id) {
                showLoadingView(rlLoading, false);
                if (!TextUtils.isEmpty(response)) {
                    UnitBean bean = null;
                    try {
                        bean = GsonUtil.jsonToBean(response, UnitBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    if (null != bean) {
                        if ("200".equals(bean.getState())) {//正常
                            // oldDatas now points at the parsed list, and the same list is passed
                            // to the adapter in initLv.
                            oldDatas = bean.getData();
                            if (null != oldDatas && oldDatas.size() != 0) {
                                for (int i = 0; i < oldDatas.size(); i++) {
                                    UnitBean.DataBean dataBean = oldDatas.get(i);
                                    // Every unit gets an interpolator before the adapter exists,
                                    // so each row's expandable layout can read it when it is first
                                    // bound.
                                    dataBean.setInterpolator(Utils.createInterpolator(9));
                                }
                                //获取完数据之后，初始化ListView
                                initLv();
                            } else {
                                // Empty or null data only logs. initLv is not called, so rv keeps
                                // no adapter.
                                Log.i("test", "服务器返回数据为空");
                            }
                        } else {
                            Log.i("test", "返回错误码是:" + bean.getState());
                        }
                    }
                }
            }
        });

    }

    /**
     * Creates the adapter after the data has arrived rather than in init. Because of this, the
     * adapter never sees a null list.
     */
    private void initLv() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParentsTeacheringTargetRvAdapter(this, R.layout.parent_rv_new_concept, oldDatas);
        rv.setAdapter(adapter);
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

}
