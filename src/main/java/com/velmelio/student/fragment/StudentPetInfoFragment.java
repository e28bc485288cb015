/*
 * Shows a pet's profile page with a level progress bar. newInstance hands out one shared instance
 * for the whole process. lazyInit binds the text views and the bar and then styles the bar; the
 * text fields are only looked up here and are given no values.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;

public class StudentPetInfoFragment extends LazyBaseFragment {
    private TextView tvNickName;
    private TextView tvSexType;
    private TextView tvBirthday;
    private ZzHorizontalProgressBar pbLever;
    private TextView tvNum;
    private TextView tvLever;
    private TextView tvZhiNum;
    private TextView tvYongNum;
    private TextView tvHuanNum;
    private TextView tvAiNum;

    /**
     * Volatile, so the unsynchronized first check in newInstance sees a fully built instance.
     */
    private static volatile StudentPetInfoFragment studentPetInfoFragment;



    public static StudentPetInfoFragment newInstance() {
        // Double-checked locking: the lock is only taken while no instance exists, and the second
        // check inside it stops two threads from each creating one.
        if (studentPetInfoFragment == null) {
            synchronized (StudentPetInfoFragment.class) {
                if (studentPetInfoFragment == null) {
                    studentPetInfoFragment = new StudentPetInfoFragment();
                }
            }
        }
        // Every call after the first returns the same object, so any state it holds carries over
        // between uses.
        return studentPetInfoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_pet_info;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        initView(rootView);
        // initView has to come first, since initData uses the progress bar it finds.
        showContent();
        initData();
    }

    private void initView(View rootView) {
        tvNickName = (TextView) rootView.findViewById(R.id.tv_nick_name);
        tvSexType = (TextView) rootView.findViewById(R.id.tv_sex_type);
        tvBirthday = (TextView) rootView.findViewById(R.id.tv_birthday);
        pbLever = rootView.findViewById(R.id.pb_lever);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
        tvLever = (TextView) rootView.findViewById(R.id.tv_lever);
        tvZhiNum = (TextView) rootView.findViewById(R.id.tv_zhi_num);
        tvYongNum = (TextView) rootView.findViewById(R.id.tv_yong_num);
        tvHuanNum = (TextView) rootView.findViewById(R.id.tv_huan_num);
        tvAiNum = (TextView) rootView.findViewById(R.id.tv_ai_num);

    }

    private void initData() {
        // The progress is a fixed value and isn't read from any data.
        pbLever.setProgress(33);
        /**
         * 设置背景色
         */
        pbLever.setBgColor(getResources().getColor(R.color.pb_bg));
        /**
         * 设置进度条颜色
         */
        pbLever.setProgressColor(getResources().getColor(R.color.state_color));
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

}
