/*
 * Shows a grid of student entries for one class and one homework item, fetched from the server.
 * init finds the views and creates the empty list, reads classNum and workId from the intent, then
 * posts the query. A response whose state is 200 replaces the list contents and builds a fresh
 * adapter for the grid. A network error only shows a toast, and empty, unparsable or non-200
 * replies are logged and leave the grid as it was.
 */
package com.velmelio.gsk_teacher.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.WorkQuerySutdentGvAdapter;
import com.velmelio.gsk_teacher.bean.StudentQueryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherQueryHomeWorkActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back_top;
    private MyGridView mgv;

    private List<StudentQueryInfo.DataBean> oldDatas;
    private WorkQuerySutdentGvAdapter workSutdentGvAdapter;
    private String workId;
    private String classNum;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_teacher_query_homework;
    }

    @Override
    protected void init() {
        // initView must run before http(), because it creates oldDatas, which the response
        // callback clears and refills.
        initView();
        showContent();
        // Both extras are read before the request so that they go into its parameters.
        initIntent();
        http();
    }

    private void initIntent() {
        classNum = getIntent().getStringExtra("classNum");
        workId = getIntent().getStringExtra("workId");
    }

    private void http() {

        // Fixed parameters (type 54, role 2, platform 8) are sent with the account, the token, and
        // the class and work ids from the intent; a missing extra leaves a null value in the map.
        Map<String, String> map = new HashMap<>();
        map.put("type", "54");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", "2");
        map.put("classNum", classNum);
        map.put("workId", workId);
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(this));

        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", map, this,
                new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {

                            StudentQueryInfo rootInfo = null;
                            try {
                                // A parse failure is caught and leaves rootInfo null, which falls
                                // into the same logging branch as a blank response.
                                rootInfo = GsonUtil.jsonToBean(response, StudentQueryInfo.class);
                            } catch (Exception e) {
                                Log.i("test", "数据解析异常");
                            }

                            Log.i("test", "布置情况JSON" + response);
                            if (rootInfo != null) {
                                if ("200".equals(rootInfo.getState())) {

                                    List<StudentQueryInfo.DataBean> data = rootInfo.getData();
                                    // The list is cleared before copying, so a 200 reply with null
                                    // data shows an empty grid rather than the old entries.
                                    oldDatas.clear();
                                    if (data != null) {
                                        oldDatas.addAll(data);
                                    }
                                    initData();
                                } else {
                                    Log.i("test", "错误,状态码是:" + rootInfo.getState());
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

    private void initData() {
        // Each successful reply builds a new adapter over the same oldDatas list and sets it on
        // the grid.
        workSutdentGvAdapter = new WorkQuerySutdentGvAdapter(this, oldDatas, R.layout.teacher_item_gb_students);
        mgv.setAdapter(workSutdentGvAdapter);
    }

    public void initView() {
        rl_back_top = findViewById(R.id.rl_back_top);
        rl_back_top.setOnClickListener(this);
        mgv = findViewById(R.id.mgv);
        oldDatas = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // The back area is the only view registered with this listener.
        if (view.getId() == R.id.rl_back_top) {
            finish();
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

}
