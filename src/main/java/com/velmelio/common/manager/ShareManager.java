package com.velmelio.common.manager;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Singleton through the holder idiom. INSTANCE is created on the first newInstance() call, and
 * class initialisation makes that thread-safe.
 */
public class ShareManager {


    /**
     * Despite the name, this returns the same instance on every call.
     */
    public static final ShareManager newInstance() {
        return LazyHolder.INSTANCE;
    }

    private ShareManager() {

    }

    /**
     * 分享界面
     *
     * @param title    分享的标题
     * @param titleUrl 点击标题跳转到的URL
     * @param text     分享的内容
     * @param imageUrl 分享图标的地址
     * @param url      跳转地址
     */
    public void showOneShare(Context context, String title, String titleUrl, String text, String imageUrl, String url, OneKeyShareCallback shareCallBack) {
        // A new OnekeyShare per call keeps settings from an earlier share from leaking into this
        // one.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        // imageUrl是图片的网络路径
        oks.setImageUrl(imageUrl);
        // 跳转地址
        oks.setUrl(url);
        // 设置分享回调类
        oks.setCallback(shareCallBack);
        oks.show(context);
    }

    private static class LazyHolder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

}
