/*
 * A text entry screen with a 500-character counter: a watcher updates the count after each edit,
 * and save checks the trimmed text. The launching intent's gradeId, lessonId and classId extras
 * are read into fields during init, after the views exist. Save shows the entered text in a toast.
 */
package com.velmelio.gsk_teacher.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.gsk_teacher.R;

public class TeacherMyFansiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvNum;
    private ImageView iv_save;
    private EditText et_content;
    /**
     * Each is null when the launching intent doesn't carry that extra.
     */
    private String gradeId;
    private String lessonId;
    private String classId;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_my_fansi;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        // Runs after initView; neither the views nor the watcher use these extras.
        InitIntent();
        initListener();
    }

    private void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses the trimmed text, so "  abc  " shows 3/500 while the field
                // holds seven characters.
                String s = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    tvNum.setText("0/500");
                    return;
                }
                // Going over 500 only shows a toast; the text isn't cut and the counter keeps its
                // last value, e.g. 500/500 after a 501st character is typed.
                if (s.length() > 500) {
                    UIHelper.showToast(TeacherMyFansiActivity.this, "最多只能输入500字");
                    return;
                }
                tvNum.setText(s.length() + "/500");
            }

        });
    }

    private void InitIntent() {
        gradeId = getIntent().getStringExtra("gradeId");
        lessonId = getIntent().getStringExtra("lessonId");
        classId = getIntent().getStringExtra("classId");

    }

    public void initView() {
        ivBack = ((ImageView) findViewById(R.id.iv_back));
        ivBack.setOnClickListener(this);
        iv_save = ((ImageView) findViewById(R.id.iv_save));
        iv_save.setOnClickListener(this);
        et_content = ((EditText) findViewById(R.id.et_content));

        tvNum = (TextView) findViewById(R.id.tv_num);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_save) {
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                UIHelper.showToast(this, "输入内容为空");
            } else {
                UIHelper.showToast(this, content);
            }
        }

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
