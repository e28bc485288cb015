/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp): a GET with the params as its query.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(url, tag, params, null);
    }
}
