/*
 * Shows a practice page in a WebView, loading the test page with the intent's examId, and gives
 * the page the signed-in account. The account reaches the page in two ways: after each finished
 * page on HOME's origin, a JavaScript call alertName(account, name); and from getParam on the
 * bridge registered as "Android". Clicked links are checked against HOME by
 * WebViewUtils.openElsewhere. Several bridge methods close the activity, and onDestroy tears down
 * the WebView.
 */
package com.velmelio.gsk_parents.activity;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.WebViewUtils;
import com.velmelio.gsk_parents.R;

import org.json.JSONObject;

public class ParentPracticeWorkActivity extends BaseActivity {

    /** The practice pages' address; only pages on its site (scheme, host, port) get the account. */
    private static final String HOME = "https://school-platform.example:36357/tkNewPageTest/";

    private WebView webView;
    /**
     * Read from the intent extra "examId" and appended to the query of the first page.
     */
    private String examId;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_tk;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        initIntent();
        initView();
        setWebView();
    }

    private void initIntent() {
        examId = getIntent().getStringExtra("examId");
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.tkColor), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initView() {
        webView = (WebView) findView(R.id.webView);
    }

    private void setWebView() {
        WebViewUtils.setWebview(this, webView);
        webView.setWebViewClient(new myWebViewClient());
        // The bridge is registered before loadUrl so that the first page can already call it.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.loadUrl(HOME + "test4.html?appType=2&role=1&examId=" + examId);
    }

    //webView的回调
    public class myWebViewClient extends WebViewClient {
        /**
         * A link on the practice pages' host is loaded inside this WebView; any other opens in the
         * browser.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When openElsewhere reports that it handled the URL, returning true keeps this
            // WebView from loading it.
            if (WebViewUtils.openElsewhere(ParentPracticeWorkActivity.this, url, HOME)) {
                return true;
            }
            // Otherwise the link is loaded in this WebView.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The check runs for every finished page, including pages reached through links, so
            // the account is only sent while a HOME-origin page is shown.
            if (!WebViewUtils.isSameOrigin(url, HOME)) {
                return;
            }
            // JSONObject.quote turns each value into a quoted, escaped string literal, so a quote
            // inside the account or name cannot end the alertName argument early.
            webView.loadUrl("javascript:"
                    + "alertName(" + JSONObject.quote(AccountUtils.getAccount(ParentPracticeWorkActivity.this)) + ","
                    + JSONObject.quote(AccountUtils.getName(ParentPracticeWorkActivity.this)) + ")");
        }
    }

    /**
     * 与js通信接口
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            finish();
        }

        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        @JavascriptInterface
        public void IntentButtonActivity() {
            finish();
        }

        @JavascriptInterface
        public void shareResults(String sharecirtificate) {
        }

        @JavascriptInterface
        public void ExitLogin() {
            finish();
        }

        @JavascriptInterface
        public String getParam() {
            // Returns the signed-in account as a plain string to the page that calls the bridge.
            String param = AccountUtils.getAccount(ParentPracticeWorkActivity.this);
            Log.e("test", "param=" + param);
            return param;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is blanked and loading stopped, and both clients are cleared before destroy, so
        // no callbacks reach this finishing activity. The field is then set to null.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }
}
