/*
 * Lists the question types of one lesson and opens the exercise for the tapped type. init reads
 * the lesson and the optional class number, then routes the back button and every type button to
 * onClick. onClick finds the tapped id in TYPES and opens the screen at the same index in SCREENS.
 */
package com.velmelio.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.student.R;
import com.velmelio.student.bean.UnitBean;

/**
 * 选择题型: opened from a lesson of the course lists (extra "StudentChooseQuestionTypeActivity.this",
 * the lesson; "num", the teacher's class). Each question type opens its exercise with the lesson's
 * "lessonid" and "gradeid"; the wrong-answer book is the student's own, or for a teacher the class's.
 */
@Route(path = "/student/StudentChooseQuestionTypeActivity")
public class StudentChooseQuestionTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paired by index with SCREENS: both hold eleven entries, and a button opens the screen at its
     * own position, e.g. tv_type_read at index 6 opens StudentReadActivity. A new type must be
     * added to both arrays at the same index.
     */
    private static final int[] TYPES = {R.id.tv_type_preview, R.id.tv_type_text, R.id.tv_type_prepare_detection,
            R.id.tv_type_vocabulary_detection, R.id.tv_type_add_vocabulary, R.id.tv_type_grammar, R.id.tv_type_read,
            R.id.tv_type_write, R.id.tv_type_practice, R.id.tv_type_question_bank, R.id.tv_type_error};
    /**
     * The order follows TYPES, not the names: tv_type_practice (index 8) opens
     * StudentNewPracticeActivity and tv_type_question_bank (index 9) opens
     * StudentPracticeActivity.
     */
    private static final Class<?>[] SCREENS = {StudentVocabularyPreviewActivity.class, StudentTextPrepareActivity.class,
            StudentPrepareDetectionActivity.class, StudentVocabularyDetectionActivity.class,
            StudentAddVocabularyDetectionActivity.class, StudentGrammarDetectionActivity.class, StudentReadActivity.class,
            StudentWriteActivity.class, StudentNewPracticeActivity.class, StudentPracticeActivity.class,
            StudentErrorQuestionsActivity.class};

    private String lessonId;
    private String gradeId;
    private String num;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student9_activity_choose_question_type;
    }

    @Override
    protected void init() {
        showContent();
        // The extra must be a GradeListBean of the student UnitBean; without it lesson is null and
        // the next line throws.
        UnitBean.DataBean.GradeListBean lesson =
                (UnitBean.DataBean.GradeListBean) getIntent().getSerializableExtra("StudentChooseQuestionTypeActivity.this");
        lessonId = lesson.getLesson_id();
        gradeId = lesson.getGrade_id();
        // num is null when the opener passes no class.
        num = getIntent().getStringExtra("num");
        ((TextView) findViewById(R.id.tv_lesson)).setText("Lesson " + lessonId);
        findViewById(R.id.iv_back).setOnClickListener(this);
        for (int id : TYPES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled first and returns, so the loop below only sees type buttons.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == v.getId()) {
                Class<?> screen = SCREENS[i];
                // a teacher's wrong-answer book is the one of the class chosen on the course list
                if (screen == StudentErrorQuestionsActivity.class && "2".equals(AccountUtils.getRole(this))) {
                    screen = ErrorQuestionsListActivity.class;
                }
                Intent intent = new Intent(this, screen);
                intent.putExtra("lessonid", lessonId);
                intent.putExtra("gradeid", gradeId);
                // num is added only when present, so a screen opened without a class finds no num
                // extra at all.
                if (num != null) {
                    intent.putExtra("num", num);
                }
                startActivity(intent);
            }
        }
    }
}
