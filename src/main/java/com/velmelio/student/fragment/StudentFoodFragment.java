/*
 * Fetches the current account's food items from the server and shows them in a single-column list;
 * the adapter can then ask for an item to be used by sending a message to UseFoodHandler. The
 * handler posts a second request carrying that item's JSON and, on success, shows the energy
 * gained and calls http() again so the list is reloaded from the server. initView must run before
 * http() because initRv hands mHandler to every adapter it builds. The list and pull-to-refresh
 * are set up only when a response with state "200" arrives, and each such response rebuilds them.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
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

public class StudentFoodFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {
    /**
     * Each newInstance call overwrites this static reference; nothing else in this class reads it.
     */
    private static volatile StudentFoodFragment studentFootFragment;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    /**
     * Holds the last list received with state "200". onRefresh passes it as both data arguments,
     * so a pull-to-refresh shows this cached list again and sends no request.
     */
    private List<StTreasuerFood.DataBean> oldDatas;
    private StTreasuerFoodAdapter adapter;
    /**
     * Only used to delay the end of a pull-to-refresh.
     */
    private Handler handler = new Handler();
    /**
     * Created in initView and given to each new adapter; messages sent to it must carry "json" and
     * "Energy" strings in their data bundle.
     */
    public UseFoodHandler mHandler;
    /**
     * 空视图
     */
    private View emptyView;

    public static StudentFoodFragment newInstance() {
        studentFootFragment = new StudentFoodFragment();
        return studentFootFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_food;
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
    public void lazyInit(View view, Bundle savedInstanceState) {
        // initView runs first so mHandler exists before the response callback builds the adapter.
        initView(view);
        http();
    }

    /**
     * Runs after every successful fetch, so the refresh layout is set up again on each reload,
     * including reloads after an item is used.
     */
    private void initSrl() {
        SrfManager.setSmartByPullListener(srf, null);
        srf.setPrimaryColors(getResources().getColor(R.color.transparent));
    }

    private void initView(View view) {
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        mHandler = new UseFoodHandler();
    }

    /**
     * 获取百宝箱食物
     */
    private void http() {
        // Account and token are read from shared preferences on every call, so a changed login is
        // used by the next fetch.
        String account = SPUtil.getString(getActivity(), "account");
        String token = SPUtil.getString(getActivity(), "token1");
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");//消息类型
        params.put("platform", "8");
        params.put("acc", account);
        params.put("role", "0");
        params.put("apptoken", token);
        params.put("allboxitem", "0");
        HttpUtils.post("https://www.school-app.example:8018/ycsj_platform_nce2/YinMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showError();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // showContent runs before parsing. If the JSON cannot be parsed, or the state
                    // is not "200", the content state still shows, and the previous list and
                    // adapter stay in place.
                    showContent();
                    StTreasuerFood foods = GsonUtil.jsonToBean(response, StTreasuerFood.class);
                    Log.i("test","百宝箱食物：" + response);
                    if (foods != null && "200".equals(foods.getState())) {
                        oldDatas = foods.getData();
                        initRv();
                        initSrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "解析服务器返回数据异常");
                }
            }
        });
    }

    private void initRv() {
        /**
         * 空视图
         */
        emptyView = View.inflate(getContext(), R.layout.st_rv_treasure_food_empty, null);
        // A new empty view and adapter replace the old ones on every successful fetch. A span
        // count of 1 makes the grid a single column.
        adapter = new StTreasuerFoodAdapter(getActivity(), getContext(), R.layout.student_rv_common_treasure_food, oldDatas, mHandler);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        BqaManager.setRv(emptyView, manager, getContext(), adapter, rv, null);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Waits 2000 ms and then hands the cached oldDatas to the list; no new data is fetched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BqaManager.updateRvBySmf(BqaManager.PULLREFRESH, srf, rv, oldDatas, oldDatas, adapter);
            }
        }, 2000);
    }

    /**
     * A non-static inner class, so it can call getActivity, http, showContent and showError on the
     * fragment that owns it.
     */
    public class UseFoodHandler extends Handler {
        public Bundle bundle = new Bundle();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message replaces this bundle with its own data, so only the latest message's
            // values stay in it.
            bundle = msg.getData();
            String json = bundle.getString("json");
            String Energy = bundle.getString("Energy");
            String account = SPUtil.getString(getActivity(), "account");
            String token = SPUtil.getString(getActivity(), "token1");
            String name = SPUtil.getString(getActivity(), "name");
            String petname = SPUtil.getString(getActivity(), "petname");
            Map<String, String> params = new HashMap<>();
            params.put("type", "5");//消息类型
            params.put("platform", "8");
            params.put("acc", account);
            params.put("role", "0");
            params.put("apptoken", token);
            // The item is applied to the user's own account: the target account, name and pet name
            // are the same values as the sender's.
            params.put("toacc", account);
            params.put("torole", "0");
            params.put("fromname", name);
            params.put("frompetname", petname);
            params.put("toname", name);
            params.put("topetname", petname);
            params.put("jsitem", json);
            HttpUtils.post("https://www.school-app.example:8018/ycsj_platform_nce2/YinMsg", params, this, new HttpUtils.CallBack() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showError();
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        showContent();
                        TreasureChestInfo treasureChestInfo = GsonUtil.jsonToBean(response, TreasureChestInfo.class);
                        Log.i("test","使用成功" + response);
                        // On success the toast reports Energy exactly as the message supplied it.
                        // For example, "5" shows a gain of 5 points. http() then reloads the item
                        // list from the server.
                        if ("200".equals(treasureChestInfo.getState())) {
                            Log.i("test","Energy：" + Energy);
                            UiUtils.Toast("宠物增加" + Energy + "点精力值", false);
                            http();
                        } else {
                            // Any state other than "200" ends here with only a toast, and the list
                            // is not reloaded.
                            UiUtils.Toast("使用失败，检查网络连接是否正常", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "解析服务器返回数据异常");
                    }
                }
            });
        }
    }
}
