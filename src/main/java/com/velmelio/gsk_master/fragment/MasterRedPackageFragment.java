/*
 * Collects the amount, packet count, expiry date and title for a red packet, then checks them. If
 * the check passes, a dialog asks the user to confirm. On confirmation the fields are posted to
 * the red-packet endpoint, either as a multipart upload that carries the chosen skin image or as a
 * plain form post. When the server answers with state "1", the returned red-packet id opens the
 * share sheet. judgeAll fills the shared fields money, redCount, time and hbzt before either
 * request method reads them, and imagePath and themeId decide which request is used.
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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.RedPackageResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragment是发红包界面的实现
 */

public class MasterRedPackageFragment extends LazyBaseFragment implements View.OnClickListener {
    /**
     * This label opens the date picker and also holds the chosen date; judgeAll reads its text as
     * the expiration value, so the placeholder text there means no date was chosen.
     */
    private TextView tvSxxz;

    private EditText etMoney;
    private EditText etHbgs;
    private EditText etHbzt;
    private Button btCommit;
    /**
     * Default title, used when etHbzt is left empty; judgeAll overwrites it with the trimmed
     * input, and the confirm handler and ShareRedpackage put the default back if it ends up empty.
     */
    private String hbzt = "学有所成,前程似锦!";

    /**
     * money, redCount and time are set only in judgeAll and sent to the server as the raw trimmed
     * strings, not as the parsed numbers.
     */
    private String money;
    private String redCount;
    private String url;
    /**
     * Set from a successful response's redId and read by ShareRedpackage to build the share link.
     */
    private String redid;
    /**
     * Made visible when the user confirms sending, and hidden again in every response and error
     * branch of both requests.
     */
    private LinearLayout ll_loading;
    protected static final int THEME_ID = 0;
    private Intent intent;
    private String pngName;
    /**
     * initIntent and onResume overwrite this default with a possibly null value, so the confirm
     * handler restores "1" when it is null or empty.
     */
    private String themeId = "1";
    /**
     * A non-empty value selects the skin upload request instead of the plain post.
     */
    private String imagePath;
    private String filePath;
    private String time;
    TimePickerView pvTime;

    @Override
    protected int getLayoutId() {
        return R.layout.master_activity_send_red_package;

    }


    @Override
    public void lazyInit(View views, Bundle savedInstanceState) {
        // initIntent reads the activity extras; onResume replaces imagePath and themeId with the
        // stored values each time it runs.
        initIntent();
        showContent();
        initView(views);

    }

    //初始化从上个页面传过来的值
    private void initIntent() {
        // Requires the fragment to be attached; a missing extra leaves the field null, which the
        // confirm handler tolerates.
        intent = getActivity().getIntent();
        imagePath = intent.getStringExtra("imagePath");
        themeId = intent.getStringExtra("themeId");
        Log.e("test", "imagePath" + imagePath);
        Log.e("test", "themeId" + themeId);

    }

    private void initView(View view) {
        tvSxxz = (TextView) view.findViewById(R.id.tv_sxxz);
        etMoney = (EditText) view.findViewById(R.id.et_money);
        etHbgs = (EditText) view.findViewById(R.id.et_hbgs);
        etHbzt = (EditText) view.findViewById(R.id.et_hbzt);
        btCommit = (Button) view.findViewById(R.id.bt_sjhb);
        ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        // Both clickable views share onClick, which tells them apart by view id.
        tvSxxz.setOnClickListener(this);
        btCommit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        //从SP读取已选的皮肤信息
        imagePath = SPUtil.getString(getActivity(), "imagePath");
        themeId = SPUtil.getString(getActivity(), "themeId");
        Log.e("test", "imagePath" + imagePath);
        Log.e("test", "themeId" + themeId);
        super.onResume();
    }


    /*
    格式化时间,接口要求的参数是xxxx-xx-xx
     */
    public String getTime(Date date) {
        // Produces a four-digit year, two-digit month and two-digit day joined by hyphens, the
        // format sent as expiration and shown in tvSxxz.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sxxz) {
            KeyBoardUtils.closeKeyboard(v);
            PickerManager.showPickerByYeaerAndMonthAndDay(getActivity(), new PickerManager.onSelectedListener() {
                @Override
                public void onTimeSelect(Date date, View v) {// 选中事件回调
                    // When TimeUtil.isTodayAfter returns true for the formatted date, the label is
                    // reset to the placeholder, which judgeAll treats as no date chosen.
                    if (TimeUtil.isTodayAfter(getTime(date))) {
                        tvSxxz.setText("红包有效截止时间");
                        Toast.makeText(getActivity(), "不可选今日之前的日期，请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        tvSxxz.setText(getTime(date));

                    }

                }


            });
        } else if (v.getId() == R.id.bt_sjhb) {
            judgeAll();
        }
    }

