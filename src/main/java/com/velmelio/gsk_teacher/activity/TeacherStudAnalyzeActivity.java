/*
 * Shows a teacher's two analysis pages for one class, student analysis and class analysis, in a
 * pager that cannot be swiped, so two image tabs are the only way to switch pages. init reads the
 * class number from the launching intent before it builds the pager, because both page fragments
 * are created with that number. Tapping a tab calls syncVpState, which moves the pager and swaps
 * both tab icons between their selected and normal drawables.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.fragment.TeacherClassAnalyFragment;
import com.velmelio.gsk_teacher.fragment.TeacherStudentAnalyFragment;

import java.util.ArrayList;
import java.util.List;

/*
 * @Description: 角色：老师   标题:学生分析
 */
public class TeacherStudAnalyzeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Class number from the "classnum" extra; it is null if the extra is absent, and it is passed
     * unchanged to both fragments.
     */
    private String classNum;

    private ImageView ivBack;
    private ImageView lvStudent;
    private ImageView lvClass;
    private NoScrollViewPager vp;
    private List<Fragment> mFragments;
    private VpCommonAdapter vpAdapter;
    /**
     * Selected and normal icons are indexed by page: entry 0 belongs to the student tab and entry
     * 1 to the class tab.
     */
    private int[] tabSelectIds = {R.drawable.teacher_student_select,
            R.drawable.teacher_class_select};
    private int[] tabUnselectIds = {R.drawable.teacher_student_normal, R.drawable.teacher_class_analy_normal};


    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_student_analyze;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        showContent();
        // Must run before initVp, which reads classNum when it creates the fragments.
        initInent();
        initView();
        initVp();
    }
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        lvStudent = (ImageView) findViewById(R.id.lv_student);
        lvStudent.setOnClickListener(this);

        lvClass= (ImageView) findViewById(R.id.iv_class);
        lvClass.setOnClickListener(this);

        vp = (NoScrollViewPager) findViewById(R.id.vp);
        vp.setPagerEnabled(false);
    }

    private void initInent() {
        Intent intent = getIntent();
        classNum =intent.getStringExtra("classnum");
    }

    private void initVp() {
        mFragments = new ArrayList<>();
        mFragments.add(TeacherStudentAnalyFragment.newInstance(classNum));
        mFragments.add(TeacherClassAnalyFragment.newInstance(classNum));
        vpAdapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not recreate a page.
        vp.setOffscreenPageLimit(mFragments.size());
        vp.setAdapter(vpAdapter);
    }

    /**
     * Any index other than 0 or 1 still moves the pager but leaves both icons as they were.
     */
    private void syncVpState(int index) {
        vp.setCurrentItem(index);
        if (index == 0) {
            lvStudent.setImageResource(tabSelectIds[0]);
            lvClass.setImageResource(tabUnselectIds[1]);
        } else if (index == 1) {
            lvStudent.setImageResource(tabUnselectIds[0]);
            lvClass.setImageResource(tabSelectIds[1]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_student) {
            syncVpState(0);       //学生分析
        } else if (id == R.id.iv_class) {
            syncVpState(1);     //班级分析
        }
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
}
