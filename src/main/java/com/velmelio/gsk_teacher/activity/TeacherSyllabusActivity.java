/*
 * Shows a teacher the course progress of one class at a time, merging progress fetched from the
 * server with a fixed table of lesson groups held in a local JSON string. init binds the views and
 * shows the loading overlay, then httpClass fetches the teacher's classes and, on success,
 * requests progress for the first class through httpLesson. Tapping the class title opens a popup
 * grid once classes are loaded; picking a class marks it selected and calls httpLesson again.
 * httpLesson numbers each request through lessonRequestSeq so only the newest response changes the
 * screen. A current response is parsed with the local table, and initLv rebuilds the list adapter
 * from both.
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
import com.velmelio.gsk_teacher.adapter.TeacherSyllabusRvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.SyllabusInfo;
import com.velmelio.gsk_teacher.bean.UnitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 进度管理
 */
public class TeacherSyllabusActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    /**
     * Refresh container found in initView and handed to SrfManager in initSrf with a null
     * listener; no code here reacts to a pull.
     */
    private SmartRefreshLayout srf;
    /**
     * 进度列表集合
     */
    private List<SyllabusInfo.ListBean> syllabusDatas;
    /**
     * Loading overlay. initView shows it, and the class-request failure paths hide it; after
     * classes load it stays up until the current lesson request answers or fails.
     */
    private RelativeLayout rlLoading;
    /**
     * Title row, used as the anchor view when the class popup is shown.
     */
    private LinearLayout llTitle;
    /**
     * Progress list; it gets a new layout manager and adapter from initLv on each current lesson
     * response.
     */
    private RecyclerView rv;
    /**
     * 进度列表适配器
     */
    private TeacherSyllabusRvAdapter adapter;
    /**
     * 本地写好的NCE2课程单元数据
     */
    private String json;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, which
     * is the main thread; it is used only to close the class popup after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Class picker label; onClick opens the popup only after isLoadClassCompleted is set.
     */
    private TextView tv_choice_class;
    /**
     * Replaced with a new adapter each time the popup is opened, over the same classInfos list.
     */
    private ClassGvAdapter classGvAdapter;
    /**
     * 从班级接口获取的原始数据集合
     */
    private List<ClassInfo.ListBean> classInfos;
    /**
     * 选择班级时|弹出来的popWindow中的gridView中每个条目时选中的位置
     */
    private int popSelectedPos = 0;

    /**
     * Lesson groups parsed again from the local json on each current lesson response and handed to
     * the adapter with syllabusDatas.
     */
    private List<UnitBean.DataBean> oldDatas;
    /**
     * Number of the latest lesson request. Responses of earlier requests are discarded.
     */
    private int lessonRequestSeq;
    /**
     * 是否加载班级完成
     */
    private boolean isLoadClassCompleted;

    /**
     * Layout resource for this screen, returned to BaseActivity.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_syllabus;
    }

    /**
     * Answers false, so BaseActivity's own title is not requested; this layout brings its own
     * title row with the back icon and class picker.
     */
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * initView must run before httpClass and initSrf, because the network callbacks use rlLoading
     * and json, and initSrf uses srf, all of which initView sets.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        httpClass();
    }
    /**
     * 点击班级
     */
    private void onChoiceClass() {
        // The popup is never shown without classes. onClick already requires isLoadClassCompleted,
        // which httpClass sets only for a non-empty list.
        if(classInfos==null||classInfos.size()==0){
            return;
        }
        // Shows teacher_pop_class anchored on the title row; the inflated view comes back through
        // getChildView to be filled.
        PopUpManager.showPop(TeacherSyllabusActivity.this,
                R.layout.teacher_pop_class, 0.3f, llTitle,
                new PopUpManager.onGetViewListener() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // The grid of classes inside the popup layout.
                        MyGridView gridView = (MyGridView) view.findViewById(R.id.gv); //班级
                        // Flags are synced before the adapter is built, so reopening the popup
                        // highlights the class picked last. For example, after picking the third
                        // class, index 2 shows as selected.
                        syncClassGvState();
                        // The adapter reads the selected flags stored on the classInfos items,
                        // which is why syncClassGvState changes the list itself rather than the
                        // adapter.
                        classGvAdapter = new ClassGvAdapter(TeacherSyllabusActivity.this, classInfos, R.layout.teacher_gv_class);
                        gridView.setAdapter(classGvAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Stored before the sync, because syncClassGvState reads
                                // popSelectedPos to decide which item to mark.
                                popSelectedPos = position;
                                syncClassGvState();
                                // Redraws the grid with the new flags while the popup is still
                                // open.
                                classGvAdapter.notifyDataSetChanged();

                                // classnum of the tapped class, the only class-specific parameter
                                // httpLesson sends.
                                String classNum = classInfos.get(position).getClassnum();
                                // Each pick starts a new lesson request. A response for an earlier
                                // class may still arrive, and httpLesson discards it.
                                httpLesson(classNum);

                                // Closes the popup 100 ms after the tap through the handler, not
                                // at once inside the click callback.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PopUpManager.dismiss();
                                    }
                                },100);
                            }
                        });
                    }
                });
    }
    /**
     * 同步班级适配器状态
     */
    private void syncClassGvState() {
        // Marks exactly the item at popSelectedPos as selected and clears every other one. With
        // four classes and popSelectedPos 2, items 0, 1 and 3 get false and item 2 gets true. With
        // an index past the end, none is selected.
        for (int i = 0; i < classInfos.size(); i++) {
            if (popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }
    /**
     * type=5
     */
    private void httpClass() {
        // Class-list request: type "5", the account, the user type and platform "8".
        Map<String,String> params =new HashMap<>();
        params.put("type","5");
        params.put("c", AccountUtils.getAccount(this));
        params.put("user_type",AccountUtils.getUserType(this));
        params.put("platform","8");
        // Posts with this activity passed as an argument. The callback either reports an error or
        // parses the response.
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/Nce2KjMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The overlay is hidden only if it is not already gone, and the same check appears
                // on each failure path below.
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // A parse failure leaves classInfo null and falls into the last else branch, which
                // shows the same toast as a network error.
                ClassInfo classInfo=null;
                try {
                    classInfo = GsonUtil.jsonToBean(response,ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test","数据解析异常");
                }

                if (classInfo!=null) {
                    // Only status "1" is taken as success. Any other status is shown to the user
                    // and logged.
                    if("1".equals(classInfo.getStatus())){
                        classInfos = classInfo.getList();
                        // An empty class list hides the overlay but leaves isLoadClassCompleted
                        // false, so later taps on the class label show the loading snackbar
                        // instead of a popup.
                        if(classInfos==null||classInfos.size()==0){
                            if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                                rlLoading.setVisibility(View.GONE);
                            }
                            UiUtils.Toast("没有班级数据", false);
                        }else{
                            // Set before the lesson request, so the picker already works while the
                            // first class's progress loads.
                            isLoadClassCompleted=true;
                            // Index 0 matches the initial popSelectedPos of 0, so the class loaded
                            // first is also the one highlighted when the popup first opens.
                            String classNum = classInfos.get(0).getClassnum();
                            // The overlay stays visible on this path; it is hidden by the lesson
                            // response or error.
                            httpLesson(classNum);
                        }

                    }else{
                        if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                            rlLoading.setVisibility(View.GONE);
                        }
                        UiUtils.Toast("服务器返回异常,状态码是:"+classInfo.getStatus(), false);
                        Log.i("test","服务器返回异常,状态码是:"+classInfo.getStatus());
                    }
                }else {
                    if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    UiUtils.Toast(BaseApplication.ERROR, false);
                    Log.i("test","服务器返回数据为空");
                }
            }
        });
    }
    /**
     * 25. 课程进度状态
     * @param classnum
     */
    private void httpLesson(String classnum) {
        // Pre-increment gives each call a new number, captured as final for both callbacks. For
        // example, picking class A makes request 2, then class B makes request 3. If A's answer
        // arrives later, 2 != 3, so it is dropped.
        final int requestSeq = ++lessonRequestSeq;
        Map<String,String> params =new HashMap<>();
        // Lesson request: type "25", the account, the chosen classnum and platform "8". Unlike the
        // class request, it sends no user type.
        params.put("type","25");
        params.put("c", AccountUtils.getAccount(this));
        params.put("classnum", classnum);
        params.put("platform", "8");
        HttpUtils.post("https://www.app-server.example:8018/ycsj_NCE2Courseware/CoursewareMessage", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A stale failure is ignored, so it cannot hide the overlay or show a toast while
                // the newer request is still pending.
                if (requestSeq != lessonRequestSeq) {
                    return;
                }
                // Passes false to showLoadingView for the overlay, the same call a current
                // response makes.
                showLoadingView(rlLoading, false);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // A response of an earlier request is discarded, so the list always matches the
                // class picked last.
                if (requestSeq != lessonRequestSeq) {
                    return;
                }
                // Called before the empty check, so the loading state is always ended for any
                // current response, including an empty one.
                showLoadingView(rlLoading, false);

                // An empty body returns after the loading state has ended and leaves the list as
                // it was.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                Log.i("test", "课程进度：" + response);
                SyllabusInfo syllabusInfo = null;
                UnitBean unitBean = null;
                // Both parses share one try. If the first throws, the second is skipped and
                // unitBean stays null, so nothing further happens for this response.
                try {
                    syllabusInfo = GsonUtil.jsonToBean(response, SyllabusInfo.class);
                    // The local json is parsed afresh on every current response, so each adapter
                    // gets new group objects.
                    unitBean = GsonUtil.jsonToBean(json, UnitBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }

                if (unitBean != null) {
                    // The local json carries state "200", so this branch is taken whenever it
                    // parses; the else branch only logs the state.
                    if ("200".equals(unitBean.getState())) {
                        oldDatas = unitBean.getData();
                        // Progress list of the class this request was made for; it replaces the
                        // previous class's list.
                        syllabusDatas = syllabusInfo.getList();
                        // The local table holds six groups, so this early return is not reached
                        // with it as written.
                        if(oldDatas==null||oldDatas.size()==0){
                            Log.i("test","服务器返回数据为空");
                            return;
                        }
                        // Every group gets an interpolator from Utils.createInterpolator(9) before
                        // the groups reach the adapter.
                        for(int i=0;i<oldDatas.size();i++){
                            UnitBean.DataBean dataBean = oldDatas.get(i);
                            dataBean.setInterpolator( Utils.createInterpolator(9));
                        }
                        
                        // Builds a new adapter from oldDatas and syllabusDatas rather than
                        // updating the existing one.
                        initLv();
                    } else {
                        Log.i("test", "返回错误码是:" + unitBean.getState());
                    }
                }
            }
        });
    }

    /**
     * Binds the views and click listeners and fills json. It runs once from init, before any
     * request is made.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        // The list, the refresh layout and the overlay are looked up here; the callbacks and
        // initSrf use them later.
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // Visible from the start until the first class or lesson response, or a class or lesson
        // error, hides it.
        rlLoading.setVisibility(View.VISIBLE);

        // Taps on this label and on the back icon both go to onClick.
        tv_choice_class = (TextView) findViewById(R.id.tv_choice_class); //选择班级
        tv_choice_class.setOnClickListener(this);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);

        // Fixed lesson table with state "200" and six groups, grade_id 1 to 6. Each group's
        // grade_list holds 16 lessons with consecutive lesson_id, 1 to 16 in the first group up to
        // 81 to 96 in the last. Every lesson has status "1" and wrong_num "0". user_level is "1"
        // for the first four lessons of each group and "2" for the other twelve.
        json = "{\"state\":\"200\",\"data\":" +
                "[{\"grade_id\":\"1\",\"grade_list\":[{\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\"" +
                ":\"1\",\"lesson_name\":\"Lesson 1\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"" +
                "grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"2\",\"lesson_name\":\"Lesson 2\",\"status\":" +
                "\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_" +
                "id\":\"3\",\"lesson_name\":\"Lesson 3\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{" +
                "\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"4\",\"lesson_name\":\"Lesson 4\",\"status\"" +
                ":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\"," +
                "\"lesson_id\":\"5\",\"lesson_name\":\"Lesson 5\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"6\",\"lesson_" +
                "name\":\"Lesson 6\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":" +
                "\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"7\",\"lesson_name\":\"Lesson 7\",\"status\":\"1\"," +
                "\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\"," +
                "\"lesson_id\":\"8\",\"lesson_name\":\"Lesson 8\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"9\"," +
                "\"lesson_name\":\"Lesson 9\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"10\",\"lesson_name\":\"Lesson 10\"," +
                "\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"1\"," +
                "\"grade_name\":\"1级\",\"lesson_id\":\"11\",\"lesson_name\":\"Lesson 11\",\"status\":\"1\"," +
                "\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\"," +
                "\"lesson_id\":\"12\",\"lesson_name\":\"Lesson 12\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"13\"," +
                "\"lesson_name\":\"Lesson 13\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"1\",\"grade_name\":\"1级\",\"lesson_id\":\"14\",\"lesson_name\":\"Lesson 14\"," +
                "\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"1\"," +
                "\"grade_name\":\"1级\",\"lesson_id\":\"15\",\"lesson_name\":\"Lesson 15\",\"status\":\"1\"," +
                "\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"1\",\"grade_name\":\"1级\"," +
                "\"lesson_id\":\"16\",\"lesson_name\":\"Lesson 16\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"}]},{\"grade_id\":\"2\",\"grade_list\":[{\"grade_id\":\"2\"," +
                "\"grade_name\":\"2级\",\"lesson_id\":\"17\",\"lesson_name\":\"Lesson 17\",\"status\"" +
                ":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":" +
                "\"2级\",\"lesson_id\":\"18\",\"lesson_name\":\"Lesson 18\",\"status\":\"1\",\"user_level" +
                "\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\"" +
                ":\"19\",\"lesson_name\":\"Lesson 19\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":" +
                "\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\":\"20\",\"lesson_name\":" +
                "\"Lesson 20\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":" +
                "\"2\",\"grade_name\":\"2级\",\"lesson_id\":\"21\",\"lesson_name\":\"Lesson 21\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级\"," +
                "\"lesson_id\":\"22\",\"lesson_name\":\"Lesson 22\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\":\"23\"," +
                "\"lesson_name\":\"Lesson 23\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\":\"24\",\"lesson_name\":\"Lesson 24\"," +
                "\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_" +
                "name\":\"2级\",\"lesson_id\":\"25\",\"lesson_name\":\"Lesson 25\",\"status\":\"1\",\"user_" +
                "level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\"" +
                ":\"26\",\"lesson_name\":\"Lesson 26\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":" +
                "\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\":\"27\",\"lesson_name\":\"" +
                "Lesson 27\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"2" +
                "\",\"grade_name\":\"2级\",\"lesson_id\":\"28\",\"lesson_name\":\"Lesson 28\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级" +
                "\",\"lesson_id\":\"29\",\"lesson_name\":\"Lesson 29\",\"status\":\"1\",\"user_level\":\"2" +
                "\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\":\"30\"," +
                "\"lesson_name\":\"Lesson 30\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{" +
                "\"grade_id\":\"2\",\"grade_name\":\"2级\",\"lesson_id\":\"31\",\"lesson_name\":\"Lesson 31\"," +
                "\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"2\",\"grade_name\":" +
                "\"2级\",\"lesson_id\":\"32\",\"lesson_name\":\"Lesson 32\",\"status\":\"1\",\"user_level\":\"2" +
                "\",\"wrong_num\":\"0\"}]},{\"grade_id\":\"3\",\"grade_list\":[{\"grade_id\":\"3\",\"grade_name" +
                "\":\"3级\",\"lesson_id\":\"33\",\"lesson_name\":\"Lesson 33\",\"status\":\"1\",\"user_level\":" +
                "\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"34\"," +
                "\"lesson_name\":\"Lesson 34\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"35\",\"lesson_name\":\"" +
                "Lesson 35\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":" +
                "\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"36\",\"lesson_name\":\"Lesson 36\",\"status" +
                "\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":\"3" +
                "级\",\"lesson_id\":\"37\",\"lesson_name\":\"Lesson 37\",\"status\":\"1\",\"user_level\":\"2" +
                "\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"38\"," +
                "\"lesson_name\":\"Lesson 38\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{" +
                "\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"39\",\"lesson_name\":\"Lesson 39\"," +
                "\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":" +
                "\"3级\",\"lesson_id\":\"40\",\"lesson_name\":\"Lesson 40\",\"status\":\"1\",\"user_level\":\"2" +
                "\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"41\"," +
                "\"lesson_name\":\"Lesson 41\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"42\",\"lesson_name\":\"Lesson 42\"," +
                "\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":" +
                "\"3级\",\"lesson_id\":\"43\",\"lesson_name\":\"Lesson 43\",\"status\":\"1\",\"user_level\":\"2" +
                "\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"44\"," +
                "\"lesson_name\":\"Lesson 44\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"45\",\"lesson_name\":\"Lesson 45\"," +
                "\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":" +
                "\"3级\",\"lesson_id\":\"46\",\"lesson_name\":\"Lesson 46\",\"status\":\"1\",\"user_level\":\"2" +
                "\",\"wrong_num\":\"0\"},{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"47\"," +
                "\"lesson_name\":\"Lesson 47\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"3\",\"grade_name\":\"3级\",\"lesson_id\":\"48\",\"lesson_name\":\"Lesson 48\"" +
                ",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}]},{\"grade_id\":\"4\"," +
                "\"grade_list\":[{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"49\"," +
                "\"lesson_name\":\"Lesson 49\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"50\",\"lesson_name\":\"Lesson " +
                "50\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\"," +
                "\"grade_name\":\"4级\",\"lesson_id\":\"51\",\"lesson_name\":\"Lesson 51\",\"status\":\"" +
                "1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\",\"grade_name\":\"4级\"," +
                "\"lesson_id\":\"52\",\"lesson_name\":\"Lesson 52\",\"status\":\"1\",\"user_level\":\"1\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"53\"," +
                "\"lesson_name\":\"Lesson 53\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"54\",\"lesson_name\":\"Lesson " +
                "54\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\"," +
                "\"grade_name\":\"4级\",\"lesson_id\":\"55\",\"lesson_name\":\"Lesson 55\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\",\"grade_name\":" +
                "\"4级\",\"lesson_id\":\"56\",\"lesson_name\":\"Lesson 56\",\"status\":\"1\",\"user_" +
                "level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":" +
                "\"57\",\"lesson_name\":\"Lesson 57\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":" +
                "\"0\"},{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"58\",\"lesson_name\":" +
                "\"Lesson 58\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":" +
                "\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"59\",\"lesson_name\":\"Lesson 59\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\",\"grade_name\":\"4级\"," +
                "\"lesson_id\":\"60\",\"lesson_name\":\"Lesson 60\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"61\"," +
                "\"lesson_name\":\"Lesson 61\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"4\",\"grade_name\":\"4级\",\"lesson_id\":\"62\",\"lesson_name\":\"Lesson " +
                "62\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\"," +
                "\"grade_name\":\"4级\",\"lesson_id\":\"63\",\"lesson_name\":\"Lesson 63\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"4\",\"grade_name\":" +
                "\"4级\",\"lesson_id\":\"64\",\"lesson_name\":\"Lesson 64\",\"status\":\"1\",\"user_" +
                "level\":\"2\",\"wrong_num\":\"0\"}]},{\"grade_id\":\"5\",\"grade_list\":[{\"grade_id\":" +
                "\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"65\",\"lesson_name\":\"Lesson 65\",\"status" +
                "\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":" +
                "\"5级\",\"lesson_id\":\"66\",\"lesson_name\":\"Lesson 66\",\"status\":\"1\",\"user_" +
                "level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\"" +
                ":\"67\",\"lesson_name\":\"Lesson 67\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":" +
                "\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"68\",\"lesson_name\":" +
                "\"Lesson 68\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":" +
                "\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"69\",\"lesson_name\":\"Lesson 69\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\"," +
                "\"lesson_id\":\"70\",\"lesson_name\":\"Lesson 70\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"71\"," +
                "\"lesson_name\":\"Lesson 71\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"72\",\"lesson_name\":\"Lesson " +
                "72\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"5\"," +
                "\"grade_name\":\"5级\",\"lesson_id\":\"73\",\"lesson_name\":\"Lesson 73\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":" +
                "\"5级\",\"lesson_id\":\"74\",\"lesson_name\":\"Lesson 74\",\"status\":\"1\",\"user_" +
                "level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\":" +
                "\"75\",\"lesson_name\":\"Lesson 75\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":" +
                "\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"76\",\"lesson_name\":" +
                "\"Lesson 76\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":" +
                "\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"77\",\"lesson_name\":\"Lesson 77\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\"," +
                "\"lesson_id\":\"78\",\"lesson_name\":\"Lesson 78\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"79\"," +
                "\"lesson_name\":\"Lesson 79\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"5\",\"grade_name\":\"5级\",\"lesson_id\":\"80\",\"lesson_name\":\"Lesson " +
                "80\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}]},{\"grade_id\":\"6\"," +
                "\"grade_list\":[{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"81\"," +
                "\"lesson_name\":\"Lesson 81\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"82\",\"lesson_name\":\"Lesson 82\"," +
                "\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":" +
                "\"6级\",\"lesson_id\":\"83\",\"lesson_name\":\"Lesson 83\",\"status\":\"1\",\"user_level\":\"1" +
                "\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"84\"," +
                "\"lesson_name\":\"Lesson 84\",\"status\":\"1\",\"user_level\":\"1\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"85\",\"lesson_name\":\"Lesson " +
                "85\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\"," +
                "\"grade_name\":\"6级\",\"lesson_id\":\"86\",\"lesson_name\":\"Lesson 86\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":" +
                "\"6级\",\"lesson_id\":\"87\",\"lesson_name\":\"Lesson 87\",\"status\":\"1\",\"user_" +
                "level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":" +
                "\"88\",\"lesson_name\":\"Lesson 88\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":" +
                "\"0\"},{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"89\",\"lesson_name\":" +
                "\"Lesson 89\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":" +
                "\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"90\",\"lesson_name\":\"Lesson 90\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":\"6级\"," +
                "\"lesson_id\":\"91\",\"lesson_name\":\"Lesson 91\",\"status\":\"1\",\"user_level\":\"2\"," +
                "\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"92\"," +
                "\"lesson_name\":\"Lesson 92\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"}," +
                "{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":\"93\",\"lesson_name\":\"Lesson " +
                "93\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\"," +
                "\"grade_name\":\"6级\",\"lesson_id\":\"94\",\"lesson_name\":\"Lesson 94\",\"status\":" +
                "\"1\",\"user_level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":" +
                "\"6级\",\"lesson_id\":\"95\",\"lesson_name\":\"Lesson 95\",\"status\":\"1\",\"user_" +
                "level\":\"2\",\"wrong_num\":\"0\"},{\"grade_id\":\"6\",\"grade_name\":\"6级\",\"lesson_id\":" +
                "\"96\",\"lesson_name\":\"Lesson 96\",\"status\":\"1\",\"user_level\":\"2\",\"wrong_num\":" +
                "\"0\"}]}]}";
    }

    /**
     * Hands srf to SrfManager with no listener; this activity adds no refresh handling of its own.
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, null);
    }

    /**
     * Runs after each current lesson response. It sets a fixed size and a new LinearLayoutManager,
     * then a new adapter with the row layout teacher_rv_new_concept, the local groups and the
     * class's progress list.
     */
    private void initLv() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeacherSyllabusRvAdapter(this,R.layout.teacher_rv_new_concept,oldDatas,syllabusDatas);
        rv.setAdapter(adapter);
    }

    /**
     * Routes taps by view id. The back icon closes the activity, and the class label opens the
     * picker or explains why it cannot.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.tv_choice_class) {
            // Gated on the class list having loaded with at least one class. Until then the popup
            // would have nothing to show.
            if(isLoadClassCompleted){
                onChoiceClass();
            }else{
                // Shows the snackbar on llBaseMain, a view this class reads but does not declare,
                // telling the user that loading is still in progress.
                SnackbarUtil.ShortSnackbar(llBaseMain,"正在加载,不能选择班级", 0);
            }

        }
    }

}
