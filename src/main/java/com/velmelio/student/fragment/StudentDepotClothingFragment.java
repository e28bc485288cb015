/*
 * Shows the supply depot's clothing items in a two-column grid, built from a JSON string passed in
 * through newInstance. lazyInit runs the setup in a fixed order: find the views, set the refresh
 * layout's pull behavior, parse the JSON into oldDatas, then build the adapter over that list.
 * busEvent redraws the grid when a money change arrives.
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
import com.velmelio.student.adapter.StDepotClothingAdapter;
import com.velmelio.student.bean.DepotInfo;

import java.util.List;

/**
 * 功能：学生端情况Fragment服装展示
 */

public class StudentDepotClothingFragment extends LazyBaseFragment {

    /**
     * Holds the most recently created instance. Each newInstance call replaces it with a fresh
     * fragment, as the food and prop fragments also create one per call.
     */
    private static volatile StudentDepotClothingFragment studentDepotClothingFragment;
    private SmartRefreshLayout srf;
    private RecyclerView rv;
    private StDepotClothingAdapter adapter;
    private List<DepotInfo.DataBean.Type2Bean> oldDatas;
    private View emptyView;

    /**
     * Stores the JSON under the key "data". initData reads it back by the same key, so the two
     * must match.
     */
    public static StudentDepotClothingFragment newInstance(String data) {
            studentDepotClothingFragment = new StudentDepotClothingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            studentDepotClothingFragment.setArguments(bundle);
        return studentDepotClothingFragment;
    }

    public StudentDepotClothingFragment() {
        // Required empty public constructor
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_depot_clothing;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

        showContent();
        initView(view);
        // This needs srf, so it must run after initView has looked it up.
        initSrl();//设置刷新
        // This must run before initRv, because the adapter is built over oldDatas, which stays
        // null until parsing here.
        initData();
        initRv();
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
        // Null or empty data skips parsing and leaves oldDatas null. A parse exception is only
        // logged and also leaves it null, so the grid then starts with no items.
        if (!TextUtils.isEmpty(data)) {
            try {
                oldDatas = GsonUtil.jsonToList(data,DepotInfo.DataBean.Type2Bean[].class);
            }catch (Exception e){
                Log.i("test",e.toString());
            }
        }

    }

    private void initRv() {
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        // The adapter gets the activity, a context, the layout for one clothing cell, and the
        // parsed list.
        adapter = new StDepotClothingAdapter(getActivity(),getContext(), R.layout.student_rv_depot_clothing, oldDatas);
        // Two items per row, e.g. five items fill rows of 2, 2 and 1.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        BqaManager.setRv(emptyView, manager, getContext(), adapter, rv, null);
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo != null) {
            // Any nonzero useMoney, positive or negative, triggers a full redraw. The list is not
            // replaced, so rows rebind from the same data given to the adapter.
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
