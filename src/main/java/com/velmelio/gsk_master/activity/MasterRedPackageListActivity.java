/*
 * Lists the red packets for the user's school with overall totals, and opens the details screen
 * for a tapped packet. init binds the views, wires pull-to-refresh and builds the adapter with its
 * empty view and click handler, then posts a first request with BqaManager.NORML; a pull repeats
 * it with BqaManager.PULLREFRESH. A successful response fills the three header totals and stores
 * the packet list, reversed, in oldDatas. A tap sends that packet's id, money, robbed count and
 * used money as string extras under the keys MasterRedPackageDetailsActivity reads.
 */
package com.velmelio.gsk_master.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.RedListRvAdapter;
import com.velmelio.gsk_master.bean.RedListInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterRedPackageListActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {
    private ImageView ivBack;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoadingView, rlConent;
    private View emptyView;
    private TextView tvTotalSend, tvTotalPeople, tvTotalUse;
    private RedListRvAdapter adapter;
    /**
     * Rows in the order shown, reversed from the server list; the click handler indexes it by
     * adapter position, so it has to match what the adapter displays.
     */
    private List<RedListInfo.RedPacketsBean> oldDatas;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_redpackage_list;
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
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
        rlLoadingView = findViewById(R.id.rl_loading);
        rlLoadingView.setVisibility(View.VISIBLE);
        rlConent = findViewById(R.id.rl_content);
        rlConent.setVisibility(View.GONE);
        tvTotalSend = findViewById(R.id.tv_total_send);
        tvTotalPeople = findViewById(R.id.tv_total_people);
        tvTotalUse = findViewById(R.id.tv_total_used);
    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        // The shared empty layout gets this screen's own message before it is attached in http.
        TextView mTvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        mTvContent.setText("暂无红包记录");
        adapter = new RedListRvAdapter(this, R.layout.master_rv_redpackage_list, oldDatas);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MasterRedPackageListActivity.this, MasterRedPackageDetailsActivity.class);
                // Concatenating with "" turns each value into a String whatever its type, which
                // matches the getStringExtra calls on the details screen; e.g. an id of 12 is sent
                // as "12".
                intent.putExtra("redid", "" + oldDatas.get(position).getRedId());
                intent.putExtra("totalmoney", "" + oldDatas.get(position).getMoney());
                intent.putExtra("totalperson", "" + oldDatas.get(position).getRobbedPerson());
                intent.putExtra("totaluse", "" + oldDatas.get(position).getUsedMoney());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts a type "6" request with the school id, account and role from AccountUtils; method
     * picks between replacing the rows on first load and the refresh update, as in the details
     * screen.
     */
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "6");
        map.put("schoolId", AccountUtils.getSchoolId(this));
        map.put("c", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");
        HttpUtils.post("https://www.edu-host.example:8018/ycsj_platform_nce2/RedPacketMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Runs for every response, so even an empty or failed parse hides the loading
                // overlay and shows the content area.
                if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                if (rlConent != null && rlConent.getVisibility() != View.VISIBLE) {
                    rlConent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    RedListInfo data = null;
                    try {
                        data = GsonUtil.jsonToBean(response, RedListInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (data != null) {
                        if ("1".equals(data.getState())) {
                            // Header totals come from top-level fields of the response, not from
                            // summing the rows.
                            setTopData(data);

                            List<RedListInfo.RedPacketsBean> newDatas = data.getRedPackets();
                            if (newDatas != null) {
                                // Reverses the server list in place before storing it, on first
                                // load and refresh alike; e.g. a server list [A, B, C] is shown as
                                // C, B, A.
                                Collections.reverse(newDatas);
                                switch (method) {
                                    case BqaManager.NORML:
                                        oldDatas.clear();
                                        oldDatas.addAll(newDatas);
                                        BqaManager.setRv(emptyView, MasterRedPackageListActivity.this, adapter, rv);
                                        break;

                                    default:
                                        BqaManager.updateRvBySmf(method, srf, rv, oldDatas, newDatas, adapter);
                                        adapter.setEnableLoadMore(false);
                                        break;
                                }
                            }
                        } else if ("-1".equals(data.getState())) {
                            oldDatas.clear();
                            BqaManager.setRv(emptyView, MasterRedPackageListActivity.this, adapter, rv);
                            adapter.notifyDataSetChanged();
                            srf.finishRefresh();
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
     * Has no null check; its only caller passes a response already checked for null.
     */
    private void setTopData(RedListInfo data) {
        tvTotalSend.setText("￥" + data.getTotleMoney());
        tvTotalPeople.setText(data.getTotleRobbed() + "人");
        tvTotalUse.setText("￥" + data.getTotleUsed());
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull reloads the whole list; PULLREFRESH sends the rows through
        // BqaManager.updateRvBySmf instead of the first-load path.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
