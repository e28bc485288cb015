package com.velmelio.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Common set-up of the app's web pages (practice pages, analyses).
 */
public class WebViewUtils {

    /**
     * Turns on JavaScript and DOM storage, fits the page to the screen and keeps links inside the
     * WebView.
     */
    public static void setWebview(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * Whether url is on the host of home, the page that a screen with a JavaScript bridge opened.
     * Only such pages may reach the bridge and the account that it hands out.
     */
    public static boolean isSameHost(String url, String home) {
        return Uri.parse(home).getHost().equals(Uri.parse(url).getHost());
    }

    /**
     * Opens a link to another host in the browser instead of the bridged WebView, and then returns
     * true; a link on home's host is left to the caller.
     */
    public static boolean openElsewhere(Context context, String url, String home) {
        if (isSameHost(url, home)) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