    /*
    判断各项空是否为空,只有全部有值才往下走
     */
    private void judgeAll() {
        // The checks run in order: amount, count, date, then the per-person average. The first
        // failure shows a toast and stops, so no request is sent.
        money = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        redCount = etHbgs.getText().toString().trim();
        // parseCount returns -1 for text that is not an integer, so "0", "-3", "2.5" and "abc" are
        // all rejected here.
        if (TextUtils.isEmpty(redCount) || parseCount(redCount) <= 0) {
            Toast.makeText(getActivity(), "您输入的红包金额必须保证每人最少可以领取1元", Toast.LENGTH_SHORT).show();
            return;

        }
        time = tvSxxz.getText().toString().trim();
        Log.e("time", time);

        if (TextUtils.isEmpty(time)) {
            Toast.makeText(getActivity(), "请选择红包的截止时间", Toast.LENGTH_SHORT).show();
            return;
        } else if ("红包有效期截止时间".equals(time) || "红包有效截止时间".equals(time)) {
            Toast.makeText(getActivity(), "请选择红包的截止时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title may be empty here; the default is put back only when the user confirms.
        hbzt = etHbzt.getText().toString().trim();
        float perPerson;
        try {
            // money can still be non-numeric, such as "1.2.3", and then parseFloat throws. Worked
            // examples: "10" over "20" gives 0.5, below 1, so moneydialog is shown; "30" over "3"
            // gives 10, so the send confirmation opens.
            perPerson = Float.parseFloat(money) / Float.parseFloat(redCount);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        //平均每人少于一块钱时弹出提示
        if (perPerson < 1) {
            moneydialog();
            return;
        } else {
            dialog();
        }

    }

    /**
     * Returns -1 instead of throwing, so the caller can fold bad input into its single "<= 0"
     * check.
     */
    private static int parseCount(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /*
    发红包时的dialog
        */
    private void dialog() {
        // Confirmation dialog: the first button only closes it, and the second starts sending.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("此红包为拼手气红包，是否确认发送此红包")//
                .btnText("取消", "确认发送")//
                .style(NormalDialog.STYLE_TWO)//
                .titleTextSize(23)//
                .show();

        // Touching outside the dialog does not dismiss it, so one of its two buttons must be
        // pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {//取消
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {//确定
                        dialog.dismiss();
                        // The loading view stays up until a request callback hides it.
                        ll_loading.setVisibility(ll_loading.VISIBLE);
                        //判断主题
                        if (hbzt == null || "".equals(hbzt)) {
                            hbzt = "学有所成,前程似锦!";
                        }
                        // themeId can be null when neither the intent nor preferences supplied it;
                        // the server still receives a skinId.
                        if (themeId == null || "".equals(themeId)) {
                            themeId = "1";
                        }

                        //有皮肤的情况
                        if (imagePath != null && !"".equals(imagePath)) {

                            File file = new File(getActivity().getCacheDir(), imagePath);
                            // A skin path is present, so the image is uploaded together with the
                            // form fields.
                            creatImageRedPackage();
                        } else {

                            creatRedPackage();
                        }
                    }
                });
    }

    /*
    获取手机存储路径
     */
    public String getSDPath() {
        // Returns the external storage root when it is mounted, otherwise the app's internal files
        // directory; here it is only written to the log.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()   //判断sd卡是否存在
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        } else {
            sdDir = getActivity().getFilesDir();
        }
        return sdDir.toString();
    }


    /*
  有皮肤的红包调用
           */
    private void creatImageRedPackage() {
        // Same fields as creatRedPackage except type, which is "10" for the skinned packet.
        Map<String, String> params = new HashMap<>();
        params.put("type", "10");
        params.put("c", AccountUtils.getAccount(getActivity()));
        params.put("role", AccountUtils.getRole(getActivity()));
        params.put("money", money);
        params.put("persons", redCount);
        params.put("expiration", time);
        params.put("title", hbzt);
        params.put("schoolId", AccountUtils.getSchoolId(getActivity()));
        params.put("schoolName", AccountUtils.getSchoolName(getActivity()));
        params.put("skinId", themeId);
        params.put("rtype", "1");
        params.put("platform", "8");

        // imagePath is used directly as the file path of the skin image to upload.
        File file = new File(imagePath);

        Map<String, File> files = new HashMap<>();

        // The upload file name is the current time in milliseconds plus ".jpg", under the
        // multipart field "picture".
        files.put(System.currentTimeMillis() + ".jpg", file);
        Log.i("test", "getSDPath：" + getSDPath());
        Log.i("test", "imagePath：" + this.imagePath);

        OkHttpUtils
                .post()
                .url("https://www.school-host.example:8018/ycsj_platform_nce2/RedPacketMsg")
                .params(params)
                .files("picture", files)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a generic error toast and hides the loading
                        // view; nothing is retried.
                        UiUtils.Toast(BaseApplication.ERROR, false);
                        ll_loading.setVisibility(ll_loading.GONE);
                        Log.i("test", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // bean stays null if parsing throws; that branch only logs and hides the
                        // loading view, so the user sees no message.
                        RedPackageResponse bean = null;
                        try {
                            bean = GsonUtil.jsonToBean(response, RedPackageResponse.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                        }
                        Log.i("test", "有皮肤普通红包" + response);
                        if (bean != null) {
                            // Only state "1" counts as success; any other state is shown to the
                            // user in a toast.
                            if ("1".equals(bean.getState())) {
                                redid = bean.redId;
                                ShareRedpackage();
                            } else {
                                UiUtils.Toast("服务器返回异常,状态码是:" + bean.getState(), false);
                                Log.i("test", "服务器返回异常,状态码是:" + bean.getState());
                            }
                            ll_loading.setVisibility(ll_loading.GONE);

                        } else {
                            Log.i("test", "服务器返回数据为空");
                            ll_loading.setVisibility(ll_loading.GONE);
                        }
                    }
                });

    }

