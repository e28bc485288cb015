/*
 * Builds a home grid of seven shortcut cells, each opening one parent activity. init pairs
 * itemResId[i] with itemNames[i] into HomeInfo objects and binds them to the GridView through
 * HomeGvAdapter. It registers the fragment itself as the click listener, and onItemClick maps grid
 * positions 0 to 6 to activities in the same order as the arrays. Setup happens in init; lazyInit
 * is left empty.
 */
package com.velmelio.gsk_parents.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.activity.ParentsBabyHomeWorkActivity;
import com.velmelio.gsk_parents.activity.ParentsEvaluateTeacherActivity;
import com.velmelio.gsk_parents.activity.ParentsLeaveListActivity;
import com.velmelio.gsk_parents.activity.ParentsLessonTimeRecordActivity;
import com.velmelio.gsk_parents.activity.ParentsLiveListActivity;
import com.velmelio.gsk_parents.activity.ParentsRedPackageListActivity;
import com.velmelio.gsk_parents.activity.ParentsScoreInquiryActivity;
import com.velmelio.gsk_parents.adapter.HomeGvAdapter;
import com.velmelio.gsk_parents.bean.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class ParentHomeFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = ParentHomeFragment.class.getName();
    public static final ParentHomeFragment newInstance() {
        return new ParentHomeFragment();
    }

    public ParentHomeFragment() {
    }

    private HomeGvAdapter adapter;
	private List<HomeInfo> homeInfos;
	private GridView mGv;
	/**
	 * Parallel arrays: index i is the icon and label of cell i, and onItemClick follows the same
	 * order. initData loops over itemNames.length, so itemResId needs at least that many entries.
	 */
	private int[] itemResId = new int[] { R.drawable.parents_ksjl, R.drawable.parents_bbzy, R.drawable.parents_cjcx, R.drawable.parents_zxqj, R.drawable.parents_wdhb, R.drawable.parents_pjls, R.drawable.parents_stzb };
	private String[] itemNames = new String[] { "课时记录", "宝贝作业", "成绩查询", "在线请假", "我的红包", "评价老师", "收听直播" };

	@Override
	protected int getLayoutId() {
		return R.layout.parent_fragment_home;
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
	protected void init(View view, Bundle savedInstanceState) {
		super.init(view, savedInstanceState);

		showContent();
		initView(view);
		initData();
		// initData must run before initGv because the adapter is built from homeInfos.
		initGv();
	}

	private void initView(View view) {
		mGv = (GridView) view.findViewById(R.id.gv);
	}

	/** 初始化数据 */
	private void initData() {
		homeInfos = new ArrayList<HomeInfo>();
		// Example: i = 3 pairs parents_zxqj with "在线请假", and position 3 in onItemClick opens
		// ParentsLeaveListActivity.
		for (int i = 0; i < itemNames.length; i++) {
			HomeInfo info = new HomeInfo();
			info.resId = itemResId[i];
			info.name = itemNames[i];
			homeInfos.add(info);
		}
	}

	private void initGv() {
		adapter = new HomeGvAdapter(getContext(), homeInfos, R.layout.parent_gv_home);
		mGv.setAdapter(adapter);

		// The fragment itself handles clicks through onItemClick.
		mGv.setOnItemClickListener(this);
	}

	@Override
	public void lazyInit(View view, Bundle savedInstanceState) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside 0–6 do nothing, so a new cell needs entries in both arrays and a
		// branch here.
		if (position == 0) {
			/* 课时记录 */
			UiUtils.startActivity(getContext(), ParentsLessonTimeRecordActivity.class);
		} else if (position == 1) {
			/* 宝贝作业 */
			UiUtils.startActivity(getContext(), ParentsBabyHomeWorkActivity.class);
		} else if (position == 2) {
			/* 成绩查询 */
			UiUtils.startActivity(getContext(), ParentsScoreInquiryActivity.class);
		} else if (position == 3) {
			/* 在线请假 */
			UiUtils.startActivity(getContext(), ParentsLeaveListActivity.class);
		} else if (position == 4) {
			/* 我的红包 */
            UiUtils.startActivity(getContext(), ParentsRedPackageListActivity.class);
		} else if (position == 5) {
			/* 评价老师 */
            UiUtils.startActivity(getContext(), ParentsEvaluateTeacherActivity.class);
		} else if (position == 6) {
			/* 收听直播 */
			UiUtils.startActivity(getContext(), ParentsLiveListActivity.class);
		}
	}
}
