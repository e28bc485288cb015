/*
 * Lists the student's food items and lets them feed a friend's pet. The friend's id, name and pet
 * name arrive as intent extras. http() loads the item list and builds the RecyclerView adapter,
 * handing it mHandler. When a message carrying an item's JSON and energy value reaches
 * UseFoodHandler, it posts a use-item request addressed to the friend. On state "200" it calls
 * http() again, so the list is rebuilt from fresh server data.
 */
package com.velmelio.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StTreasuerFoodAdapter;
import com.velmelio.student.bean.StTreasuerFood;
import com.velmelio.student.bean.TreasureChestInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentFeedingActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private StTreasuerFoodAdapter adapter;

    /**
     * Latest item list from the server. It is replaced on every successful load and given to a
     * newly built adapter.
     */
    private List<StTreasuerFood.DataBean> oldDatas;
    private ImageView rl_close;
    private View emptyView;

    /**
     * The friend's account, sent as "toacc" when an item is used.
     */
    private String userid;
    private String toname;
    private String topetname;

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
        return R.layout.student_activity_feed_friends;
    }

    @Override
    protected void init() {
        initView();
        initIntent();
        http();
    }

    public void initView() {
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rv = (RecyclerView) findViewById(R.id.rv);
        rl_close = (ImageView) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        // The handler is created here because initRv passes it to the adapter. init runs initView
        // before http, so it exists by the time the list is built.
        mHandler = new UseFoodHandler();
    }

    private void initIntent() {
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        toname = intent.getStringExtra("toname");
        topetname = intent.getStringExtra("topetname");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
        }
    }

    //初始化刷新布局
    private void initSrl() {
        // Called after each successful load, so this setup runs again every time the list is
        // reloaded.
        SrfManager.setSmartByPullListener(srf, null);
        srf.setPrimaryColors(getResources().getColor(R.color.transparent));
    }

    //初始化rv
    private void initRv() {
        emptyView = View.inflate(this, R.layout.st_rv_treasure_food_empty, null);
        // mHandler is given to the adapter. handleMessage below expects message data carrying
        // "json" and "Energy" strings.
        adapter = new StTreasuerFoodAdapter(StudentFeedingActivity.this, this, R.layout.student_rv_common_treasure_food, oldDatas, mHandler);
        GridLayoutManager manager = new GridLayoutManager(this, 1);

        //判断是否要加载空布局
        BqaManager.setRv(emptyView, manager, this, adapter, rv, null);
    }




    private void http() {

        String account = SPUtil.getString(this, "account");
        String token1 = SPUtil.getString(this, "token1");
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("platform", "8");
        params.put("acc", account);
        params.put("role", "0");
        params.put("apptoken", token1);
        params.put("allboxitem","0");

        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/YinMsg", params, this, new HttpUtils.CallBack() {

            @Override
            public void onResponse(String response, int id) {

                try {
                    // showContent runs before parsing. A non-200 state leaves the previous list
                    // and adapter unchanged.
                    showContent();
                    StTreasuerFood info = GsonUtil.jsonToBean(response, StTreasuerFood.class);
                    Log.i("test", "百宝箱食物：" + response);
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            // Each successful load builds a fresh empty view and adapter instead
                            // of updating the old adapter.
                            oldDatas = info.getData();
                            initRv();
                            initSrl();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                }


            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showError();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }
        });
    }



    public class UseFoodHandler extends Handler {
        /**
         * Replaced by the data bundle of each incoming message.
         */
        public Bundle bundle = new Bundle();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bundle = msg.getData();
            String json = bundle.getString("json");
            // Energy value shown in the success toast. It is final so the response callback can
            // read it.
            final String energy = bundle.getString("Energy");

            String account = SPUtil.getString(StudentFeedingActivity.this, "account");
            String token1 = SPUtil.getString(StudentFeedingActivity.this, "token1");
            // The sender's display name and pet name come from preferences. "petname" is the key
            // the pet-naming screen writes to.
            String name = SPUtil.getString(StudentFeedingActivity.this, "name");
            String petname = SPUtil.getString(StudentFeedingActivity.this, "petname");
            //使用物品
            Map<String, String> params = new HashMap<>();
            params.put("type", "5");
            params.put("platform", "8");
            params.put("acc", account);
            params.put("role", "0");
            params.put("apptoken", token1);
            params.put("toacc",userid);
            params.put("torole","0");
            params.put("fromname",name);
            params.put("frompetname", petname);
            params.put("toname",toname);
            params.put("topetname",topetname);
            // The chosen item's JSON from the message is sent unchanged under "jsitem".
            params.put("jsitem", json);

            HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/YinMsg", params, this, new HttpUtils.CallBack() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    showError();
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }

                @Override
                public void onResponse(String response, int id) {

                    try {
                        showContent();
                        TreasureChestInfo info = GsonUtil.jsonToBean(response, TreasureChestInfo.class);
                        Log.i("test", "使用成功" + response);
                        if (info == null) {
                            UiUtils.Toast(BaseApplication.ERROR, false);
                            return;
                        }
                        if ("200".equals(info.getState())) {
                            //使用成功,刷新页面
                            http();
                            UiUtils.Toast("好友宠物增加" + energy + "点精力值", false);
                        } else {
                            UiUtils.Toast("使用失败，错误码：" + info.getState(), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "解析服务器返回数据异常");
                    }

                }
            });


        }
    }

    /**
     * Assigned in initView and null before it runs.
     */
    public UseFoodHandler mHandler;


}
