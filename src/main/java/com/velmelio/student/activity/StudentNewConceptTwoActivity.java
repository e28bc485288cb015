/*
 * Shows a list of units in a RecyclerView, fetched once from the server when the screen opens.
 * init shows the content area and binds the views with the loading overlay visible. It then sets
 * up the refresh layout without a listener and posts the request. The response handler hides the
 * overlay. Only for a parsed state of "200" with a non-empty data list does it give each item an
 * interpolator and attach the adapter. A network error hides the overlay and shows a toast; parse
 * failures, other states and empty lists are only logged, and the list stays without an adapter.
 */
package com.velmelio.student.activity;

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
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StNewConceptRvAdapter;
import com.velmelio.student.bean.UnitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentNewConceptTwoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;

    private RecyclerView rv;

    private  SmartRefreshLayout srf;

    private RelativeLayout rlLoading;

    /**
     * Holds the list from the successful response, and the adapter is built over this same
     * reference. It stays null until data arrives.
     */
    private List<UnitBean.DataBean> oldDatas;

    private StNewConceptRvAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_new_concept_two;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        // http runs last because its callbacks use rlLoading and rv, which are bound only in
        // initView.
        http();
    }

    private void http() {
        // Form fields: type and platform are fixed strings, while acc and role come from the
        // stored account.
        Map<String,String> map = new HashMap<>();
        map.put("type","1");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");

        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/LessonMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showLoadingView(rlLoading,false);
                UiUtils.Toast(BaseApplication.ERROR, false);

            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is hidden on every response before parsing, so it disappears even
                // when nothing ends up shown.
                showLoadingView(rlLoading,false);

                if (!TextUtils.isEmpty(response)){
                    UnitBean bean = null;
                    // A malformed body leaves bean null, and the handler then does nothing
                    // further.
                    try {
                        bean = GsonUtil.jsonToBean(response,UnitBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                    }
                    if (bean!=null){
                        if ("200".equals(bean.getState())){
                                oldDatas=bean.getData();
                                if (oldDatas==null||oldDatas.size()==0){
                                    Log.i("test","服务器返回数据为空");
                                }else {

                                    // Each item receives the same interpolator before initLv hands
                                    // the list to the adapter, so the adapter only ever sees
                                    // configured items.
                                    for (int i = 0; i < oldDatas.size(); i++) {
                                        oldDatas.get(i).setInterpolator(Utils.createInterpolator(9));
                                    }

                                    initLv();
                                }

                        }else {
                            Log.i("test","返回错误码是:" +bean.getState());
                        }
                    }
                }

            }

        });
    }

    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);

        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);


    }

    private void initSrf() {
        // No listener is passed, and this activity requests data only once, from init.
        SrfManager.setSmartByPullListener(srf,null);
    }

    private void initLv() {
        // The layout manager and adapter are set only after data arrives, so until then the
        // RecyclerView has neither.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StNewConceptRvAdapter(this, R.layout.student_rv_new_concept,oldDatas);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id==R.id.iv_back){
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
