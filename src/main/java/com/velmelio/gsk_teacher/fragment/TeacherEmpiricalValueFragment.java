/*
 * Shows the experience-value list for one class, fetched by a single POST that carries the class
 * number and no page number. init reads the class number from the arguments set by newInstance,
 * builds the views, refresh layout and adapter, then loads once. Pull refresh and the
 * UPDATE_REFRESH bus event call the same http with PULLREFRESH. Responses update oldDatas, the
 * list the adapter was built over, and refresh paths switch load-more off, so the list is treated
 * as a single page.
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
import com.velmelio.gsk_teacher.adapter.EmpircalRvAdapter;
import com.velmelio.gsk_teacher.bean.PxbInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 经验值
 */
public class TeacherEmpiricalValueFragment extends LazyBaseFragment implements SrfManager.OnPullRefreshListener {
    private SmartRefreshLayout srf;
    private List<PxbInfo.DataBean.LISTBean> oldDatas;
    /**
     * Class number sent with each request. It is first read from the fragment arguments, then
     * replaced by the one carried in an UPDATE_REFRESH bus event.
     */
    private String classNum;
    private RecyclerView rv;
    private EmpircalRvAdapter adapter;
    private View emptyView;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;

    /**
     * 创建实例
     */
    public static final com.velmelio.gsk_teacher.fragment.TeacherEmpiricalValueFragment newInstance(String classNum) {
        // This returns a new instance every time, with its own arguments.
        // classNum is read from them only when init runs.
        com.velmelio.gsk_teacher.fragment.TeacherEmpiricalValueFragment fragment = new com.velmelio.gsk_teacher.fragment.TeacherEmpiricalValueFragment();
        Bundle extras = new Bundle();
        extras.putString("classnum", classNum);
        fragment.setArguments(extras);
        return fragment;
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
    protected int getLayoutId() {
        return R.layout.teacher_fragment_empirical_value;
    }

    /**
     * Left empty, because this fragment does its setup in init instead of the lazy hook.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    /**
     * Calls super.init first, then keeps this order: views, then classNum from the arguments, then
     * the refresh listener and the adapter. The first request comes last because it needs classNum
     * and oldDatas.
     */
    @Override
    protected void init(View convertView, Bundle savedInstanceState) {
        super.init(convertView, savedInstanceState);
        showContent();
        initView(convertView);
        initIntent();
        initSrf();
        initRv();
        http(BqaManager.NORML);
    }

    /**
     * 请求网络
     */
    private void http(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "48");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("apptoken", AccountUtils.getTestToken(getContext()));
        params.put("classNum", classNum);
        params.put("platform", "8");
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error passes the mode, the loading panel and the refresh layout to
                // BqaManager.setErrorNet.
                BqaManager.setErrorNet(rlLoading, srf, type, adapter);
            }

            @Override
            public void onResponse(String response, int id) {
                // Any response hides the loading panel and shows the content, even when the body
                // then turns out to be empty.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                    rlContent.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(response)) {
                    PxbInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, PxbInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            List<PxbInfo.DataBean> data = info.getData();
                            if (data != null) {
                                // Only a response with exactly three data entries is used, and
                                // only the LIST of the second one. Any other size on a refresh
                                // stops the refresh and clears the list.
                                if (data.size() == 3) {
                                    // Example: for data [a, b, c], b's LIST is shown. A response
                                    // with two entries is treated as having no rows.
                                    PxbInfo.DataBean dataBean = data.get(1);
                                    if (dataBean != null) {
                                        List<PxbInfo.DataBean.LISTBean> listBeans = dataBean.getLIST();
                                        if (listBeans != null) {
                                            if (type == BqaManager.NORML) {
                                                oldDatas.clear();
                                                oldDatas.addAll(listBeans);
                                                // setRv is called here with four arguments and no
                                                // load-more listener, since this fragment implements
                                                // only the refresh listener.
                                                BqaManager.setRv(emptyView, getContext(), adapter, rv);
                                            } else {

                                                // On a refresh, load-more is turned off right after
                                                // the update, because the request carries no page
                                                // number.
                                                BqaManager.updateRvBySmf(type, srf, rv, oldDatas, listBeans, adapter);
                                                // 关闭加载更多
                                                adapter.setEnableLoadMore(false);
                                            }
                                        }
                                    }
                                } else if (type != BqaManager.NORML) {
                                    if (srf != null) {
                                        srf.finishRefresh();
                                    }
                                    oldDatas.clear();
                                    adapter.notifyDataSetChanged();
                                    adapter.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A non-"200" state only shows and logs the code, and the list stays
                            // as it is.
                            UiUtils.Toast("服务器返回异常,状态码是:" + info.getState(), false);
                            Log.i("test", "服务器返回异常,状态码是:" + info.getState());
                        }
                    } else {
                        Log.i("test", "服务器返回数据为空");
                        // When the body cannot be parsed, the first load still shows the empty
                        // view through setRv. A refresh instead stops the refresh animation and
                        // empties the list.
                        if (type == BqaManager.NORML) {
                            BqaManager.setRv(emptyView, getContext(), adapter, rv);
                        } else {
                            if (srf != null) {
                                srf.finishRefresh();
                            }
                            oldDatas.clear();
                            adapter.notifyDataSetChanged();
                            // 关闭加载更多
                            adapter.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // An empty response logs; on a refresh it also stops the refresh and clears
                    // the list.
                    Log.i("test", "服务器返回数据为空");
                    if (type != BqaManager.NORML) {
                        if (srf != null) {
                            srf.finishRefresh();
                        }
                        oldDatas.clear();
                        adapter.notifyDataSetChanged();
                        adapter.setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    public void initView(View rootView) {

        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) rootView.findViewById(R.id.srf);
        rlLoading = rootView.findViewById(R.id.rl_loading);
        rlContent = rootView.findViewById(R.id.rl_conent);
        rlLoading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    /**
     * 获取参数
     */
    private void initIntent() {
        Bundle arguments = getArguments();
        // Needs the "classnum" argument written by newInstance.
        classNum = arguments.getString("classnum");
    }

    /**
     * 监听刷新事件
     */
    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, this);
        int color = R.color.white;
        // Sets the header colours to transparent and white, resolved from resources at call time.
        srf.setPrimaryColors(getContext().getResources().getColor(R.color.transparent), getContext().getResources().getColor(color));
    }


    /**
     * 初始化rv
     */
    private void initRv() {
        oldDatas = new ArrayList<>();
        // Empty view that setRv shows when the list has no rows.
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        // The adapter is built over oldDatas, so http changes that list and then notifies the
        // adapter or passes both to BqaManager.
        adapter = new EmpircalRvAdapter(getActivity(), getContext(), R.layout.teacher_rv_empircal, oldDatas);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // There is no page counter, so each pull asks again for the full list of the current
        // class.
        http(BqaManager.PULLREFRESH);
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (null == info) {
            return;
        }
        // The event's class number replaces classNum before the reload, so this request and later
        // ones ask for the new class.
        if (TeacherTakeLineListActivity.UPDATE_REFRESH == info.getType()) {
            classNum = info.getClassNum();
            http(BqaManager.PULLREFRESH);
        }
    }
}
