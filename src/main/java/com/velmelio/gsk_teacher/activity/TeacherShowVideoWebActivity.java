/*
 * Shows a titled WebView page for a URL passed as an intent extra, and posts a request carrying
 * the row id. init reads the extras, binds the views and sets up the WebView. initData then sets
 * the title, loads the URL only if it is http or https, installs a WebViewClient that decides
 * where each link goes, and sends the request. The response is only parsed and logged; the visible
 * effect of the request is hiding the loading view. The lifecycle overrides pause, resume and
 * finally destroy the WebView together with the activity.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.TeacherShowInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TeacherShowVideoWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the rowId request parameter.
     */
    private String rowid;
    private String url;
    private RelativeLayout rlLoadingView;
    private ImageView iv_back;
    private WebView mWebView;
    private Intent intent;
    private TextView tv_st_title;
    private String title;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.base_activity_video_web;
    }

    @Override
    protected void init() {
        showContent();
        // initIntent and initView both have to run before initData, which uses title, url and
        // tv_st_title. initView also has to run before initWebView, which reads mWebView.
        initIntent();
        initView();
        initWebView();
        initData();
    }

    private void initIntent() {
        intent = getIntent();
        rowid = intent.getStringExtra("rowid");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        //支持js
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // Pages cannot read local files through the WebView.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on, hence the SDK check.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        // initData later replaces this plain client with the one that filters navigations.
        mWebView.setWebViewClient(new WebViewClient());
    }

    private void initView() {
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mWebView = (WebView) findViewById(R.id.wb_video);
        tv_st_title = (TextView) findViewById(R.id.tv_st_title);
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        tv_st_title.setText(title);
        mWebView.reload();
        // A null URL or one with another scheme is never loaded, so the page stays blank.
        if (isWebUrl(url)) {
            mWebView.loadUrl(url);
        }
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView to handle the navigation
                // itself.
                if(url==null){
                    return false;
                }
                try {
                    // A URL containing that substring is sent to an external ACTION_VIEW activity.
                    // Returning false also lets the WebView load it. If starting the activity
                    // throws, for example because no app handles it, the error is logged and true
                    // cancels the load.
                    if(url.contains("youku")){
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return false;
                    }
                } catch (Exception e) {
                    Log.e("test", e.toString());
                    return true;
                }
                // Any other non-http(s) URL is blocked: true cancels it without loading.
                if (!isWebUrl(url)) {
                    return true;
                }
                // http(s) links are loaded manually in the same WebView, then the loading view is
                // hidden; true stops the WebView from loading the URL a second time.
                view.loadUrl(url);

                //隐藏加载动画
                if(rlLoadingView!=null){
                    if(rlLoadingView.getVisibility()==View.VISIBLE){
                        rlLoadingView.setVisibility(View.GONE);
                    }
                }
                return true;
            }

        });

        http();
    }

    /**
     * Uses the same endpoint as the list screen but with type "16", and adds the row id.
     */
    private void http() {
        Map<String,String> map = new HashMap<>();
        map.put("type","16");
        map.put("acc",AccountUtils.getAccount(this));
        map.put("role",AccountUtils.getRole(this));
        map.put("rowId",rowid);
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/TeacherMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Like onResponse, this path hides rlLoadingView.
                if(rlLoadingView!=null){
                    if(rlLoadingView.getVisibility()==View.VISIBLE){
                        rlLoadingView.setVisibility(View.GONE);
                    }
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                //隐藏加载动画
                if(rlLoadingView!=null){
                    if(rlLoadingView.getVisibility()==View.VISIBLE){
                        rlLoadingView.setVisibility(View.GONE);
                    }
                }

                // Even on state "200" nothing from the parsed info reaches the UI. Each branch
                // only logs.
                if(!TextUtils.isEmpty(response)){
                    TeacherShowInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response,TeacherShowInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    Log.i("test", "播放视频数据是："+response);
                    if(info!=null){
                       if("200".equals(info.getState())){
                           //请求成功
                       }else{
                           Log.i("test", "错误,状态码是:"+info.getState());
                       }
                    }else{
                        Log.i("test", "返回数据为空");
                    }
                }else{
                    Log.i("test", "返回数据为空");
                }
            }
        });
  }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one; onResume reverses it with resumeTimers.
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy. Setting the field to null then drops
        // the activity's reference to the destroyed view.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
