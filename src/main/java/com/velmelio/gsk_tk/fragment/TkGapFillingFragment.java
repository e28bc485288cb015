/*
 * Shows a word-bank exercise: the given words appear as tags in a flow layout above a view pager
 * that has one page per sentence. initIntent parses the JSON content of the question item and of
 * the finished item into articleInfo; the finished item also supplies explanations, chosen answers
 * and rates. initFlowLayoutData fills the tags and initData builds a numbered AnswerInfo for each
 * sentence. Each sentence becomes a TkGapFillingAnswerFragment page in state 0 or 1, and
 * onPageSelected keeps the "n/N" counter in step.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.view.flowlayout.FlowLayout;
import com.velmelio.common.view.flowlayout.TagAdapter;
import com.velmelio.common.view.flowlayout.TagFlowLayout;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.AnswerInfo;
import com.velmelio.gsk_tk.bean.GapFillingInfo;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class TkGapFillingFragment extends LazyBaseFragment implements ViewPager.OnPageChangeListener {

    private SuperViewPager vp;
    private TextView tvNum;
    private List<Fragment> mFragments;
    private VpCommonAdapter adapter;
    private TagFlowLayout flowLayout;
    private TagAdapter tagAdapter;
    private QuestionInfo.ListBean.ItemBean info;
    private String jsonData;
    private GapFillingInfo articleInfo;
    private OverQuestion.ListBean.ItemBean overinfo;
    private String[] analysis;
    private String[] chooseAnswers;
    private List<OverQuestion.ListBean.ItemBean.ProbabilityBean> probability;

    /**
     * Either item may be null; initData opens the pages in state 0 whenever info is set.
     */
    public static final TkGapFillingFragment newInstance(QuestionInfo.ListBean.ItemBean info, OverQuestion.ListBean.ItemBean overdata) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        bundle.putSerializable("overdata", overdata);
        TkGapFillingFragment f = new TkGapFillingFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_gap_filling;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    /**
     * initView must run first because both of the methods after it write into the views it binds.
     */
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initIntent();
        initView(view);
        initFlowLayoutData();
        initData();

    }

    private void initIntent() {
        info = (QuestionInfo.ListBean.ItemBean) getArguments().getSerializable("data");
        overinfo = (OverQuestion.ListBean.ItemBean) getArguments().getSerializable("overdata");
        if (info != null) {
            jsonData = info.getContent();
            Log.e("test", "选词填句子：" + jsonData);
            if (!TextUtils.isEmpty(jsonData)) {
                articleInfo = GsonUtil.jsonToBean(jsonData, GapFillingInfo.class);
            }
        }
        // overinfo is read even when info is set, and then its content replaces the article parsed
        // from info.
        if (overinfo != null) {
            // The limit of -1 keeps trailing empty entries, so index i still matches sentence i
            // when the last explanation or answer is empty.
            analysis = overinfo.getAnalysis().split("￠", -1);
            chooseAnswers = overinfo.getOption_content().split("￠", -1);
            jsonData = overinfo.getContent();
            Log.i("test", "选词填句子json:" + GsonUtil.objectToJson(overinfo));
            if (!TextUtils.isEmpty(jsonData)) {
                articleInfo = GsonUtil.jsonToBean(jsonData, GapFillingInfo.class);
            }
            probability = overinfo.getProbability();
        }
    }

    private void initView(View view) {
        vp = (SuperViewPager) view.findViewById(R.id.vp);
        vp.addOnPageChangeListener(this);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        flowLayout = (TagFlowLayout) view.findViewById(R.id.flowlayout);
    }

    private void initFlowLayoutData() {
        // Without an article or a word list, the flow layout keeps no tags.
        if (articleInfo == null) {
            Log.i("test", "没有需要展示的单词数据");
            return;
        }
        List<GapFillingInfo.WordsBean> mWordList = articleInfo.getWords();
        if (mWordList == null || mWordList.size() == 0) {
            Log.i("test", "没有需要展示的单词数据");
            return;
        }
        List<String> mWordTexts = new ArrayList<>();
        for (int i = 0; i < mWordList.size(); i++) {
            mWordTexts.add(mWordList.get(i).getWord());
        }
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        flowLayout.setAdapter(new TagAdapter<String>(mWordTexts) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {
                // The tag is inflated against the flow layout without being attached, so the tag
                // adapter adds it itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tk_tv_article, flowLayout, false);
                tv.setText(data);
                return tv;
            }
        });
    }

    private void initData() {
        if (articleInfo != null) {
            List<GapFillingInfo.ListBean> mList = articleInfo.getList();
            List<AnswerInfo> mDatas = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                AnswerInfo data = new AnswerInfo();
                // Sentences are numbered from 1, so the second one becomes "2." followed by its
                // text.
                data.qustionContent = (i + 1) + "." + mList.get(i).getQ();
                data.rightAnswer = articleInfo.getList().get(i).getA();
                // Explanation and chosen answer are set only when their arrays are non-empty, and
                // they are read at the sentence's index i.
                if (analysis != null && analysis.length != 0) {
                    data.explain = analysis[i];
                }
                if (chooseAnswers != null && chooseAnswers.length != 0) {
                    data.chooseAnswer = chooseAnswers[i];
                }
                // A missing list, an empty list or an empty entry all give the rate "100.0%".
                if (probability != null && probability.size() != 0) {
                    if (TextUtils.isEmpty(probability.get(i).getpro())) {
                        data.proba = "100.0%";
                    } else {
                        data.proba = probability.get(i).getpro();
                    }
                } else {
                    data.proba = "100.0%";
                }
                mDatas.add(data);
            }
            mFragments = new ArrayList<>();
            if (mDatas.size() != 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    // info takes precedence: pages are in state 0 whenever info is set, even if
                    // overinfo is also present.
                    if (info != null) {
                        mFragments.add(TkGapFillingAnswerFragment.newInstance(mDatas.get(i), i, 0));
                    } else if (overinfo != null) {
                        mFragments.add(TkGapFillingAnswerFragment.newInstance(mDatas.get(i), i, 1));
                    }
                }
                // The counter starts on the first page; it is not set when there are no sentences.
                tvNum.setText("1/" + mFragments.size());
                adapter = new VpCommonAdapter(getChildFragmentManager(), mFragments);
                vp.setAdapter(adapter);
                //设置ViewPager的最大缓存页面数为本次页面数
                vp.setOffscreenPageLimit(mFragments.size());
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position counts from 0, so the first page shows "1/N".
        tvNum.setText((position + 1) + "/" + mFragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
