/*
 * Shows the details of one event passed in through the intent and lets the parent sign up for it.
 * The init method runs its steps in a fixed order: it binds the views, reads the event item and
 * sets the sign-up button's label, then requests the detail record. The response is parsed into
 * detailsInfo, which setBanner and setPageData then read to fill the picture banner and text
 * fields. Tapping the enabled button opens a confirm dialog, and confirming calls doApplyAction.
 * On success, doApplyAction posts an EventBus notice and closes the screen.
 */
package com.velmelio.gsk_parents.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BannerManager;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.EventDetailsInfo;
import com.velmelio.gsk_parents.bean.EventInfo;
import com.velmelio.gsk_parents.bean.ResultInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ParentsEventDetailsActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlBack;

    private Banner banner;


    private TextView tvName;
    private TextView tvTarget;  //适合对象

    private TextView tvTime;    //时间

    private TextView tvAddress; //地址

    private TextView tvContent; //内容

    private Button btLookPeople;

    private LinearLayout llConent;

    private RelativeLayout rlLoading;


    private TextView tvNum;
    /**
     * Event list item passed in the intent under "data". It supplies the row id for both requests,
     * the target text, and the status fields that pick the button label.
     */
    private EventInfo.ListBean info;


    /**
     * Parsed detail response. It stays null until a response parses, and both setBanner and
     * setPageData do nothing while it is null.
     */
    private EventDetailsInfo detailsInfo=null;
    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_event_details;
    }

    @Override
    protected void init() {
        /**
         * 初始化loadingview
         */
        showContent();
        /**
         * 初始化状态栏颜色
         */
        initStateColor();

        // Order matters here: initView must run first because initIntent writes to btLookPeople,
        // and initIntent must run before http because the request reads info's row id.
        initView();
        initIntent();
        http();

    }

    /**
     * 初始化状态栏颜色
     */
    private void initStateColor(){
        StateBarManager.setBarWithUltimateBar(this,getResources().getColor(com.velmelio.common.R.color.titlebg),getResources().getColor(com.velmelio.common.R.color.nav_color));

    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView(){
        rlBack= (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        banner= (Banner) findViewById(R.id.banner);
        tvName= (TextView) findViewById(R.id.tv_name);
        tvTarget= (TextView) findViewById(R.id.tv_target);
        tvTime= (TextView) findViewById(R.id.tv_time);
        tvAddress= (TextView) findViewById(R.id.tv_address);
        tvContent= (TextView) findViewById(R.id.tv_content);
        btLookPeople= (Button) findViewById(R.id.bt_look_people);
        btLookPeople.setOnClickListener(this);
        llConent= (LinearLayout) findViewById(R.id.ll_conent);
        tvNum= (TextView) findViewById(R.id.tv_num);
        /**
         * 加载中效果
         */
        rlLoading= (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading panel is shown and the content hidden until the detail request returns. Both
        // callbacks hide the panel, but only onResponse makes the content visible.
        rlLoading.setVisibility(View.VISIBLE);
        llConent.setVisibility(View.GONE);

    }
    private void initIntent(){
        info= (EventInfo.ListBean) getIntent().getSerializableExtra("data");
        // A non-empty status2 takes priority over status and gives the already-signed-up label.
        // Otherwise status 1 (in progress) and 2 (ended) disable the button, and only 0 (not
        // started) enables sign-up. Any other status leaves the button as the layout defines it.
        if (TextUtils.isEmpty(info.getStatus2())){
            if ("1".equals(info.getStatus())){ //进行中
                btLookPeople.setText("进行中");
                btLookPeople.setEnabled(false);
            }else if ("0".equals(info.getStatus())){    //未开始
                btLookPeople.setText("我要报名");
                btLookPeople.setEnabled(true);
            }else if ("2".equals(info.getStatus())){    //已结束
                btLookPeople.setText("已结束");
                btLookPeople.setEnabled(false);
            }
        }else{  //已报名了
            btLookPeople.setText("已报名");
            btLookPeople.setEnabled(false);
        }

    }

    /**
     * 请求接口获取主页面数据
     */
    private void http(){
        Map<String,String> map=new HashMap<>();
        // Type 5 with the key rowid asks for the detail record. Compare doApplyAction, which uses
        // type 4 and the key rowid2 for the same row id.
        map.put("type","5");    //接口序号
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role",AccountUtils.getRole(this));
        map.put("rowid",info.getRowId()+"");
        map.put("apptoken",AccountUtils.getToken(this));
        map.put("platform","8");
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                // On failure the loading panel is hidden but the content area stays GONE, so the
                // page shows neither; a generic error toast is the only feedback.
                if (rlLoading!=null && rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int requestId) {
                if (rlLoading!=null && rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                // Content is made visible as soon as any response arrives, before parsing. A bad
                // or non-200 response therefore leaves the layout's default texts showing.
                if (llConent!=null && llConent.getVisibility()!=View.VISIBLE){
                    llConent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)){
                    try{
                        // A parse exception is caught and logged, which leaves detailsInfo null so
                        // the code falls into the empty-data branch below.
                        detailsInfo= GsonUtil.jsonToBean(response,EventDetailsInfo.class);
                    }catch (Exception e){
                        Log.i("test","数据解析异常");
                    }
                    Log.i("test","活动："+response);
                    if (detailsInfo!=null){
                        // Only state "200" fills the banner and page; any other state is shown to
                        // the user in a toast with its code.
                        if ("200".equals(detailsInfo.getState())){
                            setBanner();
                            setPageData();
                        }else{
                            UiUtils.Toast("服务器返回异常,状态码是:"+detailsInfo.getState(),false);
                            Log.i("test","服务器返回异常,状态码是:"+detailsInfo.getState());
                        }
                    }else{
                        Log.i("test","服务器返回数据为空");
                    }
                }else{
                    Log.i("test","服务器返回数据为空");
                }
            }
        });
    }

    /**
     * 设置广告条
     */
    private void setBanner() {
        if (detailsInfo!=null){
            // Final so the click listener below can capture it. URLs keep the picture1 to picture9
            // order with empty entries skipped; for example, only picture1 and picture3 set gives
            // a two-item list.
            final List<String> bannerUrls=new ArrayList<>();
            if (!TextUtils.isEmpty(detailsInfo.getPicture1())){
                bannerUrls.add(detailsInfo.getPicture1());
            }
            if (!TextUtils.isEmpty(detailsInfo.getPicture2())){
                bannerUrls.add(detailsInfo.getPicture2());
            }
            if (!TextUtils.isEmpty(detailsInfo.getPicture3())){
                bannerUrls.add(detailsInfo.getPicture3());
            }
            if (!TextUtils.isEmpty(detailsInfo.getPicture4())){
                bannerUrls.add(detailsInfo.getPicture4());
            }
            if (!TextUtils.isEmpty(detailsInfo.getPicture5())){
                bannerUrls.add(detailsInfo.getPicture5());
            }
            if (!TextUtils.isEmpty(detailsInfo.getPicture6())){
                bannerUrls.add(detailsInfo.getPicture6());
            }

            if (!TextUtils.isEmpty(detailsInfo.getPicture7())){
                bannerUrls.add(detailsInfo.getPicture7());
            }
            if (!TextUtils.isEmpty(detailsInfo.getPicture8())){
                bannerUrls.add(detailsInfo.getPicture8());
            }
            if (!TextUtils.isEmpty(detailsInfo.getPicture9())){
                bannerUrls.add(detailsInfo.getPicture9());
            }
            // With no pictures, a single local placeholder drawable is shown and no click listener
            // is set, so tapping it opens nothing.
            if (bannerUrls.size()==0){
                List<Integer> data=new ArrayList<>();
                data.add(R.drawable.base_event_def);
                BannerManager.setDataLocal(banner,data, Transformer.Default);
            }else{
                BannerManager.setData(banner,true,bannerUrls,Transformer.Default);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // position is passed straight through as the index into bannerUrls; in the
                        // two-picture example, tapping the second slide would pass index 1, which
                        // is picture3.
                        PickChooseManager.startShowBigActivity(ParentsEventDetailsActivity.this, bannerUrls,position);
                    }
                });
            }

        }
    }

    /**
     * 设置界面数据
     */
    private void setPageData() {
        if (detailsInfo!=null){
            tvName.setText(detailsInfo.getTag());
            // An empty participant count is shown as 0 rather than left blank.
            if (TextUtils.isEmpty(detailsInfo.getNum())){
                tvNum.setText("0");
            }else {
                tvNum.setText(detailsInfo.getNum());
            }

            // The target text comes from the list item in the intent, not from the detail
            // response.
            tvTarget.setText(info.getTarget());
            // Begin and end times are joined with a tilde, so a begin of 9:00 and an end of 11:00
            // shows as 9:00~11:00.
            tvTime.setText(detailsInfo.getBegintime()+"~"+detailsInfo.getEndtime());
            tvAddress.setText(detailsInfo.getAddress());
            tvContent.setText(detailsInfo.getContent());
        }
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.rl_back){
            finish();
        }else if (id==R.id.bt_look_people){
            // Reached only while the button is enabled, because a disabled Android button delivers
            // no clicks; initIntent enables it only for status 0 with an empty status2.
            showDialog();
        }
    }
    /**
     * 显示提示框,让用户确定报名
     */
    private void showDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定进行报名吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                /**
                 * 确认报名
                 */
                doApplyAction();
            }
        });
        // Cancel does nothing beyond the dialog's own dismissal.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }
    /**
     * 确认报名,请求接口
     */
    private void doApplyAction() {
        // The progress dialog is dismissed first in both callbacks, so it closes whether the
        // request fails or returns.
        CustomDialogManager.show(this,"报名中...");
        Map<String,String> map=new HashMap<>();
        map.put("type","4");    //接口序号
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role",AccountUtils.getRole(this));
        map.put("rowid2",info.getRowId()+"");
        map.put("apptoken",AccountUtils.getToken(this));
        map.put("platform","8");
        Log.i("test","rowid2:"+info.getRowId());
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/ParentsMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("报名失败"+ BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int requestId) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)){
                    ResultInfo twoInfo = null;
                    try {
                        twoInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    }catch (Exception e){
                        Log.i("test","数据解析异常");
                    }
                    if (twoInfo!=null){
                        // On success a BusInfo tagged ParentEventActivity.UPDATE is posted so any
                        // subscriber can refresh, then this screen closes.
                        if ("200".equals(twoInfo.state)){
                            UiUtils.Toast("报名成功",false);
                            /**
                             * 向EventBus发送刷新的通知
                             */
                            BusInfo busInfo=new BusInfo();
                            busInfo.setType(ParentEventActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);
                            finish();
                        }else{
                            UiUtils.Toast("报名失败"+"服务器返回异常,状态码是:"+twoInfo.state,false);
                            Log.i("test","服务器返回异常,状态码是:"+twoInfo.state);
                        }
                    }else{
                        UiUtils.Toast("报名失败",false);
                        Log.i("test","服务器返回数据为空");
                    }
                }else{
                    // An empty response is only logged, and the user gets no toast in this case.
                    Log.i("test","服务器返回数据为空");
                }
            }
        });
    }
}
