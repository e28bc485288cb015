package com.velmelio.testutil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velmelio.common.base.BaseApplication;

import java.lang.reflect.Field;

/**
 * The test Application (robolectric.properties): the real BaseApplication, after ARouter's static
 * state is reset (Robolectric makes a new Application per test) and its route cache is seeded from
 * the class path (there are no dex files to scan under Robolectric).
 */
public class TestApp extends BaseApplication {
    @Override
    public void onCreate() {
        resetArouter();
        ArouterRouteCache.seed(this);
        super.onCreate();
    }

    static void resetArouter() {
        try {
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            if (!hasInit.getBoolean(null)) {
                return;
            }
            ARouter.openDebug();
            ARouter.getInstance().destroy();
            Field debuggable = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
            debuggable.setAccessible(true);
            debuggable.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
