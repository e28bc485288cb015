/*
 * Shows the parent's list of live broadcasts, fetched from a server endpoint and refreshable by
 * pulling down. init binds the views, wires the pull listener and builds the adapter over
 * oldDatas, then calls http with BqaManager.NORML. onRefresh calls http again with
 * BqaManager.PULLREFRESH. Both paths work on the same oldDatas list, and every onResponse swaps
 * the loading layout for the content layout before it looks at the body.
 */
package com.velmelio.gsk_parents.activity;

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
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.LivingRvAdapter;
import com.velmelio.gsk_parents.bean.LivingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 家长直播列表
 */
public class ParentsLiveListActivity extends BaseActivity implements SrfManager.OnPullRefreshListener, View.OnClickListener {
	private View emptyView;
	private LivingRvAdapter adapter;
	private RelativeLayout rlLoadingView;
	private RelativeLayout rlConent;
	private RecyclerView rv;
	private SmartRefreshLayout srf;
	/**
	 * The list handed to the adapter in initRv; http clears and refills this same object rather
	 * than assigning a new list, so it stays the one the adapter was built with.
	 */
	private List<LivingInfo.DataBean> oldDatas;
	private ImageView ivShare;
	private ImageView ivBack;

	@Override
	protected int getContentLayout() {
		return R.layout.parent_activity_live_list;
	}

	@Override
	protected boolean isNeedShowTitle() {
		return false;
	}

	@Override
	protected String setTitleText() {
		return null;
	}

	@Override
	protected void init() {
		showContent();
		// Order matters: initSrf needs srf from initView, and http must come last because its
		// callback uses oldDatas, emptyView and adapter from initRv.
		initView();
		initSrf();
		initRv();
		// 272: first load
		http(BqaManager.NORML);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		rv = (RecyclerView) findViewById(R.id.rv);
		srf = (SmartRefreshLayout) findViewById(R.id.srf);
		rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
		// The loading layout stays up and the content stays hidden until onResponse swaps them.
		rlLoadingView.setVisibility(View.VISIBLE);
		rlConent = (RelativeLayout) findViewById(R.id.rl_content);
		rlConent.setVisibility(View.GONE);
		ivShare = (ImageView) findViewById(R.id.iv_share);

	}

	private void initSrf() {
		SrfManager.setSmartByPullListener(srf, this);
	}

	private void initRv() {
		oldDatas = new ArrayList<>();

		// Inflated without a parent and given its own text; BqaManager.setRv receives it on each
		// first-load success.
		emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
		((TextView) emptyView.findViewById(R.id.tv_content)).setText("暂时没有新的直播内容");

		adapter = new LivingRvAdapter(this, R.layout.parent_rv_living, oldDatas);
	}

	/**
	 * method chooses how results are merged: NORML replaces all rows, and any other value goes to
	 * updateRvBySmf. Request fields come from AccountUtils for the signed-in account.
	 */
	private void http(final int method) {
		Map<String, String> map = new HashMap<>();
		map.put("type", "45");
		map.put("acc", AccountUtils.getAccount(this));
		map.put("role", AccountUtils.getRole(this));
		map.put("apptoken", AccountUtils.getToken(this));
		map.put("platform", "8");
		HttpUtils.post("https://www.edu-server.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Network failures are passed on with method and adapter so the handler can tell a
				// first load from a refresh.
				BqaManager.setErrorNet(rlLoadingView, srf, method, adapter);
			}

			@Override
			public void onResponse(String response, int id) {
				// Both guards run before the body is checked, so even an empty or unparsable
				// response reveals the content layout.
				if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE) rlLoadingView.setVisibility(View.GONE);
				if (rlConent != null && rlConent.getVisibility() != View.VISIBLE) rlConent.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(response)) {
					// A parse failure is logged and leaves info null, and no later branch handles
					// null, so the list keeps its previous rows.
					LivingInfo info = null;
					try {
						info = GsonUtil.jsonToBean(response, LivingInfo.class);
					} catch (Exception e) {
						Log.i("test", "数据解析异常");
					}
					// Only state "200" counts as success; a null data list is ignored.
					if (info != null && ("200".equals(info.getState()))) {
						List<LivingInfo.DataBean> data = info.getData();
						if (data != null) {
							// Example: a first load returning 3 items leaves oldDatas holding
							// exactly those 3. A refresh instead passes old and new rows to
							// updateRvBySmf and then turns load-more off.
							if (method == BqaManager.NORML) {
								oldDatas.clear();
								oldDatas.addAll(data);
								BqaManager.setRv(emptyView, ParentsLiveListActivity.this, adapter, rv);
							} else {
								BqaManager.updateRvBySmf(method, srf, rv, oldDatas, data, adapter);
								adapter.setEnableLoadMore(false);
							}
						}
					} else if (info != null) {
						// Any other state keeps the current rows and shows its code in a toast.
						UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
						Log.i("test", "服务器返回异常,状态码是:" + info.getState());
					}
				} else {
					// An empty body is only logged.
					Log.i("test", "服务器返回数据为空");
				}
			}
		});
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// 288: pull to refresh
		http(BqaManager.PULLREFRESH);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled here.
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
