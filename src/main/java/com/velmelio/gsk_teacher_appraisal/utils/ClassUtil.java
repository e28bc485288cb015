/*
 * Loads the current user's class list with one POST and hands the result to a callback. httpClass
 * sends fixed type and platform values along with the account and the stored user type, then
 * parses the reply into ClassInfo. Only a status of "1" with a non-empty list reaches onSuccess.
 * An empty list hides the loading view, shows a toast and calls hasNoData. Network errors hide the
 * loading view and show the common error toast, while other status values only show a toast and
 * write a log line.
 */
package com.velmelio.gsk_teacher_appraisal.utils;

import android.util.Log;
import android.view.View;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher_appraisal.bean.ClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ClassUtil {


    /**
     * rlLoading may be null; each branch that touches it checks for null and skips the change when
     * it is already GONE. On success it stays as it is, so the listener decides when to hide it.
     */
    public static void httpClass(final View rlLoading,Object tag, final onSuccessListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("c", AccountUtils.getAccount(BaseApplication.context));
        params.put("user_type", SPUtil.getString(BaseApplication.context, "usertype"));
        params.put("platform", "8");


        HttpUtils.post("https://www.school-platform.example:8018/platform/Nce2KjMsg", params,tag, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading!=null&&rlLoading.getVisibility()!=View.GONE){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int i) {
                ClassInfo classInfo = null;
                try {
                    // A parse failure hides rlLoading and shows the error toast. classInfo stays
                    // null and neither listener method runs.
                    classInfo = GsonUtil.jsonToBean(response, ClassInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                    if (rlLoading!=null&&rlLoading.getVisibility()!=View.GONE){
                        rlLoading.setVisibility(View.GONE);
                    }
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }
                // After a parse failure classInfo is still null, so this check also sends that
                // case to the log branch below.
                if (classInfo != null) {
                    if ("1".equals(classInfo.getStatus())) {
                        final List<ClassInfo.ListBean> classInfos = classInfo.getList();
                        if (classInfos != null && classInfos.size() != 0) {
                            if (listener != null) {
                                listener.onSuccess(classInfos);
                            }

                        } else {
                            //没有班级数据
                            if (rlLoading!=null&&rlLoading.getVisibility()!=View.GONE){
                                rlLoading.setVisibility(View.GONE);
                            }
                            UiUtils.Toast("没有班级数据", false);
                            if (listener != null) {
                                listener.hasNoData();
                            }

                        }
                    } else {
                        // This branch leaves rlLoading visible and calls no listener method.
                        UiUtils.Toast("服务器返回异常,状态码是:" + classInfo.getStatus(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + classInfo.getStatus());
                    }

                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });

    }

    /**
     * Callers get one of these calls only when the status is "1"; every other outcome calls
     * neither.
     */
    public interface onSuccessListener {
        void onSuccess(List<ClassInfo.ListBean> ClassInfo);
        void hasNoData();
    }
}
