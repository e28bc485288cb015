package com.velmelio.gsk_teacher.activity;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_teacher.R;

/**
 * 使用攻略：opened without extras from the me tabs of teachers, headmasters, parents and from the
 * student settings; it only shows the guide text.
 */
@Route(path = "/teacher/TeacherStrategyActivity")
public class TeacherStrategyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_strategy;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        showContent();
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
