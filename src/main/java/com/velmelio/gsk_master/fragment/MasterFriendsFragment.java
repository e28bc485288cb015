/*
 * Fetches the current account's address book once, turns its friend entries into FriendsInfo
 * records tagged with the first letter of their pinyin, sorts them and shows them in a list with a
 * letter side bar. The path runs from lazyInit through initView and http, and on a successful
 * response through initRv and filledData. The side bar then uses the adapter built by initRv to
 * jump to the first friend under a touched letter. Pull-to-refresh is wired with no listener, so
 * the list is loaded only once per lazyInit.
 */
package com.velmelio.gsk_master.fragment;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.adapter.FriendsRvAdapter;
import com.velmelio.gsk_master.bean.AddressBookInfo;
import com.velmelio.gsk_master.bean.FriendsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterFriendsFragment extends LazyBaseFragment {
    /**
     * Built in initView and used by initRv to sort the converted entries.
     */
    private PinyinComparator pinyinComparator;
    private FriendsRvAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    //用来装数据源的list
    private List<FriendsInfo> SourceDateList;
    private View emptyView;
    private RelativeLayout rlLoading, rlContent;
    private static volatile MasterFriendsFragment friendsFragment;

    /**
     * Takes no arguments; the account comes from AccountUtils when the request is built.
     */
    public static MasterFriendsFragment newInstance() {
        return new MasterFriendsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_friends;
    }

    @Override
    public void lazyInit(View rootView, Bundle saveInstanceStance) {
        showContent();
        initView(rootView);
        initSrf();
        // http comes last because its callback uses rlLoading, rlContent and sideBar, which
        // initView assigns.
        http();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void http() {
        String url = "https://www.learning-platform.example:8018/ycsj_count_nce2/Nce2CountMsg";
        Map<String, String> params = new HashMap<>();
        params.put("type", "13");
        params.put("c", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("platform", "8");
        HttpUtils.post(url, params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only removes the spinner; the content area stays hidden, so the
                // screen shows neither list nor empty view.
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("test", "响应结果是:" + response);
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                // An empty body also leaves the content area hidden.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                AddressBookInfo addressBookInfo = null;
                try {
                    addressBookInfo = GsonUtil.jsonToBean(response, AddressBookInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }
                if (addressBookInfo != null) {
                    // This endpoint reports success as state "1", not "200" as the event requests
                    // do.
                    if ("1".equals(addressBookInfo.getState())) {
                        List<AddressBookInfo.FriendlistBean> friendlist = addressBookInfo.getFriendlist();
                        if (friendlist != null) {
                            // An empty friend list still shows the content area and still builds
                            // an adapter, so the empty view can appear; only the side bar is
                            // hidden.
                            rlContent.setVisibility(View.VISIBLE);
                            if (friendlist.size() == 0) {
                                sideBar.setVisibility(View.GONE);
                            }
                            // Builds a new adapter and sorted list each time it is called,
                            // replacing any earlier one.
                            initRv(friendlist);
                        }
                    } else {
                        Log.i("test", "返回状态码是:" + addressBookInfo.getState());
                    }
                }
            }
        });
    }

    public void initView(View rootView) {
        rlLoading = (RelativeLayout) rootView.findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        pinyinComparator = new PinyinComparator();
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) rootView.findViewById(R.id.srf);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        dialog = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Touching a letter asks the adapter for the first position with that section letter; -1
        // means no friend is filed under it, so nothing scrolls.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    // An offset of 0 puts the matched friend at the top edge; the cast needs rv's
                    // layout manager to be a LinearLayoutManager.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    //SmartRefreshLayout刷新组件
    private void initSrf() {
        // With a null listener the pull gesture is not tied to any reload in this fragment.
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initRv(List<AddressBookInfo.FriendlistBean> friendlist) {
        // 根据a-z进行排序源数据
        SourceDateList = filledData(friendlist);
        // Sorting runs only after filledData has set each entry's letter.
        Collections.sort(SourceDateList, pinyinComparator);
        //创建视图
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        //创建适配器
        adapter = new FriendsRvAdapter(getContext(), R.layout.master_friend_item, SourceDateList);
        //设置rv
        BqaManager.setRv(emptyView, getContext(), adapter, rv);
    }

    /**
     * 为列表填充数据
     */
    private List<FriendsInfo> filledData(List<AddressBookInfo.FriendlistBean> date) {
        List<FriendsInfo> mSortList = new ArrayList<FriendsInfo>();
        // One FriendsInfo per incoming entry, in server order, with its fields copied across
        // before the letter is worked out.
        for (int i = 0; i < date.size(); i++) {
            FriendsInfo sortModel = new FriendsInfo();
            sortModel.setName(date.get(i).getName());
            sortModel.setRole(date.get(i).getRole());
            sortModel.setUserId(date.get(i).getUser_id());
            sortModel.setHeadUrl(date.get(i).getHeadimg());
            sortModel.setDescription(date.get(i).getDescription());
            sortModel.setToken2(date.get(i).getToken2());
            sortModel.setType(date.get(i).getType());
            sortModel.setStatus(date.get(i).getStatus());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).getName());
            // An empty pinyin string is filed under '#'.
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

}
