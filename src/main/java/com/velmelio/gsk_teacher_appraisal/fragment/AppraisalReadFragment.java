/*
 * Shows a reading question: a title type and passage text on top, and a SuperViewPager below with
 * one AppraisalCommonChooseAnswerFragment page per sub-question, plus an "n/total" counter updated
 * on page change. lazyInit binds views, reads the QuestionDetailsInfo argument and builds the
 * pages, in that order, since page building reads info. Unlike the listening variants, it has no
 * audio, and it splits the analysis so each sub-question gets its own explanation.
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

public class AppraisalReadFragment extends BaseLazyFragment implements ViewPager.OnPageChangeListener {

    private TextView tvContent;
    private SuperViewPager vp;
    private QuestionDetailsInfo info;
    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;
    private TextView tvType;
    private TextView tvNum;
    private String[] letters={"A","B","C","D","E","F"};
    private LinearLayout llTop;
    private RelativeLayout rlBottom;

    /**
     * The question travels as a Serializable under "data" in the arguments bundle, which survives
     * fragment re-creation.
     */
    public static final AppraisalReadFragment newInstance(QuestionDetailsInfo info){
        AppraisalReadFragment f=new AppraisalReadFragment();
        Bundle b=new Bundle();
        b.putSerializable("data",info);
        f.setArguments(b);
        return f;
    }



    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // initIntent needs the bound views and initData needs info from initIntent, so this order
        // is required.
        initView(rootView);
        initIntent();
        initData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_read;
    }


    private void initIntent() {
        info = (QuestionDetailsInfo)getArguments().getSerializable("data");
        if(info!=null){
            tvType.setText(info.getTitle_type());
            // Here the content is shown as passage text, while the listening fragments join it to
            // the path as an audio address.
            tvContent.setText(info.getContent());
        }

    }

    private void initData() {
        // Without info or sub-questions no pages are added and the adapter gets an empty list.
        mFragments = new ArrayList<>();

        if(info!=null){
            String analysis = info.getAnalysis();
            // The analysis holds one explanation per sub-question, separated by "￠". Piece i goes
            // to sub-question i, e.g. "p1￠p2" gives "p1" and "p2". A sub-question without a piece
            // gets an empty explanation.
            String[] split = analysis.split("￠");
            List<QuestionDetailsInfo.SubListBean> subList = info.getSub_list();
            if(subList!=null&&subList.size()!=0){
                for (int i = 0; i < subList.size(); i++) {
                    mFragments.add(AppraisalCommonChooseAnswerFragment.newInstance(subList.get(i),i,i<split.length?split[i]:""));

                }
            }

        }
        // The counter starts at the first page; onPageSelected updates it afterwards.
        tvNum.setText("1/"+mFragments.size());
        adapter = new VpCommonAdapter(getChildFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so state chosen on a page
        // survives swiping away.
        vp.setOffscreenPageLimit(mFragments.size());


    }

    public void initView(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        vp = (SuperViewPager) view.findViewById(R.id.vp);
        vp.addOnPageChangeListener(this);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

        // Both the top and bottom sections are forced visible whatever the layout declares.
        llTop.setVisibility(View.VISIBLE);
        rlBottom.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so the second of four pages shows "2/4".
        tvNum.setText((position+1) + "/" + mFragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
