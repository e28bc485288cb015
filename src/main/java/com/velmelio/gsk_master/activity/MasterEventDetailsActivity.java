/*
 * Shows the details of one event. init reads the list item from the intent extra "data" and binds
 * the views, with the loading overlay shown and the content hidden. It then posts a request built
 * from that item's row id and the stored account, role and token. The response callback hides the
 * overlay, shows the content, parses the JSON into detailsInfo and, only when its state is "200",
 * fills the banner and the text fields. The page therefore draws on two sources: detailsInfo from
 * the response and info from the intent. Tapping the back area finishes the activity.
 */
package com.velmelio.gsk_master.activity;

import android.util.Log;
import android.view.View;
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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.EventDetailsInfo;
import com.velmelio.gsk_master.bean.EventInfo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Des:活动详情页
 */

public class MasterEventDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until a response parses, and only one request is made. setBanner and setPageData
     * do nothing while it is null.
     */
    private EventDetailsInfo detailsInfo = null;
    /**
     * Comes from the intent extra "data". It supplies the row id for the request and the target
     * text shown on the page.
     */
    private EventInfo.ListBean info;

    private Banner banner;
    private TextView tvName, tvTarget, tvTime, tvAddress, tvContent, tvNum;
    private LinearLayout llConent;
    private RelativeLayout rlBack;
    private RelativeLayout rlLoading;


    @Override
    protected void init() {
        showContent();
        initStateColor();
        // Must run before http, which reads info.getRowId(). Without a "data" extra, info is null
        // and building the request throws.
        initIntent();
        // Views are bound before the request so that both callbacks find them set.
        initView();
        http();
    }

    private void initStateColor() {
        StateBarManager.setBarWithUltimateBar(this, getResources().getColor(com.velmelio.common.R.color.titlebg), getResources().getColor(com.velmelio.common.R.color.nav_color));
    }

    public void initView() {
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        tvName = findViewById(R.id.tv_name);
        tvTarget = findViewById(R.id.tv_target);
        tvTime = findViewById(R.id.tv_time);
        tvAddress = findViewById(R.id.tv_address);
        tvContent = findViewById(R.id.tv_content);
        llConent = findViewById(R.id.ll_conent);
        tvNum = findViewById(R.id.tv_num);
        rlLoading = findViewById(R.id.rl_loading);
        // The overlay stays up and the content stays hidden until the server answers. Both
        // callbacks hide the overlay, but only onResponse reveals the content.
        rlLoading.setVisibility(View.VISIBLE);
        llConent.setVisibility(View.GONE);
    }

    private void initIntent() {
        info = (EventInfo.ListBean) getIntent().getSerializableExtra("data");
    }

    //页面获取数据
    private void http() {
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "5");
        maps.put("acc", AccountUtils.getAccount(this));
        maps.put("role", AccountUtils.getRole(this));
        // The row id becomes a string by concatenation. The account, role and token come from
        // stored account data.
        maps.put("rowid", info.getRowId() + "");
        maps.put("apptoken", AccountUtils.getToken(this));
        maps.put("platform","8");
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/HeadmasterMsg", maps, MasterEventDetailsActivity.this, new HttpUtils.CallBack() {

            @Override
            public void onError(Call call, Exception e, int i) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String s, int i) {
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                // The content is revealed on any response, so when the status check below fails
                // the layout shows with its fields unset.
                if (llConent != null && llConent.getVisibility() != View.VISIBLE)
                    llConent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // A parse exception is only logged. detailsInfo then stays null, and the
                        // branch below logs that the data is empty.
                        detailsInfo = GsonUtil.jsonToBean(s, EventDetailsInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (detailsInfo != null) {
                        // Only state "200" fills the page. Any other state is shown in a toast
                        // with its code and also logged.
                        if ("200".equals(detailsInfo.getState())) {
                            setBanner();
                            setPageData();
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + detailsInfo.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + detailsInfo.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    private void setBanner() {
        if (detailsInfo != null) {
            // Collects picture1 to picture9 in order and skips null or empty ones. For example,
            // with only picture2 and picture5 set the list is [picture2, picture5], and tapping
            // banner position 1 opens picture5.
            final List<String> bannerUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(detailsInfo.getPicture1()))
                bannerUrls.add(detailsInfo.getPicture1());
            if (!TextUtils.isEmpty(detailsInfo.getPicture2()))
                bannerUrls.add(detailsInfo.getPicture2());
            if (!TextUtils.isEmpty(detailsInfo.getPicture3()))
                bannerUrls.add(detailsInfo.getPicture3());
            if (!TextUtils.isEmpty(detailsInfo.getPicture4()))
                bannerUrls.add(detailsInfo.getPicture4());
            if (!TextUtils.isEmpty(detailsInfo.getPicture5()))
                bannerUrls.add(detailsInfo.getPicture5());
            if (!TextUtils.isEmpty(detailsInfo.getPicture6()))
                bannerUrls.add(detailsInfo.getPicture6());
            if (!TextUtils.isEmpty(detailsInfo.getPicture7()))
                bannerUrls.add(detailsInfo.getPicture7());
            if (!TextUtils.isEmpty(detailsInfo.getPicture8()))
                bannerUrls.add(detailsInfo.getPicture8());
            if (!TextUtils.isEmpty(detailsInfo.getPicture9()))
                bannerUrls.add(detailsInfo.getPicture9());

            // With no pictures, the banner shows one bundled default image and gets no click
            // listener.
            if (bannerUrls.size() == 0) {
                List<Integer> localData = new ArrayList<>();
                localData.add(R.drawable.base_event_def);
                BannerManager.setDataLocal(banner, localData, Transformer.Default);
            } else {
                BannerManager.setData(banner, true, bannerUrls, Transformer.Default);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // bannerUrls is final so the listener can capture it. The whole list and
                        // the tapped position go to the full-size viewer, which opens at that
                        // image.
                        PickChooseManager.startShowBigActivity(MasterEventDetailsActivity.this, bannerUrls, position);
                    }
                });
            }

        }
    }

    private void setPageData() {
        if (detailsInfo != null) {
            tvName.setText(detailsInfo.getTag());
            // A null or empty count is shown as "0".
            if (TextUtils.isEmpty(detailsInfo.getNum())) {
                tvNum.setText("0");
            } else {
                tvNum.setText(detailsInfo.getNum());
            }
            // The target text comes from the intent item, not from the response.
            tvTarget.setText(info.getTarget());

            // The time range is shown as begin~end.
            tvTime.setText(detailsInfo.getBegintime() + "~" + detailsInfo.getEndtime());
            tvAddress.setText(detailsInfo.getAddress());
            tvContent.setText(detailsInfo.getContent());
        }
    }


    protected boolean isNeedShowTitle() {
        return false;
    }


    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        // This layout must contain every id that initView looks up.
        return R.layout.master_activity_event_details;
    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered with this listener.
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }
}
