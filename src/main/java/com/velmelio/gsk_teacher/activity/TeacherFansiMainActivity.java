/*
 * A menu screen that carries grade, lesson and class ids from its own intent. Two image tabs swap
 * between their selected and unselected drawables, and a third image opens
 * `TeacherMyFansiActivity` with the three ids. The ids are read only when that image is clicked,
 * so `InitIntent` running after `initView` does not affect them.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_teacher.R;

public class TeacherFansiMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView lvTeach;
    private ImageView lvHard;
    private ImageView iv_mysikao;
    private String gradeId;
    private String lessonId;
    private String classId;
    /**
     * Index 0 is the teach tab and index 1 is the hard tab. Both arrays share this order, so each
     * click marks one tab selected and the other unselected.
     */
    private int[] tabSelectIds={R.drawable.teacher_teach_select,R.drawable.teacher_hard_selectl};
    private int[] tabUnselectIds={R.drawable.teacher_teach_normal,R.drawable.teacher_hard_normal};

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_fansi_main;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        InitIntent();
    }

    @Override
    protected String setTitleText() {
        return null;
    }
    private void InitIntent() {
        gradeId=getIntent().getStringExtra("gradeId");
        lessonId=getIntent().getStringExtra("lessonId");
        classId=getIntent().getStringExtra("classId");
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        lvTeach = (ImageView) findViewById(R.id.lv_teach);
        lvTeach.setOnClickListener(this);
        lvHard = (ImageView) findViewById(R.id.lv_hard);
        lvHard.setOnClickListener(this);
        iv_mysikao = (ImageView) findViewById(R.id.iv_mysikao);
        iv_mysikao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_teach) {
            // Tab clicks only swap images and change no other state.
            lvTeach.setImageResource(tabSelectIds[0]);
            lvHard.setImageResource(tabUnselectIds[1]);
        } else if (id == R.id.lv_hard) {
            lvTeach.setImageResource(tabUnselectIds[0]);
            lvHard.setImageResource(tabSelectIds[1]);
        } else if (id == R.id.iv_mysikao) {
            // The ids are forwarded unchanged, and each is null if it was absent from this
            // activity's intent.
            Intent intent=new Intent(this,TeacherMyFansiActivity.class);
            intent.putExtra("gradeId",gradeId);
            intent.putExtra("lessonId",lessonId);
            intent.putExtra("classId",classId);
            startActivity(intent);
        }
    }

}
