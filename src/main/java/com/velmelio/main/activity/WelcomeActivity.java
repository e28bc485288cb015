/*
 * Launch screen that asks the version endpoint for an app icon setting, switches the launcher icon
 * by enabling one of two components and disabling the other, then routes the user onward. onCreate
 * reads the cached account, role and pet type, then posts the request. Every outcome of the
 * request (network error, parse failure, empty icon, unchanged or changed icon) ends in
 * IntentActivity, which posts goActivity after 200 ms on the shared handler. goActivity picks the
 * guide, role home or role chooser screen and finishes this activity, while onDestroy clears and
 * nulls the handler so a late callback cannot schedule navigation.
 */
package com.velmelio.main.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.appupdate.AppBean;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 *欢迎页
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Read once in initData and consulted by goActivity to choose the next screen.
     */
    private String account;
    private String role;
    private String pettype;
    /**
     * Shared by every delayed navigation; onDestroy sets it to null, and IntentActivity checks for
     * that so no jump is scheduled after destruction.
     */
    private Handler handler = new Handler();//创建Handler
    public static final String APKVERSONURL = "https://www.app-host.example:8018/ycsj_platform_nce2/AppVerMsg";//版本更新网址
    /**
     * Built by initCompent only after a non-empty icon arrives; changeIconMethod toggles these two
     * names and relies on that order.
     */
    private ComponentName yearComponent;
    private ComponentName componentNameDefault;
    /**
     * Class names of the two launcher entries, resolved against the application package;
     * changeIconMethod enables one and disables the other.
     */
    String yearPath="com.velmelio.jpxb.year";
    String defPath="com.velmelio.jpxb.def";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Account data is loaded before the request so it is ready whenever the callback schedules
        // navigation.
        initData();
        http();


    }


    /**
     * 页面转向
     */
    private void IntentActivity() {
        if (handler == null) {
            return;
        }
        // The 200 ms delay runs goActivity on the main thread through this handler; onDestroy
        // removes it if the activity goes away first.
        handler.postDelayed(new Runnable() {//延迟启动别的页面
            public void run() {
                goActivity();
            }
        }, 200);
    }


    /**
     * Posts a fixed query (type 1, android, page 0, platform 8) and reacts to the server's
     * app_icon value; errors also fall through to navigation, so no path leaves the user on this
     * screen.
     */
    private void http() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("app", "android");
        params.put("page", "0");
        params.put("platform", "8");
        OkHttpUtils.post().url(APKVERSONURL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //断网
                IntentActivity();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    AppBean appInfo = GsonUtil.jsonToBean(response, AppBean.class);
                    // A null serverjson throws here and is caught below, which also leads to
                    // navigation.
                    if (!TextUtils.isEmpty(appInfo.getServerjson().getApp_icon())) {
                        //返回成功
                        initCompent();
                        // initCompent must run first, or the component fields are still null when
                        // changeIconMethod toggles them.
                        changeIconMethod(appInfo.getServerjson().getApp_icon());
                    } else {
                        //未返回图标，直接跳转
                        IntentActivity();
                    }
                } catch (Exception e) {
                    Log.i("test", "解析版更新数据错误");
                    IntentActivity();
                }
            }
        });
    }
    private void initCompent() {

        yearComponent = new ComponentName(getApplication(), yearPath);
        componentNameDefault = new ComponentName(getApplication(), defPath);
    }

    /**
     * 将指定的组件启用。
     *
     * @param componentName
     */
    private void enableComponent(Activity mActivity, ComponentName componentName) {
        PackageManager pm=mActivity.getPackageManager();
        // The write is skipped when the state already matches; DONT_KILL_APP keeps the running
        // process alive while the launcher entry changes.
        if(pm.COMPONENT_ENABLED_STATE_ENABLED == pm.getComponentEnabledSetting(componentName)) {
            return ;  //已设置
        }
        pm.setComponentEnabledSetting(componentName,pm.COMPONENT_ENABLED_STATE_ENABLED,pm.DONT_KILL_APP);
    }

    /**
     * 将指定的组件禁用。
     *
     * @param componentName
     */
    private void disableComponent(Activity mActivity, ComponentName componentName) {
        PackageManager pm =mActivity.getPackageManager();
        // Same early return as enableComponent, checked against the disabled state.
        if(PackageManager.COMPONENT_ENABLED_STATE_DISABLED == pm.getComponentEnabledSetting(componentName)) {
            return ;  //已设置
        }
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  PackageManager. DONT_KILL_APP);
    }

    /**
     * 执行更换操作
     */
    private void changeIconMethod(String iconIndex) {
        // The last applied icon value is cached so the swap happens only when the server value
        // changes, e.g. "1" stored and "1" received goes straight to navigation.
        String lastIcon = SPUtil.getString(WelcomeActivity.this, "lasticon");
        if (iconIndex.equals(lastIcon)) {
            //不需要进行切换ICON
            IntentActivity();
        } else {
            //需要切换ICON
            if (!TextUtils.isEmpty(iconIndex) && !"0".equals(iconIndex)) {
                if ("1".equals(iconIndex)) {
                    disableComponent(WelcomeActivity.this, componentNameDefault);
                    enableComponent(WelcomeActivity.this, yearComponent);
                }
            } else {
                disableComponent(WelcomeActivity.this, yearComponent);
                enableComponent(WelcomeActivity.this, componentNameDefault);
            }
            // Saved after toggling, so the next launch compares against this value.
            SPUtil.put(WelcomeActivity.this, "lasticon", iconIndex);
            IntentActivity();

        }
    }
    /**
     * 数据初始化
     */
    private void initData() {
        account = AccountUtils.getAccount(getBaseContext());
        role = AccountUtils.getRole(getBaseContext());
        pettype = SPUtil.getString(WelcomeActivity.this, "servicepettype");

    }

    /**
     * 页面转向
     */
    private void goActivity() {

        // First run (isfirst false) shows the guide and sets the flag. Later runs route by login
        // state and role: role "0" goes to the student main screen when a pet type is stored and
        // to pet selection otherwise, while "1", "2" and "3" go to their own home screens. An
        // unknown role navigates nowhere, yet the activity still finishes.
        if (!SPUtil.getBoolean(WelcomeActivity.this, "isfirst")) {
            UiUtils.startActivity(WelcomeActivity.this, GuideActivity.class);
            SPUtil.put(WelcomeActivity.this, "isfirst", true);
        } else {
            //不是第一次进app
            if (!TextUtils.isEmpty(account)) {
                //角色是学生
                if ("0".equals(role)) {
                    if (!TextUtils.isEmpty(pettype)) {
                        ARouter.getInstance().build("/student/StudentMainActivity").navigation();
                    } else {
                        ARouter.getInstance().build("/student/studentgetpetone").navigation();
                    }
                    //角色是家长
                } else if ("1".equals(role)) {
                    ARouter.getInstance().build("/parents/ParentsMainActivity").navigation();
                    //角色是老师
                } else if ("2".equals(role)) {
                    ARouter.getInstance().build("/teacher/TeacherMainActivity").navigation();
                    //角色是领航师
                } else if ("3".equals(role)) {
                    ARouter.getInstance().build("/master/MasterMainActivity").navigation();
                }
            } else {
                //没有登录过进入角色选择界面
                UiUtils.startActivity(WelcomeActivity.this, ChooseRoleActivity.class);
            }
        }
        // Finishing here removes the launch screen from the back stack in every branch.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Dropping pending runnables and nulling the handler cancels a delayed goActivity and
            // makes later IntentActivity calls from the network callback return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();

    }
}
