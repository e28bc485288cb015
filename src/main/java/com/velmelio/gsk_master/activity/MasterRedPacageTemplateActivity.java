/*
 * Shows a grid of red-packet skins fetched from the server for the signed-in account. onCreate
 * sets the layout and makes the status bar transparent. It then finds views, wires the back row,
 * builds the list and an adapter given the screen width, and posts the first request in NORMAL
 * mode. When state is "1", the response handler either binds the skins to the grid on first load
 * or swaps them into the existing list and notifies the adapter in the other mode. llLoading and
 * llEmpty serve as first-load states and are only changed in NORMAL mode.
 */
package com.velmelio.gsk_master.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.RedTemplateAdapter;
import com.velmelio.gsk_master.bean.RedTemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterRedPacageTemplateActivity extends Activity implements View.OnClickListener {

    /**
     * Request modes passed through http to its callback; NORMAL drives the loading and empty
     * views, while any other value only updates the adapter.
     */
    public static final int NORMAL = 0x0110;
    public static final int PULLTOREFRESH = 0x0120;
    private LinearLayout llBack, llLoading, llEmpty;
    private GridView gv;
    private List<RedTemplateInfo.SkinsBean> oldDatas;
    private RedTemplateAdapter adapter;
    /**
     * Display width read from the default display and passed to the adapter's constructor.
     */
    private int screenWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_activity_red_package_template);
        setBar();
        initViews();
        initListener();
        initGv();
        http(NORMAL);
    }

    private void initViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        gv = (GridView) findViewById(R.id.gv);
    }

    private void initListener() {
        llBack.setOnClickListener(this);
    }


    private void initGv() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        oldDatas = new ArrayList<>();
        adapter = new RedTemplateAdapter(this, oldDatas, R.layout.master_item_gb_redpackage_template, screenWidth);
    }

    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "11");
        // Account and role come from AccountUtils; schoolId and platform are fixed values sent on
        // every call.
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("schoolId", "20001");
        map.put("platform", "8");
        HttpUtils.post("https://www.service.example:8018/ycsj_platform_nce2/RedPacketMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows a toast; the loading and empty views keep their
                // current visibility.
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                RedTemplateInfo info = null;
                try {
                    info = GsonUtil.jsonToBean(response, RedTemplateInfo.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                    if (method == NORMAL) {
                        if (llLoading != null) {
                            llLoading.setVisibility(View.GONE);
                        }
                        if (llEmpty != null) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                Log.i("test","红包皮肤"+response);
                if (info != null) {
                    if ("1".equals(info.getState())) {
                        List<RedTemplateInfo.SkinsBean> skins = info.getSkins();
                        // A null or empty skins list counts as empty: a first load shows the empty
                        // view and still sets the adapter on the grid.
                        if (skins != null && skins.size() != 0) {
                            if (method == NORMAL) {
                                if (llLoading != null) {
                                    llLoading.setVisibility(View.GONE);
                                }
                                // initGv runs again here, replacing oldDatas and adapter with
                                // fresh instances, so the skins go into the new list before that
                                // adapter is set on the grid.
                                initGv();
                                oldDatas.addAll(skins);
                                gv.setAdapter(adapter);
                                Log.i("test", "run");
                            } else {
                                // The other mode keeps the current list object and adapter,
                                // clearing and refilling in place before notifying.
                                oldDatas.clear();
                                oldDatas.addAll(skins);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (method == NORMAL) {
                                if (llLoading != null) {
                                    llLoading.setVisibility(View.GONE);
                                }
                                if (llEmpty != null) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                }
                                gv.setAdapter(adapter);
                            } else {
                                // With no skins in the other mode the existing items are kept and
                                // the adapter is only notified.
                                adapter.notifyDataSetChanged();
                        }
                        }
                    } else {
                        // A state other than "1" shows the code in a toast and leaves views and
                        // data as they were.
                        UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ll_back){
            finish();
        }
    }


    private void setBar() {
        // From Lollipop the window draws its own status bar background, made fully transparent
        // with content laid out beneath it; on KitKat only the translucent-status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 清除之前的flag，再设置一遍。
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //  此处实现通知栏全透明状态
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
