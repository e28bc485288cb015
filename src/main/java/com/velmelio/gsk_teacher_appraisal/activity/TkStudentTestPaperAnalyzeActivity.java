/*
 * Shows one student's test report as a web page and lets the user share its link. A static starter
 * packs the identifiers into the intent, and init reads them, sets up the views and WebView, then
 * loads the report URL built from them. A loading view covers the content until a page finishes.
 * Back steps through the page history before leaving, and onDestroy tears the WebView down.
 */
package com.velmelio.gsk_teacher_appraisal.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.OneKeyShareCallback;
import com.velmelio.common.manager.ShareManager;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.WebViewUtils;
import com.velmelio.gsk_teacher_appraisal.R;

import java.util.HashMap;

/**
 * 测试结果详情
 */
public class TkStudentTestPaperAnalyzeActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout rlLoading;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivShare;
    private LinearLayout llContent;

    private WebView webView;
    private String exam_id;
    private String school_id;
    private String ttel;
    private String stel;
    private String num;
    private String row_id;
    private String name;
    private String rangetag;
    /**
     * Base page; initData appends the query, and the result is also the shared link.
     */
    private String loadingUrl = "http://server3.share.example/JPXB/sharePage/pages/JPXB/xinerShare/TestShare.html";
    private String url;


    /*
    exam_id     考试id
    school_id   学校id
    ttel        教师账号
    stel        学生账号
    num         考试次数
    row_id      表id
    */
    public static void startActivity(Context context,String exam_id,String school_id,String ttel,String stel,String num,String row_id,String name,String rangetag) {
        Intent intent = new Intent(context,TkStudentTestPaperAnalyzeActivity.class);
        intent.putExtra("exam_id",exam_id);
        intent.putExtra("school_id",school_id);
        intent.putExtra("ttel",ttel);
        intent.putExtra("stel",stel);
        intent.putExtra("num",num);
        intent.putExtra("row_id",row_id);
        intent.putExtra("name",name);
        intent.putExtra("rangetag",rangetag);
        context.startActivity(intent);

    }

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
        return R.layout.activity_tk_student_test_parper_analyze;
    }

    @Override
    protected void init() {
        // initIntent must come before initView, whose title uses name, and initWebView before
        // initData, which loads the page.
        showContent();
        initIntent();
        initView();
        initWebView();
        initData();
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);

        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        llContent = (LinearLayout) findViewById(R.id.ll_content);

        // Content stays invisible, keeping its layout space, until onPageFinished swaps the two.
        rlLoading.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.INVISIBLE);

        webView = (WebView) findViewById(R.id.webView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(name + "的测评报告");
    }

    private void initIntent() {

        Intent  intent= getIntent();
        exam_id = intent.getStringExtra("exam_id");
        school_id = intent.getStringExtra("school_id");
        ttel = intent.getStringExtra("ttel");
        stel = intent.getStringExtra("stel");
        num = intent.getStringExtra("num");
        row_id = intent.getStringExtra("row_id");
        name = intent.getStringExtra("name");
        // Read from stored preferences under the key "shareconent", not from the rangetag extra.
        rangetag = SPUtil.getString(this, "shareconent");
    }

    private void initWebView() {

        WebViewUtils.setWebview(this,webView);

    }

    @SuppressWarnings("deprecation")
    private void initData() {
        // Values are concatenated without URL encoding, and a missing extra appears as the text
        // null; for exam_id 7 the query starts "?type=9&exam_id=7".
        url = loadingUrl + "?type=9&exam_id=" + exam_id + "&school_id=" + school_id + "&ttel=" + ttel + "&stel="+stel+"&num="+num+"&row_id="+row_id;
        Log.i("test", "url:" + url);
        //调用2 web加载
        webView.loadUrl(url);

        //设置把网页里面的连接可以用我们的网页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView; returning true stops the system from handing
                // it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                // Runs on every finished page, including later navigations, so repeated calls just
                // keep the loading view hidden.
                rlLoading.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.iv_share) {//分享
            doShareAction();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the activity only when there is
        // none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        if (webView != null){
            // Blanks the page and history, detaches the view from its parent and only then
            // destroys it, so the layout never holds a destroyed WebView.
            webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            webView.clearHistory();

            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void doShareAction() {
        String url = this.url;
        // Joins name and rangetag directly: name A and rangetag B give "AB的测评报告".
        String txt = name + rangetag + "的测评报告";

        // Sharing needs the report link built in initData, and that link is passed both as the
        // shared URL and as the last string argument.
        if (TextUtils.isEmpty(this.url)) return;
        //调用分享按钮
        ShareManager.newInstance().showOneShare(
                this,
                txt,
                url,
                "请查收",
                "http://203.0.113.10:8080/Appandroid/jpxblogo.png",
                url,
                new OneKeyShareCallback() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        // The share callbacks only log, and nothing in the UI reflects the result.
                        Log.i("test", "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Log.i("test", "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.i("test", "取消分享");
                    }
                });
    }
}
