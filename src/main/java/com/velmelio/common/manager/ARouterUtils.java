/*
 * Opens the screen registered under a route path through the ARouter singleton, passing no extras
 * and no callback.
 */
package com.velmelio.common.manager;

import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterUtils {
    public static void start(String url){
        ARouter.getInstance().build(url).navigation();
    }
}
