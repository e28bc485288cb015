/*
 * Requests group information from the GROUPINFOS address through HttpUtils.post, sending the
 * caller's c, role, groupId and tid together with fixed type and platform values; a failed request
 * shows the app-wide error toast.
 */
package com.velmelio.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.GroupInfo;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Http 团队信息
 */

public class HttpTeam {
    /**
     * 团队信息
     */
    public static void httpGroupInfos(String c, String role, String groupId, String tid) {
        // A new map per call keeps requests independent. The server receives these exact keys, so
        // groupId goes out as lower-case groupid.
        Map<String, String> map = new HashMap<>();
        map.put("type", "24");
        map.put("c", c);
        map.put("role", role);
        map.put("groupid", groupId);
        map.put("tid", tid);
        map.put("platform","8");//平台
        HttpUtils.post(HttpAdress.GROUPINFOS, map, null, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty or null body skips parsing, and an exception while turning the body
                // into GroupInfo is only logged, so neither case reaches the user.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        GroupInfo beanT = GsonUtil.jsonToBean(response, GroupInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                    }
                }
            }
        });
    }

}
