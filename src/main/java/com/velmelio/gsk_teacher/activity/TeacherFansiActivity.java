/*
 * Lists lesson units for a teacher. `init` picks the teacher account, binds the views with the
 * loading overlay visible, and calls `httpClass` to fetch the class list. Status "1" with a
 * non-empty list sets `isLoadClassCompleted` and chains straight into `httpLesson(0)`.
 * `httpLesson` parses the units, gives each one an interpolator and rebuilds the RecyclerView
 * through `initLv`. The class chooser popup opens only after classes have loaded; it keeps the
 * chosen index in `popSelectedPos`, mirrors it into each class's selected flag and requests
 * lessons again on every pick.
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
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ClassGvAdapter;
import com.velmelio.gsk_teacher.adapter.TeacherFansiRvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.UnitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherFansiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoading;
    private List<UnitBean.DataBean> oldDatas;
    /**
     * Replaced with a new adapter each time `initLv` runs.
     */
    private TeacherFansiRvAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_new_concept_two;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init() {
        showContent();
        InitIntent();
        initView();
        initSrf();
        httpClass();
    }

    @Override
    protected String setTitleText() {
        return null;
    }
    private String acc;
    private TextView tv_choice_class;
    private LinearLayout llTitle;
    /**
     * Falls back to the logged-in account when the "teacheraccount" extra is missing or empty.
     */
    private void InitIntent() {
        acc=getIntent().getStringExtra("teacheraccount");
        if(TextUtils.isEmpty(acc)){
            acc=AccountUtils.getAccount(this);
        }
    }
    private List<ClassInfo.ListBean> classInfos;
    private ClassGvAdapter classGvAdapter;
    /**
     * Sends `acc` under the key "c", the user type read through `SPUtil` under "usertype", and
     * fixed type and platform values.
     */
    private void httpClass() {
        Map<String, String> map = new HashMap<>();
        map.put("type","5");
        map.put("c",acc);
        map.put("user_type",SPUtil.getString(this,"usertype"));
        map.put("platform", "8");
        HttpUtils.post("https://server.example:8018/ycsj_platform_nce2/Nce2KjMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if(rlLoading!=null&&rlLoading.getVisibility()!=View.GONE){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int i) {
                ClassInfo classInfo=null;
                try {
                    classInfo=GsonUtil.jsonToBean(response,ClassInfo.class);
                }catch (Exception e){
                    Log.i("test","数据解析异常");
                }
                if(classInfo!=null){
                    // This endpoint signals success with the status "1", while the lesson endpoint
                    // uses the state "200".
                    if("1".equals(classInfo.getStatus())){//正确的返回码
                        classInfos=classInfo.getList();
                        // For an empty list, the overlay is hidden and a toast is shown.
                        // `isLoadClassCompleted` stays false, so tapping the chooser keeps showing
                        // the loading snackbar.
                        if(classInfos==null||classInfos.size()==0){
                            if(rlLoading!=null&&rlLoading.getVisibility()!=View.GONE){
                                rlLoading.setVisibility(View.GONE);
                            }
                            UiUtils.Toast("没有班级数据",false);
                        }else {
                            // The flag is set before lessons are requested, so the chooser can
                            // open while the first lesson request is still pending.
                            isLoadClassCompleted=true;
                            httpLesson(0);
                        }
                    }else{
                        UiUtils.Toast("服务器返回异常,状态码是:"+classInfo.getStatus(),false);
                        Log.i("test","服务器返回异常,状态码是:"+classInfo.getStatus());
                        if(rlLoading!=null&&rlLoading.getVisibility()!=View.GONE){
                            rlLoading.setVisibility(View.GONE);
                        }
                    }
                }else{
                    if(rlLoading!=null&&rlLoading.getVisibility()!=View.GONE){
                        rlLoading.setVisibility(View.GONE);
                    }
                    Log.i("test","服务器返回数据为空");
                }
            }
        });
    }
    /**
     * False until a non-empty class list has arrived. It gates `onChoiceClass`.
     */
    private boolean isLoadClassCompleted;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_choice_class) {
            if(isLoadClassCompleted){
                onChoiceClass();
            }else {
                // Shows a snackbar instead of the popup while classes are still loading.
                SnackbarUtil.ShortSnackbar(llBaseMain,"正在加载,不能选择班级",0);
            }
        }
    }

    private void onChoiceClass() {
        if(classInfos==null||classInfos.size()==0){
            return;
        }

        PopUpManager.showPop(this, R.layout.teacher_pop_class, 0.3f, llTitle, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutId) {
                MyGridView gridView = (MyGridView) view.findViewById(R.id.gv);

                // The flags are synced before a fresh adapter is built on each opening, so the
                // current choice is highlighted when the popup appears.
                syncClassGvState();
                classGvAdapter = new ClassGvAdapter(TeacherFansiActivity.this, classInfos, R.layout.teacher_gv_class);
                gridView.setAdapter(classGvAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //更新邦定数据
                        popSelectedPos=position;
                        syncClassGvState();
                        classGvAdapter.notifyDataSetChanged();

                        httpLesson(position);

                        // Dismissal is posted to the handler to run 100 ms later instead of
                        // happening immediately.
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
     * Created when the activity is constructed, so it posts to the thread that created the
     * activity.
     */
    private Handler handler=new Handler();
    /**
     * Index into `classInfos`. It starts at 0, matching the initial `httpLesson(0)` call.
     */
    private int popSelectedPos=0;

    /**
     * Leaves exactly one flag set. For example, with four classes and `popSelectedPos` 2, the
     * flags become false, false, true, false. Requires `classInfos` to be non-null.
     */
    private void syncClassGvState() {
        for (int i = 0; i < classInfos.size(); i++) {
            if (popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }


    /**
     * Posts the logged-in account and role, which are not `acc`, along with fixed type and
     * platform values.
     */
    private void httpLesson(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("acc",AccountUtils.getAccount(this));
        map.put("role",AccountUtils.getRole(this));
        map.put("platform", "8");
        HttpUtils.post("https://server.example:8018/ycsj_platform_nce2/LessonMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                //隐藏加载Rl
                showLoadingView(rlLoading,false);
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int i) {
                //隐藏加载Rl
                showLoadingView(rlLoading,false);
                UnitBean unitBean = null;
                // An empty response body is ignored and leaves the list as it was.
                if(!TextUtils.isEmpty(response)){
                    try{
                        unitBean= GsonUtil.jsonToBean(response,UnitBean.class);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                    }
                    if(unitBean!=null){
                        if("200".equals(unitBean.getState())){//正确的返回码
                            // Only a non-empty unit list rebuilds the RecyclerView. An empty one
                            // is only logged.
                            oldDatas = unitBean.getData();
                            if(oldDatas!=null&&oldDatas.size()!=0){
                                for (int j = 0; j < oldDatas.size(); j++) {
                                    // Every unit gets its interpolator from the expandable-layout
                                    // `Utils` before the adapter receives the list.
                                    oldDatas.get(j).setInterpolator(Utils.createInterpolator(9));
                                }
                                initLv();
                            }else{
                                Log.i("test","服务器返回数据为空");
                            }
                        }else {
                            Log.i("test","返回错误码是:"+unitBean.getState());
                        }
                    }
                }
            }
        });
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        // Visible from startup until the class or lesson request finishes.
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        tv_choice_class = (TextView) findViewById(R.id.tv_choice_class);
        tv_choice_class.setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
    }

    private void initSrf() {
        // Installs the pull behaviour with a null listener.
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initLv() {
        // Runs on each successful lesson load and sets a new layout manager and adapter every
        // time.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherFansiRvAdapter(this, R.layout.teacher_rv_new_concept, oldDatas);
        rv.setAdapter(adapter);
    }

}