    /**
     * 分享红包(不管用的imagePath)
     */
    private void ShareRedpackage() {

        // An empty id means the server gave nothing to share, so the user is asked to retry.
        if (redid == null || "".equals(redid)) {
            Toast.makeText(getActivity(), "服务器开小差了,请重试", Toast.LENGTH_SHORT).show();
        } else {

            if (hbzt == null || "".equals(hbzt)) {
                hbzt = "学有所成,前程似锦!";
            }

            // The share page address carries the red-packet id as the rid query parameter, plus
            // type=1.
            String url = "http://server3.school-host.example/JPXB/sharePage/pages/JPXGN_JPXB/redBag/redBag.html?" +
                    "rid=" + redid + "&type=1";

            // The share text names the sender's school.
            String text = "来自" + AccountUtils.getSchoolName(getActivity()) + "学校的红包";
            String share_img = "http://203.0.113.10:8080/Appandroid/jpxblogo.png";

            // hbzt is the share title and the same link is passed twice; the callbacks only log,
            // so share results change nothing here.
            ShareManager.newInstance().showOneShare(getActivity(), hbzt, url, text, share_img, url, new OneKeyShareCallback() {

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.i("test", "分享成功");

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.i("test", "分享失败");

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.i("test", "取消分享");

                }
            });

        }
    }

    @Override
    protected boolean isNeedShowTitle() {
        // The fragment asks its base class not to show a title bar, so the title text is null.
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /*
  一般红包调用
         */
    private void creatRedPackage() {
        Map<String, String> params = new HashMap<>();
        // type "1" marks the packet without a skin image; the other fields match
        // creatImageRedPackage.
        params.put("type", "1");
        params.put("c", AccountUtils.getAccount(getActivity()));
        params.put("role", AccountUtils.getRole(getActivity()));
        params.put("money", money);
        params.put("persons", redCount);
        params.put("expiration", time);
        params.put("title", hbzt);
        params.put("schoolId", AccountUtils.getSchoolId(getActivity()));
        params.put("schoolName", AccountUtils.getSchoolName(getActivity()));
        params.put("skinId", themeId);
        params.put("rtype", "1");
        params.put("platform", "8");
        Log.i("test", "schoolId:" + AccountUtils.getAccount(getActivity()) + "schoolName:" + AccountUtils.getAccount(getActivity()) + "expiration:" + time + "skinId:" + themeId);

        // A plain form post with no file; success and failure are handled the same way as the skin
        // upload.
        HttpUtils.post("https://www.school-host.example:8018/ycsj_platform_nce2/RedPacketMsg", params, MasterRedPackageFragment.this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast(BaseApplication.ERROR, false);
                ll_loading.setVisibility(ll_loading.GONE);

            }

            @Override
            public void onResponse(String response, int id) {
                RedPackageResponse bean = null;
                try {
                    bean = GsonUtil.jsonToBean(response, RedPackageResponse.class);
                } catch (Exception e) {
                    Log.i("test", "数据解析异常");
                }
                Log.i("test", "普通红包" + response);
                if (bean != null) {
                    if ("1".equals(bean.getState())) {
                        redid = bean.redId;
                        ShareRedpackage();
                    } else {
                        UiUtils.Toast("服务器返回异常,状态码是:" + bean.getState(), false);
                        Log.i("test", "服务器返回异常,状态码是:" + bean.getState());
                    }
                    ll_loading.setVisibility(ll_loading.GONE);

                } else {
                    Log.i("test", "服务器返回数据为空");
                    ll_loading.setVisibility(ll_loading.GONE);
                }
            }
        });

    }

    //一块钱以下的平均数使用的dialog
    private void moneydialog() {

        // Shown when the per-person average is below 1; both buttons only close it, so the user
        // goes back to the form and nothing is sent.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("您输入的红包金额必须保证每人最少可领取1元")//
                .btnText("取消", "确认")//
                .style(NormalDialog.STYLE_TWO)//
                .titleTextSize(23)//
                .show();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {//取消
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {//确认
                        dialog.dismiss();
                    }
                });
    }


}
