// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the IM online status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT
}
