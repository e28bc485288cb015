// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): no IM server; it hands out the
// services the app asks for and keeps the registered online-status observers in a plain static
// list (a test can post a status such as KICKOUT to them).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {

    /** The observers registered through AuthServiceObserver.observeOnlineStatus. */
    public static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    private static final AuthServiceObserver AUTH_SERVICE_OBSERVER = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            if (register) {
                if (!statusObservers.contains(observer)) {
                    statusObservers.add(observer);
                }
            } else {
                statusObservers.remove(observer);
            }
        }
    };

    /** Tells every registered observer of a new online status. */
    public static void postStatus(StatusCode code) {
        for (Observer<StatusCode> o : new ArrayList<>(statusObservers)) {
            o.onEvent(code);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthServiceObserver.class) {
            return (T) AUTH_SERVICE_OBSERVER;
        }
        throw new IllegalArgumentException("no stand-in for service " + clazz.getName());
    }
}
