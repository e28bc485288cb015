/*
 * Renames a class on the server and returns the new name to the caller. The class comes in as a
 * serializable TeamInfo under "classinfo". A watcher shows the trimmed length against 8, and the
 * save button passes non-empty trimmed text to uploadClassName. That method posts a form with the
 * class id, the new name and the current icon. Only a parsed reply with status "1" sets RESULT_OK
 * with the name under "className" and closes the screen; any other outcome leaves it open.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.KJResInfo;
import com.velmelio.gsk_teacher.bean.TeamInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改班级名称
 */

public class TeacherUpdateClassNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInput;
    private Button btSave;
    /**
     * Read from the intent in initIntent; it must be present before saving, since uploadClassName
     * calls getClassinfo on it.
     */
    private TeamInfo info;
    private TextView tvNum;
    private ImageView ivBack;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_update_class_name;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init() {
        //显示内容
        showContent();
        initView();
        initListener();
        // Runs last; info is not needed until the save button leads to uploadClassName.
        initIntent();
    }

    private void initIntent() {
        info = (TeamInfo) getIntent().getSerializableExtra("classinfo");
    }


    /**
     * 初始化控件
     */
    private void initView() {
        etInput = (EditText) findViewById(R.id.et_edit);
        btSave = (Button) findViewById(R.id.bt_commit);
        btSave.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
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
                // The counter counts trimmed text, so " ab " shows 2/8.
                String str = etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    if (str.length() > 7) {
                        tvNum.setText("8/8");
                        UiUtils.Toast("最多只能输入8字", false);
                    } else {
                        tvNum.setText(str.length() + "/8");
                    }
                } else {
                    tvNum.setText("0/8");
                }

            }
        });
    }

    private void doSaveAction() {
        String s = etInput.getText().toString().trim();
        // Empty or whitespace-only input gets a snackbar and sends no request.
        if (TextUtils.isEmpty(s)) {
            SnackbarUtil.ShortSnackbar(llBaseMain, "还未输入班级名称", -1).show();
        } else {
            uploadClassName(s);
        }
    }

    private void uploadClassName(final String content) {
        Map<String, String> m = new HashMap<>();
        // The form fixes type and platform at "8"; id and icon come from the passed class, and +
        // "" turns them into strings for the map.
        m.put("type", "8");
        m.put("id", info.getClassinfo().getId() + "");
        m.put("name", content);
        m.put("icon", info.getClassinfo().getIcon() + "");
        m.put("platform", "8");
        Log.i("test", "修改班级上传：id=" + info.getClassinfo().getClassnum() + "name=" + content + "icon=" + info.getClassinfo().getIcon() + "");
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/Nce2KjMsg", m, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network error only shows BaseApplication.ERROR and leaves the screen open, so
                // the user can press save again.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String s, int i) {
                KJResInfo baseResultInfo = null;
                // A reply that fails to parse is logged and leaves baseResultInfo null; the null
                // check below then only logs, with no message to the user.
                try {
                    baseResultInfo = GsonUtil.jsonToBean(s, KJResInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", "修改班级：" + s);
                if (baseResultInfo != null) {
                    // Status "1" means success; the name that was sent, not any value from the
                    // reply, is returned under "className". Calling equals on the constant also
                    // copes with a null status.
                    if ("1".equals(baseResultInfo.getStatus())) {
                        UIHelper.showToast(TeacherUpdateClassNameActivity.this, "修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("className", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Any other status shows a failure toast and keeps the screen open with
                        // the input intact.
                        UIHelper.showToast(TeacherUpdateClassNameActivity.this, "修改失败");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        if (i1 == R.id.bt_commit) {
            doSaveAction();
        } else if (i1 == R.id.iv_back) {
            finish();
        }
    }
}
