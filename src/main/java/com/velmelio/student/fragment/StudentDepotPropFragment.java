/*
 * Shows the supply depot's prop items in a single horizontal row, built from a JSON string passed
 * in through newInstance. There is no refresh layout here: initRv wires the RecyclerView directly,
 * with its own layout manager and an empty view. lazyInit parses before it builds the adapter, and
 * busEvent redraws the row on a money change.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StDepotPropAdapter;
import com.velmelio.student.bean.DepotInfo;

import java.util.List;

/**
 * 功能：道具Fragment
 */

public class StudentDepotPropFragment extends LazyBaseFragment {

    private RecyclerView rv;
    private StDepotPropAdapter adapter;
    private List<DepotInfo.DataBean.Type3Bean> oldDatas;
    private View emptyView;

    /**
     * Returns a new instance for each call, holding that call's data.
     */
    public static StudentDepotPropFragment newInstance(String data) {
        StudentDepotPropFragment fragment = new StudentDepotPropFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public StudentDepotPropFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_depot_prop;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

        showContent();
        initView(view);
        // Parsing must come before initRv, so that the adapter receives the filled list rather
        // than null.
        initData();
        initRv();
    }

    private void initView(View view) {

       rv = (RecyclerView) view.findViewById(R.id.rv);
    }

    private void initData() {
        String data = getArguments().getString("data");

        // Null or empty data, or a parse exception (which is only logged), leaves oldDatas null.
        if (!TextUtils.isEmpty(data)) {
            try {
                oldDatas = GsonUtil.jsonToList(data,DepotInfo.DataBean.Type3Bean[].class);
            }catch (Exception e){
                Log.i("test",e.toString());
            }
        }
    }

    private void initRv() {
        emptyView = View.inflate(getContext(), R.layout.base_rv_common_empty_view, null);
        adapter = new StDepotPropAdapter(getActivity(),getContext(), R.layout.student_rv_depot_prop, oldDatas);
        // One sideways-scrolling row. Passing false keeps the items in left-to-right order.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(manager);
        // The empty view is set before the adapter is attached, so the adapter can show it as soon
        // as it has no items.
        adapter.setEmptyView(emptyView);
        rv.setAdapter(adapter);
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo != null) {
            // A nonzero useMoney, of either sign, redraws each item from the adapter's existing
            // list.
            if (busInfo.useMoney != 0) {
                adapter.notifyDataSetChanged();
            }
        }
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
