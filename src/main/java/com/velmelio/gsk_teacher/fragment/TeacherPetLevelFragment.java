/*
 * Shows the pet level list for one class, whose class number comes from the arguments set by
 * newInstance. init binds the views, reads classnum, sets up pull-to-refresh and the adapter, then
 * makes a NORML request. onRefresh and class-switch bus events request again with PULLREFRESH.
 * Results refill oldDatas, the list the adapter shares, through BqaManager.setRv on first load or
 * updateRvBySmf on refresh. The first response swaps the loading panel for the content, and
 * network errors go to BqaManager.setErrorNet.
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
import com.velmelio.gsk_teacher.adapter.PetLevelRvAdapter;
import com.velmelio.gsk_teacher.bean.PxbInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能：宠物等级fragment,传递班号 id
 */
public class TeacherPetLevelFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {

    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    //存储老bean类
    private List<PxbInfo.DataBean.LISTBean> oldDatas;
    //适配器
    private PetLevelRvAdapter adapter;

    /**
     * Set from the arguments in initIntent and replaced by busEvent when the class changes; every
     * request sends the current value.
     */
    private String classNum;
    private View emptyView;

    /**
     * Every call creates a new instance configured with the given classnum.
     * Fragment.setArguments can throw IllegalStateException once the fragment is active, so call
     * this before attaching it.
     */
    public static final TeacherPetLevelFragment newInstance(String classnum) {
        TeacherPetLevelFragment fragment = new TeacherPetLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classnum", classnum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_fragment_pet_level;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // Only shows the content state; the data load starts in init.
        showContent();
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        initView(view);
        // The order matters: classNum must be read before http() sends it, and initRv must create
        // oldDatas and the adapter before the callback uses them.
        initIntent();
        initSrf();
        initRv();
        // 首次加载
        http(BqaManager.NORML);
    }

    /**
     * method is BqaManager.NORML for the first load or PULLREFRESH for refreshes. It decides
     * whether results go through setRv or updateRvBySmf, and how errors and null data are handled.
     */
    private void http(int method) {
        //参数
        Map<String, String> map = new HashMap<>();
        // Fixed type and platform values, plus account, role and token from AccountUtils and the
        // current classNum.
        map.put("type", "48");
        map.put("acc", AccountUtils.getAccount(getContext()));
        map.put("role", AccountUtils.getRole(getContext()));
        map.put("apptoken", AccountUtils.getToken(getContext()));
        map.put("classNum", classNum);
        map.put("platform", "8");
        HttpUtils.post("https://service.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Error display and stopping the refresh are left to setErrorNet, which gets the
                // method so it can tell first load from refresh.
                BqaManager.setErrorNet(rlLoading, srf, method, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                //隐藏转态页，只显示内容页
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                Log.i("test", "返回数据是:" + response);
                // An empty body is only logged; the list and refresh state stay as they are.
                if (!TextUtils.isEmpty(response)) {
                    //解析
                   PxbInfo bean;
                    // A parse exception is turned into null, so it takes the null-bean branch
                    // below.
                    try {
                        bean = GsonUtil.jsonToBean(response, PxbInfo.class);
                    } catch (Exception e) {
                        bean = null;
                        Log.i("test", "数据解析异常");
                    }
                    //成功
                    if (bean != null) {
                        if ("200".equals(bean.getState())) {
                            List<PxbInfo.DataBean> data = bean.getData();
                            // Items are read only when data holds exactly three entries, and only
                            // from the first; any other size leaves the list as it is.
                            if (data != null && data.size() == 3) {
                                PxbInfo.DataBean dataBean = data.get(0);
                                if (dataBean != null) {
                                    List<PxbInfo.DataBean.LISTBean> datas = dataBean.getLIST();
                                    if (datas != null) {
                                        // First load replaces oldDatas and then calls setRv.
                                        // Refresh passes both lists to updateRvBySmf and then
                                        // turns off load-more.
                                        if (method == BqaManager.NORML) {
                                            oldDatas.clear();
                                            oldDatas.addAll(datas);
                                            //方法:设置emptyView，加载数据，刷新，设置适配器
                                            BqaManager.setRv(emptyView, getContext(), adapter, rv);
                                        } else {
                                            BqaManager.updateRvBySmf(method, srf, rv, oldDatas, datas, adapter);
                                            //去掉加载更多
                                            adapter.setEnableLoadMore(false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A state other than "200" shows a toast and logs the code; the list
                            // is not changed.
                            UiUtils.Toast("服务器返回异常,状态码是:" + bean.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + bean.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        // On first load oldDatas is still empty, so setRv shows the empty view. On
                        // refresh the indicator is stopped, the list is cleared and the adapter is
                        // notified.
                        if (method == BqaManager.NORML) {
                            //方法:设置emptyView，加载数据，刷新，设置适配器
                            BqaManager.setRv(emptyView, getContext(), adapter, rv);
                        } else {
                            //刷新关闭
                            if (srf != null) {
                                srf.finishRefresh();
                            }
                            oldDatas.clear();
                            adapter.notifyDataSetChanged();
                            adapter.setEnableLoadMore(false);
                        }

                    }
                } else {
                    Log.i("test", "服务器返回数据为空");
                }
            }
        });
    }



    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_conent);
        rlContent.setVisibility(View.GONE);
    }

    private void initIntent() {
        Bundle arguments = getArguments();
        // Assumes the fragment was made by newInstance; with no arguments, getArguments() returns
        // null and this line throws.
        classNum = arguments.getString("classnum");

    }

    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
        // Both colours come from resources and are given to SmartRefreshLayout.setPrimaryColors.
        srf.setPrimaryColors(getContext().getResources().getColor(R.color.transparent), getContext().getResources().getColor(R.color.white));
    }

    private void initRv() {
        //初始化 老数据 和 适配器
        oldDatas = new ArrayList<>();
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        // The adapter keeps a reference to oldDatas, which is why the callbacks mutate that list
        // and then notify.
        adapter = new PetLevelRvAdapter(getActivity(), getContext(), R.layout.teacher_rv_empircal, oldDatas);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull re-requests the current classNum in refresh mode.
        http(BqaManager.PULLREFRESH);
    }

    /**
     * 接收事件总线消息
     */
    @Override
    public void busEvent(BusInfo event) {
        super.busEvent(event);
        if (event != null) {
            // Only UPDATE_REFRESH events are handled. classNum is replaced before the request, so
            // this refresh and later pulls load the new class.
            if (TeacherTakeLineListActivity.UPDATE_REFRESH == event.getType()) {
                //班级切换，刷新数据
                Log.i("test", "收到班级切换的消息了");
                //班号获取
                classNum = event.getClassNum();
                Log.i("test", "classNum的值是:" + classNum);
                http(BqaManager.PULLREFRESH);
            }
        }
    }

}
