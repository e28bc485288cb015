/*
 * Shows the lesson units of a student's class, with a popup for switching classes. init requests
 * the class list, and on success it requests the units of the first class and shows them in a
 * RecyclerView. The class label opens a popup grid only after that list has loaded. Picking a
 * class stores its index in the static popSelectedPos, flags it as selected, reloads the units for
 * that class and closes the popup after 100 ms. The class list and index are static, so
 * getClassNum works without an instance, and an UPDATE bus event reloads the units of the current
 * class.
 */
package com.velmelio.student.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.student.R;
import com.velmelio.student.adapter.ClassGvAdapter;
import com.velmelio.student.adapter.StNewConceptRvAdapter;
import com.velmelio.student.bean.ClassInfo;
import com.velmelio.student.bean.UnitBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@Route(path = "/student/NewConceptTwoActivity")
public class NewConceptTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so getClassNum can read it without an instance. Each successful class response with
     * status "1" replaces it, and onDestroy does not clear it.
     */
    private static List<ClassInfo.ListBean> classInfos;
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private StNewConceptRvAdapter adapter;
    /**
     * Units currently shown. A unit response replaces it, and a non-"200" state or an empty unit
     * list sets it to an empty list.
     */
    private List<UnitBean.DataBean> oldDatas;
    private TextView tv_choice_class;
    private ClassGvAdapter classGvAdapter;
    /**
     * Index into classInfos of the chosen class. It starts at 0, which matches the first class
     * loaded in httpClass, and onDestroy sets it back to 0.
     */
    private static int popSelectedPos;
    private LinearLayout llTitle;
    /**
     * Becomes true only when the class response holds a non-empty list. Until then, tapping the
     * class label shows a snackbar instead of the popup.
     */
    private boolean isLoadClassCompleted;
    /**
     * Bus event type that makes busEvent reload the units of the selected class.
     */
    public static final int UPDATE = 1097;
    private Handler handler = new Handler();
    private RelativeLayout rlLoading;

    /**
     * Returns the class number of the selected class, or "" while the class list has not been
     * loaded or is empty.
     */
    public static String getClassNum() {
        // Any of three cases falls through to "" instead of throwing: a list not yet loaded, an
        // index at or past the list size, or a null entry at that index.
        if (classInfos != null && popSelectedPos < classInfos.size() && classInfos.get(popSelectedPos) != null)
            return classInfos.get(popSelectedPos).getClassnum();
        else {
            return "";
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_new_concept_two;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        //1.获取班级数据
        httpClass();
    }

    /*
     * 获取班级数据
     * */
    private void httpClass() {
        // Class request, which must finish before any unit request runs. If parsing fails or the
        // status is not "1", no unit request is sent, isLoadClassCompleted stays false and
        // rlLoading stays visible.
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("c", AccountUtils.getAccount(this));
        map.put("user_type", AccountUtils.getUserType(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.school.example:8018/ycsj_platform_nce2/Nce2KjMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                ClassInfo classInfo = null;
                try {
                    classInfo = GsonUtil.jsonToBean(response, ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (classInfo != null) {
                    // Success here is status "1", while the unit request checks state "200".
                    if ("1".equals(classInfo.getStatus())) {
                        classInfos = classInfo.getList();
                        if (classInfos != null && classInfos.size() != 0) {
                            //加载完成
                            isLoadClassCompleted = true;
                            //默认加载第一个班级的数据
                            http(classInfos.get(0).getClassnum());
                        } else {
                            UiUtils.Toast("没有班级数据", false);
                        }
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + classInfo.getStatus(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + classInfo.getStatus());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * Loads the units of one class number. It is called after the class list loads, after a pick
     * in the popup and on an UPDATE bus event. Both callbacks hide the loading view first.
     */
    private void http(String classnum) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("classnum", classnum);
        map.put("platform", "8");
        HttpUtils.post("https://www.school.example:8018/ycsj_platform_nce2/LessonMsg", map, this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                showLoadingView(rlLoading, false);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                showLoadingView(rlLoading, false);
                // An empty body, or a body that fails to parse, leaves the current list and
                // adapter as they are. A non-"200" state clears the list instead.
                if (!TextUtils.isEmpty(response)) {
                    UnitBean unitBean = null;
                    try {
                        unitBean = GsonUtil.jsonToBean(response, UnitBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                    }
                    if (unitBean != null) {
                        if ("200".equals(unitBean.getState())) {
                            oldDatas = unitBean.getData();
                            if (oldDatas != null && oldDatas.size() != 0) {
                                for (int i = 0; i < oldDatas.size(); i++) {
                                    // Every unit gets an interpolator from
                                    // Utils.createInterpolator before the adapter is built from
                                    // the list.
                                    oldDatas.get(i).setInterpolator(Utils.createInterpolator(9));
                                }
                                // initLv builds a fresh adapter on each call, so every reload
                                // replaces the whole list.
                                initLv();
                            } else {
                                Log.i("test", "服务器返回数据为空");
                                oldDatas = new ArrayList<>();
                                initLv();
                            }
                        } else {
                            Log.i("test", "返回错误码是:" + unitBean.getState());
                            oldDatas = new ArrayList<>();
                            initLv();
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

        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);

        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        tv_choice_class = (TextView) findViewById(R.id.tv_choice_class);
        tv_choice_class.setVisibility(View.VISIBLE);
        tv_choice_class.setOnClickListener(this);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    private void initSrf() {
        // The pull listener is null, so this activity does no work of its own on a pull.
        SrfManager.setSmartByPullListener(srf, null);
    }

    /*
     * 初始化可扩展的列表
     * */
    private void initLv() {
        // Runs after every unit response, each time setting a new layout manager and a new adapter
        // over the current oldDatas.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StNewConceptRvAdapter(this, R.layout.student_rv_new_concept, oldDatas);
        rv.setAdapter(adapter);
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void onChoiceClass() {
        // A null or empty class list shows no popup. The click handler also guards against this
        // through isLoadClassCompleted.
        if (classInfos != null && classInfos.size() != 0) {
            PopUpManager.showPop(this, R.layout.student_pop_class, 0.3f, llTitle, new PopUpManager.onGetViewListener() {
                @Override
                public void getChildView(View popview, int layoutResId) {
                    MyGridView gv = (MyGridView) popview.findViewById(R.id.gv);
                    // The selection flags are set on the beans before the adapter receives the
                    // list, so the grid opens with the current class flagged.
                    syncClassGvState();
                    classGvAdapter = new ClassGvAdapter(NewConceptTwoActivity.this, classInfos, R.layout.student_gv_class);
                    gv.setAdapter(classGvAdapter);
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Stored in the static field, so getClassNum and later UPDATE reloads
                            // use this class.
                            popSelectedPos = position;
                            syncClassGvState();
                            classGvAdapter.notifyDataSetChanged();
                            http(classInfos.get(position).getClassnum());

                            // The popup stays open for 100 ms after notifyDataSetChanged, so the
                            // new highlight can be drawn before it closes.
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
    }

    /**
     * Flags exactly the entry at popSelectedPos and clears all the others, or flags none if the
     * index is past the end. classInfos must be non-null, which the only caller checks first.
     */
    private void syncClassGvState() {
        for (int i = 0; i < classInfos.size(); i++) {
            if (NewConceptTwoActivity.popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_choice_class) {
            if (isLoadClassCompleted) {
                onChoiceClass();
            } else {
                // The class popup is shown only once the class list has loaded.
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载,不能选择班级", 0);
            }
        }
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        if (busInfo != null && UPDATE == busInfo.getType()) {
            // If the class list has not loaded, getClassNum gives "", so the request is sent with
            // an empty classnum.
            http(getClassNum());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the index is reset. classInfos keeps its static value, so getClassNum afterwards
        // returns the first class's number.
        popSelectedPos = 0;
    }

}
