/*
 * Lets the user assemble a custom red packet from a plan of face-value and count entries, create
 * it on the server and then share a link to it. onResume reloads the plan JSON, skin id and image
 * path through SPUtil, fills the grid and shows the total amount and packet count. Tapping the
 * tv_diy view hands the current plan to MasterDiyRedPackageActivity as JSON. On submit, judgeAll
 * copies the totals, expiry date and title into fields and builds the plan string. After
 * confirmation, one of two POST requests reads those fields, and when the server reports success
 * ShareRedpackage opens a share sheet for the returned red id.
 */
package com.velmelio.gsk_master.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.bigkoo.pickerview.TimePickerView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.OneKeyShareCallback;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.manager.ShareManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.KeyBoardUtils;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterDiyRedPackageActivity;
import com.velmelio.gsk_master.adapter.DiyRedpackageListAdapter;
import com.velmelio.gsk_master.bean.DiyRedpackageInfo;
import com.velmelio.gsk_master.bean.RedPackageInfo;
import com.velmelio.gsk_master.bean.RedPackageResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 定制红包
 */
public class MasterDiyRedPackageFragment extends LazyBaseFragment implements View.OnClickListener {
    private TextView tvSxxz;
    private EditText etHbzt;
    private Button btCommit;
    /**
     * Default greeting used as the packet title; the confirm handler and ShareRedpackage put it
     * back whenever the typed title is empty.
     */
    private String hbzt = "学有所成,前程似锦!";
    private TextView tv_diy;
    TimePickerView pvTime;
    protected final static int THEME_ID = 0;
    /**
     * Overwritten in onResume with the stored value, which may be null or empty; the confirm
     * handler then falls back to "1".
     */
    private String themeId = "1";// 模板皮肤
    /**
     * Both are reloaded in onResume; an empty imagePath makes the confirm handler send the plain
     * request instead of the multipart one with an image.
     */
    private String diyJson, imagePath;
    private TextView tv_money;
    private TextView tv_hbgs;
    private MyGridView gv_plan;
    private HttpUtils httpUtils1;
    private DiyRedpackageListAdapter mAdapter;
    /**
     * Plan entries, each holding a face value (money) and a count (number); replaced in onResume
     * and serialized when the tv_diy view is tapped.
     */
    private List<RedPackageInfo> mDatas;
    /**
     * money, redCount and time are copied from the screen by judgeAll and sent unchanged as the
     * money, persons and expiration parameters.
     */
    private String money;
    private String pngName;
    private LinearLayout ll_loading;
    private String url;
    private String redCount;
    private String time;
    /**
     * Plan encoded by judgeAll as "money-number" pairs joined with "_", sent as parameter a.
     */
    private String moneyCountList = "";
    /**
     * Red id from a successful create response; ShareRedpackage builds the share link from it.
     */
    private String redid;
    private String filePath;
    private Intent intent;


    @Override
    protected int getLayoutId() {
        return R.layout.master_activity_diy_red_package;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // initView has to run before getData, because getData writes into tv_money and tv_hbgs.
        showContent();
        initView(view);
        getData();

    }

    /**
     * Starts from a new empty list, so the loop body never runs and both totals show 0. judgeAll
     * treats 0 as "no plan" until onResume loads real entries.
     */
    private void getData() {
        mDatas = new ArrayList<RedPackageInfo>();
        int myHascountMonry = 0;// 这里得到的是该人发的红包个数
        int totalCountMonry = 0;// 最后要发的总金额
        for (int i = 0; i < mDatas.size(); i++) {
            int myCountMonry = mDatas.get(i).money;// 红包面额
            int myCountIndex = mDatas.get(i).number;// 红包个数
            totalCountMonry = totalCountMonry + (myCountMonry * myCountIndex);
            myHascountMonry = myHascountMonry + myCountIndex;
        }
        tv_money.setText(totalCountMonry + "");
        tv_hbgs.setText(myHascountMonry + "");
    }

