/*
 * Shows the details of one event. `init` takes the event list item passed as the "data" extra and
 * binds the views with the loading overlay shown and the content hidden. It then posts a request
 * keyed by that item's row id. A response with state "200" is parsed into `detailsInfo`, after
 * which `setBanner` and `setPageData` fill the picture carousel and text fields. `detailsInfo` is
 * also read by the click handler, which opens the applicant list only after details with a count
 * other than "0" have loaded.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BannerManager;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.EventDetailsInfo;
import com.velmelio.gsk_teacher.bean.EventInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherEventDetailsActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rlBack;
    private Banner banner;
    private TextView tvName;
    private TextView tvTarget;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvContent;
    private Button btLookPeople;
    private LinearLayout llConent;
    private RelativeLayout rlLoading;
    private TextView tvNum;
    private EventInfo.ListBean info;
    /**
     * Stays null until a response parses; `setBanner`, `setPageData` and `onClick` all check it
     * before use.
     */
    private EventDetailsInfo detailsInfo=null;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_event_details;
    }

    /**
     * `initIntent` must run before `http`, because `http` reads the row id from `info`. `initView`
     * must also run before `http`, so the callbacks find bound views.
     */
    @Override
    protected void init() {
        showContent();
        initStateColor();
        initIntent();
        initView();
        http();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this,getResources().getColor(com.velmelio.common.R.color.titlebg),getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    public void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        banner = (Banner) findViewById(R.id.banner);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTarget = (TextView) findViewById(R.id.tv_target);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btLookPeople = (Button) findViewById(R.id.bt_look_people);
        btLookPeople.setOnClickListener(this);
        llConent = (LinearLayout) findViewById(R.id.ll_conent);
        tvNum = (TextView) findViewById(R.id.tv_num);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // The overlay stays up and the content stays hidden until the first response or error
        // arrives.
        rlLoading.setVisibility(View.VISIBLE);
        llConent.setVisibility(View.GONE);
    }

    private void initIntent() {
        info = (EventInfo.ListBean) getIntent().getSerializableExtra("data");
    }

    /**
     * The request carries the logged-in account, role and token from `AccountUtils`, the event's
     * row id taken from the intent item, and fixed type and platform values.
     */
    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("rowid", ""+info.getRowId());
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        HttpUtils.post("https://server.example:8018/ycsj_platform_nce2/HeadmasterMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On error the overlay goes away but the content area stays hidden, and a generic
                // error toast is shown.
                if(rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int i) {
                // On any response, the overlay is hidden and the content is shown before parsing.
                // If parsing fails or the state is not "200", the fields keep their layout
                // defaults.
                if(rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                if(llConent!=null&&llConent.getVisibility()!=View.VISIBLE){
                    llConent.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(response)){
                    try {
                        // A parse failure is only logged. `detailsInfo` then keeps its earlier
                        // value, which is null on the first call.
                        detailsInfo = GsonUtil.jsonToBean(response, EventDetailsInfo.class);
                    }catch (Exception e){
                        Log.i("test","数据解析异常");
                    }
                    if(detailsInfo!=null){
                        // Only state "200" fills the page. Any other state is shown in a toast and
                        // logged with its code.
                        if("200".equals(detailsInfo.getState())){//正确的返回码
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

    private void setBanner() {
        if(detailsInfo!=null){
            // Collects picture1 to picture9 in order, skipping null or empty ones. For example, if
            // only picture2 and picture5 are set, the list is [picture2, picture5], and tapping
            // position 1 opens picture5.
            final List<String> bannerUrls = new ArrayList<>();
            if(!TextUtils.isEmpty(detailsInfo.getPicture1()))bannerUrls.add(detailsInfo.getPicture1());
            if(!TextUtils.isEmpty(detailsInfo.getPicture2()))bannerUrls.add(detailsInfo.getPicture2());
            if(!TextUtils.isEmpty(detailsInfo.getPicture3()))bannerUrls.add(detailsInfo.getPicture3());
            if(!TextUtils.isEmpty(detailsInfo.getPicture4()))bannerUrls.add(detailsInfo.getPicture4());
            if(!TextUtils.isEmpty(detailsInfo.getPicture5()))bannerUrls.add(detailsInfo.getPicture5());
            if(!TextUtils.isEmpty(detailsInfo.getPicture6()))bannerUrls.add(detailsInfo.getPicture6());
            if(!TextUtils.isEmpty(detailsInfo.getPicture7()))bannerUrls.add(detailsInfo.getPicture7());
            if(!TextUtils.isEmpty(detailsInfo.getPicture8()))bannerUrls.add(detailsInfo.getPicture8());
            if(!TextUtils.isEmpty(detailsInfo.getPicture9()))bannerUrls.add(detailsInfo.getPicture9());
            // With no pictures, the banner shows a single local default drawable and gets no click
            // listener.
            if(bannerUrls.size()==0){
                List<Integer> list=new ArrayList<>();
                list.add(R.drawable.base_event_def);
                BannerManager.setDataLocal(banner,list, Transformer.Default);
            }else {
                BannerManager.setData(banner, true, bannerUrls, Transformer.Default);
                // `bannerUrls` is final so the listener can hand the whole list and the tapped
                // position to the full-size image viewer.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        PickChooseManager.startShowBigActivity(TeacherEventDetailsActivity.this,bannerUrls,position);
                    }
                });
            }
        }
    }
    private void setPageData() {
        if(detailsInfo!=null){
            tvName.setText(detailsInfo.getTag());
            // A null or empty count is displayed as "0".
            if(TextUtils.isEmpty(detailsInfo.getNum())){
                tvNum.setText("0");
            }else {
                tvNum.setText(detailsInfo.getNum());
            }
            // The target text comes from the intent item, not from the details response.
            tvTarget.setText(info.getTarget());
            // Start and end times are joined as "begin~end".
            tvTime.setText(detailsInfo.getBegintime()+"~"+detailsInfo.getEndtime());
            tvAddress.setText(detailsInfo.getAddress());
            tvContent.setText(detailsInfo.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.bt_look_people) {
            // When details exist and the count is not the string "0", the row id is passed as the
            // string extra "rowid". Otherwise a toast says nobody has signed up yet.
            if(detailsInfo!=null&&!"0".equals(detailsInfo.getNum())){
                Intent intent=new Intent(this,TeacherApplyPeopleActivity.class);
                intent.putExtra("rowid",""+detailsInfo.getRowId());
                startActivity(intent);
            }else {
                UiUtils.Toast("暂时没有人报名",false);
            }
        }
    }
}
