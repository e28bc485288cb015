/*
 * Shows the supply depot's food items in a three-column grid, built from a JSON string passed in
 * through newInstance. Unlike the other depot pages, the grid is built from inside initData, and
 * only when the argument string is non-empty. busEvent redraws the grid whenever a BusInfo with a
 * nonzero useMoney arrives.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StDepotFoodAdapter;
import com.velmelio.student.bean.DepotInfo;

import java.util.List;

/**
 * 功能：补给站食物展示Fragment
 */

public class StudentDepotFoodFragment extends LazyBaseFragment {

    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private StDepotFoodAdapter adapter;
    private List<DepotInfo.DataBean.Type1Bean> oldDatas;
    private View emptyView;

    /**
     * Returns a new instance for each call, holding that call's data.
     */
    public static StudentDepotFoodFragment newInstance(String data) {
        StudentDepotFoodFragment fragment = new StudentDepotFoodFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public StudentDepotFoodFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_depot_food;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        initView(view);
        showContent();
        // initView has already run at this point, so srf is set before this call uses it.
        initSrl();//设置刷新框架
        initData();

    }

    private void initSrl() {
        SrfManager.setSmartByPullListener(srf, null);
    }

    private void initView(View view) {
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        rv = (RecyclerView) view.findViewById(R.id.rv);
    }

    private void initData() {

        String data = getArguments().getString("data");

        // Only non-empty data reaches initRv. With null or empty data, rv is never given an
        // adapter or layout manager.
        if (!TextUtils.isEmpty(data)) {
            try {
                // The raw JSON is logged only when the parse returns without throwing.
                oldDatas = GsonUtil.jsonToList(data, DepotInfo.DataBean.Type1Bean[].class);
                Log.i("test", "补给站：" + data);
            }catch (Exception e){
                Log.i("test",e.toString());
            }

            // This still runs when parsing threw, so the grid is built with a null list in that
            // case.
            initRv();
        }
    }

    private void initRv() {
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        // The activity is passed as both the first and the second argument.
        adapter = new StDepotFoodAdapter(getActivity(),getActivity(), R.layout.student_rv_depot_food, oldDatas);
        // Three items per row, e.g. seven items give rows of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        BqaManager.setRv(emptyView, manager, getContext(), adapter, rv, null);
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo != null) {
            // A nonzero useMoney, of either sign, redraws every cell from the adapter's existing
            // list.
            if (busInfo.useMoney != 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean isNeedShowTitle() {
        // With the title hidden, setTitleText can return null.
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

}
