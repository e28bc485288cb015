/*
 * Loads the user's address-book friend list and turns each entry into StFriendsInfo with a sort
 * letter taken from the pinyin of the name. It then sorts the entries with PinyinComparator and
 * shows them in a list, with a side letter bar for jumping. lazyInit wires up the views and starts
 * the request; the loading panel stays visible and the content panel hidden until a reply arrives.
 * Only a reply with state "1" shows the content; other states are only logged. The side bar jumps
 * by the adapter's section positions, so it does nothing until a list has been built.
 */
package com.velmelio.student.fragment;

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
import com.velmelio.student.R;
import com.velmelio.student.adapter.StFriendsRvAdapter;
import com.velmelio.student.bean.AddressBookInfo;
import com.velmelio.student.bean.StFriendsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentFriendsFragment extends LazyBaseFragment {
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private View emptyView;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private StFriendsRvAdapter adapter;
    /**
     * Rebuilt from scratch by initRv on every successful load. It is the same list the adapter
     * displays.
     */
    private List<StFriendsInfo> SourceDateList;//联系人列表
    private static volatile StudentFriendsFragment friendsFragment;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;

    public static StudentFriendsFragment newInstance() {
        return new StudentFriendsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_friends;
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
    public void lazyInit(View view, Bundle savedInstanceState) {
        // The fragment-level content state is shown at once; the layout's own loading and content
        // panels then control what the user sees.
        showContent();
        initView(view);
        initSrf();
        http();
    }

    /**
     * 获取通讯录好友列表
     */
    private void http() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "13");//消息类型
        // Account and role are read through AccountUtils on every call.
        params.put("c", AccountUtils.getAccount(getContext()));//账号
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("platform", "8");
        HttpUtils.post("https://www.school-app.example:8018/ycsj_count_nce2/Nce2CountMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading panel is hidden on error and also on any response, so it never stays
                // visible once the request has ended.
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                // An empty response body hides the loading panel but leaves the content hidden and
                // shows no message.
                if (!TextUtils.isEmpty(response)) {
                    AddressBookInfo addressBookInfo = null;
                    // If parsing fails, addressBookInfo stays null, so the state check below fails
                    // and only the log line runs.
                    try {
                        addressBookInfo = GsonUtil.jsonToBean(response, AddressBookInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    Log.i("test","通讯录好友" + response);
                    // Success here is state "1". A null friend list becomes empty, so the content
                    // panel still shows with the empty view.
                    if (addressBookInfo != null && "1".equals(addressBookInfo.getState())) {
                        List<AddressBookInfo.FriendlistBean> friendlist = addressBookInfo.getFriendlist();
                        // A null or empty list still shows rlContent, so the empty view is
                        // displayed.
                        if (friendlist == null) {
                            friendlist = new ArrayList<>();
                        }
                        rlContent.setVisibility(View.VISIBLE);
                        initRv(friendlist);
                    } else {
                        // Logs the returned state, or null when parsing failed.
                        Log.i("test","返回状态码是:" + (addressBookInfo != null ? addressBookInfo.getState() : null));
                    }
                }
            }
        });
    }

    public void initView(View view) {
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading_view);
        // Loading is visible and content hidden until http() gets a response.
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        pinyinComparator = new PinyinComparator();
        rv = (RecyclerView) view.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 列表尚未加载时没有可定位的位置
                if (adapter == null) {
                    return;
                }
                // Only the first character of the touched letter is used. A position of -1 means
                // no entry has that section, so the list does not move. For example, touching "M"
                // when no name sorts under M does nothing.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initSrf() {
        /**
         * 设置下拉上拉监听器
         */
        SrfManager.setSmartByPullListener(srf, null);
    }

    /**
     * 初始化数据
     */
    private void initRv(List<AddressBookInfo.FriendlistBean> data) {
        // Sort letters are set inside filledData before this in-place sort, which puts the list in
        // the order the adapter shows it.
        SourceDateList = filledData(data);
        Collections.sort(SourceDateList, pinyinComparator);
        /**
         * 空视图
         */
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        // A new empty view and adapter are built on every successful load, replacing the previous
        // ones.
        adapter = new StFriendsRvAdapter(getContext(), R.layout.student_friend_item, SourceDateList);
        BqaManager.setRv(emptyView, getContext(), adapter, rv);
    }

    /**
     * 为列表填充数据
     */
    private List<StFriendsInfo> filledData(List<AddressBookInfo.FriendlistBean> data) {
        // Entries keep the input order here; the caller sorts them afterward.
        List<StFriendsInfo> mSortList = new ArrayList<>();
        // Callers pass only non-null lists.
        for (int i = 0; i < data.size(); i++) {
            // Each field of the server entry is copied one-to-one into a new StFriendsInfo.
            StFriendsInfo friendInfo = new StFriendsInfo();
            friendInfo.setName(data.get(i).getName());
            friendInfo.setRole(data.get(i).getRole());
            friendInfo.setUserId(data.get(i).getUser_id());
            friendInfo.setHeadUrl(data.get(i).getHeadimg());
            friendInfo.setDescription(data.get(i).getDescription());
            friendInfo.setToken2(data.get(i).getToken2());
            friendInfo.setType(data.get(i).getType());
            friendInfo.setStatus(data.get(i).getStatus());
            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(data.get(i).getName());
            // An empty pinyin result is filed under '#'.
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // A name whose pinyin starts with "zhang" gets "Z". A pinyin starting with a
                // digit, such as "3b", gives "3", which fails the [A-Z] test, so that entry goes
                // under "#".
                friendInfo.setLetters(sortString.toUpperCase());
            } else {
                friendInfo.setLetters("#");
            }
            mSortList.add(friendInfo);
        }
        // An empty input gives an empty list, which makes the list show its empty view.
        return mSortList;
    }
}
