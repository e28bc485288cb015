/*
 * Shows a birthday message passed in by the launching intent under the "birthady" extra, with a
 * back button that closes the screen.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_teacher.R;

public class TeacherStudentAcceptBirthdayActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvContent;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_accept_birthday;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        showContent();
        // initView must come first so that tvContent exists when initIntent writes into it.
        initView();
        initIntent();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvContent = (TextView) findViewById(R.id.tv_msg);
    }

    private void initIntent() {
        Intent intent = getIntent();
        String birthady = intent.getStringExtra("birthady");
        // A missing or empty extra leaves the text from the layout in place.
        if (!TextUtils.isEmpty(birthady)) {
            tvContent.setText(birthady);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
}
