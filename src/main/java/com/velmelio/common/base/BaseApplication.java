package com.velmelio.common.base;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's Application (named in the manifest).
 */
public class BaseApplication extends Application {

    /** Application context for code that has no screen at hand (toasts, preferences). */
    public static Context context;

    /** Text shown when a request to the server fails. */
    public static String ERROR = "网络连接失败,请稍后重试";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Screens are opened by path (ARouter.getInstance().build("/main/...")).
        ARouter.init(this);
    }
}
