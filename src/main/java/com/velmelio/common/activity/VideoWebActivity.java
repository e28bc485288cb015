/*
 * Shows one web page, meant for a lesson video, in a WebView under a title bar whose back button
 * closes the screen. onCreate configures the WebView before it loads the "url" extra. The
 * lifecycle overrides pass pause, resume and destroy on to the WebView.
 */
package com.velmelio.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velmelio.common.R;

/**
 * Plays a recorded lesson: shows the page at the extra "url" in a WebView, with the extra
 * "title" in the title bar.
 */
public class VideoWebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_video_web);

        TextView tvTitle = (TextView) findViewById(R.id.tv_video_web_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_video_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.wv_video);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page's media start playing without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A default WebViewClient keeps navigation inside this WebView instead of handing links to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here and must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
