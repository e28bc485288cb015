/*
 * Shows one exam's practice page in a WebView and links it to the app. The exam id comes from the
 * launching Intent, and setWebView puts it into the query of the page loaded under HOME. Page
 * scripts use the Android bridge to close the screen, read the account, or share a score. After
 * each page on HOME's site loads, the client passes the account and name to the page's alertName
 * function. onDestroy tears the WebView down.
 */
package com.velmelio.student.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.OneKeyShareCallback;
import com.velmelio.common.manager.ShareManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.WebViewUtils;
import com.velmelio.student.R;

import java.util.HashMap;

public class StudentPracticeWorkActivity extends BaseActivity {

    /** The practice pages' address; only pages on its site (scheme, host, port) get the account. */
    private static final String HOME = "https://learning-host.example:36357/tkNewPageTest/";

    private WebView webView;
    /**
     * Set by shareResults to the &-separated items of its argument; times and marks hold the key
     * and value of the third and fourth items.
     */
    private String[] split;
    private String[] times;
    private String[] marks;
    /**
     * Read from the "examId" extra; when the extra is absent it is null and the page URL ends in
     * examId=null.
     */
    private String examId;

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_tk;
    }

    @Override
    protected void init() {
        showContent();
        initStateColor();
        // initIntent must run before setWebView so that examId is set when the URL is built, and
        // initView must run before it so that the view exists.
        initIntent();
        initView();
        setWebView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        examId = intent.getStringExtra("examId");
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.tkColor), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    private void initView() {
        webView = findView(R.id.webView);
    }

    private void setWebView() {
        WebViewUtils.setWebview(this, webView);
        webView.setWebViewClient(new myWebViewClient());
        // Each @JavascriptInterface method runs on a WebView background thread, not the UI thread,
        // so shareResults writes the fields above from that thread.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // With examId 42 the page is loaded as test4.html?appType=2&role=0&examId=42; the id is
        // appended unencoded.
        webView.loadUrl(HOME + "test4.html"+"?appType=2&role=0&examId="+examId);
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Closes the page; the argument is ignored
         */
        @JavascriptInterface
        public void showToast(String toast) {
            finish();
        }

        //退出安卓首页面
        @JavascriptInterface
        public void finishActivity() {
            finish();
        }

        //进入之前安卓的某个按钮所在的页面
        @JavascriptInterface
        public void IntentButtonActivity() {
            finish();
        }

        //伪退出登录方法
        @JavascriptInterface
        public void ExitLogin() {
            finish();
        }

        //返回当前账号
        @JavascriptInterface
        public String getParam() {
            // Returns the stored account so the page can identify the user; the value is also
            // written to the log.
            String param = AccountUtils.getAccount(StudentPracticeWorkActivity.this);
            Log.e("test", "param=" + param);
            return param;
        }


        //分享结果界面旗帜窗体
        @JavascriptInterface
        public void shareResults(String param) {
            //参数形如 key=value&key=value，第3项为用时，第4项为正确率
            split = param.split("&");
            // Items 0 to 4 are logged, so param needs at least five &-separated items; with fewer,
            // an ArrayIndexOutOfBoundsException is thrown before anything is shared.
            Log.i("test",split[0]);
            Log.i("test",split[1]);
            Log.i("test",split[2]);
            Log.i("test",split[3]);
            Log.i("test",split[4]);
            // For "a=1&b=2&t=45&m=60&e=5", times is [t, 45] and marks is [m, 60], so the message
            // says 45 seconds and 60% correct; an item lacking "=" makes index 1 throw.
            times = split[2].split("=");
            marks = split[3].split("=");
            //分享的url
            final String path = "http://server3.learning-host.example/JPXB/sharePage/pages/JPXGN_JPXB/shareMark/shareMark.html?" + param + "&exam_type=3" + "&appType=2";
            String name = AccountUtils.getName(StudentPracticeWorkActivity.this) + "在题库环节花费" + times[1] + "秒正确率为" + marks[1] + "%";
            String title = "想展现你的实力吗?来这里比拼一下吧！";
            // The share link is the incoming query plus exam_type=3 and appType=2; the callbacks
            // only log the result.
            ShareManager.newInstance().showOneShare(StudentPracticeWorkActivity.this, name, path, title, "http://203.0.113.10:8080/Appandroid/jpxblogo.png", path, new OneKeyShareCallback() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.i("test", "分享成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.i("test", "分享失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.i("test", "取消分享");
                }
            });
        }
    }

    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links that openElsewhere accepts stop here; all others are loaded into this WebView.
            if (WebViewUtils.openElsewhere(StudentPracticeWorkActivity.this, url, HOME)) {
                return true;
            }
            view.loadUrl(url); // 使用当前WebView处理跳转
            return false;// true表示此事件在此处被处理，不需要再广播
        }

        // 页面加载结束的时候掉
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages on any other scheme, host or port return early and never have alertName called
            // with the account.
            if (!WebViewUtils.isSameOrigin(url, HOME)) {
                return;
            }
            // Escaping keeps a quote or backslash in the values from closing the single-quoted
            // script literal early.
            String account = escapeJs(AccountUtils.getAccount(StudentPracticeWorkActivity.this));
            String name = escapeJs(AccountUtils.getName(StudentPracticeWorkActivity.this));
            webView.loadUrl("javascript:alertName('" + account + "','" + name + "')");

        }

        // 转义后可安全放入单引号包裹的js字符串
        private String escapeJs(String value) {
            // A null value reaches the concatenation above, which puts the text null between the
            // quotes.
            if (value == null) {
                return null;
            }
            // Backslashes are doubled first; escaping quotes first would let the second replace
            // double the new backslash and leave the quote bare. It'Sa becomes It\'Sa.
            return value.replace("\\", "\\\\").replace("'", "\\'");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both clients are detached before destroy() so that no later client callback reaches this
        // activity; webView is null afterwards and must not be used.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }
}
