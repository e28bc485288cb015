package com.velmelio.common.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Checks on the main screens whether a newer app version is out.
 */
public class AppUpdateUtil {

    private static final String APKVERSONURL = "https://www.app-host.example:8018/ycsj_platform_nce2/AppVerMsg";

    /**
     * Asks the server for the newest version; when its versionCode is above this app's, asks the
     * user whether to update and opens the download address in the browser. A failed request or an
     * answer without a newer version shows nothing.
     */
    public static void updateVersion(final Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("app", "android");
        params.put("page", "0");
        params.put("platform", "8");
        HttpUtils.post(APKVERSONURL, params, activity, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    final AppBean.ServerjsonBean server = GsonUtil.jsonToBean(response, AppBean.class).getServerjson();
                    int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (server.getVersion_code() > current && !TextUtils.isEmpty(server.getDownload_url())
                            && !activity.isFinishing()) {
                        AlertDialogUtil.showAlertDialog(activity, "发现新版本" + server.getVersion_name() + "，是否更新?",
                                new AlertDialogUtil.onClickListener() {
                                    @Override
                                    public void onClickOk() {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(server.getDownload_url())));
                                    }
                                });
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("test", "读取版本号错误");
                } catch (Exception e) {
                    Log.i("test", "解析版更新数据错误");
                }
            }
        });
    }
}
