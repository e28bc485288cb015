/*
 * Wraps OkHttpUtils so callers send parameters to an address and receive the reply body as a
 * string through small callback interfaces. The plain post and get methods forward each outcome
 * unchanged to a CallBack. The second post also hides a loading view, reveals a content view and
 * shows the app-wide error toast itself, and it reports only success to its SucceedCallBack.
 */
package com.velmelio.common.http;

import android.view.View;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.utils.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 用于统一管理 网络连接 发送数据的切片方式
 *
 */

public class HttpUtils {

    /**
     * Shared across all callers and replaced on each getStudentMap call, so a map obtained earlier
     * is no longer the one this field holds.
     */
    public static Map<String, String> map;

    public static Map<String, String> getStudentMap() {
        map = new HashMap<>();
        return map;
    }

    /**
     * http post 访问
     *
     * @param url      接口
     * @param map      参数集合
     * @param tag      参数tag
     * @param callBack 回调方法
     */
    public static void post(String url, Map<String, String> map, Object tag, final CallBack callBack) {
        // A null callBack is allowed: the request is still sent, and both the reply and any error
        // are dropped.
        OkHttpUtils.post().tag(tag).url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callBack != null) {
                    callBack.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (callBack != null) {
                    callBack.onResponse(response, id);
                }
            }
        });
    }


    /**
     * http post 访问 成功后 自动隐藏view
     *
     * @param url               接口
     * @param map               参数集合
     * @param tag               参数key
     * @param loadingView       隐藏的view
     * @param llContent         成功后显示的view
     * @param succeedCallBack   成功回调
     */
    public static void post(String url, Map<String, String> map, Object tag, final View loadingView, final View llContent, final SucceedCallBack succeedCallBack) {
        OkHttpUtils.post().tag(tag)
                .url(url).params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading view is hidden on failure as well as on success, so it never stays
                // up after a request ends. On failure the content view keeps its state and
                // succeedCallBack is not called.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // Any response body, even an empty one, counts as success here, since only the
                // library's onError marks failure. The content view is shown before
                // succeedCallBack runs.
                if (llContent != null) {
                    if (llContent.getVisibility() != View.VISIBLE) {
                        llContent.setVisibility(View.VISIBLE);
                    }
                }
                if (succeedCallBack != null) {
                    succeedCallBack.onSucceed(response, id);
                }
            }
        });
    }

    /**
     * http get 访问
     *
     * @param url      接口
     * @param map      参数集合
     * @param tag      参数key
     * @param callBack get方法回调
     */
    public static void get(String url, Map<String, String> map, Object tag, final CallBack callBack) {
        // Forwards results the same way as the plain post, but the map's entries go out as GET
        // parameters instead of a form body.
        OkHttpUtils.get().tag(tag).url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callBack != null) {
                    callBack.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (callBack != null) {
                    callBack.onResponse(response, id);
                }
            }
        });
    }

    /**
     * http 成功后 回调方法
     */
    public interface SucceedCallBack {
        void onSucceed(String response, int id);
    }

    /**
     * http 回调方法
     */
    public interface CallBack {
        /**
         * The id is the request id that OkHttpUtils passes to its StringCallback, handed through
         * unchanged.
         */
        void onError(Call call, Exception e, int id);

        void onResponse(String response, int id);
    }
}
