/*
 * Shows the teacher's home menu as a grid of 15 entries and opens the matching screen on a tap.
 * initData pairs itemResId and itemNames by index into HomeInfo objects. initGv puts them in the
 * grid and registers this fragment as the click listener, and onItemClick maps the tapped position
 * to a destination. The two arrays and the switch cases match up by index, so adding, removing or
 * reordering an entry means changing all three together.
 */
package com.velmelio.gsk_teacher.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherAssignHomeworkActivity;
import com.velmelio.gsk_teacher.activity.TeacherAttendanceManagementActivity;
import com.velmelio.gsk_teacher.activity.TeacherBirthdayActivity;
import com.velmelio.gsk_teacher.activity.TeacherEvaluateRecordActivity;
import com.velmelio.gsk_teacher.activity.TeacherLivingListActivity;
import com.velmelio.gsk_teacher.activity.TeacherPracticeActivity;
import com.velmelio.gsk_teacher.activity.TeacherRatifyLeaveListActivity;
import com.velmelio.gsk_teacher.activity.TeacherRedpackageVeriActivity;
import com.velmelio.gsk_teacher.activity.TeacherScoreManagerActivity;
import com.velmelio.gsk_teacher.activity.TeacherShowActivity;
import com.velmelio.gsk_teacher.activity.TeacherStudentFileActivity;
import com.velmelio.gsk_teacher.activity.TeacherSyllabusActivity;
import com.velmelio.gsk_teacher.activity.TeacherTakeLineListActivity;
import com.velmelio.gsk_teacher.adapter.HomeGvAdapter;
import com.velmelio.gsk_teacher.bean.HomeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class TeacherHomeFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = TeacherHomeFragment.class.getName();
    private GridView mGv;
    private HomeGvAdapter adapter;
    private List<HomeInfo> homeInfos;
    /**
     * Icons in grid order; initData indexes this array with itemNames' indices, so it needs at
     * least as many entries as itemNames.
     */
    private int[] itemResId={R.drawable.teacher_kcjd,R.drawable.teacher_jsfc,R.drawable.teacher_xsda,R.drawable.teacher_srtx,R.drawable.teacher_pxb,
            R.drawable.teacher_qjsp,R.drawable.teacher_kqgl,R.drawable.teacher_bzzy,R.drawable.teacher_jpxgl2,R.drawable.teacher_tk,
            R.drawable.teacher_cjgl,R.drawable.teacher_yzhb,R.drawable.teacher_jzpj,R.drawable.teacher_stzb,R.drawable.teacher_ceping};
    /**
     * Labels in grid order; their count sets the number of grid items, 15 here.
     */
    private String[] itemNames={"课程进度", "教师风采","学生档案", "生日提醒", "排行榜","请假审批","考勤管理","布置作业",
            "新概念2","题库","成绩管理","验证红包","家长评价","收听直播","测评"};

    public static final TeacherHomeFragment newInstance() {
        return new TeacherHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_home;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        // mGv must be found before initGv sets its adapter, and homeInfos must be filled by
        // initData before the adapter receives it.
        initView(view);
        initData();
        initGv();
    }

    private void initView(View view){
        mGv = view.findViewById(R.id.gv);
    }

    //初始化数据
    private void initData(){
        homeInfos = new ArrayList<>();
        for (int i=0;i<itemNames.length;++i){
            HomeInfo info = new HomeInfo();
            info.resId = itemResId[i];
            info.name = itemNames[i];
            homeInfos.add(info);
        }
    }

    //初始化网格
    private void initGv(){
        adapter = new HomeGvAdapter(getContext(),homeInfos,R.layout.teacher_gv_home);
        mGv.setAdapter(adapter);
        mGv.setOnItemClickListener(this);
    }

    /**
     * All setup happens in init, so nothing is left for lazyInit.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is zero-based, so adding one makes each case number match the 1-based order of
        // itemNames; for example, tapping the first cell (position 0) gives case 1 and opens
        // TeacherSyllabusActivity.
        switch (position+1){
            case 1:
                UiUtils.startActivity(getActivity(), TeacherSyllabusActivity.class);//课程进度
                break;
            case 2:
                UiUtils.startActivity(getActivity(), TeacherShowActivity.class);//教师风采
                break;
            case 3:
                UiUtils.startActivity(getActivity(), TeacherStudentFileActivity.class);//学生档案
                break;
            case 4:
                UiUtils.startActivity(getActivity(), TeacherBirthdayActivity.class);//生日提醒
                break;
            case 5:
                UiUtils.startActivity(getActivity(), TeacherTakeLineListActivity.class);//排行榜
                break;
            case 6:
                UiUtils.startActivity(getActivity(), TeacherRatifyLeaveListActivity.class);//请假审批
                break;
            case 7:
                UiUtils.startActivity(getActivity(), TeacherAttendanceManagementActivity.class);//考勤管理
                break;
            case 8:
                UiUtils.startActivity(getActivity(), TeacherAssignHomeworkActivity.class);//布置作业
                break;
            case 9:
                // Entries 9 and 15 open screens through ARouter paths instead of classes, so the
                // target activities must be registered under exactly these path strings.
                ARouter.getInstance().build("/student/NewConceptTwoActivity").navigation();//新概念2
                break;
            case 10:
                UiUtils.startActivity(getActivity(), TeacherPracticeActivity.class);//题库
                break;
            case 11:
                UiUtils.startActivity(getActivity(), TeacherScoreManagerActivity.class);//成绩管理
                break;
            case 12:
                UiUtils.startActivity(getActivity(), TeacherRedpackageVeriActivity.class);//验证红包
                break;
            case 13:
                UiUtils.startActivity(getActivity(), TeacherEvaluateRecordActivity.class);//家长评价
                break;
            case 14:
                UiUtils.startActivity(getActivity(), TeacherLivingListActivity.class);//收听直播
                break;
            case 15:
                // Entry 15 checks the stored "isshowcp" value: only "0" shows a dialog instead of
                // navigating, and any other value, or null, opens the appraisal screen.
                if("0".equals(SPUtil.getString(getActivity(),"isshowcp"))){
                    AlertDialogUtil.showAlertDialog(getActivity(), "程序GG正在努力开发中", new AlertDialogUtil.onClickListener() {
                        // The OK button only dismisses the dialog through CustomDialogManager and
                        // navigates nowhere.
                        @Override
                        public void onClickOk() { CustomDialogManager.dissmiss(); }
                    });
                }else {
                    ARouter.getInstance().build("/teacherappraisal/TkTeacherAppraisalMainActivity").navigation();
                }
                break;
        }
    }
}
