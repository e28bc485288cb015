/*
 * Edits one team text (the name, slogan or target), chosen by the int extra "type", and returns it
 * to the caller. initState matches that extra against TeacherEditTeamActivity's constants to set
 * the title, a length cap and the counter. The text watcher keeps the counter in step with the
 * trimmed input. Saving hands the trimmed text to setResultIntent with this class's matching
 * constant as the result code, so the caller can tell which field came back.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;

/**
 * 修改小组目标，队名，口号
 */

public class TeacherUpdataTeamInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result codes for setResult, one per field; they are not the values read from the "type"
     * extra.
     */
    public static final int TEAMNAME = 0x210;
    public static final int TEAMSLOGAN = 0x220;
    public static final int TEAMTARGET = 0x230;
    private EditText etInput;
    private Button btSave;
    /**
     * Stays -1 until initState reads the extra; a type that matches none of the three leaves the
     * title and filter unset, and the save button then does nothing.
     */
    private int type = -1;
    private TextView tvTitle;
    private TextView tvNum;
    private ImageView ivBack;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_updata_team_info;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initListener();
        // Runs after initView because it writes to tvTitle, tvNum and etInput.
        initState();
    }

    private void initView() {
        etInput = (EditText) findViewById(R.id.et_edit);
        tvBaseRight.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btSave = (Button) findViewById(R.id.bt_commit);
        btSave.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    private void initState() {
        type = getIntent().getIntExtra("type", -1);
        if (type == TeacherEditTeamActivity.TEAMNAME) {
            tvTitle.setText("编辑小组名称");
            tvNum.setText("0/6");
            // LengthFilter caps the raw text at 6 characters, spaces included, while the counter
            // counts trimmed text; input "ab  " shows 2/6 but uses 4 of the 6.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else if (type == TeacherEditTeamActivity.TEAMSLOGAN) {
            tvTitle.setText("编辑小组口号");
            tvNum.setText("0/10");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (type == TeacherEditTeamActivity.TEAMTARGET) {
            tvTitle.setText("编辑小组目标");
            tvNum.setText("0/10");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
    }

    private void initListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, trimmed so spaces at either end don't count; " ab
                // " gives 2/6.
                String str = etInput.getText().toString().trim();
                if (type == TeacherEditTeamActivity.TEAMNAME) {
                    if (!TextUtils.isEmpty(str)) {
                        if (str.length() > 6) {
                            tvNum.setText("6/6");
                            UiUtils.Toast("最多只能输入6字", false);
                        } else {
                            tvNum.setText(str.length() + "/6");
                        }
                    } else {
                        tvNum.setText("0/6");
                    }
                } else {
                    // Every type other than the name, including slogan and target, uses the
                    // 10-character counter.
                    if (!TextUtils.isEmpty(str)) {
                        if (str.length() > 10) {
                            tvNum.setText("10/10");
                            UiUtils.Toast("最多只能输入10字", false);
                        } else {
                            tvNum.setText(str.length() + "/10");
                        }
                    } else {
                        tvNum.setText("0/10");
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // The trimmed text is what gets validated and returned, so input of only spaces counts as
        // empty.
        if (i1 == R.id.bt_commit) {
            String s = etInput.getText().toString().trim();
            Intent intent = new Intent();
            if (type == TeacherEditTeamActivity.TEAMNAME) {
                setResultIntent(s, "请输入小组名称", intent, TEAMNAME);
            } else if (type == TeacherEditTeamActivity.TEAMSLOGAN) {
                setResultIntent(s, "请输小组口号", intent, TEAMSLOGAN);
            } else if (type == TeacherEditTeamActivity.TEAMTARGET) {
                setResultIntent(s, "请输入小组目标", intent, TEAMTARGET);
            }
        } else if (i1 == R.id.iv_back) {
            finish();
        }
    }

    /**
     * resultCode goes to setResult. On empty input the message is shown and the activity stays
     * open; otherwise the text is returned under "data".
     */
    private void setResultIntent(String s, String msg, Intent intent, int resultCode) {
        // setResult is called before finish so the result reaches the caller.
        if (TextUtils.isEmpty(s)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, msg, -1).show();
        } else {
            intent.putExtra("data", s);
            setResult(resultCode, intent);
            finish();
        }
    }


}
