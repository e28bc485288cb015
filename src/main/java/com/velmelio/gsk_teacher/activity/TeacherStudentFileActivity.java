/*
 * Lists the student teams of one of the teacher's classes and lets the teacher switch class,
 * rename it, or add a student. init shows a loading view and calls httpClass, which fetches the
 * class list; when that list has entries, httpTeam fetches the teams of the class at
 * popSelectedPos and fills the RecyclerView. The class picker pop reuses classInfos, marks one
 * entry selected, and calls httpTeam again for the tapped class. A rename result from
 * TeacherUpdateClassNameActivity is written back into the title and into classInfos, and a
 * TeamRvAdapter.UPDATAPAGEDATA bus event reloads everything starting from httpClass.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.ClassGvAdapter;
import com.velmelio.gsk_teacher.adapter.TeamRvAdapter;
import com.velmelio.gsk_teacher.bean.ClassInfo;
import com.velmelio.gsk_teacher.bean.TeamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherStudentFileActivity extends BaseActivity implements View.OnClickListener {

    // 返回键
    private ImageView ivBack;
    // 选择班级
    private ImageView ivChooseClass;
    // 标题
    private LinearLayout llTitle;
    // 班级的名字
    private TextView tvClassName;
    // 列表
    private RecyclerView rv;
    // team的适配器
    private TeamRvAdapter teamAdapter;
    // 收到的team的信息
    private List<TeamInfo.TeamsinfoBean> teamsinfos;
    /**
     * Classes from the last httpClass response; popSelectedPos indexes into this list, and the
     * selected flags of its entries drive the pop grid.
     */
    private List<ClassInfo.ListBean> classInfos;
    // 收到的数据的封装
    private TeamInfo info;
    // 需要用到的handler
    private Handler handler = new Handler();
    // 内容布局文件
    private RelativeLayout rlContent;
    /**
     * Loading overlay, visible from initView until the first response or error; each callback
     * hides it only if it is still shown.
     */
    private RelativeLayout rlLoading;
    /**
     * Created each time the pop opens, so it stays null until the picker has been shown once.
     */
    private ClassGvAdapter classGvAdapter;
    // 用于判断请求到的班级数据是否加载完成
    private boolean isLoadClassCompleted;
    // pop中选中的position
    private int popSelectedPos = 0;
    // 修改班级名的请求码
    private static int REQUEST_CODE = 560;
    // 添加班级成员
    private ImageView iv_add_student;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_student_file;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {

        // initView must run before httpClass so the callbacks find the views they show and hide.
        showContent();
        initView();
        httpClass();
    }

    /**
     * 初始化控件
     */
    public void initView() {

        // 返回键
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        // 选择班级
        ivChooseClass = (ImageView) findViewById(R.id.iv_choose_class);
        ivChooseClass.setOnClickListener(this);

        // recyclerview
        rv = (RecyclerView) findViewById(R.id.rv);

        // 内容布局文件
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // Content stays hidden until a team response arrives; only the loading view is shown at
        // first.
        rlContent.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);

        // 标题
        llTitle = (LinearLayout) findViewById(R.id.ll_title);

        // 班级名
        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        tvClassName.setOnClickListener(this);

        iv_add_student = (ImageView) findViewById(R.id.iv_add_student);
        iv_add_student.setOnClickListener(this);
    }

    /**
     * 请求班级
     */
    private void httpClass() {

        Map<String, String> map = new HashMap<>();
        // These parameters differ from the httpTeam request only in the "type" value and the added
        // "classnum"; platform is sent as the string "8".
        map.put("type", "5");
        map.put("c", AccountUtils.getAccount(this));
        map.put("user_type", AccountUtils.getUserType(this));
        map.put("platform", 8 +"");

        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/Nce2KjMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                if (null != rlLoading && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                // On a network error the content stays hidden and a general error toast is shown.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {

                // json解析
                ClassInfo classInfo = null;
                // A parse failure is only logged; classInfo then stays null, and the last else
                // branch hides the loading view.
                try {
                    classInfo = GsonUtil.jsonToBean(response, ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (null != classInfo) {
                    // 判断status的值
                    String status = classInfo.getStatus();
                    if ("1".equals(status)) {
                        classInfos = classInfo.getList();
                        // With no classes, the picker and add-student buttons are hidden and no
                        // team request is made, so the content layout is not made visible here.
                        if (null == classInfos || classInfos.size() == 0) {
                            if (null != rlLoading && rlLoading.getVisibility() != View.GONE) {
                                rlLoading.setVisibility(View.GONE);
                            }
                            UiUtils.Toast("没有班级数据", false);
                            ivChooseClass.setVisibility(View.INVISIBLE);

                            iv_add_student.setVisibility(View.INVISIBLE);
                        } else {
                            // Set only here, this flag lets the choose-class button open the pop.
                            isLoadClassCompleted = true;
                            // Keeps the previous choice across reloads when it still fits; for
                            // example, position 3 after a reload that returns 2 classes falls back
                            // to 0.
                            if (popSelectedPos >= classInfos.size()) {
                                popSelectedPos = 0;
                            }
                            httpTeam(popSelectedPos);
                        }
                    } else {
                        // Any status other than "1" is reported with its value and ends the load
                        // without a team request.
                        UiUtils.Toast("服务器返回异常,状态码是:" + classInfo.getStatus(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + classInfo.getStatus());
                        if (null != rlLoading && rlLoading.getVisibility() != View.GONE) {
                            rlLoading.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                    if (null != rlLoading && rlLoading.getVisibility() != View.GONE) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 请求团队里的学生数据
     */
    private void httpTeam(int position) {

        Map<String, String> map = new HashMap<>();
        map.put("type", "7");
        map.put("c", AccountUtils.getAccount(this));
        map.put("user_type", AccountUtils.getUserType(this));
        map.put("platform", 8 +"");
        // Precondition: classInfos is non-empty and position lies within it; httpClass clamps the
        // position, and the pop passes a grid position over the same list.
        map.put("classnum", classInfos.get(position).getClassnum());

        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/Nce2KjMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {

                if (null != rlLoading && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {

                // The loading view is hidden and the content shown before parsing, so the content
                // appears even when the team response fails to parse or has a bad status.
                if (null != rlLoading && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                rlContent.setVisibility(View.VISIBLE);
                // json解析
                TeamInfo teamInfo = null;
                try {
                    teamInfo = GsonUtil.jsonToBean(response, TeamInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                if (null != teamInfo) {
                    // Kept in info so that a tap on the class name can pass it on to the rename
                    // screen.
                    info = teamInfo;
                    // 判断status的值
                    String status = info.getStatus();
                    if ("1".equals(status)) {
                        // 设置名字
                        setClassName(info.getClassinfo().getName());
                        // 设置团队的数据列表
                        teamsinfos = info.getTeamsinfo();
                        // An empty or missing team list shows an empty list.
                        if (null != teamsinfos && teamsinfos.size() != 0) {
                            initTeamRv(teamsinfos);
                        } else {
                            initTeamRv(new ArrayList<TeamInfo.TeamsinfoBean>());
                        }
                    } else {
                        // A bad status leaves the previous list and class name on screen.
                        UiUtils.Toast("服务器返回异常,状态码是:" + info.getStatus(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + info.getStatus());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 设置班级姓名
     * @param className
     */
    private void setClassName(String className) {

        if (TextUtils.isEmpty(className)) {
            tvClassName.setText("暂无名称");
        } else {
            tvClassName.setText(className);
        }
    }


    /**
     * 初始化团队的列表
     */
    private void initTeamRv(List<TeamInfo.TeamsinfoBean> data) {

        // A new adapter is built on every load instead of updating the old one, then handed with
        // rv to BqaManager.setRv.
        teamAdapter = new TeamRvAdapter(this,this,R.layout.teacher_rv_team, data);
        BqaManager.setRv(null,this,teamAdapter,rv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {

            finish();

        } else if (id == R.id.iv_choose_class) {
            // 判断是否加载完成数据
            if (isLoadClassCompleted == true) {
                showClassPop();
            } else {
                // Until the class list has loaded, a tap only shows a wait message in a snackbar
                // on llBaseMain.
                SnackbarUtil.ShortSnackbar(llBaseMain, "正在加载数据,请稍候...", 0).show();
            }

        } else if (id == R.id.tv_class_name) {

            Intent intent = new Intent(this,TeacherUpdateClassNameActivity.class);
            // info holds the latest team response; the result comes back to onActivityResult under
            // REQUEST_CODE.
            intent.putExtra("classinfo",info);
            startActivityForResult(intent, REQUEST_CODE);

        } else if (id == R.id.iv_add_student) {

            UiUtils.startActivity(this, TeacherAddStudentActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries no data intent is ignored.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // 新名字
            String newClassName = data.getStringExtra("className");

            // An empty or missing name changes nothing.
            if (TextUtils.isEmpty(newClassName)) {
                return;
            }

            tvClassName.setText(newClassName);

            // The title is updated even when classInfos is empty; the stored list entry is updated
            // only when the list has entries.
            if (null == classInfos || classInfos.size() == 0) {
                return;
            }

            // Renames the class last chosen in the pop, so the picker shows the new name the next
            // time it opens.
            classInfos.get(popSelectedPos).setName(newClassName);
            // 适配器只在弹出过班级选择后才存在
            if (null != classGvAdapter) {
                classGvAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示pop
     */
    private void showClassPop() {

        // Without classes the pop is not shown at all, which also keeps syncClassGvState away from
        // a null list.
        if (null == classInfos || classInfos.size() == 0) {
            return;
        }
        PopUpManager.showPop(this, R.layout.teacher_pop_class, 0.3f, llTitle, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View pop, int layoutResId) {

                // Runs each time the pop is built, creating a fresh grid adapter over the shared
                // classInfos.
                MyGridView gv = (MyGridView) pop.findViewById(R.id.gv);

                // 同步列表的状态
                syncClassGvState();

                // 初始化适配器
                classGvAdapter = new ClassGvAdapter(TeacherStudentFileActivity.this,classInfos,R.layout.teacher_gv_class);

                gv.setAdapter(classGvAdapter);

                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tapped position becomes the current class; the grid is re-marked and
                        // redrawn before the team request is sent.
                        popSelectedPos = position;

                        // 同步列表的状态
                        syncClassGvState();
                        // 刷新列表
                        classGvAdapter.notifyDataSetChanged();
                        // 刷新recyclerview
                        httpTeam(popSelectedPos);

                        // The pop closes 80 ms later through handler; onDestroy removes pending
                        // callbacks so the dismissal does not run after the activity is gone.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                PopUpManager.dismiss();
                            }
                        },80);
                    }
                });
            }
        });
    }

    /**
     * 同步列表的状态
     */
    private void syncClassGvState() {

        // Exactly one entry ends up selected: with popSelectedPos 1 and three classes, entries 0
        // and 2 are cleared and entry 1 is set.
        for (int i = 0; i < classInfos.size(); i++) {
            if (popSelectedPos == i) {
                classInfos.get(i).setSelected(true);
            } else {
                classInfos.get(i).setSelected(false);
            }
        }
    }


    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (null == busInfo) {
            return;
        }
        // 班级信息更新后重新请求
        if (TeamRvAdapter.UPDATAPAGEDATA == busInfo.getType()) {
            // Reloads from the class list, and popSelectedPos keeps the current class if it is
            // still in range.
            httpClass();
        }
    }

    @Override
    protected void onDestroy() {

        if (null != handler) {
            // Drops a pending pop dismissal if the activity is destroyed within the 80 ms window.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
}
