package com.velmelio.student.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.student.R;

/**
 * 选择题型: opened from a lesson of the course lists (extra "StudentChooseQuestionTypeActivity.this",
 * the lesson; "num", the teacher's class). Only the screen itself so far; its content is written
 * with the lesson exercises.
 */
@Route(path = "/student/StudentChooseQuestionTypeActivity")
public class StudentChooseQuestionTypeActivity extends BaseActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.student8_activity_choose_question_type;
    }

    @Override
    protected void init() {
        showContent();
    }
}
