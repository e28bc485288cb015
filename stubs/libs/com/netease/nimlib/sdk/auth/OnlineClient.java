// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth): another device logged in to
// the same account.
package com.netease.nimlib.sdk.auth;

public class OnlineClient {

    private final int clientType;

    public OnlineClient(int clientType) {
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
