/*
 * Shows one page of a test-choosing screen as a list. newInstance packs a ChooseTestInfo and a
 * page index into the fragment arguments. init later unpacks them, picks the inner list at that
 * index and binds it through ChooseTestRvAdapter. The order inside init matters: the adapter is
 * built from datas and attached to rv, so both must be set first. Missing data or an index past
 * the end gives an empty list, so the list shows the white-background empty view.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.ChooseTestRvAdapter;
import com.velmelio.gsk_teacher_appraisal.bean.ChooseTestInfo;

import java.util.ArrayList;
import java.util.List;

public class TkTeacherChooseTestFragment extends LazyBaseFragment {

    private List<ChooseTestInfo.ListBean> datas;
    private ChooseTestInfo questionInfo;
    private int currPos;
    private ChooseTestRvAdapter adapter;
    private RecyclerView rv;
    private View emptyView;

    public static TkTeacherChooseTestFragment newInstance(ChooseTestInfo questionInfo, int curr) {
        TkTeacherChooseTestFragment tkMockTestFragment = new TkTeacherChooseTestFragment();
        Bundle bundle = new Bundle();
        // The keys "data" and "curr" must match the ones read back in initIntent.
        bundle.putSerializable("data", questionInfo);
        bundle.putInt("curr", curr);
        tkMockTestFragment.setArguments(bundle);
        return tkMockTestFragment;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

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
        return R.layout.fragment_tk_teacher_choose_test;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initIntent();
        initView(view);
        initRv();
    }

    private void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
    }

    private void initIntent() {
        Bundle bundle = getArguments();
        currPos = bundle.getInt("curr");
        //取出对象
        questionInfo = (ChooseTestInfo) getArguments().getSerializable("data");
        if (questionInfo != null) {
            // getList() holds one inner list per page, so currPos selects a page: with three
            // pages, curr 2 picks the third list, while curr 3 falls back to an empty list.
            if (currPos < questionInfo.getList().size()) {
                datas = questionInfo.getList().get(currPos);
            } else {
                datas = new ArrayList<>();
            }
        } else {
            datas = new ArrayList<>();
        }
    }

    private void initRv() {
        // The empty view is inflated without a parent and handed to BqaManager.setRv along with
        // the adapter and rv.
        emptyView = View.inflate(getActivity(), R.layout.base_rv_common_empty_view_white_bg, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.tv_content);
        tv.setText("暂无数据");
        //设置adapter
        adapter = new ChooseTestRvAdapter(getActivity(), R.layout.teacher_rv_choose_test, datas);
        BqaManager.setRv(emptyView, getActivity(), adapter, rv, null);
    }

}
