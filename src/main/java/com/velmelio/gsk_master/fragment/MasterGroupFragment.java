/*
 * Fetches the current account's address book once, turns its group entries into GroupInfo records
 * tagged with the first letter of their pinyin name, sorts them and shows them in a list with a
 * letter side bar. It sends the same request as the friends list but reads the group list from the
 * response instead. The path runs from lazyInit through initView and http, and on success through
 * initRv and filledData. The side bar then uses the adapter from initRv to scroll to the first
 * group under a touched letter.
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
import com.velmelio.gsk_master.adapter.GroupRvAdapter;
import com.velmelio.gsk_master.bean.AddressBookInfo;
import com.velmelio.gsk_master.bean.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MasterGroupFragment extends LazyBaseFragment {
    /**
     * Created in initView and used by initRv to order the converted groups.
     */
    private PinyinComparator pinyinComparator;
    private GroupRvAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    //用来装数据源的list
    private List<GroupInfo> SourceDateList;
    private View emptyView;
    private static volatile MasterGroupFragment groupFragment;
    private RelativeLayout rlLoading, rlContent;

    /**
     * Takes no arguments; the request reads the account and role from AccountUtils.
     */
    public static MasterGroupFragment newInstance() {
        return new MasterGroupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.master_fragment_group;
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
        // The request is sent last because its callback uses the views initView has just assigned.
        http();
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
                // On failure only the spinner is removed and a toast is shown; the content area
                // stays hidden.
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
                // An empty body leaves the content area hidden and shows no message.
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
                    // Success here is state "1"; any other state is ignored without a log or
                    // toast.
                    if ("1".equals(addressBookInfo.getState())) {
                        List<AddressBookInfo.GrouplistBean> grouplist = addressBookInfo.getGrouplist();
                        if (grouplist != null) {
                            // An empty group list still shows the content area and builds an
                            // adapter so the empty view can appear; only the side bar is hidden.
                            rlContent.setVisibility(View.VISIBLE);
                            if (grouplist.size() == 0) {
                                sideBar.setVisibility(View.GONE);
                            }
                            initRv(grouplist);
                        }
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
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    // Offset 0 scrolls the matched group to the top edge; rv's layout manager must
                    // be a LinearLayoutManager for the cast.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    //SmartRefreshLayout刷新组件
    private void initSrf() {
        // A null listener means pulling does not reload the groups here.
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initRv(List<AddressBookInfo.GrouplistBean> grouplist) {
        // 根据a-z进行排序源数据
        SourceDateList = filledData(grouplist);

        // The comparator sorts entries whose letters filledData has already set.
        Collections.sort(SourceDateList, pinyinComparator);
        //创建视图
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        //创建适配器
        adapter = new GroupRvAdapter(getContext(), R.layout.master_group_item, SourceDateList);
        //设置rv
        BqaManager.setRv(emptyView, getContext(), adapter, rv);
    }

    /**
     * 为列表填充数据
     */
    private List<GroupInfo> filledData(List<AddressBookInfo.GrouplistBean> date) {
        List<GroupInfo> mSortList = new ArrayList<>();
        // Builds one GroupInfo per entry, keeping the server's order until initRv sorts it.
        for (int i = 0; i < date.size(); i++) {
            GroupInfo sortModel = new GroupInfo();
            sortModel.setGroupname(date.get(i).getGroupname());
            sortModel.setGroupIcon(date.get(i).getGroupicon());
            sortModel.setTid(date.get(i).getTid());
            sortModel.setGroupId(date.get(i).getGroupid());

            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).getGroupname());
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
