/*
 * Shows the teacher practice web pages in a WebView and connects them to the logged-in account.
 * init sets the status bar colours, finds the WebView, configures it and loads the index page from
 * HOME. myWebViewClient sends links that WebViewUtils.openElsewhere claims out of the WebView.
 * After each page on HOME's site finishes, it calls the page's alertName with the account and
 * name. WebAppInterface, exposed to scripts as Android, lets the page close the activity or read
 * the account, and onDestroy tears the WebView down.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.WebViewUtils;
import com.velmelio.gsk_teacher.R;

public class TeacherPracticeActivity extends BaseActivity {

    /** The practice pages' address; only pages on its site (scheme, host, port) get the account. */
    private static final String HOME = "https://platform.example:36357/tkNewPageTest/";

    private WebView webView;

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_tk;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initView();
        // setWebView uses webView, so initView must run before it.
        setWebView();
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.tkColor), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initView() {
        webView = findView(R.id.webView);
    }

    private void setWebView() {
        WebViewUtils.setWebview(this, webView);
        //定义监听
        webView.setWebViewClient(new myWebViewClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // The current time is appended straight after v=1, so each launch asks for a different
        // URL; at time 42 the query would read ?v=142.
        String url = HOME + "teacher-index.html?v=1" + System.currentTimeMillis();
        webView.loadUrl(url);

    }

    public class myWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When openElsewhere reports the URL handled (checked against HOME), returning true
            // keeps this WebView from loading it.
            if (WebViewUtils.openElsewhere(TeacherPracticeActivity.this, url, HOME)) {
                return true;
            }
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!WebViewUtils.isSameOrigin(url, HOME)) {
                return;
            }

            // Runs alertName in the loaded page with the account and the name as single-quoted
            // string arguments; the page must define that function.
            String url1 = "javascript:alertName('" + AccountUtils.getAccount(TeacherPracticeActivity.this) + "','" + AccountUtils.getName(TeacherPracticeActivity.this) + "')";
            webView.loadUrl(url1);
        }
    }

    /**
     * Page scripts call these methods through the name Android, on a thread the WebView owns
     * rather than the main thread.
     */
    public class WebAppInterface {

        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Called from the web page; closes this activity */
        @JavascriptInterface
        public void showToast(String toast) {
            finish();
        }

        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        @JavascriptInterface
        public void shareResults(String socreContent) {

        }

        @JavascriptInterface
        public void IntentButtonActivity() {
            finish();
        }

        @JavascriptInterface
        public void ExitLogin() {
            finish();
        }

        @JavascriptInterface
        public String getParam() {
            // Hands the page the same account value that onPageFinished passes to alertName.
            String account = AccountUtils.getAccount(TeacherPracticeActivity.this);
            Log.e("test", "param=" + account);
            return account;
        }

        @JavascriptInterface
        public String getType() {
            // Always gives the page the string 1.
            return "1";
        }
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is cleared and blanked and both clients are unset before destroy(); webView is
        // then nulled, so nothing here may use it after onDestroy.
        webView.clearCache(true);//清除网页缓存
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

}
