/*
 * Shows a team's members in a pull-to-refresh list, with a header holding the team icon and the
 * teacher's name, loaded by a POST request keyed by the "accid" intent extra. init sets up the
 * views, the refresh listener and the adapter with its header before the first request, since the
 * response callback uses rlLoading, headView, oldDatas and adapter. The same http method serves
 * the first load and pull-to-refresh. Its method argument decides whether results are appended to
 * oldDatas and shown through BqaManager.setRv, or merged through BqaManager.updateRvBySmf. Network
 * and parse errors both go to BqaManager.setErrorNet with the same method value.
 */
package com.velmelio.student.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StTeamRvAdapter;
import com.velmelio.student.bean.StTeamInfo;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentTeamInfoActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {

    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private StTeamRvAdapter adapter;
    /**
     * List passed to the adapter's constructor; the first load appends to it.
     */
    private List<StTeamInfo.ListBean> oldDatas;
    private AVLoadingIndicatorView avi;
    private RelativeLayout rlLoading;
    private ImageView rlClose;
    /**
     * Team id read from the "accid" extra and sent as "tid"; "groupid" is sent empty.
     */
    private String groupId;
    private View emptyView;
    private View headView;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_team_info;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    private void initSrf() {
        // Registers this activity as the pull listener, so a pull calls onRefresh, which runs http
        // with PULLREFRESH.
        SrfManager.setSmartByPullListener(srf, this);
    }

    // method: 272 first load, 288 pull-to-refresh
    private void http(final int method) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "24");  //请求类型
        map.put("c", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");
        map.put("groupid", "");
        map.put("tid", groupId);
        HttpUtils.post("https://www.server.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                BqaManager.setErrorNet(rlLoading, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading overlay is hidden on any response, including an empty body or a
                // state other than "1".
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    // A parse failure is logged and reported like a network error. stTeamInfo
                    // stays null.
                    StTeamInfo stTeamInfo = null;
                    try {
                        stTeamInfo = GsonUtil.jsonToBean(response, StTeamInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "解析数据异常");
                        BqaManager.setErrorNet(rlLoading, srf, method, adapter);
                    }
                    if (stTeamInfo != null) {
                        // Only state "1" updates the header and the list; any other state is just
                        // logged and leaves the screen as it is.
                        if ("1".equals(stTeamInfo.getState())) {
                            String name = "";
                            List<StTeamInfo.ListBean> list = stTeamInfo.getList();
                            if (list != null && list.size() != 0) {
                                // The loop has no break, so the last member with role "2" wins:
                                // roles "1", "2", "2" with names A, B, C give C. With no such
                                // member the name stays empty.
                                for (int i = 0; i < list.size(); i++) {
                                    if ("2".equals(list.get(i).getRole())) {
                                        name = list.get(i).getName();
                                    }
                                }
                            }
                            // The header is filled before the list is updated, on both the first
                            // load and a refresh.
                            setTeaminfo(stTeamInfo.getGroupicon(), name);
                            switch (method) {
                                case BqaManager.NORML:
                                    if (list != null) {
                                        // A null list adds nothing, but setRv still runs
                                        // afterwards.
                                        oldDatas.addAll(list);
                                    }
                                    BqaManager.setRv(emptyView, StudentTeamInfoActivity.this, adapter, rv, null);
                                    break;
                                case BqaManager.PULLREFRESH:
                                    BqaManager.updateRvBySmf(method, srf, rv, oldDatas, list, adapter);
                                    // Load-more is switched off after each refresh; the request
                                    // carries no paging parameters and fetches the whole list.
                                    adapter.setEnableLoadMore(false);
                                    break;
                            }
                        } else {
                            Log.i("test", "" + stTeamInfo.getState());
                        }
                    }
                }
            }
        });
    }


    private void initView() {
        groupId = getIntent().getStringExtra("accid");
        rlClose = findViewById(R.id.rl_close);
        rlClose.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
        avi = findViewById(R.id.avi);
        rlLoading = findViewById(R.id.rl_loading);
        // The overlay shows from the start until the first response or error handling hides it.
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void initRv() {
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        headView = View.inflate(this, R.layout.st_team_details_head, null);
        adapter = new StTeamRvAdapter(this, R.layout.student_rv_team_details, oldDatas);
        // The header is attached once here; setTeaminfo looks up its child views again on each
        // call.
        adapter.addHeaderView(headView);
    }

    private void setTeaminfo(String icon, String name) {
        CircleImageView ivHead = (CircleImageView) headView.findViewById(R.id.iv_head);
        TextView tvName = (TextView) headView.findViewById(R.id.tv_name);
        ImageUtil.displayImage(this, ivHead, icon);
        tvName.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_close) {
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        http(BqaManager.PULLREFRESH);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
