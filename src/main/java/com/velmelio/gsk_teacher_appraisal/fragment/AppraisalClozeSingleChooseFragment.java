/*
 * Shows a single-choice cloze question as a passage above a swipeable pager with one answer page
 * per sub item, and a counter shows the current page. lazyInit binds the views, reads the question
 * from the arguments, then builds the pages. The page-change callback only keeps the counter text
 * in step with the selected page.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.base.BaseLazyFragment;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionDetailsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 完型填空 单选
 */
public class AppraisalClozeSingleChooseFragment extends BaseLazyFragment implements ViewPager.OnPageChangeListener {
    private SuperViewPager vp;
    private List<Fragment> mFragments;
    private VpCommonAdapter adapter;
    private TextView tvNum;
    /**
     * Option letters for up to six choices.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F"};
    private TextView tvContent;
    private TextView tvType;
    private QuestionDetailsInfo info;
    private RelativeLayout rlBottom;
    private LinearLayout llTop;

    /**
     * The question is stored in the arguments and read back in initIntent.
     */
    public static final AppraisalClozeSingleChooseFragment newInstance(QuestionDetailsInfo info) {
        AppraisalClozeSingleChooseFragment fragment = new AppraisalClozeSingleChooseFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_cloze_single_choose;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // The views must be bound first, since initIntent writes into tvType and tvContent and
        // initData uses vp and tvNum.
        initView(view);
        initIntent();
        initData();
    }

    private void initIntent() {
        // A missing argument leaves info null; initData then builds no pages.
        info = (QuestionDetailsInfo) getArguments().getSerializable("data");
        if (info != null) {
            tvType.setText(info.getTitle_type());
            tvContent.setText(info.getContent());
        }
    }

    /**
     * Builds one answer page per sub item. The analysis is split on ￠ and piece i goes to page i;
     * a page without a piece gets an empty explanation. getAnalysis() must be non-null
     * whenever info is.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        if (info != null) {
            String analyticStr = info.getAnalysis();
            String[] analyticArray = analyticStr.split("￠");
            List<QuestionDetailsInfo.SubListBean> subList = info.getSub_list();
            if (subList != null && subList.size() != 0) {
                for (int i = 0; i < subList.size(); i++) {
                    mFragments.add(AppraisalCommonChooseAnswerFragment.newInstance(subList.get(i), i, i < analyticArray.length ? analyticArray[i] : ""));
                }
            }
        }

        // The counter always starts at page 1. With no sub items it shows "1/0".
        tvNum.setText("1/" + mFragments.size());
        adapter = new VpCommonAdapter(getChildFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // The limit equals the page count, so every answer page stays alive and keeps its state
        // while the user swipes.
        vp.setOffscreenPageLimit(mFragments.size());
    }

    public void initView(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        vp = (SuperViewPager) view.findViewById(R.id.vp);
        // This fragment listens to its own pager, so onPageSelected can update the counter.
        vp.addOnPageChangeListener(this);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        llTop.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page positions start at zero, so the counter adds one. Position 2 of 5 shows "3/5".
        tvNum.setText((position + 1) + "/" + mFragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
