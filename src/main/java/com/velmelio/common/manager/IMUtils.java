/*
 * Watches NetEase IM login status and, when this account is kicked out, posts a BusInfo of type
 * KICKOUT on the default EventBus. A second observer logs changes in other logged-in clients.
 * registerObservers attaches or detaches the status observer.
 */
package com.velmelio.common.manager;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IMUtils {


    // 其他端在线状态变更进行监听
    public static Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> clients) {
            Log.i("test", "其他段登录了" + clients);
            if (clients == null || clients.size() == 0) {
                return;
            } else {
                clients.get(0).getClientType();
            }
        }
    };

    // 监听在线状态的监听
    public static void registerObservers(boolean register) {
        // true registers and false unregisters the same static observer, so call it with false
        // when the owner no longer needs kick-out events.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * Shared static instance, so registering and unregistering refer to the same object.
     */
    public static Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            // Only KICKOUT is handled; every other status code is ignored.
            if (code == StatusCode.KICKOUT) {
                // 被踢
                BusInfo busInfo = new BusInfo();
                busInfo.setType(BaseActivity.KICKOUT);
                // Subscribers that receive this BusInfo, e.g. screens checking for
                // BaseActivity.KICKOUT, do the actual logout handling.
                EventBus.getDefault().post(busInfo);
            }
        }
    };

}
