/*
 * Loads the signed-in parent's friend list from the server, turns each entry into a FriendsInfo
 * tagged with an initial letter, sorts the entries by pinyin and shows them in a RecyclerView with
 * a letter side bar for jumping. lazyInit calls showContent, initView, initSrf and http in that
 * order. initView must run before http because the callbacks use rlLoading, rlContent and sideBar,
 * and initRv needs pinyinComparator and rv. The side bar listener reads adapter, which is only set
 * once a successful response reaches initRv.
 */
package com.velmelio.gsk_parents.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.PinyinComparator;
import com.velmelio.common.utils.PinyinUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.SideBar;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.adapter.FriendsRvAdapter;
import com.velmelio.gsk_parents.bean.AddressBookInfo;
import com.velmelio.gsk_parents.bean.FriendsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParentFriendsFragment extends LazyBaseFragment {

	public static ParentFriendsFragment newInstance() {
		return new ParentFriendsFragment();
	}

	private static volatile ParentFriendsFragment friendsFragment;
	/** 加载视图 */
	private RelativeLayout rlLoading;
	/** 内容 */
	private RelativeLayout rlContent;
	/** 存放联系人的一些信息 */
	private List<FriendsInfo> SourceDateList;
	/** 根据拼音来排列列表里面的数据类 */
	private PinyinComparator pinyinComparator;
	private RecyclerView rv;
	private SmartRefreshLayout srf;
	// 字母导航
	private SideBar sideBar;
	// 显示字母对话框
	private TextView dialog;
	/**
	 * Stays null until initRv runs after a successful response; the side bar listener calls
	 * getPositionForSection on it.
	 */
	private FriendsRvAdapter adapter;
	// 内容为空的提示
	private View emptyView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_parent_friends;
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
	public void lazyInit(View view, Bundle savedInstanceState) {
		showContent();
		initView(view);
		initSrf();
		http();
	}

	/**
	 * Posts a form with type "13", platform "8" and the account and role from AccountUtils; the
	 * reply is parsed as AddressBookInfo, and only its friendlist is used here.
	 */
	private void http() {
		Map<String, String> map = new HashMap<>();
		map.put("type", "13");
		map.put("c", AccountUtils.getAccount(getContext()));
		map.put("role", AccountUtils.getRole(getContext()));
		map.put("platform", "8");

		// 发送请求
		HttpUtils.post("https://www.edu-server.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// On failure the loading view is hidden but rlContent stays GONE as set in
				// initView, so only the error toast is left.
				if (rlLoading != null) {
					rlLoading.setVisibility(View.GONE);
				}
				// 请求失败
				UiUtils.Toast(BaseApplication.ERROR, false);
			}

			@Override
			public void onResponse(String response, int id) {
				Log.i("test", "响应结果是:" + response);
				if (rlLoading != null) {
					rlLoading.setVisibility(View.GONE);
				}

				// 解析
				if (!TextUtils.isEmpty(response)) {
					// Stays null when parsing throws, so both branches below are skipped and the
					// toast from the catch is the only feedback.
					AddressBookInfo result = null;

					try {
						result = GsonUtil.jsonToBean(response, AddressBookInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("test", "数据解析异常");
						UiUtils.Toast(BaseApplication.ERROR, false);
					}

					// Content is shown only when state is "1" and friendlist is not null. A parse
					// failure or another state hides the loading view and shows an error toast.
					if (result != null && "1".equals(result.getState())) {
						// 数据返回没有出现异常情况,继续解析
						List<AddressBookInfo.FriendlistBean> friendlist = result.getFriendlist();
						// With state "1" but a null friendlist, content stays hidden and no toast
						// is shown.
						if (friendlist != null) {
							// 有数据的情况

							// 显示内容
							rlContent.setVisibility(View.VISIBLE);
							// 没有好友时隐藏字母导航
							if (friendlist.size() == 0) {
								// initRv still runs for an empty list, so the adapter is built
								// with no rows and the inflated empty view goes to BqaManager.
								sideBar.setVisibility(View.GONE);
							}
							// 填充RecyclerView
							initRv(friendlist);
						}
					} else if (result != null) {
						// 数据返回出现异常,返回的state状态码不是1
						Log.i("test", "返回状态码是:" + result.getState());
						UiUtils.Toast(BaseApplication.ERROR, false);
					}
				}
			}
		});
	}

	/**
	 * Finds the views, shows the loader, hides the content and wires the side bar. On a touched
	 * letter, the listener asks the adapter for that letter's first row and scrolls it to the top
	 * with offset 0. Example: touching "M" with sorted letters A, A, M puts row 2 at the top.
	 */
	public void initView(View view) {
		/** 显示加载视图 */
		rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading_view);
		rlLoading.setVisibility(View.VISIBLE);
		/** 内容 */
		rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
		rlContent.setVisibility(View.GONE);
		/** 初始化 */
		pinyinComparator = new PinyinComparator();

		// rv
		rv = (RecyclerView) view.findViewById(R.id.rv);
		// srf
		srf = (SmartRefreshLayout) view.findViewById(R.id.srf);

		// sideBar
		sideBar = (SideBar) view.findViewById(R.id.sideBar);
		// dialog
		dialog = (TextView) view.findViewById(R.id.dialog);
		// 设置右侧SideBar触摸监听
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));

				// -1 means no row carries that letter, so the list stays where it is.
				if (position != -1) {
					// 将布局管理器转换为线性布局管理器
					LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();

					// 滚动到指定位置
					manager.scrollToPositionWithOffset(position, 0);
				}
			}
		});
	}

	private void initSrf() {
		SrfManager.setSmartByPullListener(srf, null);
	}

	private void initRv(List<AddressBookInfo.FriendlistBean> friendlist) {
		// The converted list is sorted in place, and that same list instance is handed to the
		// adapter.
		SourceDateList = filledData(friendlist);
		// 根据a-z进行排列源数据
        // 对Data排序
		Collections.sort(SourceDateList, pinyinComparator);

		// Each call inflates a new empty view and builds a new adapter, which replaces the one the
		// side bar listener uses.
		emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
		adapter = new FriendsRvAdapter(getContext(), R.layout.parent_friend_item, SourceDateList);
		BqaManager.setRv(emptyView, getContext(), adapter, rv);
	}

    /** 为列表填充数据 */
    private List<FriendsInfo> filledData(List<AddressBookInfo.FriendlistBean> data) {
        List<FriendsInfo> mSortList = new ArrayList<>();

        // Copies each FriendlistBean field one to one, then derives the index letter from the
        // pinyin of the name.
        for (int i = 0; i < data.size(); i++) {
            FriendsInfo friendsInfo = new FriendsInfo();
            // 转换对象
            friendsInfo.setName(data.get(i).getName());
            friendsInfo.setRole(data.get(i).getRole());
            friendsInfo.setUserId(data.get(i).getUser_id());
            friendsInfo.setHeadUrl(data.get(i).getHeadimg());

            friendsInfo.setDescription(data.get(i).getDescription());
            friendsInfo.setToken2(data.get(i).getToken2());
            friendsInfo.setType(data.get(i).getType());
            friendsInfo.setStatus(data.get(i).getStatus());

            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(data.get(i).getName());
            // An empty pinyin string is filed under '#'. Example: pinyin "zhangsan" gives "Z".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                friendsInfo.setLetters(sortString.toUpperCase());
            } else {
                friendsInfo.setLetters("#");
            }

            // Output keeps the server order; sorting is done afterwards in initRv.
            mSortList.add(friendsInfo);
        }
        return mSortList;
    }
}
