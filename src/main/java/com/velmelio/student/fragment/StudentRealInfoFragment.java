/*
 * Holds a student's personal details page, binding the name, sex, age and birthday text views only
 * when the lazy-init hook runs, with the title bar turned off.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.student.R;

/**
 * 关于学生个人信息的fragment。
 */
public class StudentRealInfoFragment extends LazyBaseFragment {

    private TextView tvChineseName;
    private TextView tvEngliseName;
    private TextView tvSexType;
    private TextView tvAge;
    private TextView tvBirthday;

    /**
     * Every call returns a new fragment, and no arguments are attached.
     */
    public static StudentRealInfoFragment newInstance(){
        return new StudentRealInfoFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_real_info;
    }

    /**
     * Binding happens here rather than in init, so the TextView fields stay null until the
     * fragment is first lazily initialised; showContent then reveals the layout.
     */
    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        initView(rootView);
        showContent();
    }

    private void initView(View rootView) {
        tvChineseName = (TextView)rootView.findViewById(R.id.tv_chinese_name);
        tvEngliseName = (TextView)rootView.findViewById(R.id.tv_englise_name);
        tvSexType = (TextView)rootView.findViewById(R.id.tv_sex_type);
        tvAge = (TextView)rootView.findViewById(R.id.tv_age);
        tvBirthday = (TextView)rootView.findViewById(R.id.tv_birthday);
    }

    /**
     * Returning false hides the base class title, so setTitleText's null is not used for display.
     */
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

}
