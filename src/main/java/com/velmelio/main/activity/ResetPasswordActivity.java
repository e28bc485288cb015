/*
 * Runs a password-reset screen: the user enters a phone number, an SMS verification code and a new
 * password. Tapping btYzm starts a countdown and asks the server to send a code. Tapping btCommit
 * validates the phone and password locally and sends the code for a server check. When that check
 * replies state "1", resetpasswd posts the AES-encrypted phone number and new password to another
 * endpoint. The role read from preferences in init goes into every request.
 */
package com.velmelio.main.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.AESOperator;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.RegularUtils;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MessageCountTimer;
import com.velmelio.common.view.cleanedittext.CommonEditText;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.main.R;
import com.velmelio.main.bean.CodeInfo;
import com.velmelio.main.bean.CommonResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {
    private Button btYzm, btCommit;
    private CommonEditText etTel, etMsg, etNewpwd;
    /**
     * Holds the countdown from the most recent getYzm call so onDestroy can cancel it; it is null
     * until a code is first requested.
     */
    private MessageCountTimer timer;
    private LinearLayout llMain;
    private ImageView iv_back;
    /**
     * Filled from the "roletype" preference in init and sent as the "role" parameter in string
     * form.
     */
    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_reset_pwd);
        // init looks up views in the layout just set, so it must follow setContentView.
        init();
        setBar();
        super.onCreate(savedInstanceState);
    }

    protected void init() {
        initView();
        initListener();
        // role is read after the listeners are attached, but those listeners never use it, and it
        // is set before any click can send a request.
        role = SPUtil.getInt(this, "roletype");
    }

    public void initView() {
        etTel = (CommonEditText) this.findViewById(R.id.et_tel);
        etMsg = (CommonEditText) this.findViewById(R.id.et_msg);
        btYzm = (Button) this.findViewById(R.id.bt_yzm);
        btYzm.setOnClickListener(this);
        etNewpwd = (CommonEditText) this.findViewById(R.id.et_newpwd);
        btCommit = (Button) this.findViewById(R.id.bt_commit);
        // Starts unclickable; synvResetpdState later switches it through setEnabled.
        btCommit.setClickable(false);
        btCommit.setOnClickListener(this);
        llMain = (LinearLayout) this.findViewById(R.id.ll_main);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        etTel.setTextcolor(this.getResources().getColor(R.color.white));
        etMsg.setTextcolor(this.getResources().getColor(R.color.white));
        etNewpwd.setTextcolor(this.getResources().getColor(R.color.white));

        etTel.getEdittext().setHintTextColor(this.getResources().getColor(R.color.white));
        etMsg.getEdittext().setHintTextColor(this.getResources().getColor(R.color.white));
        etNewpwd.getEdittext().setHintTextColor(this.getResources().getColor(R.color.white));
        etTel.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE); // 输入手机号
    }

    private void initListener() {
        // Every field runs the same completeness check after input, so the button state always
        // reflects all three fields.
        etTel.setListener(new CommonEditText.onAfterInputListener() {

            @Override
            public void after() {
                synvResetpdState();

            }
        });
        etMsg.setListener(new CommonEditText.onAfterInputListener() {

            @Override
            public void after() {
                synvResetpdState();

            }
        });
        etNewpwd.setListener(new CommonEditText.onAfterInputListener() {

            @Override
            public void after() {
                synvResetpdState();
            }
        });

    }

    /**
     * 判断表单是否填写完整，是否可以点击下一步
     */
    private void synvResetpdState() {
        String tel = etTel.getEdittext().getText().toString().trim();
        String newpwd = etNewpwd.getEdittext().getText().toString().trim();
        String msg = etMsg.getEdittext().getText().toString().trim();

        // All three trimmed fields must be non-empty, so for example a code of spaces only keeps
        // the button disabled.
        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(newpwd) && !TextUtils.isEmpty(msg)) {
            btCommit.setBackgroundResource(R.drawable.main_bt_ok);
            btCommit.setEnabled(true);
        } else {

            btCommit.setBackgroundResource(R.drawable.main_bt_ok_unselect);
            btCommit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_yzm) {
            // Unlike the back button, this branch leaves the keyboard as it is.
            getYzm();
        } else if (id == R.id.bt_commit) {
            doCommitAction();
        } else if (id == R.id.iv_back) {
            this.finish();
            UiUtils.hideKeyboard(this);
        }
    }

    /**
     * Validates in order and stops at the first failure with a snackbar on llMain: phone present,
     * phone format per RegularUtils.isMobile, new password present, then password pattern. The
     * code field is not checked here and goes to submitCode as typed, after trimming.
     */
    private void doCommitAction() {
        String tel = etTel.getEdittext().getText().toString().trim();
        String msg = etMsg.getEdittext().getText().toString().trim();
        String pwd = etNewpwd.getEdittext().getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            SnackbarUtil.ShortSnackbar(llMain, "手机号不能为空", 0).show();
            return;
        }
        if (!RegularUtils.isMobile(tel)) {
            SnackbarUtil.ShortSnackbar(llMain, "手机号格式不正确", 0).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            SnackbarUtil.ShortSnackbar(llMain, "密码不能为空", 0).show();
            return;
        }
        if (!isPassword(pwd)) {
            SnackbarUtil.ShortSnackbar(llMain, "请输入6-20位数字和字母的组合", 0).show();
            return;
        }

        submitCode(msg, tel, pwd);
    }

    /**
     * Sends the code to the server for checking, with a progress dialog that both callbacks
     * dismiss. State "1" continues to resetpasswd with the phone and new password, "2" reports a
     * mismatch, "-1" and "3" both report an expired code, and any other state shows nothing.
     */
    private void submitCode(final String msg, final String tel, final String pwd) {
        CustomDialogManager.show(this, "提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("acc", tel);
        params.put("role", "" + role);
        params.put("sms_id", "0");
        params.put("code", msg);
        params.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/Nce2AccMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络错误", false);

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("test", response);
                // The reply is parsed before the dialog is dismissed.
                CommonResponse commonResponse = GsonUtil.jsonToBean(response, CommonResponse.class);
                CustomDialogManager.dissmiss();
                if ("-1".equals(commonResponse.state)) {
                    UiUtils.Toast("验证码失效，请重新发送", false);
                } else if ("1".equals(commonResponse.state)) {
                    resetpasswd(tel, pwd);
                } else if ("2".equals(commonResponse.state)) {
                    UiUtils.Toast("验证码不一致", false);
                } else if ("3".equals(commonResponse.state)) {
                    UiUtils.Toast("验证码失效，请重新发送", false);
                }
            }
        });
    }

    /**
     * Encrypts the phone number and new password with AESOperator and posts them under the keys
     * "c" and "p" with type "5" and the role. If encryption throws, a toast is shown and the
     * method returns without a request, so the null tel and newpwd are never trimmed.
     */
    private void resetpasswd(String acc, String pwd) {
        Map<String, String> params = new HashMap<>();
        String tel = null;
        String newpwd = null;
        params.put("type", "5");
        try {
            tel = AESOperator.getInstance().encrypt(acc);
            newpwd = AESOperator.getInstance().encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.Toast("密码修改失败，请稍后重试", false);
            return;
        }
        params.put("c", tel.trim());
        params.put("p", newpwd.trim());
        params.put("role", "" + role);
        params.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_count_nce2/Nce2CountMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("test", response);
                CommonResponse resetPwd = GsonUtil.jsonToBean(response, CommonResponse.class);
                // "200" shows success and closes the screen, "-1" and "101101" get their own
                // messages, and any other state is appended to the failure text, e.g. state "404"
                // gives "密码修改失败，错误代码404".
                if ("200".equals(resetPwd.state)) {
                    UiUtils.Toast("密码修改成功", false);
                    ResetPasswordActivity.this.finish();
                } else if ("-1".equals(resetPwd.state)) {
                    UiUtils.Toast("服务器异常", false);
                } else if ("101101".equals(resetPwd.state)) {
                    UiUtils.Toast("账号不存在，请确认账号是否注册", false);
                } else {
                    UiUtils.Toast("密码修改失败，错误代码" + resetPwd.state, false);
                }

            }
        });
    }

    /**
     * Only emptiness of the phone number is checked before the countdown starts and the code is
     * requested. Each tap builds a new timer and overwrites the field.
     */
    public void getYzm() {
        String tel = etTel.getEdittext().getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            SnackbarUtil.ShortSnackbar(llMain, "手机号不能为空", 0).show();
            return;
        }
        timer = new MessageCountTimer(btYzm, this.getResources().getColor(R.color.coffee), this.getResources().getColor(R.color.white), this.getResources().getDrawable(R.drawable.register_getcode_bg));
        // The countdown begins before the request goes out and no callback stops it, so a failed
        // send still leaves the button counting down.
        timer.start();
        btYzm.setBackgroundResource(R.drawable.register_300);
        yzmHttp(tel);
    }

    /**
     * Requests an SMS code for number with type "1" and the role. sms_state "0" reports the code
     * as sent, "-1" reports a send failure, and "-2" reports an earlier code still valid for five
     * minutes. Any other value shows no toast.
     */
    private void yzmHttp(String number) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("acc", number);
        params.put("role", "" + role);
        params.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/Nce2FilterMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("test",response);
                CodeInfo codeInfo = GsonUtil.jsonToBean(response, CodeInfo.class);
                if ("0".equals(codeInfo.sms_state)) {
                    UiUtils.Toast("验证码已发送至您的手机", false);
                } else if ("-1".equals(codeInfo.sms_state)) {
                    UiUtils.Toast("发送失败，请联系客服", false);
                } else if ("-2".equals(codeInfo.sms_state)) {
                    UiUtils.Toast("验证码五分钟有效,请查阅短信", false);
                }

            }
        });
    }

    /**
     * Requires the whole input to be 6 to 20 ASCII letters and digits containing at least one of
     * each. "pass12" matches. "654321" is all digits and "abcdefg" is all letters, so both fail.
     * "a1" is too short.
     */
    private boolean isPassword(String psw) {
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{6,20}");
        Matcher m = p.matcher(psw);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        // timer stays null when no code was requested, hence the check before cancelling.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置状态栏
     */
    private void setBar() {
        // API 21+ gets a transparent status bar over content drawn beneath it. API 19–20 falls
        // back to the translucent flag. Earlier versions are untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以上版本修改状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // These flags let the content lay out behind the status bar while keeping stable
            // insets.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // This flag must be set, with the translucent flag cleared above, for the transparent
            // colour set next to apply.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
