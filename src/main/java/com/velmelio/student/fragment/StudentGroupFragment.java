/*
 * Loads the student's group list from a server and shows it as a letter-indexed list. lazyInit
 * shows the loading view, binds the views, sets up pull refresh and sends one POST. On success,
 * the groups are turned into StGroupInfo rows tagged with the first letter of their pinyin name,
 * sorted with PinyinComparator and handed to StGroupRvAdapter. A side bar of letters scrolls the
 * list to the first row of the touched letter, and it is only shown once a non-empty list has
 * arrived. Request errors and unreadable replies end in a toast.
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
import com.velmelio.student.adapter.StGroupRvAdapter;
import com.velmelio.student.bean.AddressBookInfo;
import com.velmelio.student.bean.StGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentGroupFragment extends LazyBaseFragment {
    private RecyclerView rv;
    private SideBar sideBar;
    private TextView dialog;
    //索引排序
    private PinyinComparator pinyinComparator;
    /**
     * Pull-to-refresh layout; it gets no listener here.
     */
    private SmartRefreshLayout srf;
    //数据源
    private List<StGroupInfo> SourceDateList;
    //适配器
    private StGroupRvAdapter adapter;
    //空布局
    private View emptyView;
    //内容布局
    private RelativeLayout rlContent;
    //加载布局
    private RelativeLayout rlLoading;

    /**
     * Not read or written anywhere in this class.
     */
    private static volatile StudentGroupFragment groupFragment;

    public static StudentGroupFragment newInstance() {
        return new StudentGroupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_group;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // initView runs before http, so the loading view is already visible and the content hidden
        // while the request is out.
        showContent();
        initView(rootView);
        initSrf();
        http();
    }

    /**
     * 网络请求
     */
    private void http() {
        Map<String, String> params = new HashMap<>();
        // Request fields: the account and role come from AccountUtils, while type and platform are
        // fixed values.
        params.put("type", "13");
        params.put("c", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("platform", "8");
        // The fragment itself is passed with the callback as the request's owner.
        HttpUtils.post("https://api.example:8018/ycsj_count_nce2/Nce2CountMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After an error the content view stays hidden, so only the toast tells the user
                // what happened.
                if (rlLoading != null){
                    rlLoading.setVisibility(View.GONE);
                }

                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // Each view is null-checked before use, and only views that aren't already in the
                // target state are changed.
                if (rlLoading != null && rlLoading.getVisibility() != View.GONE){
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE){
                    rlContent.setVisibility(View.VISIBLE);
                }
                // The side bar is hidden first and shown again below only if there are groups to
                // index.
                if (sideBar != null){
                    sideBar.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)) {
                    AddressBookInfo bean = null;
                    // A parse failure is logged and toasted, and the null bean then ends the
                    // callback.
                    try {
                        bean = GsonUtil.jsonToBean(response, AddressBookInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    if (bean == null){
                        return;
                    }

                    // Only a state of "1" fills the list; any other state leaves the content area
                    // empty.
                    if ("1".equals(bean.getState())) {
                        List<AddressBookInfo.GrouplistBean> grouplist = bean.getGrouplist();
                        if (grouplist == null){
                            return;
                        }
                        if (grouplist.size() != 0 && sideBar != null){
                            sideBar.setVisibility(View.VISIBLE);
                        }
                        // An empty group list still builds the adapter, which lets the empty view
                        // appear.
                        initRv(grouplist);
                    }
                }
            }
        });
    }


    public void initView(View rootView) {
        rlLoading = rootView.findViewById(R.id.rl_loading_view);
        // Starts in the loading state; onResponse or onError swaps it out.
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = rootView.findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);

        pinyinComparator = new PinyinComparator();
        rv = rootView.findViewById(R.id.rv);
        srf = rootView.findViewById(R.id.srf);
        sideBar = rootView.findViewById(R.id.sideBar);
        dialog = rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps a letter to the first row that carries it, or to -1 when no
                // group has that letter.
                int position = adapter.getPositionForSection(s.charAt(0));
                // Scrolling with offset 0 puts that row at the very top of the list instead of
                // just bringing it into view.
                if (position != -1) {
                    ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    /**
     * 初始化刷新
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, null);

    }

    /**
     *
     * @param datas 数据
     */
    private void initRv(List<AddressBookInfo.GrouplistBean> datas) {
        // Sorting happens before the adapter is built, so the rows and the side bar sections line
        // up.
        SourceDateList = filledData(datas);
        Collections.sort(SourceDateList, pinyinComparator);

        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);

        adapter = new StGroupRvAdapter(getContext(), R.layout.student_group_item, SourceDateList);
        // BqaManager attaches the adapter and the empty view to the RecyclerView.
        BqaManager.setRv(emptyView, getContext(), adapter, rv);
    }

    /**
     * 为列表填充数据，并按拼音首字母设置索引
     *
     * @param gds 群组数据
     * @return 列表数据
     */
    private List<StGroupInfo> filledData(List<AddressBookInfo.GrouplistBean> gds) {
        List<StGroupInfo> mSortList = new ArrayList<>();
        for (int i = 0; i < gds.size(); i++) {
            StGroupInfo sortModel = new StGroupInfo();
            sortModel.setGroupname(gds.get(i).getGroupname());
            sortModel.setGroupIcon(gds.get(i).getGroupicon());
            sortModel.setTid(gds.get(i).getTid());
            sortModel.setGroupId(gds.get(i).getGroupid());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(gds.get(i).getGroupname());
            // An empty pinyin gets "#"; otherwise the key is its first character in upper case, so
            // a pinyin starting with "shu" gives "S".
            String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }

            // Rows keep the server order here; initRv does the sorting.
            mSortList.add(sortModel);
        }
        return mSortList;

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
