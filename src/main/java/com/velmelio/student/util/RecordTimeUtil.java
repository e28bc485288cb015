/*
 * Reports study time to one server endpoint, choosing the action through the "type" field: 16
 * enters a module, 17 leaves it, 14 marks app start and 15 marks app exit. Each enter call gets a
 * row id from the server and the matching exit call must send that id back, so enter must succeed
 * before exit can do anything. A module row id goes to the caller's listener together with the
 * energy value. An app row id is saved through SPUtil. Network errors show a toast, and parse
 * failures or non-"200" states are only logged.
 */
package com.velmelio.student.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.bean.StateInfo;
import com.velmelio.student.bean.TimeRecordInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RecordTimeUtil {

    /**
     * Called only after a module entry succeeds, with the server row id and the current energy
     * text.
     */
    public interface onRecordRowIdListener {
        void recordRowId(String rowId,String energy);
    }

    /**
     * Shared across all calls. It starts as null, is set by httpEnterTime when the server sends a
     * nonzero energy, and cleanEnergy resets it to empty.
     */
    public static String energy;

    /**
     * Posts a type-16 entry with account, role, token and the grade, lesson and module ids, then
     * passes the returned row id to the listener.
     */
    public static void httpEnterTime(final Context context, String lessonId, String gradeId, String moduleId, final onRecordRowIdListener listener) {
        final Map<String, String> map = new HashMap<>();
        map.put("type", "16");
        map.put("acc", AccountUtils.getAccount(context));
        map.put("role", AccountUtils.getRole(context));
        map.put("gradeId", gradeId);
        map.put("lessonId", lessonId);
        map.put("moduleId", moduleId);
        map.put("apptoken", AccountUtils.getToken(context));
        map.put("platform", "8");
        Log.i("test", "gradeId:" + gradeId + "lessonId:" + lessonId + "moduleId:" + moduleId);
        // The request is asynchronous: this method returns at once and the result arrives later in
        // one of the callbacks.
        HttpUtils.post("https://api.example:8018/platform_nce2/HengMsg", map, context, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network error the listener is never called, so the caller receives no row
                // id to exit with.
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String str, int i) {
                TimeRecordInfo timeRecordInfo = null;
                try {
                    // A parse failure leaves timeRecordInfo null, and the check below then ends
                    // the callback silently.
                    timeRecordInfo = GsonUtil.jsonToBean(str, TimeRecordInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                Log.i("test","开始计时：" + str);
                if (timeRecordInfo == null) {
                    return;
                }
                // The state is compared as the string "200", so any other state, including a
                // missing one, only gets logged.
                if ("200".equals(timeRecordInfo.getState())) {
                    // Concatenation turns the numeric row id into text, for example 42 into "42".
                    String row_id = "" + timeRecordInfo.getData().getROW_ID();

                    // Energy is only replaced when the server sends a nonzero value; a zero keeps
                    // whatever an earlier entry left in the shared field.
                    if(timeRecordInfo.getData().getENERGY()!=0){
                    	energy=""+timeRecordInfo.getData().getENERGY();
                    }
					// Falls back to "1" when no energy has been kept. For example, after
					// cleanEnergy sets "" and the server returns 0, energy becomes "1", while a
					// returned 5 gives "5".
					if(TextUtils.isEmpty(energy)){
						energy="1";
					}
                    if(listener!=null){
                        listener.recordRowId(row_id,energy);
                    }
                } else {
                    Log.i("test", timeRecordInfo.getState());
                }
            }
        });
    }

	/**
	 * 离开应该清空之前记录的能量
	 */
    public static void cleanEnergy(){
		// An empty value lets the next entry that reports zero energy fall back to "1" instead of
		// reusing an old value.
		energy="";
	}

    /**
     * Posts a type-17 exit for the row id that httpEnterTime delivered. The role is sent as the
     * fixed "0", not the account's role, and the caller gets no callback.
     */
    public static void httpExitTime(final String rowId, final Context context) {
        //防止空指针
        if (TextUtils.isEmpty(rowId))
            return;
        final Map<String, String> map = new HashMap<>();
        map.put("type", "17");
        map.put("acc", AccountUtils.getAccount(context));
        map.put("role", "0");
        map.put("rowid", rowId);
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(context));
        HttpUtils.post("https://api.example:8018/platform_nce2/HengMsg", map, context, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String str, int i) {
                StateInfo stateInfo = null;
                try {
                    stateInfo = GsonUtil.jsonToBean(str, StateInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                if (stateInfo == null) {
                    return;
                }
                if ("200".equals(stateInfo.getState())) {
                    Log.i("test","结束时间提交成功");
                } else {
                    Log.i("test", stateInfo.getState());
                }
            }
        });
    }

    //APP进入时间提交
    public static void httpEnterAppTime(final Context context) {
        // Posts a type-14 app-start record, which also sends the os field, and stores the returned
        // row id.
        final Map<String, String> map = new HashMap<>();
        map.put("type", "14");
        map.put("acc", AccountUtils.getAccount(context));
        map.put("role", AccountUtils.getRole(context));
        map.put("os", "android");
        map.put("apptoken", AccountUtils.getToken(context));
        map.put("platform", "8");
        HttpUtils.post("https://api.example:8018/platform_nce2/HengMsg", map, context, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String str, int i) {
                TimeRecordInfo timeRecordInfo = null;
                try {
                    timeRecordInfo = GsonUtil.jsonToBean(str, TimeRecordInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", str);
                if (timeRecordInfo == null) {
                    return;
                }
                if ("200".equals(timeRecordInfo.getState())) {
                    String rowId = "" + timeRecordInfo.getData().getROW_ID();
                    // The row id is kept under "timerecord" so that a later httpExitAppTime call
                    // can be given it.
                    SPUtil.put(context, "timerecord", rowId);
                } else {
                    Log.i("test", timeRecordInfo.getState());
                }
            }
        });
    }

    //app退出时间提交
    public static void httpExitAppTime(final String rowId, final Context context) {
        //防止空指针
        if (TextUtils.isEmpty(rowId))
            return;
        // Posts a type-15 app exit for the row id from httpEnterAppTime. An empty rowId has
        // already returned before any request is built.
        final Map<String, String> map = new HashMap<>();
        map.put("type", "15");
        map.put("acc", AccountUtils.getAccount(context));
        map.put("role", "0");
        map.put("rowid", rowId);
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(context));
        HttpUtils.post("https://api.example:8018/platform_nce2/HengMsg", map, context, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String str, int i) {
                StateInfo stateInfo = null;
                try {
                    stateInfo = GsonUtil.jsonToBean(str, StateInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                if (stateInfo == null) {
                    return;
                }
                if ("200".equals(stateInfo.getState())) {
                    Log.i("test", "结束时间提交成功");
                } else {
                    Log.i("test", stateInfo.getState());
                }
            }
        });
    }
}
