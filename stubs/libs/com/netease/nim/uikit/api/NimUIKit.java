// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api): no IM server or chat screens.
// Login succeeds for any account and token (onSuccess on the main thread); what the app asked
// for is kept in plain static fields so a test can check it.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {

    /** The logged-in IM account; null when logged out. */
    public static String account;
    /** The account of the last P2P chat opened. */
    public static String lastP2PAccount;
    /** The team id of the last team chat opened. */
    public static String lastTeamId;

    public static void login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                account = info.getAccount();
                NIMClient.postStatus(StatusCode.LOGINED);
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        });
    }

    public static void logout() {
        account = null;
        NIMClient.postStatus(StatusCode.UNLOGIN);
    }

    public static void startP2PSession(Context context, String account) {
        lastP2PAccount = account;
    }

    public static void startTeamSession(Context context, String tid) {
        lastTeamId = tid;
    }
}
