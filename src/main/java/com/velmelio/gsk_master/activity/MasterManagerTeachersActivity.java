/*
 * Fetches the account's teacher list in one POST, shows it in a four-column grid, and reloads it
 * on pull to refresh. The intent extra "type" picks the screen a tapped teacher opens and, for
 * "3", the title. A successful response also stores the school name in a static field that other
 * classes can read. The loading view is shown first and swapped for the content view when any
 * response arrives.
 */
package com.velmelio.gsk_master.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.TeacherManagerRvAdapter;
import com.velmelio.gsk_master.bean.TeacherManagerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//老师教师列表 ，
public class MasterManagerTeachersActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, View.OnClickListener {
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private View emptyView;
    private View headView;
    private List<TeacherManagerInfo.ListBean> oldDatas;
    private TeacherManagerRvAdapter adapter;
    private TextView tvSchoolName;
    /**
     * Static, so it outlives this activity and is overwritten by every successful response,
     * including a refresh.
     */
    public static String schoolName;
    private RelativeLayout rlLoadingView;
    private RelativeLayout rlConent;
    /**
     * Compared with "1", "2" and "3"; a null or other value leaves the default title and makes
     * item taps do nothing.
     */
    private String type;//根据type，来决定跳转到哪个界面
    private TextView tv_st_title;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_manager_teachers;
    }

    @Override
    protected void init() {
        showContent();
        // Must come before initView, which reads type to set the title.
        initIntent();
        initView();
        initSrf();
        // Must come before the first request, because the response fills oldDatas and hands the
        // adapter to BqaManager.
        initRv();

        //首次加载
        http(BqaManager.NORML);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        //数据加载的界面
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading view stays up and the content stays gone until the first callback.
        rlLoadingView.setVisibility(View.VISIBLE);

        //隐藏有数据的界面
        rlConent = (RelativeLayout) findViewById(R.id.rl_content);
        rlConent.setVisibility(View.GONE);

        tv_st_title = (TextView) findViewById(R.id.tv_st_title);
        if("3".equals(type)){
            tv_st_title.setText("家长评价");
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
    }

    //初始化smartfresh
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    /*
    初始化Rv
     */
    private void initRv() {
        // The adapter is built on this same list, so clearing and refilling it changes what the
        // grid shows.
        oldDatas = new ArrayList<>();

        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);

        adapter = new TeacherManagerRvAdapter(this, R.layout.master_rv_manager_teacher, oldDatas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes oldDatas, which the adapter shares. Type "1" passes the whole
                // bean, so ListBean must be Serializable. Types "2" and "3"
                // pass only the user id as a string. Any other type ignores taps.
                if ("1".equals(type)) {
                    Intent intent = new Intent(MasterManagerTeachersActivity.this, MasterTeacherInfoActivity.class);
                    intent.putExtra("data", oldDatas.get(i));
                    startActivity(intent);
                }else if("2".equals(type)){
                    Intent intent = new Intent(MasterManagerTeachersActivity.this, MasterFansiActivity.class);
                    intent.putExtra("teacheraccount",oldDatas.get(i).getUserid()+"");
                    startActivity(intent);
                }else if("3".equals(type)){
                    Intent intent = new Intent(MasterManagerTeachersActivity.this, MasterEvaluateRecordActivity.class);
                    intent.putExtra("teacheraccount", oldDatas.get(i).getUserid()+"");
                    startActivity(intent);
                }
            }
        });
    }

    /*
    网络请求
     */
    private void http(final int method) {
        // The request has no page parameter, so every call asks for the whole list, and refresh is
        // the only reload.
        Map<String, String> map = new HashMap<>();
        map.put("type", "15");
        map.put("c", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");

        HttpUtils.post("https://app.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the loading view is hidden and a pull refresh is finished;
                // rlConent stays gone.
                if (rlLoadingView!=null&&rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (method == BqaManager.PULLREFRESH && srf != null) {
                    srf.finishRefresh();
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response, even an empty or unparsable one, swaps the loading view for the
                // content view.
                if (rlLoadingView!=null&&rlLoadingView.getVisibility() != View.GONE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (rlConent!=null&&rlConent.getVisibility() != View.VISIBLE) {
                    rlConent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    TeacherManagerInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, TeacherManagerInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        // This endpoint reports success as state "1". A null list leaves the
                        // current items as they were.
                        if ("1".equals(info.getState())) {
                            List<TeacherManagerInfo.ListBean> newDatas = info.getList();
                            //设置学校标题
                            schoolName = info.getSchool_name();
                            // Only NORML and PULLREFRESH are ever passed here, so each successful
                            // load updates the header text.
                            if (method == BqaManager.NORML || method == BqaManager.PULLREFRESH){
                                tvSchoolName.setText(schoolName);
                            }
                            if (newDatas != null) {
                                // The first load replaces the list and sets up the RecyclerView
                                // with a 4-column GridLayoutManager and the empty view. The null
                                // last argument passes no load-more listener.
                                if (method == BqaManager.NORML) {
                                    oldDatas.clear();
                                    oldDatas.addAll(newDatas);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(MasterManagerTeachersActivity.this,4);
                                    BqaManager.setRv(emptyView, gridLayoutManager, MasterManagerTeachersActivity.this, adapter, rv, null);
                                } else {
                                    // A pull refresh merges through BqaManager. Load-more is then
                                    // switched off on the adapter, because the endpoint has no
                                    // paging.
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                    adapter.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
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
        //下拉刷新
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
