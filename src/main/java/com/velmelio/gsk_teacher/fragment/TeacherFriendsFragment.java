/*
 * Loads the signed-in user's contact list when the fragment is lazily initialised, and shows it
 * sorted by the pinyin initial of each name, with a letter side bar for jumping. http posts the
 * account and role. On state "1" it passes the entries to initRv, which converts them with
 * filledData, sorts them with PinyinComparator and builds a new FriendsRvAdapter. The side bar
 * listener asks that adapter for the first row of the touched letter and scrolls the RecyclerView
 * there, so it depends on initRv having run. http is only called from lazyInit, and the refresh
 * layout gets no refresh listener.
 */
package com.velmelio.gsk_teacher.fragment;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.adapter.FriendsRvAdapter;
import com.velmelio.gsk_teacher.bean.AddressBookInfo;
import com.velmelio.gsk_teacher.bean.FriendsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherFriendsFragment extends LazyBaseFragment {
    private static volatile TeacherFriendsFragment friendsFragment;

    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private SideBar sideBar;
    private TextView dialog;
    private FriendsRvAdapter adapter;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    /**
     * Built fresh by filledData in initRv and sorted before it is handed to the adapter.
     */
    private List<FriendsInfo> SourceDateList;
    private PinyinComparator pinyinComparator;
    private View emptyView;

    public TeacherFriendsFragment() {
    }

    public static TeacherFriendsFragment newInstance() {
        return new TeacherFriendsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_friends;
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
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        showContent();
        initView(rootView);
        initSrf();
        http();

    }

    /**
     * Success here is state "1", and any other state is only logged. The loading panel is hidden
     * in every outcome, but the content is shown only when a list arrives, so on failure neither
     * panel stays visible.
     */
    private void http() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "13");
        params.put("c", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("platform", "8");
        HttpUtils.post("https://www.app.example:8018/ycsj_count_nce2/Nce2CountMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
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

                if (!TextUtils.isEmpty(response)) {
                    AddressBookInfo addressBookInfo = null;
                    try {
                        addressBookInfo = GsonUtil.jsonToBean(response, AddressBookInfo.class);
                    } catch (Exception e) {
                        // After the error toast, addressBookInfo stays null, so no further branch
                        // runs.
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    if (addressBookInfo != null) {
                        String state = addressBookInfo.getState();
                        if ("1".equals(state)) {
                            List<AddressBookInfo.FriendlistBean> friendlist = addressBookInfo.getFriendlist();

                            // An empty list still shows the content and still goes through initRv,
                            // but the side bar is hidden because there are no letters to jump to.
                            if (friendlist != null) {
                                rlContent.setVisibility(View.VISIBLE);
                                if (friendlist.size() == 0) {
                                    sideBar.setVisibility(View.GONE);
                                }
                                initRv(friendlist);

                            }
                        } else {
                            Log.i("test", "返回状态码是:" + addressBookInfo.getState());
                        }

                    }
                }
            }
        });
    }

    public void initView(View mView) {
        rlLoading = mView.findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = mView.findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        pinyinComparator = new PinyinComparator();
        rv = mView.findViewById(R.id.rv);
        srf = mView.findViewById(R.id.srf);
        sideBar = mView.findViewById(R.id.sideBar);
        dialog = mView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no row has that letter; for example, touching "Q" with no Q names does
                // nothing. adapter is only set in initRv, after a successful load.
                int position = adapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) rv.getLayoutManager());
                    // Offset 0 places the letter's first row at the very top instead of just
                    // scrolling it into view.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }

            }
        });


    }

    private void initSrf() {
        // With no listener passed, this fragment registers nothing to reload on a pull.
        SrfManager.setSmartByPullListener(srf, null);
    }

    /**
     * Sorting happens before the adapter is created, so the adapter receives the list already in
     * pinyin order; each call builds a new list, empty view and adapter.
     */
    private void initRv(List<AddressBookInfo.FriendlistBean> datas) {
        SourceDateList = filledData(datas);
        Collections.sort(SourceDateList, pinyinComparator);
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        adapter = new FriendsRvAdapter(getContext(), R.layout.teacher_friend_item, SourceDateList);
        BqaManager.setRv(emptyView, getContext(), adapter, rv);
    }

    /**
     * Copies each server entry into a FriendsInfo and assigns its index letter. The result has the
     * same size and order as the input, and http checks for a null list before this is reached.
     */
    private List<FriendsInfo> filledData(List<AddressBookInfo.FriendlistBean> friendlist) {
        List<FriendsInfo> mSortList = new ArrayList<FriendsInfo>();
        for (int i = 0; i < friendlist.size(); i++) {
            FriendsInfo sortModel = new FriendsInfo();
            sortModel.setName(friendlist.get(i).getName());
            sortModel.setRole(friendlist.get(i).getRole());
            sortModel.setUserId(friendlist.get(i).getUser_id());
            sortModel.setHeadUrl(friendlist.get(i).getHeadimg());
            sortModel.setDescription(friendlist.get(i).getDescription());
            sortModel.setToken2(friendlist.get(i).getToken2());
            sortModel.setType(friendlist.get(i).getType());
            sortModel.setStatus(friendlist.get(i).getStatus());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(friendlist.get(i).getName());
            // An empty pinyin string is filed under '#'. For example, pinyin "zhang" gives "Z".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Reached only when the first pinyin character is an uppercase letter A–Z; that
                // letter becomes the row's section.
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                // Digits, symbols and the "#" used for empty pinyin all land here; e.g. pinyin
                // "3ren" yields "3", which fails the A–Z match and is filed under "#".
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);

        }
        return mSortList;

    }

}
