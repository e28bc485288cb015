package com.velmelio.testutil;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checks shared by the practice pages, which hand the account to their own site only. */
public final class WebPages {
    private static final String ELSEWHERE = "https://elsewhere.example/page";

    private WebPages() {
    }

    /**
     * A link to another site opens in the browser and leaves the page as it was, and that site,
     * once loaded, gets no account. Returns the page shown.
     */
    public static String otherSitesOpenInTheBrowser(WebView web) {
        String shown = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, ELSEWHERE));
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ELSEWHERE, browser.getDataString());
        client.onPageFinished(web, ELSEWHERE);
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        return shown;
    }
}
