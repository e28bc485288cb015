/*
 * Shows one red packet's totals and the people attached to it, and lets the user share a link to
 * it. init reads the packet id from the launching Intent, binds the views, wires pull-to-refresh
 * and builds the adapter. It then posts a first request with BqaManager.NORML, and a pull repeats
 * the same http call with BqaManager.PULLREFRESH. Each successful response fills the three header
 * text views, keeps the packet title in hbzt for sharing and refills oldDatas with the persons.
 * Sharing builds its link from redId, so it relies on initIntent having run.
 */
package com.velmelio.gsk_master.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.OneKeyShareCallback;
import com.velmelio.common.manager.ShareManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.RedDetailsRvAdapter;
import com.velmelio.gsk_master.bean.GetRedInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterRedPackageDetailsActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {

    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoadingView, rlConent;
    private View emptyView;
    /**
     * Packet id received from the list screen under the "redid" extra; it is sent as the redId
     * request field and appended to the share link.
     */
    private String redId;
    private String totalMoney, totalUseMoney, totalPerson;
    private TextView tvTotalSend, tvTotalPeople, tvTotalUse;
    private RedDetailsRvAdapter adapter;
    /**
     * The list handed to the adapter in initRv; http refills this same list with clear/addAll
     * rather than assigning a new one.
     */
    private List<GetRedInfo.RedPacketsBean.PersonsBean> oldDatas;
    private ImageView ivShare;
    /**
     * Packet title from the last successful response; ShareRedpackage uses it as the share text
     * and substitutes a fixed text when it is null or empty.
     */
    private String hbzt;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_redpackage_details;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init() {
        showContent();
        // Must come before http below, because the request body is built from redId.
        initIntent();
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    private void initIntent() {
        redId = getIntent().getStringExtra("redid");
        totalMoney = getIntent().getStringExtra("totalmoney");
        totalPerson = getIntent().getStringExtra("totalperson");
        totalUseMoney = getIntent().getStringExtra("totaluse");
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
        rlLoadingView = findViewById(R.id.rl_loading);
        // The loading overlay stays visible and the content stays hidden until the first response
        // arrives, when onResponse swaps them.
        rlLoadingView.setVisibility(View.VISIBLE);
        rlConent = findViewById(R.id.rl_content);
        rlConent.setVisibility(View.GONE);
        tvTotalSend = findViewById(R.id.tv_total_send);
        tvTotalPeople = findViewById(R.id.tv_total_people);
        tvTotalUse = findViewById(R.id.tv_total_used);
        ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        // oldDatas starts empty here and is filled later by http.
        adapter = new RedDetailsRvAdapter(this, R.layout.master_rv_redpackage_list, oldDatas);
    }

    /**
     * Posts a type "7" request for redId with the account and role from AccountUtils. method
     * records whether this is the first load (NORML) or a pull refresh, and the callbacks use it
     * to choose how rows are updated and how a network error is handled.
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "7");
        map.put("redId", redId);
        map.put("c", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.edu-host.example:8018/ycsj_platform_nce2/RedPacketMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The same method value is passed on, so error handling can differ between the
                // first load and a refresh.
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response, even an empty or unparseable one, swaps the loading overlay for
                // the content area; on later responses both checks find nothing to change.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (rlConent != null && rlConent.getVisibility() != View.VISIBLE) {
                    rlConent.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(response)) {

                    GetRedInfo data = null;
                    try {
                        // A parse failure is only logged; data stays null and the rest of the
                        // response handling is skipped.
                        data = GsonUtil.jsonToBean(response, GetRedInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (data != null) {
                        // Only state "1" is a success; any other state shows a toast and a log
                        // line with the code appended, e.g. state "0" ends the message with 0.
                        if ("1".equals(data.getState())) {
                            // Called before the null check below; setTopData returns early on a
                            // null packet by itself.
                            setTopData(data.getRedPackets());
                            // With no packet there is no title or person list, so hbzt and the
                            // rows keep their previous values.
                            if (data.getRedPackets() == null) {
                                return;
                            }
                            hbzt = data.getRedPackets().getTitle();

                            List<GetRedInfo.RedPacketsBean.PersonsBean> newDatas = data.getRedPackets().getPersons();
                            // A null person list leaves the current rows unchanged, e.g. a refresh
                            // that returns no persons still shows the old rows.
                            if (newDatas != null) {
                                // On first load the rows are replaced and the adapter is attached
                                // with the empty view through BqaManager.setRv; on a refresh
                                // BqaManager.updateRvBySmf gets old and new rows, and load-more is
                                // then switched off.
                                switch (method) {
                                    case BqaManager.NORML:
                                        oldDatas.clear();
                                        oldDatas.addAll(newDatas);
                                        BqaManager.setRv(emptyView, MasterRedPackageDetailsActivity.this, adapter, rv);
                                        break;

                                    default:
                                        BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                        adapter.setEnableLoadMore(false);
                                        break;
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器返回异常,状态码是:" + data.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + data.getState());
                        }
                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }

    /**
     * The header is filled from the response, not from the Intent extras; money values get a "￥"
     * prefix and the person count a "人" suffix.
     */
    private void setTopData(GetRedInfo.RedPacketsBean data) {
        if (data == null) {
            return;
        }
        tvTotalSend.setText("￥" + data.getMoney());
        tvTotalPeople.setText(data.getRobbedPerson() + "人");
        tvTotalUse.setText("￥" + data.getUsedMoney());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            ShareRedpackage();
        }
    }

    /**
     * A null or empty redId shows a short toast and returns without opening the share dialog.
     */
    private void ShareRedpackage() {
        if (redId == null || "".equals(redId)) {
            Toast.makeText(MasterRedPackageDetailsActivity.this, "服务器开小差了,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // hbzt is null until a successful response sets it, so sharing before the first load uses
        // this fixed text.
        if (hbzt == null || "".equals(hbzt)) {
            hbzt = "学有所成,前程似锦!";
        }

        // The link carries redId as rid with type=1; the same string serves as both the title link
        // and the content link.
        String url = "https://edu-host.example:36357/tkNewPage/redBag/redBag.html?rid=" + redId + "&type=1";

        String titleUrl = url;

        String title = "来自" + AccountUtils.getSchoolName(MasterRedPackageDetailsActivity.this) + "学校的红包";

        String text = hbzt;
        String imageUrl = "https://edu-host.example:8081/Appandroid/redbag.png";
        // Share results are only logged; success, failure and cancel leave the screen unchanged.
        ShareManager.newInstance().showOneShare(MasterRedPackageDetailsActivity.this, title, titleUrl, text, imageUrl, url, new OneKeyShareCallback() {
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
