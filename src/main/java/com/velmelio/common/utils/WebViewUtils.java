package com.velmelio.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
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
     * Whether url has the scheme, host and port of home, the page that a screen with a JavaScript
     * bridge opened. Only such pages may reach the bridge and the account that it hands out.
     */
    public static boolean isSameOrigin(String url, String home) {
        Uri page = Uri.parse(url);
        Uri start = Uri.parse(home);
        return start.getScheme().equals(page.getScheme())
                && start.getAuthority().equals(page.getAuthority());
    }

    /**
     * Opens a link to another site in the browser (or drops it when no app opens it) instead of the
     * bridged WebView, and then returns true; a link on home's site is left to the caller.
     */
    public static boolean openElsewhere(Context context, String url, String home) {
        if (isSameOrigin(url, home)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.i("test", "没有可以打开的应用:" + url);
        }
        return true;
    }
}
