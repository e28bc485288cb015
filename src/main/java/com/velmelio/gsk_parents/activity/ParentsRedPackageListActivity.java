/*
 * Lists the parent's red packets from a server endpoint, with pull-to-refresh. init binds views,
 * wires the pull listener, builds the adapter over oldDatas and requests with BqaManager.NORML;
 * onRefresh repeats the request with PULLREFRESH. The handler treats state "1" as success and
 * splits the other outcomes into three more branches. Each of those three stops a running pull
 * refresh itself through srf.finishRefresh.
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
import com.velmelio.gsk_parents.adapter.RedPackageRvAdapter;
import com.velmelio.gsk_parents.bean.RedPackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParentsRedPackageListActivity extends BaseActivity implements View.OnClickListener, SrfManager.OnPullRefreshListener {
	private RedPackageRvAdapter adapter;
	private RecyclerView rv;
	private SmartRefreshLayout srf;
	private View emptyView;
	/**
	 * Built in initRv and passed to the adapter; http clears and refills this same object in
	 * place.
	 */
	private List<RedPackageInfo.RedPacketBean> oldDatas;
	private RelativeLayout rlContent;
	private RelativeLayout rlLoadingView;
	private ImageView iv_icon;
	private ImageView ivBack;

	@Override
	protected int getContentLayout() {
		return R.layout.parent_activity_red_package;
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
		// initView must run first so srf exists for initSrf, and initRv must run before http
		// because the callback reads oldDatas, emptyView and adapter.
		initView();
		initSrf();
		initRv();
        // 272: first load
        http(BqaManager.NORML);
	}

	public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // The loading layout shows until a response arrives, with the content hidden behind it.
        rlLoadingView.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
	}

	private void initSrf() {
		SrfManager.setSmartByPullListener(srf, this);
	}

	/**
	 * method is NORML for the first load and PULLREFRESH from onRefresh; it decides whether
	 * results replace oldDatas or go through updateRvBySmf. Request fields come from AccountUtils.
	 */
	private void http(final int method) {
		Map<String, String> map = new HashMap<>();
		map.put("type", "8");
		map.put("c", AccountUtils.getAccount(this));
		map.put("role", AccountUtils.getRole(this));
		map.put("platform", "8");
		HttpUtils.post("https://www.edu-server.example:8018/ycsj_platform_nce2/RedPacketMsg", map, this, new HttpUtils.CallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Network failures are passed on together with method and adapter.
				BqaManager.setErrorNet(ParentsRedPackageListActivity.this.rlLoadingView,ParentsRedPackageListActivity.this.srf,method,adapter);
			}

			@Override
			public void onResponse(String response, int id) {
				// These visibility swaps run before the body is checked, so any response, even an
				// empty one, reveals the content.
				if (rlLoadingView != null && rlLoadingView.getVisibility() == View.VISIBLE)
					rlLoadingView.setVisibility(View.GONE);
				if (rlContent != null && rlContent.getVisibility() != View.VISIBLE)
					rlContent.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(response)) {
					RedPackageInfo info = null;
					try {
						info = GsonUtil.jsonToBean(response, RedPackageInfo.class);
					} catch (Exception e) {
						Log.i("test", "数据解析异常");
					}
					// Here "1" is success. "-1" only shows the empty view, with no toast, and any
					// other state toasts its code. A parse failure leaves info null and shows the
					// list or empty view with a toast.
					if (info != null && ("1".equals(info.getState()))) {
						// A null red-packet list on success is ignored, and the rows stay as they
						// were.
						List<RedPackageInfo.RedPacketBean> redPackets = info.getRedPacket();
						if (redPackets != null) {
							// Example: a first load returning 2 packets leaves oldDatas holding
							// exactly those 2. A refresh hands old and new rows to updateRvBySmf,
							// then load-more is turned off.
							if (method == BqaManager.NORML) {
								oldDatas.clear();
								oldDatas.addAll(redPackets);
								BqaManager.setRv(emptyView, ParentsRedPackageListActivity.this, adapter, rv);
							} else {
								BqaManager.updateRvBySmf(method, srf, rv, oldDatas, redPackets, adapter);
								adapter.setEnableLoadMore(false);
							}
						}
					} else if(info != null && "-1".equals(info.getState())){
						// oldDatas is cleared on this branch, so rows from an earlier load
						// do not stay in the list.
						oldDatas.clear();
						BqaManager.setRv(emptyView, ParentsRedPackageListActivity.this, adapter, rv);
						// Only a pull refresh has an indicator running, so only that case is
						// finished here.
						if (method == BqaManager.PULLREFRESH) srf.finishRefresh();
						Log.i("test", "服务器返回异常,状态码是:" + info.getState());
					}else if (info != null){
						// An unexpected state keeps the current rows, stops a pull refresh and
						// toasts the code.
						if (method == BqaManager.PULLREFRESH) srf.finishRefresh();
						UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
						Log.i("test", "服务器返回异常,状态码是:" + info.getState());
					} else {
						// oldDatas is not cleared on this path, so setRv receives whatever rows
						// the last successful load left.
						BqaManager.setRv(emptyView, ParentsRedPackageListActivity.this, adapter, rv);
						if (method == BqaManager.PULLREFRESH) srf.finishRefresh();
						UiUtils.Toast("数据解析异常", false);
					}
				} else {
					// An empty body is only logged and the list keeps its rows.
					Log.i("test", "服务器返回数据为空");
				}
			}
		});
	}

	private void initRv() {
		oldDatas = new ArrayList<>();

		emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);//初始化空布局
		((TextView)emptyView.findViewById(R.id.tv_content)).setText("暂无红包");//更换空文
		// The shared empty layout gets this screen's own text and icon.
		iv_icon = (ImageView) emptyView.findViewById(R.id.iv_icon);
		iv_icon.setImageResource(R.drawable.base_empyt_redbag);

		adapter = new RedPackageRvAdapter(this, R.layout.parent_rv_red_package, oldDatas);
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// 288: pull to refresh
		http(BqaManager.PULLREFRESH);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; it closes the screen.
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
