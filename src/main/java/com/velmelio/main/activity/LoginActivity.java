/*
 * Login screen that enables its button only when both phone and password fields hold non-blank
 * text, then AES-encrypts the phone, password and a stored push id and posts them to a login
 * endpoint. An accepted reply has its first data record saved through SPUtil, the stored
 * "roletype" picks an ARouter destination, an IM login starts with the saved account and "token2",
 * and the activity finishes. onCreate runs view binding, listeners, screen-relative sizing and
 * preference restore in that order. The "role" field read in syncState feeds the request. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused field's row.
 */
package com.velmelio.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.velmelio.common.appupdate.AppUpdateUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.AESOperator;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.SnackbarUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.cleanedittext.CommonEditText;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.main.R;
import com.velmelio.main.bean.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends Activity implements View.OnClickListener {
    private CommonEditText mEtTel;
    private CommonEditText mEtPwd;
    private ImageView lvAccount;
    private ImageView lvPwd;
    private ImageView mLvJzzh;
    private LinearLayout mLlJzmm;
    private TextView mTvForgetPwd;
    private Button mBtLogin;
    private LinearLayout llCreateAccount;
    private Button btCreateAccount;
    private LinearLayout llMain;
    private LinearLayout llAcount;
    private LinearLayout llPwd;
    /**
     * Mirrors the "isrenmercount" preference: loaded in syncState, flipped and written straight
     * back by doRememberCount.
     */
    private boolean isRememberCount;
    /**
     * Captured from "roletype" in syncState and sent as the "role" request parameter; the success
     * handler reads the preference again rather than this field.
     */
    private int role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_login);
        // initView must come first, because initListener, doAdaptiveAction and syncState all
        // dereference the view fields it assigns.
        initView();
        initListener();
        doAdaptiveAction();
        syncState();
        AppUpdateUtil.updateVersion(this);
    }

    //初始化
    private void initView() {
        mEtTel = (CommonEditText) findViewById(R.id.et_tel);
        mEtPwd = (CommonEditText) findViewById(R.id.et_pwd);
        lvAccount = (ImageView) findViewById(R.id.lv_account);
        lvPwd = (ImageView) findViewById(R.id.lv_pwd);
        mLvJzzh = (ImageView) findViewById(R.id.lv_jzzh);
        mLlJzmm = (LinearLayout) findViewById(R.id.ll_jzmm);
        mLlJzmm.setOnClickListener(this);
        mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        mTvForgetPwd.setOnClickListener(this);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        // Starts disabled; only synvLoginState enables it, once both fields hold non-blank text.
        mBtLogin.setEnabled(false);
        mBtLogin.setOnClickListener(this);

        llCreateAccount = (LinearLayout) findViewById(R.id.ll_create_account);
        btCreateAccount = (Button) findViewById(R.id.bt_create_account);
        btCreateAccount.setOnClickListener(this);
        llMain = (LinearLayout) findViewById(R.id.ll_main);

        llAcount = (LinearLayout) findViewById(R.id.ll_account);
        llPwd = (LinearLayout) findViewById(R.id.ll_pwd);

        //roles 2 and 3 (teacher, master) don't show the create account button
        if (2 == SPUtil.getInt(this, "roletype") || 3 == SPUtil.getInt(this, "roletype")) {
            llCreateAccount.setVisibility(View.GONE);
        } else {
            llCreateAccount.setVisibility(View.VISIBLE);
        }

        mEtTel.getEdittext().setInputType(InputType.TYPE_CLASS_PHONE);//在登录界面设置为编辑状态时只出现数字键盘
    }

    //初始化监听器
    private void initListener() {
        //输入后监听，设置登录按钮状态
        mEtTel.setListener(new CommonEditText.onAfterInputListener() {
            @Override
            public void after() {
                // Both fields call the same check, so the button reflects the current text of each
                // field whichever one changed.
                synvLoginState();
            }
        });
        mEtPwd.setListener(new CommonEditText.onAfterInputListener() {
            @Override
            public void after() {
                synvLoginState();
            }
        });
    }

    //动态设置登录按钮状态
    private void synvLoginState() {
        // Text is trimmed, so a field holding only spaces counts as empty and keeps the button
        // disabled.
        String tel = mEtTel.getEdittext().getText().toString().trim();
        String pwd = mEtPwd.getEdittext().getText().toString().trim();

        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(pwd)) {
            mBtLogin.setBackgroundResource(R.drawable.main_login_bg_unselect);
            mBtLogin.setEnabled(false);
        } else {
            mBtLogin.setBackgroundResource(R.drawable.main_login_bg);
            mBtLogin.setEnabled(true);
        }
    }

    /**
     * Sizes rows, icons, fields and buttons as fixed fractions of the screen, multiplying before
     * dividing in int arithmetic so each value truncates. On a 1080x1920 screen editTotalHeight is
     * 1920*1138/2674 = 817 and editTotalWidth is 1080*509/756 = 727.
     */
    private void doAdaptiveAction() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);

        int editTotalHeight = screenHeight * 1138 / 2674;
        int editTotalWidth = screenWidth * 509 / 756;
        // Base unit for the icon margin, field margins and login button height; 817*2/7 gives 233
        // in the example.
        int unitEditHeight = editTotalHeight * 2 / 7;

        // One params object is shared by both rows, so a later change to it affects both rows
        // alike.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editTotalWidth, unitEditHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        llAcount.setLayoutParams(params);
        llPwd.setLayoutParams(params);


        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.BOTTOM;
        // Lifts the icons off the row bottom; 233*2/7 gives 66.
        imgParams.bottomMargin = unitEditHeight * 2 / 7;
        lvAccount.setLayoutParams(imgParams);
        lvPwd.setLayoutParams(imgParams);
        // 233*8/76 gives 24, used as the fields' bottom margin.
        int unitImgHeight = unitEditHeight * 8 / 76;

        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        etParams.bottomMargin = unitImgHeight;
        // 233*24/76 gives 73; the same value is reused below as the login button's bottom margin.
        etParams.topMargin = unitEditHeight * 24 / 76;
        int unitLineMargin = etParams.topMargin;
        mEtTel.setLayoutParams(etParams);
        mEtPwd.setLayoutParams(etParams);

        // 727*198/234 gives 615 wide, and the next line gives 233*30/66 = 105 high.
        int totalButtonWidth = editTotalWidth * 198 / 234;
        int totalButtonHeight = unitEditHeight * 30 / 66;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(totalButtonWidth, totalButtonHeight);

        buttonParams.bottomMargin = unitLineMargin;
        mBtLogin.setLayoutParams(buttonParams);

        // 1920*536/2674 gives 384; the bar height is 384*58/130 = 171, and its top margin
        // 384*30/134 = 85.
        int totalBottomHeight = screenHeight * 536 / 2674;
        int unitBottomHeight = totalBottomHeight * 58 / 130;
        // RelativeLayout params only take effect if the create-account bar's parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, unitBottomHeight);
        bottomParams.topMargin = totalBottomHeight * 30 / 134;
        llCreateAccount.setLayoutParams(bottomParams);

        // 1080*206/376 gives 591 wide and 171*26/40 gives 111 high in the example.
        int totalCreateButtonWidth = screenWidth * 206 / 376;
        int totalCreateButtonHeight = unitBottomHeight * 26 / 40;
        LinearLayout.LayoutParams createButtonParams = new LinearLayout.LayoutParams(totalCreateButtonWidth, totalCreateButtonHeight);
        createButtonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        btCreateAccount.setLayoutParams(createButtonParams);

    }

    //同步状态
    private void syncState() {
        //读取用户类型
        role = SPUtil.getInt(this, "roletype");

        //则读取是否记住密码的信息
        isRememberCount = SPUtil.getBoolean(this, "isrenmercount");

        //设置记住密码图片和手机号和密码
        if (isRememberCount) {
            mLvJzzh.setImageResource(R.drawable.checked);
            // Only the account is restored when remembering is on; the password field is not
            // touched here.
            mEtTel.getEdittext().setText(SPUtil.getString(this, "remberaccount"));

        } else {
            mLvJzzh.setImageResource(R.drawable.unchecked);
            // With remembering off both fields are cleared.
            mEtTel.getEdittext().setText("");
            mEtPwd.getEdittext().setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; any other id registered with this listener does nothing.
        int id = v.getId();
        if (id == R.id.ll_jzmm) {
            doRememberCount();
        } else if (id == R.id.tv_forget_pwd) {
            UiUtils.startActivity(this, ResetPasswordActivity.class);
        } else if (id == R.id.bt_login) {
            doLoginAction();
        } else if (id == R.id.bt_create_account) {
            UiUtils.startActivity(this, RegisterActivity.class);
        }
    }

    //记住密码
    private void doRememberCount() {
        // The flag is saved at once so the next syncState sees it; the account text itself is only
        // saved after a successful login.
        isRememberCount = !isRememberCount;
        if (isRememberCount) {
            mLvJzzh.setImageResource(R.drawable.checked);
        } else {
            mLvJzzh.setImageResource(R.drawable.unchecked);
        }
        SPUtil.put(this, "isrenmercount", isRememberCount);
    }

    //登录
    private void doLoginAction() {
        String tel = mEtTel.getEdittext().getText().toString().trim();
        String pwd = mEtPwd.getEdittext().getText().toString().trim();
        // Repeats the empty checks on trimmed text, showing a snackbar on llMain and sending
        // nothing.
        if (TextUtils.isEmpty(tel)) {
            SnackbarUtil.ShortSnackbar(llMain, "手机号不能为空", 0).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            SnackbarUtil.ShortSnackbar(llMain, "密码不能为空", 0).show();
            return;
        }
        loginHttp(tel, pwd);
    }

    //登录网络请求
    private void loginHttp(final String tel, final String pwd) {
        // The progress dialog is shown first; the encryption catch, onError and onResponse each
        // dismiss it.
        CustomDialogManager.show(this, "登录中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");

        // The catch returns early, so the puts below run only after all three encrypt calls have
        // completed.
        String mtel2 = null, mpwd2 = null, mregistraid = null;
        try {
            mtel2 = AESOperator.getInstance().encrypt(tel);//此处的参数必须就是手机号
            mpwd2 = AESOperator.getInstance().encrypt(pwd);//密码
            // The push id comes from the "jpush_id" preference and is encrypted in the same way as
            // the credentials.
            mregistraid = AESOperator.getInstance().encrypt(SPUtil.getString(this, "jpush_id"));//通过加密的设备id号
        } catch (Exception e1) {
            e1.printStackTrace();
            CustomDialogManager.dissmiss();
            UiUtils.Toast("登录失败，请稍后重试", false);
            return;
        }
        params.put("acc", mtel2.trim());
        // role is the value syncState loaded, sent as a decimal string.
        params.put("role", role + "");
        params.put("psw", mpwd2.trim());//加密后的密码
        params.put("registration_id", mregistraid.trim());//注册id号
        params.put("platform", "8");
        HttpUtils.post("https://www.login-service.example:8018/ycsj_platform_nce2/Nce2AccMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed into LoginInfo and the dialog is dismissed before the state
                // branches.
                final LoginInfo loginInfo = GsonUtil.jsonToBean(response, LoginInfo.class);
                CustomDialogManager.dissmiss();

                // Three state values are handled as success, and each reads the first element of
                // getData().
                if ("200".equals(loginInfo.state) || "101103".equals(loginInfo.state) || "101104".equals(loginInfo.state)) {
                    // The phone is stored twice: "account" feeds LoginImAccount and
                    // "remberaccount" is what syncState restores.
                    SPUtil.put(LoginActivity.this, "account", tel);
                    SPUtil.put(LoginActivity.this, "remberaccount", tel);
                    SPUtil.put(LoginActivity.this, "name", loginInfo.getData().get(0).getName());
                    SPUtil.put(LoginActivity.this, "icon", loginInfo.getData().get(0).getIcon());
                    SPUtil.put(LoginActivity.this, "token1", loginInfo.getData().get(0).getToken1());
                    SPUtil.put(LoginActivity.this, "token2", loginInfo.getData().get(0).getToken2());
                    SPUtil.put(LoginActivity.this, "schoolid", loginInfo.getData().get(0).getSchoolid());
                    SPUtil.put(LoginActivity.this, "schoolname", loginInfo.getData().get(0).getSchoolname());
                    SPUtil.put(LoginActivity.this, "disablegroup", loginInfo.getData().get(0).getDisablegroup());//是否禁⾔讨论组
                    // The destination comes from the stored roletype. For type 0 the haspet value
                    // then chooses between two student routes, and any other haspet value
                    // navigates nowhere.
                    int type = SPUtil.getInt(LoginActivity.this, "roletype");
                    if (type == 0) {
                        //查看宠物是否存在
                        String haspet = loginInfo.getData().get(0).getHaspet();
                        if ("1".equals(haspet)) {
                            SPUtil.put(LoginActivity.this, "petname", loginInfo.getData().get(0).getPetname());
                            SPUtil.put(LoginActivity.this, "servicepettype", loginInfo.getData().get(0).getPettype());
                            SPUtil.put(LoginActivity.this, "petgendar", loginInfo.getData().get(0).getPetsex());
                            ARouter.getInstance().build("/student/StudentMainActivity")
                                    .withTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left)
                                    .navigation();
                        } else if ("0".equals(haspet)) {
                            ARouter.getInstance().build("/student/studentgetpetone")
                                    .withTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left)
                                    .navigation();
                        }
                    }
                    // These are separate ifs, but because type holds one value at most one of them
                    // matches.
                    if (type == 1) {
                        ARouter.getInstance().build("/parents/ParentsMainActivity").navigation();
                    }
                    if (type == 2) {
                        // Only this role also stores "usertype" as "1" before navigating.
                        SPUtil.put(LoginActivity.this, "usertype", "1");
                        ARouter.getInstance().build("/teacher/TeacherMainActivity").navigation();
                    }
                    if (type == 3) {
                        ARouter.getInstance().build("/master/MasterMainActivity").navigation();
                    }

                    // The IM login is asynchronous and finish() follows immediately, so its result
                    // arrives after this screen closes.
                    LoginImAccount();
                    finish();

                } else if ("-1".equals(loginInfo.state)) {
                    CustomDialogManager.dissmiss();
                    // The failure branches show a toast and leave the screen open, so the user can
                    // edit the fields and retry.
                    UiUtils.Toast("服务器异常，请稍后重试", false);

                } else if ("101101".equals(loginInfo.state)) {
                    CustomDialogManager.dissmiss();
                    UiUtils.Toast("号码尚未注册，请核对账号", false);
                } else if ("101102".equals(loginInfo.state)) {
                    CustomDialogManager.dissmiss();
                    UiUtils.Toast("密码不正确，请核对密码", false);

                } else {
                    CustomDialogManager.dissmiss();
                    UiUtils.Toast("登录失败，错误码" + loginInfo.state, false);
                }

            }
        });
    }

    private void LoginImAccount() {
        // The IM account is the saved phone text with the role digit appended; for example
        // "5551234" with roletype 2 becomes "55512342".
        String account = SPUtil.getString(this, "account") + SPUtil.getInt(this, "roletype");
        String token = SPUtil.getString(this, "token2");

        com.netease.nimlib.sdk.auth.LoginInfo info = new com.netease.nimlib.sdk.auth.LoginInfo(account, token);
        RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo> callback =
                new RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo>() {
                    @Override
                    public void onSuccess(com.netease.nimlib.sdk.auth.LoginInfo param) {
                        Log.i("test", "登录成功,账号信息是:" + param.getAccount());
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("test", "登录失败,失败信息是:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                };
        // The outcome is only logged, and an exception from the SDK is silently ignored.
        NimUIKit.login(info, callback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down checks whether to hide the keyboard, and then it dispatches normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // getCurrentFocus can be null; isShouldHideInput returns false for null, so the view
            // is dereferenced only when it is an EditText.
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when unhandled,
        // matching the default dispatch for those events.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    //hide the keyboard when the touch is outside the focused edit text's row
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only the vertical band counts, since the x test spans the full screen width. For a field
        // at top 600 with height 100, a press at y 650 keeps the keyboard, while y 700 (strict
        // bound) or x 0 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            v.getWidth();
            if (event.getX() > 0 && event.getX() < ScreenUtils.getScreenWidth(this)
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
