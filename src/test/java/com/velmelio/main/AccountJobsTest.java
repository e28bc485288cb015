/*
 * Robolectric tests of the account screens against the BackendRule's server and store: logging in
 * for each role, registering, resetting a password, SMS code requests with their countdown,
 * remembering the account, logging out and being kicked out. Each case first writes roletype to
 * SPUtil, because the login, register and reset screens act for that role; one phone can exist
 * under one role and be unknown under another. Helpers type, click and call Net.settle() so
 * responses are handled before the asserts. SMS codes are read back from the store's smscodes
 * rows, and timed UI such as the snackbar and the code countdown is moved on with Net.after.
 */
package com.velmelio.main;

import static com.velmelio.main.Screens.assertOpened;
import static com.velmelio.main.Screens.assertRouted;
import static com.velmelio.main.Screens.click;
import static com.velmelio.main.Screens.next;
import static com.velmelio.main.Screens.texts;
import static com.velmelio.main.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import backend.Store;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.velmelio.common.manager.IMUtils;
import com.velmelio.common.utils.ExitLoginUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.view.cleanedittext.CommonEditText;
import com.velmelio.main.activity.AboutUsActivity;
import com.velmelio.main.activity.ChooseRoleActivity;
import com.velmelio.main.activity.LoginActivity;
import com.velmelio.main.activity.RegisterActivity;
import com.velmelio.main.activity.ResetPasswordActivity;
import com.velmelio.main.activity.WelcomeActivity;
import com.velmelio.testutil.Accounts;
import com.velmelio.testutil.BackendRule;
import com.velmelio.testutil.Net;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Log in, register, reset password, log out and kick-out against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Shared preferences are read and written through this application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new LoginActivity on each call, so nothing carries over from earlier screens except
     * what sits in shared preferences.
     */
    private LoginActivity login(String tel, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Net.settle();
        type(a, R.id.et_tel, tel);
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.bt_login);
        Net.settle();
        return a;
    }

    /** Asks for an SMS code on the register or reset screen; the code the server keeps for it. */
    private String requestCode(Activity a, String tel) {
        type(a, R.id.et_tel, tel);
        click(a, R.id.bt_yzm);
        Net.settle();
        List<JsonObject> sent = backend.store().where("smscodes", "acc", tel);
        // The last smscodes row for the phone holds the newest code; with no row, for example
        // after a refused phone, the result is an empty string.
        return sent.isEmpty() ? "" : Store.text(sent.get(sent.size() - 1), "code");
    }

    private void commit(Activity a, String code, String pwd) {
        type(a, R.id.et_msg, code);
        type(a, R.id.et_newpwd, pwd);
        click(a, R.id.bt_commit);
        Net.settle();
    }

    /** The snackbar shows the text; then it is left to time out. */
    private void assertSnackbar(Activity a, String text) {
        // Settling first lets the snackbar be posted; the 3000 ms that pass afterwards let it time
        // out, so a later check does not find this text still on screen.
        Net.settle();
        assertTrue(text + " in " + texts(a), texts(a).contains(text));
        Net.after(3000);
    }

    @Test
    public void registerThenLogIn() {
        // Role 0 is the student role, matching the routes in logInAsEachRole.
        SPUtil.put(app, "roletype", 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bt_create_account);
        assertOpened(next(login), RegisterActivity.class);

        // The register screen is built directly, without the intent the login screen sent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(register, "13912345678");
        assertEquals("验证码已发送至您的手机", ShadowToast.getTextOfLatestToast());
        commit(register, code, "abc12345");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());

        login = login("13912345678", "abc12345");
        assertTrue(login.isFinishing());
        assertEquals("13912345678", SPUtil.getString(app, "account"));
        // The NIM account is the phone with the role digit appended: 13912345678 and role 0.
        assertEquals("139123456780", NimUIKit.account);
        // a new student has no pet yet
        assertRouted(next(login), "com.velmelio.student.activity.StudentGetpetOneActivity");
    }

    @Test
    public void logInAsEachRole() {
        // Each case lists a phone, its role and the activity route expected after login.
        String[][] cases = {
                {"13800000000", "0", "com.velmelio.student.activity.StudentMainActivity"},
                {"13800000001", "1", "com.velmelio.gsk_parents.activity.ParentsMainActivity"},
                {"13800000002", "2", "com.velmelio.gsk_teacher.activity.TeacherMainActivity"},
                {"13800000003", "3", "com.velmelio.gsk_master.activity.MasterMainActivity"}};
        for (String[] c : cases) {
            int role = Integer.parseInt(c[1]);
            SPUtil.put(app, "roletype", role);
            LoginActivity a = login(c[0], "abc123");
            // The create-account row is shown for roles 0 and 1 and hidden for roles 2 and 3.
            int createRow = role >= 2 ? View.GONE : View.VISIBLE;
            assertEquals(createRow, a.findViewById(R.id.ll_create_account).getVisibility());
            assertTrue(a.isFinishing());
            JsonObject row = backend.store().where("accounts", "acc", c[0]).get(0);
            // Each of these preferences must equal the value in the account's row in the store.
            for (String key : new String[]{"name", "token1", "token2", "schoolid", "schoolname"}) {
                assertEquals(Store.text(row, key), SPUtil.getString(app, key));
            }
            assertEquals(c[0] + role, NimUIKit.account);
            assertRouted(next(a), c[2]);
        }
        // Checked once, after all four logins.
        assertEquals("1", SPUtil.getString(app, "servicepettype"));
        assertEquals("1", SPUtil.getString(app, "usertype"));
    }

    @Test
    public void logInErrorStates() {
        SPUtil.put(app, "roletype", 0);
        // A wrong password keeps the login screen open.
        assertFalse(login("13800000000", "wrong1").isFinishing());
        assertEquals("密码不正确，请核对密码", ShadowToast.getTextOfLatestToast());
        // a parent's phone is no student account
        login("13800000001", "abc123");
        assertEquals("号码尚未注册，请核对账号", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getString(app, "account"));
        // With the server stopped, the same login ends in the network error toast.
        backend.stopServer();
        login("13800000000", "abc123");
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberMyAccount() {
        SPUtil.put(app, "roletype", 1);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the remember row sets the isrenmercount flag before the login runs.
        click(a, R.id.ll_jzmm);
        assertTrue(SPUtil.getBoolean(app, "isrenmercount"));
        type(a, R.id.et_tel, "13800000001");
        type(a, R.id.et_pwd, "abc123");
        click(a, R.id.bt_login);
        Net.settle();

        // A new login screen comes up with the phone filled in and the password empty.
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((CommonEditText) a.findViewById(R.id.et_tel)).getEdittext().getText().toString());
        assertEquals("", ((CommonEditText) a.findViewById(R.id.et_pwd)).getEdittext().getText().toString());
        // A second tap turns remembering off, so the next screen starts with an empty phone.
        click(a, R.id.ll_jzmm);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((CommonEditText) a.findViewById(R.id.et_tel)).getEdittext().getText().toString());
    }

    @Test
    public void resetThenLogInWithTheNewPassword() {
        SPUtil.put(app, "roletype", 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        assertOpened(next(login), ResetPasswordActivity.class);

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The code requested for the teacher phone is entered with the new password.
        commit(reset, requestCode(reset, "13800000002"), "xyz98765");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // Only the new password is accepted after the reset.
        assertFalse(login("13800000002", "abc123").isFinishing());
        assertTrue(login("13800000002", "xyz98765").isFinishing());
    }

    @Test
    public void registerInputChecksAndAnswers() {
        SPUtil.put(app, "roletype", 0);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Local checks fail in order: empty phone, bad format, missing code, empty password, then
        // a password of letters only.
        commit(a, "", "");
        assertSnackbar(a, "手机号不能为空");
        type(a, R.id.et_tel, "12345");
        commit(a, "", "");
        assertSnackbar(a, "手机号格式不正确");
        type(a, R.id.et_tel, "13912345678");
        commit(a, "", "");
        assertSnackbar(a, "请输入验证码");
        commit(a, "123456", "");
        assertSnackbar(a, "密码不能为空");
        commit(a, "123456", "abcdef");
        assertSnackbar(a, "请输入6-20位数字和字母的组合");
        // None of these failures sent an Nce2AccMsg kind-3 request.
        assertTrue(backend.requests("Nce2AccMsg", "3").isEmpty());

        // Valid input with no code ever requested is answered as an expired code.
        commit(a, "123456", "abc12345");
        assertEquals("验证码失效，请重新发送", ShadowToast.getTextOfLatestToast());
        String code = requestCode(a, "13912345678");
        // Picks six digits that differ from the real code, whatever it is.
        commit(a, code.equals("000000") ? "111111" : "000000", "abc12345");
        assertEquals("验证码不一致", ShadowToast.getTextOfLatestToast());
        // Setting the stored code's time to 0 makes it look long sent, so even the right code is
        // refused as expired.
        backend.store().where("smscodes", "acc", "13912345678").get(0).addProperty("time", "0");
        commit(a, code, "abc12345");
        assertEquals("验证码失效，请重新发送", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("Nce2AccMsg", "1").isEmpty());

        // an existing student account
        Net.after(61000); // the code button counts down before a new code can be asked for
        // The existing student phone gets a valid code and is refused at commit.
        commit(a, requestCode(a, "13800000000"), "abc12345");
        assertEquals("该账号已存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetChecksAndUnknownAccount() {
        SPUtil.put(app, "roletype", 3);
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Seven digits fail the phone format check.
        type(a, R.id.et_tel, "1380000");
        commit(a, "", "abc12345");
        assertSnackbar(a, "手机号格式不正确");
        type(a, R.id.et_tel, "13800000003");
        // A password of digits only fails the digits-and-letters rule.
        commit(a, "", "123456");
        assertSnackbar(a, "请输入6-20位数字和字母的组合");
        // a teacher's phone is no master account
        commit(a, requestCode(a, "13800000002"), "abc12345");
        assertEquals("账号不存在，请确认账号是否注册", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void smsCodeRequestAndCountdown() {
        SPUtil.put(app, "roletype", 1);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button yzm = (Button) a.findViewById(R.id.bt_yzm);
        String first = requestCode(a, "13912345678");
        assertEquals("验证码已发送至您的手机", ShadowToast.getTextOfLatestToast());
        // After a code is sent the button is disabled and shows a countdown ending in s.
        assertFalse(yzm.isEnabled());
        assertTrue(yzm.getText().toString().endsWith("s"));
        // 60 s later the button is enabled again and back to its label.
        Net.after(60000);
        assertTrue(yzm.isEnabled());
        assertEquals(app.getString(R.string.main_get_code), yzm.getText().toString());
        // Asking again while the code is still valid gives the same code and a different toast.
        assertEquals(first, requestCode(a, "13912345678"));
        assertEquals("验证码五分钟有效,请查阅短信", ShadowToast.getTextOfLatestToast());
        // five minutes on, the code has run out and a new one is sent
        backend.store().where("smscodes", "acc", "13912345678").get(0).addProperty("time", "0");
        assertFalse(first.equals(requestCode(a, "13912345678")));
        assertEquals("验证码已发送至您的手机", ShadowToast.getTextOfLatestToast());
        // A five-digit phone makes the send fail.
        requestCode(a, "12345");
        assertEquals("发送失败，请联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(6, first.length());
    }

    /** On register and reset, a get-code tap with no phone number asks for nothing and starts no countdown. */
    @Test
    public void anEmptyPhoneStartsNoCodeCountdown() {
        SPUtil.put(app, "roletype", 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bt_create_account);
        // Both screens are built from the intents the login screen actually sent.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        click(login, R.id.tv_forget_pwd);
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next(login)).setup().get();
        for (Activity a : new Activity[]{register, reset}) {
            Button yzm = (Button) a.findViewById(R.id.bt_yzm);
            // An empty phone shows a snackbar and leaves the button enabled with its label.
            click(a, R.id.bt_yzm);
            assertSnackbar(a, "手机号不能为空");
            assertTrue(yzm.isEnabled());
            assertEquals(app.getString(R.string.main_get_code), yzm.getText().toString());
        }
        // No Nce2FilterMsg kind-1 request was sent for either screen.
        assertTrue(backend.requests("Nce2FilterMsg", "1").isEmpty());
    }

    @Test
    public void logOutAndKickOutLandOnRoleChoice() {
        // Sign-in followed by log-out clears the account preference and the NIM account.
        SPUtil.put(app, "isfirst", true);
        Accounts.signIn(app, backend.store(), "13800000002", 2);
        ExitLoginUtil.exitLogin(app);
        assertEquals("", SPUtil.getString(app, "account"));
        assertNull(NimUIKit.account);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With no account kept, 200 ms of clock let the welcome screen open role choice.
        Net.after(200);
        assertOpened(next(welcome), ChooseRoleActivity.class);

        Accounts.signIn(app, backend.store(), "13800000001", 1);
        // Registering the IM observers lets the posted KICKOUT status reach the app; finally
        // unregisters them so later cases do not see it.
        IMUtils.registerObservers(true);
        try {
            Activity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            NIMClient.postStatus(StatusCode.KICKOUT);
            Net.settle();
            assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
            assertEquals("", SPUtil.getString(app, "account"));
            assertOpened(next(screen), ChooseRoleActivity.class);
        } finally {
            IMUtils.registerObservers(false);
        }
    }
}
