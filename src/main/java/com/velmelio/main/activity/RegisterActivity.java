/*
 * Runs a phone-number sign-up screen where the user enters a phone number, an SMS verification
 * code and a password, and the activity makes up to three POST requests. Tapping bt_yzm starts a
 * countdown on that button and asks the server to send a code (yzmHttp). Tapping bt_commit
 * validates the fields locally and asks the server to check the code (submitCode). Only when that
 * reply's state is "1" does it send the AES-encrypted phone number and password to create the
 * account (register). Every request carries the role read from preferences in initData.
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

public class RegisterActivity extends Activity implements View.OnClickListener {

    private Button bt_yzm, bt_commit;
    private CommonEditText et_tel, et_msg, et_newpwd;
    /**
     * Holds only the countdown most recently started by getYzm, so onDestroy can cancel it; it
     * stays null until a code is first requested.
     */
    private MessageCountTimer timer;
    private LinearLayout ll_main;
    private ImageView iv_back;

    /**
     * Loaded from the "roletype" preference in initData and sent as the decimal-string "role"
     * parameter of every request.
     */
    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_register);
        // init needs the views of the layout set just above, because initView looks them up by id.
        init();
        setBar();
        super.onCreate(savedInstanceState);
    }

    /**
     * initView must come first: initListener attaches to the edit texts that initView looks up,
     * while initData only fills role.
     */
    protected void init() {
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Read once per creation, so a later change to the stored preference is not seen until the
        // activity is created again.
        role = SPUtil.getInt(this, "roletype");
    }

    public void initView() {
        et_tel = (CommonEditText) this.findViewById(R.id.et_tel);
        et_msg = (CommonEditText) this.findViewById(R.id.et_msg);
        et_newpwd = (CommonEditText) this.findViewById(R.id.et_newpwd);
        ll_main = (LinearLayout) this.findViewById(R.id.ll_main);
        bt_yzm = (Button) this.findViewById(R.id.bt_yzm);
        bt_yzm.setOnClickListener(this);
        bt_commit = (Button) this.findViewById(R.id.bt_commit);
        // Commit starts unclickable; synvRegisterState later toggles it through setEnabled
        // whenever a field changes.
        bt_commit.setClickable(false);
        bt_commit.setOnClickListener(this);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        bt_commit = (Button) this.findViewById(R.id.bt_commit);
        et_tel.setTextcolor(this.getResources().getColor(R.color.white));
        et_msg.setTextcolor(this.getResources().getColor(R.color.white));
        et_newpwd.setTextcolor(this.getResources().getColor(R.color.white));

        et_tel.getEdittext().setHintTextColor(this.getResources().getColor(R.color.white));
        et_msg.getEdittext().setHintTextColor(this.getResources().getColor(R.color.white));
        et_newpwd.getEdittext().setHintTextColor(this.getResources().getColor(R.color.white));
        et_tel.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE); // 输入手机号
    }

    private void initListener() {
        // All three fields re-run the same check after input, so the commit button always reflects
        // the current contents of all three.
        et_tel.setListener(new CommonEditText.onAfterInputListener() {

            @Override
            public void after() {
                synvRegisterState();

            }
        });
        et_msg.setListener(new CommonEditText.onAfterInputListener() {

            @Override
            public void after() {
                synvRegisterState();

            }
        });
        et_newpwd.setListener(new CommonEditText.onAfterInputListener() {

            @Override
            public void after() {
                synvRegisterState();
            }
        });

    }

    /**
     * Enables bt_commit and gives it the ok drawable only when phone, password and code are all
     * non-empty after trimming, so a phone made only of spaces counts as empty. It checks presence
     * only; format checks are left to doCommitAction.
     */
    private void synvRegisterState() {
        String tel = et_tel.getEdittext().getText().toString().trim();
        String pwd = et_newpwd.getEdittext().getText().toString().trim();
        String msg = et_msg.getEdittext().getText().toString().trim();

        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(msg)) {
            bt_commit.setBackgroundResource(R.drawable.main_bt_ok);
            bt_commit.setEnabled(true);
        } else {
            bt_commit.setBackgroundResource(R.drawable.main_bt_ok_unselect);
            bt_commit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_yzm) {
            getYzm();
            // Runs after getYzm, so the keyboard is hidden even when getYzm returns early for an
            // empty number.
            UiUtils.hideKeyboard(this);
        } else if (id == R.id.bt_commit) {
            doCommitAction();
        } else if (id == R.id.iv_back) {
            finish();
            UiUtils.hideKeyboard(this);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a snackbar on ll_main:
     * phone present, phone format per RegularUtils.isMobile, code present, password present, then
     * password pattern. Only when all pass does it call submitCode for the server-side code check.
     */
    private void doCommitAction() {
        String tel = et_tel.getEdittext().getText().toString().trim();
        String msg = et_msg.getEdittext().getText().toString().trim();
        String pwd = et_newpwd.getEdittext().getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            SnackbarUtil.ShortSnackbar(ll_main, "手机号不能为空", 0).show();
            return;
        }
        if (!RegularUtils.isMobile(tel)) {
            SnackbarUtil.ShortSnackbar(ll_main, "手机号格式不正确", 0).show();
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            SnackbarUtil.ShortSnackbar(ll_main, "请输入验证码", 0).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            SnackbarUtil.ShortSnackbar(ll_main, "密码不能为空", 0).show();
            return;
        }
        if (!isPassword(pwd)) {
            SnackbarUtil.ShortSnackbar(ll_main, "请输入6-20位数字和字母的组合", 0).show();
            return;
        }

        submitCode(msg, tel, pwd);
    }


    /**
     * Asks the server to check the SMS code for this phone and role, with a progress dialog that
     * both callbacks dismiss. The reply's state picks the outcome: "1" goes on to register with
     * the same phone and password, "2" reports a mismatch, "-1" and "3" both report an expired
     * code, and any other state shows nothing.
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
                CustomDialogManager.dissmiss();
                CommonResponse commonResponse = GsonUtil.jsonToBean(response, CommonResponse.class);
                if ("-1".equals(commonResponse.state)) {
                    UiUtils.Toast("验证码失效，请重新发送", false);
                } else if ("1".equals(commonResponse.state)) {
                    register(tel, pwd);
                } else if ("2".equals(commonResponse.state)) {
                    UiUtils.Toast("验证码不一致", false);
                } else if ("3".equals(commonResponse.state)) {
                    UiUtils.Toast("验证码失效，请重新发送", false);
                }
            }
        });
    }

    /**
     * Encrypts the phone number and password with AESOperator, then posts them with type "1" and
     * the role to create the account. If either encryption throws, a toast is shown and it returns
     * before any request, so the null tel and pwd are never put into the map.
     */
    private void register(String acc, String psw) {
        Map<String, String> param = new HashMap<>();
        String tel = null;
        String pwd = null;
        param.put("type", "1");

        try {
            tel = AESOperator.getInstance().encrypt(acc);
            pwd = AESOperator.getInstance().encrypt(psw);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.Toast("注册失败，请稍后重试", false);
            return;
        }

        // The encrypted strings are trimmed before they go into the request.
        param.put("acc", tel.trim());
        param.put("role", "" + role);
        param.put("psw", pwd.trim());
        param.put("platform", "8");
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/Nce2AccMsg", param, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("test", response);
                CommonResponse registerResult = GsonUtil.jsonToBean(response, CommonResponse.class);
                // "200" shows success and closes the screen, "-1" and "101001" get their own
                // messages, and any other state is shown with its code appended, e.g. state "500"
                // gives "注册失败，错误代码500".
                if ("200".equals(registerResult.state)) {
                    UiUtils.Toast("注册成功", false);
                    finish();
                } else if ("-1".equals(registerResult.state)) {
                    UiUtils.Toast("服务器异常", false);
                } else if ("101001".equals(registerResult.state)) {
                    UiUtils.Toast("该账号已存在", false);
                } else {
                    UiUtils.Toast("注册失败，错误代码" + registerResult.state, false);
                }
            }
        });
    }

    /**
     * Checks only that the phone number is non-empty, not its format, before starting a countdown
     * on bt_yzm and requesting a code. Each tap replaces timer with a new MessageCountTimer, so
     * onDestroy cancels only the latest one.
     */
    public void getYzm() {
        String tel = et_tel.getEdittext().getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            SnackbarUtil.ShortSnackbar(ll_main, "手机号不能为空", 0).show();
            return;
        }
        // 初始化计时器
        timer = new MessageCountTimer(bt_yzm, this.getResources().getColor(R.color.coffee), this.getResources().getColor(R.color.white), this.getResources().getDrawable(R.drawable.register_getcode_bg));
        // 开始计时
        timer.start();
        bt_yzm.setBackgroundResource(R.drawable.register_300);

        // The countdown starts before the request is sent and neither callback touches it, so it
        // runs whatever the server replies.
        yzmHttp(tel);
    }

    /**
     * Asks the server to send an SMS code to number, with type "1" and the role. The reply's
     * sms_state picks the toast: "0" says the code was sent, "-1" says sending failed, and "-2"
     * says a code sent earlier is still valid for five minutes. Any other state shows nothing.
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
                Log.i("test", response);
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
     * Matches only whole strings of 6 to 20 ASCII letters and digits that are neither all digits
     * nor all letters. "abc123" passes. "123456" fails the first lookahead and "abcdef" the
     * second. "ab12" is too short, and "abc_123" fails the character class.
     */
    private boolean isPassword(String password) {
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{6,20}");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        // timer is null if no code was ever requested during this activity's life.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置状态栏
     */
    private void setBar() {
        // On API 21 and up the status bar is made transparent with content drawn beneath it. On
        // API 19 and 20 only the translucent status flag is available. Below 19 the bar is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以上版本修改状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LAYOUT_STABLE
            // keeps the insets reported to it from shifting when system bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, which is why the flag was cleared above.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
