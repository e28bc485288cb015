/*
 * Shows a teacher's unit list, with a popup for choosing a class. On start it requests the
 * teacher's classes. When the reply has status "1" and a non-empty list, it marks loading as
 * complete, requests the unit list and opens the class picker right away. Picking a class stores
 * its index, rewrites the selected flags on the shared classInfos items, redraws the grid,
 * requests units again and closes the popup after a short delay. Each unit reply replaces oldDatas
 * and rebuilds the RecyclerView adapter from scratch.
 */
package com.velmelio.gsk_teacher.activity;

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
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ClassGvAdapter;
import com.velmelio.gsk_teacher.adapter.TeacherNewConceptRvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.UnitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherNewConceptTwoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity; it is
     * used only to delay closing the popup.
     */
    private Handler handler = new Handler();

    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private ImageView ivBack;

    private ClassGvAdapter classGvAdapter;

    private RelativeLayout rlLoading;
    private TextView tv_choice_class;


    /**
     * Becomes true only after a class reply with status "1" and at least one class; onClick checks
     * it before it will open the picker.
     */
    private boolean isLoadClassCompleted;
    /**
     * Index into classInfos of the chosen class. It starts at 0, so the first class shows as
     * selected the first time the picker opens.
     */
    private int popSelectedPos=0;
    /**
     * Replaced by each successful class reply. The selected flags on its items are the selection
     * that ClassGvAdapter draws.
     */
    private List<ClassInfo.ListBean> classInfos;
    private LinearLayout llTitle;

    /**
     * Unit items from the latest successful unit reply; each reply's list goes to a newly built
     * adapter.
     */
    private List<UnitBean.DataBean> oldDatas;

    private TeacherNewConceptRvAdapter adapter;


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_new_concept_two;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        // initView must run before httpClass, because the HTTP callbacks touch rlLoading, which
        // initView looks up and makes visible.
        showContent();
        initView();
        initSrf();
        httpClass();
    }


    private void onChoiceClass() {
        // The early return means syncClassGvState, which loops over classInfos without a null
        // check, only runs on a non-empty list.
        if (classInfos == null || classInfos.size() == 0) {
            return;
        }
        PopUpManager.showPop(this, R.layout.teacher_pop_class, 0.3f, llTitle, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                MyGridView gv_class = (MyGridView) view.findViewById(R.id.gv);//获得GridView对象
                // Flags are synced before the adapter is built, so a reopened picker highlights
                // the class chosen last time.
                syncClassGvState();
                classGvAdapter = new ClassGvAdapter(TeacherNewConceptTwoActivity.this,classInfos, R.layout.teacher_gv_class);
                gv_class.setAdapter(classGvAdapter);
                gv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Example: tapping the third cell sets popSelectedPos to 2, flags item 2
                        // and clears the rest, redraws the grid, then requests units.
                        popSelectedPos = position;
                        syncClassGvState();
                        classGvAdapter.notifyDataSetChanged();
                        httpLesson(position);

                        // Closing is delayed 100 ms so the new highlight is briefly visible before
                        // the popup goes away.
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
     * 设置classGv的状态
     */
    private void syncClassGvState() {
        // Exactly one item is flagged when popSelectedPos is in range, and none when it is not.
        for (int i = 0; i < classInfos.size(); i++) {
            if (popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }

    }

    /**
     * 请求接口-班级信息
     */
    private void httpClass() {

        // The class list is expected under status "1". This differs from the "200" state that the
        // unit request checks.
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("c", AccountUtils.getAccount(this));
        map.put("user_type", AccountUtils.getUserType(this));
        map.put("platform","8");
        String url = "https://www.school-platform.example:8018/ycsj_platform_nce2/Nce2KjMsg";
        HttpUtils.post(url, map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading view is hidden only if it is still showing. The toast uses the
                // shared error text from BaseApplication.
                if(rlLoading!=null&&rlLoading.getVisibility()!= View.GONE){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);

            }

            @Override
            public void onResponse(String response, int id) {
                ClassInfo classInfo = null;
                // A parse failure is only logged and leaves classInfo null, so control reaches the
                // branch that hides the loading view.
                try {
                    classInfo = GsonUtil.jsonToBean(response, ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (classInfo != null) {
                    if ("1".equals(classInfo.getStatus())) {
                        classInfos = classInfo.getList();
                        // A non-empty list starts the unit request and opens the picker at once.
                        // An empty list only hides the loading view and shows a toast.
                        if(classInfos!=null&&classInfos.size()!=0){
                            isLoadClassCompleted = true;
                            httpLesson(0);
                            onChoiceClass();
                        }else{
                            if(rlLoading!=null&&rlLoading.getVisibility()!= View.GONE){
                                rlLoading.setVisibility(View.GONE);
                            }
                            UiUtils.Toast("没有班级数据", false);
                        }

                    } else {
                        // Any status other than "1" hides the loading view and shows the status
                        // code in a toast and in the log.
                        showLoadingView(rlLoading,false);
                        UiUtils.Toast("服务器返回异常,状态码是:" + classInfo.getStatus(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + classInfo.getStatus());
                    }
                } else {
                    showLoadingView(rlLoading,false);
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }


    /**
     * Requests the unit list with the account and role. A state of "200" with non-empty data
     * replaces oldDatas and rebuilds the list. Any other state, an empty body or a parse failure
     * is only logged, so the list already on screen stays.
     */
    private void httpLesson(int position) {

        Map<String, String> pamrs = new HashMap<>();
        pamrs.put("type", "1");
        pamrs.put("acc", AccountUtils.getAccount(this));
        pamrs.put("role", AccountUtils.getRole(this));
        pamrs.put("platform","8");
        String url = "https://www.school-platform.example:8018/ycsj_platform_nce2/LessonMsg";

        HttpUtils.post(url, pamrs, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showLoadingView(rlLoading,false);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading view is hidden before any checks, so it goes away even when the body
                // is empty or cannot be parsed.
                showLoadingView(rlLoading,false);
                if (!TextUtils.isEmpty(response)) {
                    UnitBean unitBean = null;
                    try {
                        unitBean = GsonUtil.jsonToBean(response, UnitBean.class);
                        Log.i("test",("单元数据："+response));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    if (unitBean != null) {
                        if ("200".equals(unitBean.getState())) {
                            oldDatas = unitBean.getData();
                            if (oldDatas != null && oldDatas.size() != 0) {
                                for (int i = 0; i < oldDatas.size(); i++) {
                                    // Every unit gets an interpolator from the expandable-layout
                                    // Utils before the adapter receives the items.
                                    oldDatas.get(i).setInterpolator(Utils.createInterpolator(9));
                                }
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

    /**
     * Looks up and caches the views and wires the back button and class selector. It also shows
     * the loading view, which the HTTP callbacks later hide.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);

        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);

        tv_choice_class = (TextView) findViewById(R.id.tv_choice_class);
        tv_choice_class.setOnClickListener(this);

        llTitle = (LinearLayout) findViewById(R.id.ll_title);
    }

    private void initSrf() {
        // Passes null as the listener, so this activity registers no refresh callback of its own.
        SrfManager.setSmartByPullListener(srf, null);
    }


    /**
     * Runs after each successful unit reply. Each run sets a new layout manager and a new adapter
     * over oldDatas.
     */
    private void initLv() {
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherNewConceptRvAdapter(this, R.layout.teacher_rv_new_concept, oldDatas);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_choice_class) {
            // The picker opens only after classes have loaded. Before that, a snackbar on the base
            // layout says loading is still in progress.
            if(isLoadClassCompleted){
                onChoiceClass();
            }else{
                SnackbarUtil.ShortSnackbar(llBaseMain,"正在加载,不能选择班级",0);
            }
        }
    }

}
