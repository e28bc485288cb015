/*
 * A fans page with two tab images and a link onward. init registers the click handlers and then
 * copies gradeId, lessonId and classId from the intent. Tapping the teach or hard image swaps the
 * drawables so that only the tapped one looks selected. Tapping iv_mysikao passes the three ids on
 * to MasterLookFansActivity.
 */
package com.velmelio.gsk_master.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_master.R;

/**
 * Des:粉丝页面
 */

public class MasterFansDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String gradeId, lessonId, classId;
    private ImageView ivBack, lvTeach, lvHard, iv_mysikao;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_fans_details;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        // Runs after initView; that order is safe because the ids are only read when a click
        // happens.
        InitIntent();
    }


    protected boolean isNeedShowTitle() {
        return false;
    }


    protected String setTitleText() {
        return null;
    }

    private void InitIntent() {
        gradeId = getIntent().getStringExtra("gradeId");
        lessonId = getIntent().getStringExtra("lessonId");
        classId = getIntent().getStringExtra("classId");
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        lvTeach = findViewById(R.id.lv_teach);
        lvTeach.setOnClickListener(this);
        lvHard = findViewById(R.id.lv_hard);
        lvHard.setOnClickListener(this);
        iv_mysikao = findViewById(R.id.iv_mysikao);
        iv_mysikao.setOnClickListener(this);
    }

    /**
     * Both arrays are indexed alike: 0 is the teach tab and 1 is the hard tab. Each click sets one
     * tab from the select array and the other from the unselect array.
     */
    private int[] tabSelectIds = {R.drawable.master_teach_select, R.drawable.master_hard_selectl};
    private int[] tabUnselectIds = {R.drawable.master_teach_normal, R.drawable.master_hard_normal};

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.lv_teach) {
            lvTeach.setImageResource(tabSelectIds[0]);
            lvHard.setImageResource(tabUnselectIds[1]);
        } else if (id == R.id.lv_hard) {
            lvTeach.setImageResource(tabUnselectIds[0]);
            lvHard.setImageResource(tabSelectIds[1]);
        } else if (id == R.id.iv_mysikao) {
            // An id missing from the incoming intent is read as null and forwarded as null.
            Intent intent = new Intent(this,MasterLookFansActivity.class);
            intent.putExtra("gradeId",gradeId);
            intent.putExtra("lessonId",lessonId);
            intent.putExtra("classId",classId);
            startActivity(intent);
        }

    }
}
