/*
 * Loads the parent's group list with the same request the friends screen sends, turns each group
 * into a GroupInfo tagged with an initial letter, sorts the groups by pinyin and shows them with a
 * letter side bar. lazyInit runs showContent, initView, initSrf and http in that order, so the
 * views and comparator exist before the callbacks touch them. Unlike the friends screen, any
 * response reveals the content area. The side bar is shown only when a non-empty group list
 * arrives. adapter stays null until initRv runs.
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
import com.velmelio.gsk_parents.adapter.GroupRvAdapter;
import com.velmelio.gsk_parents.bean.AddressBookInfo;
import com.velmelio.gsk_parents.bean.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParentGroupFragment extends LazyBaseFragment {

	public static ParentGroupFragment newInstance() {
		return new ParentGroupFragment();
	}

	private static volatile ParentGroupFragment groupFragment;
	/** 加载视图 */
	private RelativeLayout rlLoading;
	/** 内容 */
	private RelativeLayout rlContent;
	/** 存放群组的一些信息 */
	private List<GroupInfo> SourceDateList;
	/** 根据拼音来排列列表里面的数据类 */
	private PinyinComparator pinyinComparator;
	private RecyclerView rv;
	private SmartRefreshLayout srf;
	// 字母导航
	private SideBar sideBar;
	// 显示字母对话框
	private TextView dialog;
	/**
	 * Null until initRv; the side bar listener calls getPositionForSection on it.
	 */
	private GroupRvAdapter adapter;
	// 内容为空的提示
	private View emptyView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_parent_group;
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
	 * Sends type "13", platform "8" and the account and role; of the parsed AddressBookInfo only
	 * grouplist is read.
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
				// A failed request hides the loader but leaves rlContent GONE, so only the error
				// toast remains.
				if (rlLoading != null) {
					rlLoading.setVisibility(View.GONE);
				}
				// 请求失败
				UiUtils.Toast(BaseApplication.ERROR, false);
			}

			@Override
			public void onResponse(String response, int id) {
                // 隐藏加载视图并显示内容
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                // 字母导航先隐藏
                if (sideBar != null) {
                    // Hidden by default and shown again only for a non-empty group list, so an
                    // empty or failed reply leaves no side bar.
                    sideBar.setVisibility(View.GONE);
                }

				// 解析
				if (!TextUtils.isEmpty(response)) {
					// A parse failure leaves this null and skips the rest. A state other than "1"
					// is dropped with no toast, unlike the friends screen.
					AddressBookInfo result = null;

					try {
						result = GsonUtil.jsonToBean(response, AddressBookInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("test", "数据解析异常");
						UiUtils.Toast(BaseApplication.ERROR, false);
					}

					if (result != null && "1".equals(result.getState())) {
						// 数据返回没有出现异常情况,继续解析
						List<AddressBookInfo.GrouplistBean> grouplist = result.getGrouplist();
						if (grouplist != null) {
							// 有数据的情况
							if (grouplist.size() != 0){
								// 有数据的时候才设置显示
                                if (sideBar != null) {
                                    sideBar.setVisibility(View.VISIBLE);
                                }
							}
							// Also runs for an empty list, giving an adapter with no rows and the
							// empty view from initRv.
							initRv(grouplist);
						}
					}
				}
			}
		});
	}

	/**
	 * Sets the loader visible and the content GONE until a response arrives. It also wires the
	 * side bar, which maps a touched letter to its first row through the adapter.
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

				// -1 means no group has that letter, so nothing scrolls.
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

	private void initRv(List<AddressBookInfo.GrouplistBean> getMyUserGroupList) {
		// Converts, then sorts in place; the sorted list instance becomes the adapter's data.
		SourceDateList = filledData(getMyUserGroupList);
		// 根据a-z进行排列源数据
        // 对Data排序
		Collections.sort(SourceDateList, pinyinComparator);

		emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
		adapter = new GroupRvAdapter(getContext(), R.layout.parent_group_item, SourceDateList);
		BqaManager.setRv(emptyView, getContext(), adapter, rv);
	}

    /** 为列表填充数据 */
    private List<GroupInfo> filledData(List<AddressBookInfo.GrouplistBean> data) {
        List<GroupInfo> mSortList = new ArrayList<>();

        // Copies name, icon, tid and id from each GrouplistBean and derives the index letter from
        // the pinyin of the group name.
        for (int i = 0; i < data.size(); i++) {
            GroupInfo user = new GroupInfo();
            // 转换对象
            user.setGroupname(data.get(i).getGroupname());
            user.setGroupIcon(data.get(i).getGroupicon());
            user.setTid(data.get(i).getTid());
            user.setGroupId(data.get(i).getGroupid());

            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(data.get(i).getGroupname());
            // Example: pinyin "shuxue" gives "S"; an empty name or one starting with a digit goes
            // to "#".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                user.setLetters(sortString.toUpperCase());
            } else {
                user.setLetters("#");
            }

            mSortList.add(user);
        }
        return mSortList;
    }
}
