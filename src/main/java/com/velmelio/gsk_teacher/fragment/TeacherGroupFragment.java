/*
 * Loads the teacher's group list when the fragment is first shown and displays it sorted by the
 * pinyin of each group name, with a side bar for jumping to a letter. lazyInit runs initView,
 * initSrf and http in that order. The reply callback turns the server list into GroupInfo items in
 * filledData, sorts them with PinyinComparator, and only then builds the adapter in initRv. The
 * side bar listener looks up positions in whichever adapter initRv created last.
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
import com.velmelio.gsk_teacher.adapter.GroupRvAdapter;
import com.velmelio.gsk_teacher.bean.AddressBookInfo;
import com.velmelio.gsk_teacher.bean.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页 --班级
 */
public class TeacherGroupFragment extends LazyBaseFragment {

    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private GroupRvAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private RelativeLayout rlLoading,rlContent;
    /**
     * Sorted GroupInfo list, rebuilt by each initRv call and handed to that call's adapter.
     */
    private List<GroupInfo> SourceDateList;
    private PinyinComparator pinyinComparator;
    private View emptyView;
    private static volatile TeacherGroupFragment groupFragment;

    public TeacherGroupFragment() {
    }

    public static TeacherGroupFragment newInstance() {
        return new TeacherGroupFragment();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_group;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        showContent();
        initView(view);
        initSrf();
        // http comes last because its callback uses rlLoading, rlContent and sideBar, which
        // initView sets.
        http();
    }

    private void http() {
        Map<String,String> map = new HashMap<>();
        map.put("type","13");
        map.put("c",AccountUtils.getAccount(getContext()));
        map.put("role",AccountUtils.getRole(getContext()));
        map.put("platform","8");
        HttpUtils.post("https://server.example:8018/ycsj_count_nce2/Nce2CountMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int statesCode) {
                // On failure the loading view is hidden but rlContent stays GONE, so the user sees
                // only the toast.
                if (rlLoading!=null){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int statesCode) {
                if (rlLoading!=null){
                    rlLoading.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(response)){
                    AddressBookInfo info=null;
                    try {
                        // A parse failure gives the same error toast as a network failure and
                        // leaves info null, so the content stays hidden.
                        info = GsonUtil.jsonToBean(response, AddressBookInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    if (info!=null){
                        String state = info.getState();
                        //请求成功
                        if ("1".equals(state)){
                            List<AddressBookInfo.GrouplistBean> grouplist = info.getGrouplist();
                            if (grouplist!=null){
                                rlContent.setVisibility(View.VISIBLE);
                                // An empty list hides the side bar, but initRv still runs so rv is
                                // bound with its empty view.
                                if (grouplist.size()==0){
                                    sideBar.setVisibility(View.GONE);
                                }
                                initRv(grouplist);
                            }
                        }
                    }
                }
            }
        });
    }

    public void initView(View view){
        rlLoading = view.findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = view.findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);

        pinyinComparator = new PinyinComparator();
        rv = view.findViewById(R.id.rv);
        srf = view.findViewById(R.id.srf);
        sideBar = view.findViewById(R.id.sideBar);
        dialog= view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }
    //设置刷新控件
    private void initSrf(){
        // Passes null as listener; this class does not implement the pull callback.
        SrfManager.setSmartByPullListener(srf,null);
    }

    /**
     * Each call inflates a new empty view and builds a new adapter over a freshly built and sorted
     * list.
     */
    private void initRv(List<AddressBookInfo.GrouplistBean> list){
        SourceDateList = filledData(list);
        // The list is sorted before the adapter receives it, so the rows are in pinyin order from
        // the start.
        Collections.sort(SourceDateList, pinyinComparator);
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        adapter = new GroupRvAdapter(getContext(),R.layout.teacher_group_item,SourceDateList);
        BqaManager.setRv(emptyView,getContext(),adapter,rv);
    }

    /**
     * 为RecyclerView填充数据
     *
     * @param date
     * @return
     */
    private List<GroupInfo> filledData(List<AddressBookInfo.GrouplistBean> date) {
        List<GroupInfo> mSortList = new ArrayList<>();

        // Name, icon, tid and group id are copied across unchanged; the result keeps the input's
        // order and size.
        for (int i = 0; i < date.size(); i++) {
            GroupInfo sortModel = new GroupInfo();
            sortModel.setGroupname(date.get(i).getGroupname());
            sortModel.setGroupIcon(date.get(i).getGroupicon());
            sortModel.setTid(date.get(i).getTid());
            sortModel.setGroupId(date.get(i).getGroupid());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).getGroupname());
            // The key is the upper-cased first letter of the pinyin, or "#" when the pinyin is
            // empty; for example, pinyin "shuxue" gives "S".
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

    @Override
    protected String setTitleText() {
        return null;
    }

}
