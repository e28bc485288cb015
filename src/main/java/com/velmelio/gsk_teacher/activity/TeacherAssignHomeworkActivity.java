/*
 * Lets a teacher assign homework to selected students of one class. On start it fetches the
 * teacher's classes and picks the first one. It then fetches that class's students into newDatas,
 * and the student grid shows oldDatas, which holds either the first four students or all of them;
 * picking another class in the popup repeats the student fetch. Two text boxes with live counters
 * and up to nine picked pictures make up the homework. Submitting checks that a student is
 * selected and that text or a picture exists, compresses any pictures with Luban, posts a form,
 * and closes the screen only when the answer's state is "200".
 */
package com.velmelio.gsk_teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.model.HttpParams;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ClassGvAdapter;
import com.velmelio.gsk_teacher.adapter.ShowPicGvAdapter;
import com.velmelio.gsk_teacher.adapter.WorkSutdentGvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.StudentTel;
import com.velmelio.gsk_teacher.bean.WorkInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import okhttp3.Call;

/**
 * 发作业
 */
public class TeacherAssignHomeworkActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView lvBackTop;
    private RelativeLayout rlBackTop;
    private TextView lv_class;
    private ImageView lv_record;
    private LinearLayout rlMain;
    private MyGridView mgv;
    private TextView tvShow;
    private LinearLayout llShow;
    private EditText etLastWork;
    private EditText etNewWork;
    private MyGridView mgvShowWork;
    private TextView tvSave;
    private LinearLayout llMain;
    private LinearLayout llTitle;
    private RelativeLayout rlLoading;
    private ScrollView sl_content;
    private TextView tv_msg;
    private TextView tv_last_num;
    private TextView tv_new_num;
    /**
     * Classes returned by the class request; also the data source of the class popup grid, whose
     * selected flags are rewritten by syncClassGvState.
     */
    private List<ClassInfo.ListBean> classInfos;
    /**
     * Class number used for the student request, the upload and the history screen; set to the
     * first class on load and to the tapped class in the popup.
     */
    private String userclass;
    /**
     * Full student list of the current class. isSelect and getStudentJson read it, so students
     * hidden by the collapsed grid still count.
     */
    private List<WorkInfo.ListBean> newDatas;
    /**
     * Backing list of workSutdentGvAdapter. It is cleared and refilled in place, never replaced,
     * because the adapter keeps this same list.
     */
    private List<WorkInfo.ListBean> oldDatas;
    private WorkSutdentGvAdapter workSutdentGvAdapter;
    /**
     * Paths of picked pictures, shared with ShowPicGvAdapter; onActivityResult appends to it and
     * the count caps picking at nine.
     */
    private List<String> mPicPaths;
    private ShowPicGvAdapter adapter;
    /**
     * Set only when the class request returns a non-empty list; until then the class button shows
     * a "loading" snackbar instead of the popup.
     */
    private boolean isLoadClassCompleted;
    private List<StudentTel> stuList;
    /**
     * Filled from the text boxes in doCommitAction just before the upload, which reads these
     * fields rather than the views.
     */
    private String newContent;
    private String lastContent;
    private ClassGvAdapter classGvAdapter;

    /**
     * Index of the highlighted class in the popup; starts at 0 to match the first class, which the
     * class request loads by default.
     */
    private int popSelectedPos = 0;
    /**
     * Created on the UI thread and used only to delay closing the class popup.
     */
    private Handler handler = new Handler();

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_teacher_assign_homework;
    }

    /**
     * Order matters: views must be found before the listeners and grids that use them, and initGv
     * must run before any student response calls syncStuData.
     */
    @Override
    protected void init() {

        showContent();
        initView();
        initListener();
        initGv();
        httpMethod();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Both boxes get the same length filter; the counters below show at most 500.
        etLastWork.setFilters(new InputFilter[]{new MaxTextLengthFilter(501)});
        etNewWork.setFilters(new InputFilter[]{new MaxTextLengthFilter(501)});
        etLastWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are not counted. For
                // example, "  abc " shows "3/500", and blank text shows "0/500".
                String content = etLastWork.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tv_last_num.setText("0/500");
                } else {
                    if (content.length() > 501) {
                        tv_last_num.setText("500/500");
                    } else {
                        tv_last_num.setText(content.length() + "/500");
                    }
                }
            }
        });
        etNewWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counting as the box above, applied to the new-homework box and its own
                // counter.
                String content = etNewWork.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tv_new_num.setText("0/500");
                } else {
                    if (content.length() > 501) {
                        tv_new_num.setText("500/500");
                    } else {
                        tv_new_num.setText(content.length() + "/500");
                    }
                }
            }
        });
    }


    /**
     * 初始化控件
     */
    public void initView() {
        // Finds every view and wires the click targets, all handled by onClick.
        lvBackTop = (ImageView) findViewById(R.id.lv_back_top);
        rlBackTop = (RelativeLayout) findViewById(R.id.rl_back_top);
        rlBackTop.setOnClickListener(this);
        lv_class = findViewById(R.id.lv_class);
        lv_class.setOnClickListener(this);
        lv_record = findViewById(R.id.lv_record);
        // The history button stays hidden until a class with students has loaded; initMgv shows it
        // only then.
        lv_record.setVisibility(View.INVISIBLE);
        lv_record.setOnClickListener(this);
        rlMain = (LinearLayout) findViewById(R.id.ll_title);
        mgv = findViewById(R.id.mgv);
        tvShow = findViewById(R.id.tv_show);
        tvShow.setOnClickListener(this);
        llShow = findViewById(R.id.ll_show);
        etLastWork = findViewById(R.id.et_last_work);
        etNewWork = findViewById(R.id.et_new_work);
        mgvShowWork = findViewById(R.id.mgvShowWork);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        llMain = findViewById(R.id.ll_main);
        llTitle = findViewById(R.id.ll_title);
        rlLoading = findViewById(R.id.rl_loading);
        //默认都不可见,先加载班级,如果班级加载的到,再加载全部人name
        sl_content = findViewById(R.id.sl_content);
        // Content is hidden and the loader shown until the requests below hide the loader and, if
        // students exist, reveal the content.
        sl_content.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);
        tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setVisibility(View.GONE);
        tv_last_num = findViewById(R.id.tv_last_num);
        tv_new_num = findViewById(R.id.tv_new_num);

        // While a finger is down, the parent is told not to intercept, so the text box scrolls its
        // own text. ACTION_UP releases this. Returning false lets the box still handle the touch
        // normally.
        etLastWork.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决scrollview中嵌套EditText导致不能上下滚动的问题
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Same touch handling as the box above, for the new-homework box.
        etNewWork.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决scrollview中嵌套EditText导致不能上下滚动的问题
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 网络请求的方法
     */
    private void httpMethod() {
        //1,加载班级
        httpClass();

        //2.初始化选择图片的gv
        initGvShowPic();

    }

    /**
     * 请求班级
     */
    private void httpClass() {
        // Resets the student list to empty, so isSelect returns false and no students are sent
        // until a student response arrives.
        newDatas = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // Request for the teacher's class list; the account and the stored user type identify the
        // teacher.
        params.put("type", "5");
        params.put("c", AccountUtils.getAccount(this));
        params.put("user_type", SPUtil.getString(this, "usertype"));
        params.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/Nce2KjMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the loader is hidden, and the content stays hidden because it is only
                // shown by a successful student load.
                UiUtils.Toast(BaseApplication.ERROR, false);
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String json, int id) {
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }

                // A parse failure leaves classInfo null, which is only logged.
                ClassInfo classInfo = null;
                try {
                    classInfo = GsonUtil.jsonToBean(json, ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (classInfo != null) {
                    // The class request signals success with status "1"; any other status shows a
                    // toast with that status.
                    if ("1".equals(classInfo.getStatus())) {
                        classInfos = classInfo.getList();
                        if (classInfos != null && classInfos.size() != 0) {
                            //更新切换班级
                            isLoadClassCompleted = true;
                            userclass = classInfos.get(0).getClassnum();
                            initMgv(userclass);
                        } else {
                            // With no classes, the content, class button and history button are
                            // all hidden.
                            sl_content.setVisibility(View.GONE);
                            lv_class.setVisibility(View.INVISIBLE);
                            lv_record.setVisibility(View.INVISIBLE);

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
     * 切换班级
     */
    private void onChoiceClass() {
        // Nothing to choose when no classes have loaded.
        if (classInfos == null || classInfos.size() == 0) {
            return;
        }
        // Opens the class grid popup anchored to the title bar; the grid is built each time the
        // popup opens.
        PopUpManager.showPop(this, R.layout.teacher_pop_class, 0.3f, llTitle, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutid) {
                MyGridView gv = (MyGridView) view.findViewById(R.id.gv);
                // Marks the currently selected class before the adapter is built, so the popup
                // opens with it highlighted.
                syncClassGvState();
                classGvAdapter = new ClassGvAdapter(TeacherAssignHomeworkActivity.this, classInfos, R.layout.teacher_gv_class);
                gv.setAdapter(classGvAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //同步当前的数据源,选择了哪一条,就计算出角标
                        popSelectedPos = position;
                        //同步gv的状态
                        syncClassGvState();
                        //刷新gv
                        classGvAdapter.notifyDataSetChanged();

                        //同步上面的班级
                        initMgv(classInfos.get(position).getClassnum());
                        userclass = classInfos.get(position).getClassnum();

                        // Closes the popup 100 ms after the tap, after the grid refresh has been
                        // requested.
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
     * 同步gv的状态
     */
    private void syncClassGvState() {
        // Leaves exactly one class selected. For example, with popSelectedPos 2 and four classes,
        // only index 2 is true.
        for (int i = 0; i < classInfos.size(); i++) {
            if (popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }

    /**
     * 加载全部的人
     */
    private void initMgv(String userClass) {

        // Request for the students of one class, keyed by teacher account and class number.
        final Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("ttel", AccountUtils.getAccount(this));
        params.put("num", userClass);
        params.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_count_nce2/Nce2CountMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String json, int id) {
                // Hides the loader here too, because the first student response may arrive after
                // the class response.
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }

                WorkInfo workInfo = null;
                try {
                    workInfo = GsonUtil.jsonToBean(json, WorkInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (workInfo != null) {
                    // This response uses getState with "1" as success, unlike the class response's
                    // getStatus.
                    if ("1".equals(workInfo.getState())) {
                        // Replaces the full student list; syncStuData then rebuilds the shown part
                        // from it.
                        newDatas = workInfo.getList();
                        if (newDatas != null && newDatas.size() != 0) {
                            // A non-empty class shows the content and the history button and hides
                            // the empty message.
                            if (sl_content != null && sl_content.getVisibility() != View.VISIBLE) {
                                sl_content.setVisibility(View.VISIBLE);
                            }
                            if (lv_record != null && lv_record.getVisibility() != View.VISIBLE) {
                                lv_record.setVisibility(View.VISIBLE);
                            }
                            if (tv_msg != null && tv_msg.getVisibility() != View.GONE) {
                                tv_msg.setVisibility(View.GONE);
                            }
                            //同步老的学生数据源
                            syncStuData();
                        } else {
                            // An empty class hides the content and the history button and shows
                            // tv_msg instead.
                            if (sl_content != null && sl_content.getVisibility() != View.GONE) {
                                sl_content.setVisibility(View.GONE);
                            }
                            if (lv_record != null && lv_record.getVisibility() != View.INVISIBLE) {
                                lv_record.setVisibility(View.INVISIBLE);
                            }
                            if (tv_msg != null && tv_msg.getVisibility() != View.VISIBLE) {
                                tv_msg.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + workInfo.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + workInfo.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }

    /**
     * 同步老的学生数据源
     */
    private void syncStuData() {
        // Rebuilds the shown students from newDatas. Four or fewer are shown in full and the
        // toggle row is hidden. For more than four, only the first four are shown and the toggle
        // reads "打开列表". For example, 7 students show 4.
        oldDatas.clear();
        if (newDatas.size() <= 4) {
            llShow.setVisibility(View.GONE);
            tvShow.setText("关闭列表");
            oldDatas.addAll(newDatas);
        } else {
            llShow.setVisibility(View.VISIBLE);
            tvShow.setText("打开列表");
            for (int i = 0; i < 4; i++) {
                oldDatas.add(newDatas.get(i));
            }
        }

        // Refreshes the grid because oldDatas was changed in place.
        workSutdentGvAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化GV
     */
    private void initGv() {
        // The adapter keeps this list, so later code must change it in place rather than assign a
        // new one.
        oldDatas = new ArrayList<>();
        workSutdentGvAdapter = new WorkSutdentGvAdapter(this, oldDatas, R.layout.teacher_item_gb_students);
        mgv.setAdapter(workSutdentGvAdapter);
    }

    /**
     * 初始化选择图片后显示的gv
     */
    private void initGvShowPic() {
        // The adapter keeps mPicPaths, so picked paths appended later show after
        // notifyDataSetChanged.
        mPicPaths = new ArrayList<String>(); //1.显示出来的集合
        adapter = new ShowPicGvAdapter(this, mPicPaths); //2. 创建adapter
        mgvShowWork.setAdapter(adapter);
        // This activity handles taps on the picture grid through onItemClick.
        mgvShowWork.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes all clicks by view id.
        int id = v.getId();
        if (id == R.id.rl_back_top) {
            finish();
        } else if (id == R.id.lv_record) {
            // Opens the history screen for the current class.
            Intent intent = new Intent(TeacherAssignHomeworkActivity.this, TeacherHistoryHomeWorkActivity.class);
            intent.putExtra("userclass", userclass);
            startActivity(intent);
        } else if (id == R.id.lv_class) {
            // Opens the class popup only after the class list has loaded.
            if (isLoadClassCompleted) {
                onChoiceClass();
            } else {
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载,请稍候", 0).show();
            }
        } else if (id == R.id.tv_show) {
            doOpenOrCloseAction();
        } else if (id == R.id.tv_save) {
            doCommitAction();
        }
    }

    /**
     * 提交作业
     */
    private void doCommitAction() {


        //首先判空
        //1,判断是否选择学生
        boolean select = isSelect();
        // At least one student in newDatas must have flag false.
        if (!select) {
            SnackbarUtil.ShortSnackbar(llMain, "请至少选择一个学生", 0).show();
            return;
        }
        //2,判断是否编辑了内容.或者有图片
        lastContent = etLastWork.getText().toString().trim();
        newContent = etNewWork.getText().toString().trim();
        // The new-homework text may be empty only if at least one picture is picked; the other box
        // may always be empty.
        if (TextUtils.isEmpty(newContent)) {
            if (mPicPaths == null || mPicPaths.size() == 0) {
                SnackbarUtil.ShortSnackbar(llMain, "请布置本次作业或上传图片", 0).show();
                return;
            }
        }
        //有图片
        if (mPicPaths != null && mPicPaths.size() != 0) {
            //有图片,把图片进行压缩
            UIHelper.showDialog(this, "上传中...");
            // Turns each picked path into a File for compression.
            List<File> files = new ArrayList<>();
            for (int i = 0; i < mPicPaths.size(); i++) {
                File file = new File(mPicPaths.get(i));
                files.add(file);
            }
            // Compresses all pictures with the size, height, width and gear limits shown; the
            // compressed files, not the originals, are uploaded.
            Luban.compress(this, files)
                    .setMaxSize(150)                // 限制图片大小
                    .setMaxHeight(1280)             // 设置最大高度
                    .setMaxWidth(720)               // 设置最大宽度
                    .putGear(4)                     // 设置以什么档次压缩比例压缩
                    .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            // The student JSON is built only when compression finishes, from
                            // newDatas as it is at that point.
                            UploadWork(fileList, getStudentJson());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Compression failure closes the upload dialog and stops; nothing is
                            // sent.
                            UIHelper.dismissDialog();
                            UiUtils.Toast("图片压缩失败,上传失败", false);
                        }
                    });
        } else {
            //没有图片,直接上传
            UIHelper.showDialog(this, "上传中...");
            // A null file list makes UploadWork send the text-only request.
            UploadWork(null, getStudentJson());
        }
    }

    /**
     * 把学生的集合转成json字符串
     * @return
     */
    private String getStudentJson() {
        // Collects every student in newDatas whose flag is false. For example, flags false, true,
        // false give two entries. Each entry holds only that student's sttel.
        stuList = new ArrayList<>();
        StudentTel studentTel;
        for (int i = 0; i < newDatas.size(); i++) {
            if (!newDatas.get(i).flag) {
                studentTel = new StudentTel();
                studentTel.setSttel(newDatas.get(i).getSttel());
                stuList.add(studentTel);
            }
        }
        return GsonUtil.listToJson(stuList);
    }

    /**
     * 上传作业
     */
    private void UploadWork(List<File> files, String studentids) {


        // Form fields for the upload. The type is "91" without pictures and "9" with them.
        Map<String, String> params = new HashMap<>();
        if (files == null) {
            params.put("type", "91");
        } else {
            params.put("type", "9");
        }
        params.put("acc", AccountUtils.getAccount(TeacherAssignHomeworkActivity.this));
        params.put("role", AccountUtils.getRole(TeacherAssignHomeworkActivity.this));
        params.put("apptoken", AccountUtils.getToken(TeacherAssignHomeworkActivity.this));
        params.put("platform", 8 + "");
        params.put("studentids", studentids);
        params.put("userclass", userclass);
        params.put("content", newContent);
        params.put("comment", lastContent);
        LogUtils.iTag("test", "上传的参数是：" + newContent);

        LogUtils.iTag("test", "acc=" + AccountUtils.getAccount(TeacherAssignHomeworkActivity.this) + "&role=" + AccountUtils.getRole(TeacherAssignHomeworkActivity.this) + "&apptoken=***" + "platform=7&" + "studentids=" + studentids + "&" + "userclass=" + userclass + "&" + "content=" + newContent + "&comment=" + lastContent);

        HttpParams paramsLZY = new HttpParams();
        if (files == null) {
            paramsLZY.put("type", "91");
        } else {
            paramsLZY.put("type", "9");
        }
        paramsLZY.put("acc", AccountUtils.getAccount(TeacherAssignHomeworkActivity.this));
        paramsLZY.put("role", AccountUtils.getRole(TeacherAssignHomeworkActivity.this));
        paramsLZY.put("apptoken", AccountUtils.getToken(TeacherAssignHomeworkActivity.this));
        paramsLZY.put("platform", "8");
        paramsLZY.put("studentids", studentids);
        paramsLZY.put("userclass", userclass);
        paramsLZY.put("content", newContent);
        paramsLZY.put("comment", lastContent);


        // A null file list takes the plain form post; otherwise the pictures go as file parts.
        if (files == null) {
            //无图片上传
            OkHttpUtils.post()
                    .url("https://api.example:8018/ycsj_platform_nce2/HengMsg")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure closes the dialog and keeps the form, so the
                            // teacher can submit again.
                            UiUtils.Toast("服务器异常,上传失败", false);
                            UIHelper.dismissDialog();
                            LogUtils.iTag("test", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Only state "200" closes the screen; on any other answer the form
                            // stays for another try.
                            UIHelper.dismissDialog();
                            ResultInfo resultInfo = null;
                            try {
                                resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                            } catch (Exception e) {
                                Log.i("test", "数据解析异常");
                            }
                            // An unparsed answer or any state other than "200" shows the state, or
                            // nothing if parsing failed, and keeps the screen open.
                            if (resultInfo == null || !"200".equals(resultInfo.getState())) {
                                UiUtils.Toast("上传失败,返回异常码是:" + (resultInfo == null ? "" : resultInfo.getState()), false);
                                return;
                            }
                            UiUtils.Toast("上传成功", false);
                            finish();
                        }
                    });
        } else {
            //上传图片
            if (files == null || files.size() == 0) {
                // Returns without closing the upload dialog when the compressed list is empty.
                return;
            }
            // Gives each compressed file a name built by numeric addition before ".jpg". With
            // currentTimeMillis 1000, index 0 gives "1000.jpg" and index 1 gives "1002.jpg".
            final Map<String, File> fileParams = new HashMap<>();
            if (files != null && files.size() != 0) {
                for (int i = 0; i < files.size(); i++) {
                    fileParams.put(System.currentTimeMillis() + i + i + ".jpg", files.get(i));
                }
            }
            // Sends the same form fields as the text-only branch, with the files attached under
            // the "picture" field.
            OkHttpUtils.post()
                    .url("https://api.example:8018/ycsj_platform_nce2/HengMsg")
                    .params(params)
                    .files("picture", fileParams)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On network failure the form stays, so the upload can be retried.
                            UiUtils.Toast("服务器异常,上传失败", false);
                            CustomDialogManager.dissmiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Same as the text-only branch: only state "200" closes the screen.
                            UIHelper.dismissDialog();
                            ResultInfo resultInfo = null;
                            try {
                                resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                            } catch (Exception e) {
                                Log.i("test", "数据解析异常");
                            }
                            // Same success check as the text-only branch.
                            if (resultInfo == null || !"200".equals(resultInfo.getState())) {
                                UiUtils.Toast("上传失败,返回异常码是:" + (resultInfo == null ? "" : resultInfo.getState()), false);
                                return;
                            }
                            UiUtils.Toast("上传成功", false);
                            finish();
                        }
                    });
        }
    }


    /**
     * 是否选择了学生
     *
     * @return
     */
    private boolean isSelect() {
        // True as soon as any student has flag false; a null or empty list, or one where every
        // flag is true, gives false.
        if (newDatas != null) {
            for (int i = 0; i < newDatas.size(); i++) {
                if (!newDatas.get(i).flag) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * 打开或者关闭列表
     */
    private void doOpenOrCloseAction() {
        // The toggle label records the current state. "打开列表" expands the grid to every student and
        // switches the label to "关闭列表". "关闭列表" trims it back to the first four students and
        // switches the label back.
        if ("打开列表".equals(tvShow.getText())) {
            oldDatas.clear();
            oldDatas.addAll(newDatas);
            workSutdentGvAdapter.notifyDataSetChanged();
            tvShow.setText("关闭列表");
        } else if ("关闭列表".equals(tvShow.getText())) {
            oldDatas.clear();
            for (int i = 0; i < 4; i++) {
                oldDatas.add(newDatas.get(i));
            }
            workSutdentGvAdapter.notifyDataSetChanged();
            tvShow.setText("打开列表");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the picture grid is handled; the student grid has no item listener set here.
        Adapter parentAdapter = parent.getAdapter();
        if (parentAdapter instanceof ShowPicGvAdapter) {
            //1,如果大于等于9张了,点击是查看原图
            if (mPicPaths.size() != 9) {
                if (position == ((ShowPicGvAdapter) parentAdapter).getCount() - 1) {
                    //添加图片
                    PickChooseManager.startPhotoPickActivity(this, 9 - mPicPaths.size());

                } else {
                    //查看大图
                    PickChooseManager.startShowBigActivity(this, mPicPaths, position);
                }
            } else {
                //已满9张,点击查看原图
                PickChooseManager.startShowBigActivity(this, mPicPaths, position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 233 is treated as picked photos. Their paths
        // are appended to mPicPaths and the grid is refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            //获得返回的集合图片
            if (data != null) {
                List<String> resultPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");//注意：与开源库中返回的字符串保持一致，SELECTED_PHOTOS
                for (int i = 0; i < resultPhotos.size(); i++) {
                    mPicPaths.add(resultPhotos.get(i));
                }
                adapter.notifyDataSetChanged();
            }

        }
    }
}
