/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp): one built request, sent with execute.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    private final Object tag;
    private final Map<String, String> query;
    private final RequestBody body;

    public RequestCall(String url, Object tag, Map<String, String> query, RequestBody body) {
        this.url = url;
        this.tag = tag;
        this.query = query;
        this.body = body;
    }

    /** Sends the request on okhttp's threads; the callback runs on the main thread. */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // Every callback gets id 0 here, whereas okhttputils passes the id set on the request
        // builder; no onBefore or onAfter reaches the callback either, though okhttputils calls
        // both on the main thread around the request.
        final int id = 0;
        HttpUrl target = OkHttpUtils.target(url);
        if (target == null) {
            fail(utils, callback, null, new IOException("bad url: " + url), id);
            return;
        }
        if (query != null) {
            HttpUrl.Builder b = target.newBuilder();
            for (Map.Entry<String, String> e : query.entrySet()) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
            target = b.build();
        }
        Request.Builder rb = new Request.Builder().url(target).tag(tag);
        if (body != null) {
            rb.post(body);
        }
        utils.getOkHttpClient().newCall(rb.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(utils, callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(utils, callback, call, new IOException("request failed, response's code is : " + response.code()), id);
                        return;
                    }
                    final Object result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    utils.getDelivery().post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(result, id);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(utils, callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(OkHttpUtils utils, final Callback callback, final Call call, final Exception e, final int id) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e, id);
                }
            }
        });
    }
}