    private void initView(View view) {
        tvSxxz = (TextView) view.findViewById(R.id.tv_sxxz);
        etHbzt = (EditText) view.findViewById(R.id.et_hbzt);
        btCommit = (Button) view.findViewById(R.id.bt_sjhb);
        tv_diy = (TextView) view.findViewById(R.id.tv_diy);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_hbgs = (TextView) view.findViewById(R.id.tv_hbgs);
        gv_plan = (MyGridView) view.findViewById(R.id.gv_plan);
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        tvSxxz.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        tv_diy.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Reloaded on every resume, so values stored under these keys while another screen was in
        // front are picked up when the user comes back.
        imagePath = SPUtil.getString(getActivity(), "imagePath");
        themeId = SPUtil.getString(getActivity(), "themeId");
        diyJson = SPUtil.getString(getActivity(), "diyJson");

        // Only non-empty JSON whose list is non-null replaces mDatas and the adapter; in every
        // other case the previous plan and totals stay as they were.
        if (diyJson != null) {
            if (!TextUtils.isEmpty(diyJson)) {
                DiyRedpackageInfo diyRedpackageInfo = new DiyRedpackageInfo();
                diyRedpackageInfo = GsonUtil.jsonToBean(diyJson, DiyRedpackageInfo.class);
                if (diyRedpackageInfo.list != null) {
                    mDatas = diyRedpackageInfo.list;
                    mAdapter = new DiyRedpackageListAdapter(getActivity(), mDatas, R.layout.master_item_diy_redpackagelist);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // An empty plan clears both totals to empty text, which judgeAll
                            // rejects just as it rejects "0".
                            if (mDatas.size() == 0) {
                                mAdapter = new DiyRedpackageListAdapter(getActivity(), mDatas, R.layout.master_item_diy_redpackagelist);
                                if (gv_plan != null) {
                                    gv_plan.setAdapter(mAdapter);
                                } else {
                                    mAdapter.updateListView(mDatas);
                                }
                                if (tv_money != null && tv_hbgs != null) {
                                    tv_money.setText("");
                                    tv_hbgs.setText("");
                                }
                            } else {
                                if (gv_plan != null) {
                                    gv_plan.setAdapter(mAdapter);
                                } else {
                                    mAdapter.updateListView(mDatas);
                                }
                                int myHascountMonry = 0;// 这里得到的是该人发的红包个数
                                int totalCountMonry = 0;// 最后要发的总金额
                                // Example: entries (money 5, number 2) and (money 10, number 1)
                                // give a total of 5*2 + 10*1 = 20 and a packet count of 2 + 1 = 3.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    // 红包面额 * 红包数量
                                    int myCountMonry = mDatas.get(i).money;// 红包面额
                                    int myCountIndex = mDatas.get(i).number;// 红包个数
                                    totalCountMonry = totalCountMonry + ((myCountMonry) * (myCountIndex));
                                    myHascountMonry = myHascountMonry + (myCountIndex);
                                }
                                if (tv_money != null && tv_hbgs != null) {
                                    tv_money.setText(totalCountMonry + "");
                                    tv_hbgs.setText(myHascountMonry + "");
                                }
                            }
                        }
                    });
                }
            }
        }
        Log.e("test", "imagePath" + imagePath);
        Log.e("test", "themeId" + themeId);
        Log.e("test", "diyJson" + diyJson);
        super.onResume();
    }

    /**
     * Formats the date as yyyy-MM-dd. The same string is both shown as the chosen expiry date and
     * checked by TimeUtil.isTodayAfter.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sxxz) {
            KeyBoardUtils.closeKeyboard(view);
            //时间选择器
            PickerManager.showPickerByYeaerAndMonthAndDay(getActivity(), new PickerManager.onSelectedListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // When the check returns true, the label goes back to the placeholder text,
                    // which judgeAll rejects as "no date chosen".
                    if (TimeUtil.isTodayAfter(getTime(date))) {
                        tvSxxz.setText("红包有效期截止时间");
                        Toast.makeText(getActivity(), "不可选今日之前的日期，请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        tvSxxz.setText(getTime(date));
                    }
                }
            });
        } else if (view.getId() == R.id.bt_sjhb) {
            judgeAll();
        } else if (view.getId() == R.id.tv_diy) {
            // Passes the current plan, possibly empty, to the editor screen as a JSON extra under
            // "diyJson".
            DiyRedpackageInfo diyRedpackageInfo = new DiyRedpackageInfo();
            diyRedpackageInfo.list = mDatas;
            String objectToJson = GsonUtil.objectToJson(diyRedpackageInfo);
            Intent intent = new Intent(getActivity(), MasterDiyRedPackageActivity.class);
            intent.putExtra("diyJson", objectToJson);
            startActivity(intent);
        }
    }


    /**
     * Validates the totals as displayed text, not by summing mDatas again. An empty or "0" amount,
     * an empty or "0" count, or an empty list each show the same "no plan" toast. After that it
     * needs a real expiry date, then reads the title and opens the confirmation dialog.
     */
    private void judgeAll() {
        money = tv_money.getText().toString().trim();
        if (!TextUtils.isEmpty(money) && !"0".equals(money)) {
            redCount = tv_hbgs.getText().toString().trim();
            if (!TextUtils.isEmpty(redCount) && !"0".equals(redCount)) {
                if (mDatas != null && mDatas.size() != 0) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        // moneyCountList restarts at index 0, so repeated submits don't append to
                        // it. Example: (5,2) and (10,1) give "5-2_10-1".
                        if (i == 0) {
                            // 第一项：面额-个数
                            moneyCountList = mDatas.get(i).money + "-" + mDatas.get(i).number;
                        } else {
                            // 其余项用下划线连接
                            moneyCountList = moneyCountList + "_" + mDatas.get(i).money + "-" + mDatas.get(i).number;
                        }
                    }
                    time = tvSxxz.getText().toString().trim();
                    Log.e("time", time);
                    // An empty label and the placeholder text both mean no expiry date has been
                    // picked yet.
                    if (TextUtils.isEmpty(time)) {
                        Toast.makeText(getActivity(), "请选择红包的截止时间", Toast.LENGTH_SHORT).show();
                    } else if ("红包有效期截止时间".equals(time)) {
                        Toast.makeText(getActivity(), "请选择红包的截止时间", Toast.LENGTH_SHORT).show();
                    } else {
                        hbzt = etHbzt.getText().toString().trim();
                        dialog();
                    }

                } else {
                    Toast.makeText(getActivity(), "您未定制红包方案", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "您未定制红包方案", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "您未定制红包方案", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示对话框
     */
    private void dialog() {
        // The dialog cannot be closed by an outside touch. The left button only dismisses it; the
        // right button shows the loading view, fills in a default title and skin, and starts the
        // request.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("此红包为定制红包，是否确认发送此红包")
                .btnText("取消", "确认发送")
                .style(NormalDialog.STYLE_TWO)
                .titleTextSize(23)
                .show();
        dialog.setCanceledOnTouchOutside(false);
        //设置点击事件
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
            //确认发送红包
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {

                ll_loading.setVisibility(View.VISIBLE);
                dialog.dismiss();
                if (hbzt == null || "".equals(hbzt)) {
                    hbzt = "学有所成,前程似锦!";
                }
                if (themeId == null || "".equals(themeId)) {
                    themeId = "1";
                }

                // The choice of request depends only on whether an image path is stored, not on
                // the skin id.
                if (imagePath == null || "".equals(imagePath)) {
                    creatRedPackage();
                } else {
                    creatImageRedPackage();
                }

            }
        });
    }


    /**
     * Returns the external storage root when it is mounted, otherwise the app's private files
     * directory.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();   //获取根目录
        } else {
            sdDir = getActivity().getFilesDir();//拿到应用的files目录
        }
        return sdDir.toString();
    }


    /**
     * 定制有皮肤红包
     */
    private void creatImageRedPackage() {
        // Multipart create request with type "10". Every value comes from fields set by judgeAll
        // and onResume, so it must only run after judgeAll has succeeded.
        Map<String, String> params1 = new HashMap<>();
        params1.put("type", "10");
        params1.put("c", AccountUtils.getAccount(getActivity()));
        params1.put("role", AccountUtils.getRole(getActivity()));
        params1.put("money", money);
        params1.put("persons", redCount);
        params1.put("expiration", time);
        params1.put("title", hbzt);
        params1.put("schoolId", AccountUtils.getSchoolId(getActivity()));
        params1.put("schoolName", AccountUtils.getSchoolName(getActivity()));
        params1.put("skinId", themeId);
        params1.put("rtype", "2");
        params1.put("a", moneyCountList);// 特殊红包
        params1.put("platform", "8");

        File file = new File(imagePath);

        Map<String, File> files = new HashMap<>();
        // The upload is keyed by the current time in milliseconds plus ".jpg" under the form field
        // "picture", whatever the real file name is.
        files.put(System.currentTimeMillis() + ".jpg", file);
        Log.i("test", "skinId" + themeId);
        PostFormBuilder builder = OkHttpUtils.post().url("https://www.company.example:8018/ycsj_platform_nce2/RedPacketMsg");
        builder.params(params1).files("picture", files).params(params1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failure: shows the generic error toast and hides the loading view, so
                // the user can submit again.
                UiUtils.Toast(BaseApplication.ERROR, false);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                com.velmelio.gsk_master.bean.RedPackageResponse redPackageResponse = null;
                // If parsing fails, redPackageResponse stays null and the case is handled as an
                // empty response below.
                try {
                    redPackageResponse = GsonUtil.jsonToBean(response,
                            RedPackageResponse.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", "自定义有皮肤红包" + response);
                if (redPackageResponse != null) {
                    // Only state "1" counts as success and leads to sharing. Any other state is
                    // shown to the user, and the loading view is hidden in both cases.
                    if ("1".equals(redPackageResponse.getState())) {
                        //生成分享地址
                        redid = redPackageResponse.redId;
                        ShareRedpackage();
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + redPackageResponse.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + redPackageResponse.getState());
                    }
                    ll_loading.setVisibility(View.GONE);
                } else {
                    Log.i("test", "服务器返回数据为空");
                    UiUtils.Toast(BaseApplication.ERROR, false);
                    ll_loading.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 普通定制红包
     */
    private void creatRedPackage() {
        // Same parameters as the image request but with type "12" and no file part, sent through
        // HttpUtils.post.
        Map<String, String> params1 = new HashMap<>();
        params1.put("type", "12");
        params1.put("rtype", "2");
        params1.put("c", AccountUtils.getAccount(getActivity()));
        params1.put("role", AccountUtils.getRole(getActivity()));
        params1.put("money", money);
        params1.put("persons", redCount);
        params1.put("expiration", time);
        params1.put("title", hbzt);
        params1.put("schoolId", AccountUtils.getSchoolId(getActivity()));
        params1.put("schoolName", AccountUtils.getSchoolName(getActivity()));
        params1.put("skinId", themeId);
        params1.put("a", moneyCountList);// 特殊红包
        params1.put("platform", "8");

        Log.i("test", "普通定制红包：" + "persons=" + redCount + "money=" + money + "expiration=" + time + "title=" + hbzt + "schoolId=" + AccountUtils.getSchoolId(getActivity()) + "schoolName=" + AccountUtils.getSchoolName(getActivity()) + "skinId=" + themeId + "a=" + moneyCountList);

        HttpUtils.post("https://www.company.example:8018/ycsj_platform_nce2/RedPacketMsg", params1, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is handled exactly as in creatImageRedPackage: parse failure or
                // null means the generic error, state "1" means share.
                RedPackageResponse redPackageResponse = null;
                try {
                    redPackageResponse = GsonUtil.jsonToBean(response,
                            RedPackageResponse.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", "普通红包" + response);
                if (redPackageResponse != null) {
                    if ("1".equals(redPackageResponse.getState())) {
                        //生成分享地址
                        redid = redPackageResponse.redId;
                        ShareRedpackage();
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + redPackageResponse.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + redPackageResponse.getState());
                    }
                    ll_loading.setVisibility(View.GONE);
                } else {
                    Log.i("test", "服务器返回数据为空");
                    UiUtils.Toast(BaseApplication.ERROR, false);
                    ll_loading.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 分享红包
     */
    private void ShareRedpackage() {

        // A success response without a red id shows the retry toast and opens no share sheet.
        if (redid == null || "".equals(redid)) {
            Toast.makeText(getActivity(), "服务器开小差了,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (hbzt == null || "".equals(hbzt)) {
            hbzt = "学有所成,前程似锦!";
        }
        //生成url
        final String shareUrl = "http://server3.company.example/JPXB/sharePage/pages/JPXGN_JPXB/redBag/redBag.html?rid=" + redid + "&type=1";
        // The share text names the school from AccountUtils; the title is hbzt, and the link
        // carries the red id with type=1.
        String shareText = "来自" + AccountUtils.getSchoolName(getActivity()) + "学校的红包";
        ShareManager shareManager = ShareManager.newInstance();

        // The shareUrl is passed twice, as the link and as the final URL argument. The callbacks
        // only log the outcome.
        shareManager.showOneShare(
                getActivity()
                , hbzt
                , shareUrl
                , shareText
                , "http://203.0.113.10:8080/Appandroid/jpxblogo.png"
                , shareUrl, new OneKeyShareCallback() {

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        Log.i("test", "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Log.i("test", "分享失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.i("test", "取消分享");

                    }
                });

    }


    /**
     * This screen hides the base title bar, so setTitleText returns no text.
     */
    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
