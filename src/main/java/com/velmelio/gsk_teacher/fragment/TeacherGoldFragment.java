/*
 * Shows a list fetched from the server for one class in a pull-to-refresh list. init finds the
 * views, reads the class number from the fragment arguments, builds the adapter over the shared
 * oldDatas list and sends a first request in NORML mode. A pull-down sends the same request in
 * PULLREFRESH mode, and so does a bus event of type UPDATE_REFRESH, after first switching
 * classNum. A successful reply changes oldDatas in place, and the adapter reads that same list, so
 * initRv has to run before any request is sent.
 */
package com.velmelio.gsk_teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.activity.TeacherTakeLineListActivity;
import com.velmelio.gsk_teacher.adapter.GoldRvAdapter;
import com.velmelio.gsk_teacher.bean.PxbInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeacherGoldFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private View emptyView;
    private GoldRvAdapter adapter;
    /**
     * Backing list handed to GoldRvAdapter in initRv; http clears and refills it or passes it to
     * BqaManager, and never reassigns the field, so the adapter keeps seeing the same object.
     */
    private List<PxbInfo.DataBean.LISTBean> oldDatas;
    private RelativeLayout rlLoading,rlContent;
    /**
     * Class number sent as classNum with every request; set from the arguments in initIntent and
     * overwritten by busEvent.
     */
    private String classNum;

    //创建实例
    public static final TeacherGoldFragment newInstance(String classnumber) {
        // Each call builds a new fragment with its own arguments; classNum is read from them
        // only in init; later class changes arrive through busEvent.
        TeacherGoldFragment instance = new TeacherGoldFragment();
        Bundle data = new Bundle();
        // The key "classnum" must match the one initIntent reads back.
        data.putString("classnum",classnumber);
        instance.setArguments(data);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_gold;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        // initView has to run first, because initSrf uses srf and the loading and content views
        // must exist before any reply arrives.
        initView(view);
        // classNum has to be set here, before http at the end of init puts it into the request
        // map.
        initIntent();

        initSrf();
        initRv();
        // The first load uses NORML, so a reply with data fills the list through BqaManager.setRv
        // instead of the refresh path.
        http(BqaManager.NORML);
    }

    /**
     * method selects how the reply is applied: NORML for the first load, any other value
     * (PULLREFRESH here) for a refresh that also finishes the pull animation.
     */
    private void http(final int method) {
        final Map<String, String> map = new HashMap<>();
        map.put("type","48");
        map.put("acc", AccountUtils.getAccount(getContext()));
        map.put("role", AccountUtils.getRole(getContext()));
        map.put("apptoken",AccountUtils.getToken(getContext()));
        map.put("classNum",this.classNum);
        map.put("platform","8");
        HttpUtils.post("https://server.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int statesCode) {
                // On failure the views and method go to BqaManager.setErrorNet; nothing here
                // touches oldDatas, so the list keeps its last rows.
                BqaManager.setErrorNet(rlLoading, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int statesCode) {
                // Every non-error reply hides the loading view and shows the content, even one
                // that is empty or fails to parse.
                if (rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent!=null&&rlContent.getVisibility()!=View.VISIBLE){
                    rlContent.setVisibility(View.VISIBLE);
                }
                // A first load has no pull in progress to finish, so finishRefresh runs only for
                // the other methods.
                if (method!=BqaManager.NORML&&srf!=null){
                    srf.finishRefresh();
                }
                if (!TextUtils.isEmpty(response)){
                    PxbInfo info=null;
                    try {
                        // A parse failure is only logged; info stays null and the reply takes the
                        // null branch below.
                        info = GsonUtil.jsonToBean(response, PxbInfo.class);
                    }catch (Exception e){
                        Log.i("test", "数据解析异常");
                    }

                    if (info!=null){
                        String state = info.getState();
                        if ("200".equals(state)){
                            List<PxbInfo.DataBean> data = info.getData();
                            // The rows are read only when data has exactly three entries, from the
                            // third one (index 2); any other size, a null entry or a null LIST
                            // leaves oldDatas as it was.
                            if (data!=null&&data.size()==3){
                                PxbInfo.DataBean dataBean = data.get(2);
                                if (dataBean!=null){
                                    List<PxbInfo.DataBean.LISTBean> list = dataBean.getLIST();
                                    if (list!=null){
                                        if (method==BqaManager.NORML){
                                            // The list is cleared and refilled in place so the
                                            // adapter, which holds this same list, sees the new
                                            // rows; setRv then binds adapter and empty view to rv.
                                            oldDatas.clear();
                                            oldDatas.addAll(list);
                                            BqaManager.setRv(emptyView,getContext(),adapter,rv);
                                        }else {
                                            // A refresh hands old and new lists to BqaManager and
                                            // then switches load-more off; the request carries no
                                            // page parameter.
                                            BqaManager.updateRvBySmf(method,srf,rv,oldDatas,list,adapter);
                                            adapter.setEnableLoadMore(false);
                                        }
                                    }
                                }
                            }
                        }else {
                            // Any state other than "200" is shown in a toast and logged, and the
                            // list keeps its current rows.
                            UiUtils.Toast("服务器返回异常,状态码是:"+info.getState(),false);
                            Log.i("test","服务器返回异常,状态码是:"+info.getState());
                        }

                    }else {
                        Log.i("test","服务器返回数据为空");
                        // With no parsed result, a first load still binds rv with the empty view,
                        // while a refresh ends the animation and empties the list.
                        if (method==BqaManager.NORML){
                            BqaManager.setRv(emptyView,getContext(),adapter,rv);
                        }else {
                            if (srf!=null){
                                srf.finishRefresh();
                            }
                            oldDatas.clear();
                            adapter.notifyDataSetChanged();
                            adapter.setEnableLoadMore(false);
                        }
                    }
                }else {
                    // An empty body is only logged; the loading view was already hidden above, and
                    // a refresh was already finished.
                    Log.i("test","服务器返回数据为空");
                }
            }
        });
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView(View view){
        rv = view.findViewById(R.id.rv);
        srf = view.findViewById(R.id.srf);
        rlLoading = view.findViewById(R.id.rl_loading);
        rlContent = view.findViewById(R.id.rl_conent);

        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    private void initIntent() {
        this.classNum = getArguments().getString("classnum");
    }

    //设置刷新控件---下拉刷新，上拉加载
    private void initSrf(){
        // Registers this fragment as the pull listener, so a pull-down calls onRefresh.
        SrfManager.setSmartByPullListener(srf,this);
        int colorTransparent = getContext().getResources().getColor(R.color.transparent);
        srf.setPrimaryColors(colorTransparent,getContext().getResources().getColor(R.color.white));
    }

    private void initRv(){
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        // The adapter gets oldDatas itself, which http later changes in place.
        adapter = new GoldRvAdapter(getActivity(),getContext(),R.layout.teacher_rv_empircal_gold,oldDatas);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void busEvent(BusInfo event) {
        super.busEvent(event);
        // Only UPDATE_REFRESH events are handled: the new class number replaces classNum before
        // the refresh request is built, so that request already uses it.
        if (event!=null&&TeacherTakeLineListActivity.UPDATE_REFRESH==event.getType()){
            this.classNum = event.getClassNum();
            http(BqaManager.PULLREFRESH);
        }
    }
}
