/*
 * Takes a phone number typed by the teacher and checks that it is not empty and has a valid mobile
 * format. If it passes, the code opens TeacherRedPackageListActivity with the number in the "tel"
 * extra.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.RegularUtils;
import com.velmelio.gsk_teacher.R;

/**
 * 老师身份获取学生的红包
 */

public class TeacherRedpackageVeriActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private ImageView iv_query;
    private EditText et_tel;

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
        return R.layout.teacher_activity_redpackage_veri;
    }

    @Override
    protected void init() {
        showContent();
        initView();
    }

    public void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        iv_query = (ImageView) findViewById(R.id.iv_query);
        iv_query.setOnClickListener(this);
        et_tel = (EditText) findViewById(R.id.et_tel);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_query) {
            // The number is trimmed, so input made only of spaces counts as empty.
            String tel = et_tel.getText().toString().trim();
            // Emptiness is checked before format, so each case gets its own toast, and neither
            // case opens the list.
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(TeacherRedpackageVeriActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            } else if (!RegularUtils.isMobile(tel)) {
                Toast.makeText(TeacherRedpackageVeriActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, TeacherRedPackageListActivity.class);
            // The key "tel" must match the one TeacherRedPackageListActivity reads in initIntent.
            intent.putExtra("tel", tel);
            startActivity(intent);
        }
    }
}
