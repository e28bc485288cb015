/*
 * Posts a request for the current account's class list and routes the outcome to a loading view,
 * toasts and a callback. The account and user type are read from app-wide storage at call time.
 * The response is parsed into ClassInfo, and only a status of "1" with a non-empty list reaches
 * onSuccess. Every failure path except a null parse result hides the loading view, while the
 * success path leaves hiding it to the caller.
 */
package com.velmelio.gsk_teacher.utils;

import android.util.Log;
import android.view.View;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.bean.ClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ClassUtil {


    /** 获取班级数据并对外回调 */
    public static void httpClass(final View rlLoading, Object tag, final onSuccessListener listener){

        Map<String, String> param = new HashMap<>();

        //type=5为获取班级,c为账号，user_type为用户类型
        param.put("type","5");
        param.put("c", AccountUtils.getAccount(BaseApplication.context));
        param.put("user_type", SPUtil.getString(BaseApplication.context,"usertype"));
        param.put("platform", "8");

        HttpUtils.post("https://school-api.example:8018/ycsj_platform_nce2/Nce2KjMsg", param, tag, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // rlLoading may be null, and it is only hidden when not already GONE. No listener
                // method runs on a network error.
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {

                ClassInfo classInfo = null;
                try {
                    // A parse exception hides the loading view, shows the generic toast and leaves
                    // classInfo null, which is handled below like an empty response.
                    classInfo = GsonUtil.jsonToBean(response, ClassInfo.class);
                }catch (Exception e){
                    Log.i("test","数据解析异常");
                    if (rlLoading != null && rlLoading.getVisibility() != View.GONE){
                        rlLoading.setVisibility(View.GONE);
                    }
                    UiUtils.Toast(BaseApplication.ERROR,false);
                }
                if (classInfo != null){
                    // Comparing from the literal side means a null status falls into the error
                    // branch instead of throwing.
                    if ("1".equals(classInfo.getStatus())){

                        List<ClassInfo.ListBean> classList = classInfo.getList();

                        if (classList != null && classList.size() != 0){
                            // rlLoading stays visible here, so onSuccess has to hide it.
                            if (listener != null){
                                listener.onSuccess(classList);
                            }
                        }else {

                            if (rlLoading != null && rlLoading.getVisibility() != View.GONE){
                                rlLoading.setVisibility(View.GONE);
                            }

                            UiUtils.Toast("没有班级数据",false);

                            if (listener != null){
                                listener.hasNoData();
                            }
                        }
                    }else {
                        // For any other status the loading view is hidden, as on a network error,
                        // and neither listener method is called.
                        if (rlLoading != null && rlLoading.getVisibility() != View.GONE){
                            rlLoading.setVisibility(View.GONE);
                        }
                        UiUtils.Toast("服务器返回异常,状态码是:" + classInfo.getStatus(), false);
                        Log.i("test","服务器返回异常,状态码是:" + classInfo.getStatus());
                    }
                }else {
                    // Reached after a parse exception or when the parser returns null; in the
                    // second case the loading view stays visible and no toast is shown.
                    Log.i("test","服务器返回数据为空");
                }
            }
        });
    }

    /****************************************************对外的接口****************************************************/
    /** 班级读取成功的回调*/
    public interface onSuccessListener{
        /**
         * Called only for status "1" with at least one class.
         */
        void onSuccess(List<ClassInfo.ListBean> classList);
        /**
         * Called only for status "1" with a null or empty list, after the loading view is hidden
         * and a toast is shown.
         */
        void hasNoData();
    }

}
