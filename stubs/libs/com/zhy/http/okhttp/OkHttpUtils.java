/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: the entry
 * point the app calls. Requests go through okhttp3; callbacks arrive on the main thread.
 * When the system property "school.backend" names a base address (http://127.0.0.1:PORT), every
 * request is sent there instead, with the same path, query and fields (the backend stand-in).
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final String BACKEND_PROPERTY = "school.backend";
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return mainHandler;
    }

    /** The address a request really goes to: the backend setting's host, or the URL as written. */
    public static HttpUrl target(String url) {
        HttpUrl written = HttpUrl.parse(url);
        String base = System.getProperty(BACKEND_PROPERTY);
        if (written == null || base == null || base.isEmpty()) {
            return written;
        }
        HttpUrl to = HttpUrl.parse(base);
        return written.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
