/*
 * Lists lesson units for an account after first loading its classes. init picks the account, shows
 * the loading overlay and calls httpClass. When the class status is "1" and the list is not empty,
 * httpClass sets isLoadClassCompleted and calls httpLesson(0). httpLesson parses the units and, on
 * state "200" with data, gives each unit an interpolator and builds a new adapter in initLv. The
 * class chooser opens only after the class load has completed. Picking a class records
 * popSelectedPos, updates the selected flags, requests lessons again and closes the popup 100 ms
 * later.
 */
package com.velmelio.gsk_master.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.ClassGvAdapter;
import com.velmelio.gsk_master.adapter.MasterFansiRvAdapter;
import com.velmelio.gsk_master.bean.ClassInfo;
import com.velmelio.gsk_master.bean.UnitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterFansiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rv;
    private MasterFansiRvAdapter adapter;
    private SmartRefreshLayout srf;
    /**
     * Replaced by every successful lesson load, and handed straight to a new adapter.
     */
    private List<UnitBean.DataBean> oldDatas;
    private RelativeLayout rlLoading;

    private String acc;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_fansi;
    }

    @Override
    protected void init() {
        showContent();
        InitIntent();
        initView();
        initSrf();
        httpClass();
    }


    protected boolean isNeedShowTitle() {
        return false;
    }


    protected String setTitleText() {
        return null;
    }

    private void InitIntent() {
        // Uses the "teacheraccount" extra when it is present and not empty, and otherwise falls
        // back to the stored account. This value is used only by the class request.
        acc = getIntent().getStringExtra("teacheraccount");
        if (TextUtils.isEmpty(acc)) {
            acc = AccountUtils.getAccount(this);
        }
    }

    private TextView tv_choice_class;
    private LinearLayout llTitle;
    /**
     * Created with the activity on the main thread, so the delayed dismiss also runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private List<ClassInfo.ListBean> classInfos;
    private ClassGvAdapter classGvAdapter;
    /**
     * Starts at 0 to match the initial httpLesson(0). It is the index whose selected flag
     * syncClassGvState sets.
     */
    private int popSelectedPos = 0;
    /**
     * Stays false when the class request fails, its status is not "1", or it returns no classes.
     * In those cases the chooser only shows a snackbar.
     */
    private boolean isLoadClassCompleted;//班级数据是否加载完了,加载完了才能进行选择班级

    /**
     * 获取班级数据
     */
    private void httpClass() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("c", acc);
        params.put("user_type", SPUtil.getString(this, "usertype"));
        params.put("platform","8");
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/Nce2KjMsg", params, MasterFansiActivity.this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // A network error only hides the overlay and shows the generic error toast. The
                // class list stays unset, so the chooser stays locked.
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE)
                    rlLoading.setVisibility(View.GONE);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String s, int i) {
                ClassInfo classInfo = null;
                try {
                    // If parsing throws, classInfo stays null, and the final branch hides the
                    // overlay and logs that the data is empty.
                    classInfo = GsonUtil.jsonToBean(s, ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (classInfo != null) {
                    if ("1".equals(classInfo.getStatus())) {
                        classInfos = classInfo.getList();
                        if (classInfos != null && classInfos.size() != 0) {
                            isLoadClassCompleted = true;
                            // The overlay is left showing here; the lesson callbacks hide it.
                            httpLesson(0);
                        } else {
                            if (rlLoading != null && rlLoading.getVisibility() != View.GONE)
                                rlLoading.setVisibility(View.GONE);
                            UiUtils.Toast("没有班级数据", false);
                        }
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + classInfo.getStatus(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + classInfo.getStatus());
                        if (rlLoading != null && rlLoading.getVisibility() != View.GONE)
                            rlLoading.setVisibility(View.GONE);
                    }
                } else {
                    if (rlLoading != null && rlLoading.getVisibility() != View.GONE)
                        rlLoading.setVisibility(View.GONE);
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 用来选择班级数据的
     */
    private void onChoiceClass() {
        // Returns silently when there are no classes, so no popup appears.
        if (classInfos == null || classInfos.size() == 0) return;
        PopUpManager.showPop(this, R.layout.master_pop_class, 0.3f, llTitle, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                MyGridView gv = view.findViewById(R.id.gv);
                // Sets the flags before the adapter is built, so each newly opened popup marks the
                // current class. The adapter is recreated on every opening.
                syncClassGvState();
                classGvAdapter = new ClassGvAdapter(MasterFansiActivity.this, classInfos, R.layout.master_gv_class);
                gv.setAdapter(classGvAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popSelectedPos = position;
                        syncClassGvState();
                        classGvAdapter.notifyDataSetChanged();
                        httpLesson(position);
                        // The popup closes 100 ms after the tap, by which point the grid has been
                        // told to redraw and the lesson request has already been sent.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PopUpManager.dismiss();
                            }
                        }, 100);
                    }
                });
            }
        });
    }

    /**
     * 同步班级列表里的数据
     */
    private void syncClassGvState() {
        // Clears every flag except the one at popSelectedPos. For example, with three classes and
        // popSelectedPos 1 the flags become false, true, false.
        for (int i = 0; i < classInfos.size(); i++) {
            if (popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }

    /**
     * 获取课程数据
     */
    private void httpLesson(int stage) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role",AccountUtils.getRole(this));
        params.put("platform","8");

        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/LessonMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The overlay is hidden on both the error path and the response path, whatever the
                // content of the response.
                showLoadingView(rlLoading, false);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String s, int i) {
                showLoadingView(rlLoading, false);
                if (!TextUtils.isEmpty(s)) {
                    UnitBean unitBean = null;
                    try {
                        unitBean = GsonUtil.jsonToBean(s, UnitBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    if (unitBean != null) {
                        if ("200".equals(unitBean.getState())) {
                            oldDatas = unitBean.getData();
                            if (oldDatas != null && oldDatas.size() != 0) {
                                for (int j = 0; j < oldDatas.size(); j++) {
                                    // Each unit gets an interpolator from the expandable-layout
                                    // library's factory before the adapter is built, so every item
                                    // carries one when it is bound.
                                    oldDatas.get(j).setInterpolator(Utils.createInterpolator(9));
                                }
                                // Any other outcome, such as empty data or a non-200 state, is
                                // only logged and leaves the current list as it is.
                                initLv();
                            } else {
                                Log.i("test", "服务器返回数据为空");
                            }
                        } else {
                            Log.i("test", "返回错误码是:" + unitBean.getState());
                        }
                    }
                }
            }
        });
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
        rlLoading = findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        tv_choice_class = findViewById(R.id.tv_choice_class);
        tv_choice_class.setOnClickListener(this);
        llTitle = findViewById(R.id.ll_title);
    }

    private void initSrf() {
        // Sets up the refresh layout with a null listener, so this screen supplies no refresh
        // callback.
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initLv() {
        // Sets up the recycler again on each successful load, and the new adapter replaces the
        // previous one.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MasterFansiRvAdapter(this, R.layout.master_rv_new_concept, oldDatas);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_choice_class) {
            // Only opens the chooser once a non-empty class list has arrived; until then it shows
            // a short snackbar.
            if (isLoadClassCompleted) {
                onChoiceClass();
            } else {
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载,不能选择班级", 0);
            }
        }
    }
}
