/*
 * Shows a cloze passage above a view pager that has one answer page per blank, in either answering
 * or review mode. init calls initIntent, initView and initData in that order: initIntent reads the
 * question item or, if there is none, the finished item from the arguments and parses its JSON
 * content into readInfo; initView binds the views; initData needs both. initData turns each blank
 * into an AnswerInfo that holds its non-empty options A to F. In review mode it also adds the
 * explanation, the chosen answer and a rate for each option, then builds the child pages and the
 * "1/N" counter that onPageSelected keeps current.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.AnswerInfo;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.QuestionInfo;
import com.velmelio.gsk_tk.bean.ReadInfo;
import com.velmelio.gsk_tk.bean.ReadLvInfo;

import java.util.ArrayList;
import java.util.List;

public class TkClozeTestFragment extends LazyBaseFragment implements ViewPager.OnPageChangeListener {

    private TextView tvNum;
    private TextView tvContent;
    private TextView tvTitle;
    /**
     * Explanations for each blank, filled only in review mode. Entry i belongs to blank i of
     * readInfo's list.
     */
    private String[] analysis;
    /**
     * Option labels by position: putAnswer turns index 0 to 5 into these letters, and the rate
     * loop matches options against them.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F"};

    private SuperViewPager vp;
    private List<Fragment> mFragments;
    private VpCommonAdapter adapter;
    private QuestionInfo.ListBean.ItemBean info;
    private String jsonData;
    private ReadInfo readInfo;
    private OverQuestion.ListBean.ItemBean overinfo;
    /**
     * Answers the user chose, one per blank, filled only in review mode and indexed like analysis.
     */
    private String[] chooseAnswers;
    /**
     * Rate entries indexed by blank position; each entry holds one rate per option letter.
     */
    private List<OverQuestion.ListBean.ItemBean.ProbabilityBean> probability;

    /**
     * Exactly one of the two items is expected to be set; if both are, initIntent uses info and
     * ignores overdata.
     */
    public static final TkClozeTestFragment newInstance(QuestionInfo.ListBean.ItemBean info, OverQuestion.ListBean.ItemBean overdata) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        bundle.putSerializable("overdata", overdata);
        TkClozeTestFragment f = new TkClozeTestFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_cloze_test;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initIntent();
        initView(view);
        initData();
    }

    private void initIntent() {
        info = (QuestionInfo.ListBean.ItemBean) getArguments().getSerializable("data");
        overinfo = (OverQuestion.ListBean.ItemBean) getArguments().getSerializable("overdata");
        // overinfo is read only when info is null, so in answering mode analysis, chooseAnswers
        // and probability stay null.
        if (info != null) {
            jsonData = info.getContent();
            if (!TextUtils.isEmpty(jsonData)) {
                readInfo = GsonUtil.jsonToBean(jsonData, ReadInfo.class);
            }
        } else {
            if (overinfo != null) {
                // The limit of -1 keeps trailing empty entries, so a blank with an empty
                // explanation still has its slot: "a￠￠" gives ["a", "", ""].
                analysis = overinfo.getAnalysis().split("￠", -1);
                chooseAnswers = overinfo.getOption_content().split("￠", -1);
                jsonData = overinfo.getContent();
                if (!TextUtils.isEmpty(jsonData)) {
                    readInfo = GsonUtil.jsonToBean(jsonData, ReadInfo.class);
                }
                probability = overinfo.getProbability();
            }
        }
    }

    public void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        vp = (SuperViewPager) view.findViewById(R.id.vp);
        // The listener is added before an adapter exists, so the counter follows every page change
        // once initData sets one.
        vp.addOnPageChangeListener(this);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
    }

    private void initData() {
        // An empty or unparsable content leaves readInfo null, and the fragment then shows neither
        // text nor pages.
        if (readInfo != null) {
            String articalContent = readInfo.getContent();
            tvContent.setText(articalContent);
            //viewPager数据
            List<ReadInfo.ListBean> mList = readInfo.getList();
            List<AnswerInfo> mDatas = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                AnswerInfo data = new AnswerInfo();
                // Review data is read at the same index i as the blank, so it relies on the split
                // arrays being as long as the blank list.
                if (overinfo != null) {
                    data.explain = analysis[i];
                    Log.i("test", analysis[i]);
                    data.chooseAnswer = chooseAnswers[i];
                }
                data.rightAnswer = mList.get(i).getR();
                List<ReadLvInfo> mLvList = new ArrayList<>();
                String answerA = mList.get(i).getA();
                String answerB = mList.get(i).getB();
                String answerC = mList.get(i).getC();
                String answerD = mList.get(i).getD();
                String answerE = mList.get(i).getE();
                String answerF = mList.get(i).getF();
                // putAnswer returns null for an empty option, so only filled options are listed,
                // each keeping its own letter: if only A, B and D are filled, the list has three
                // entries labelled A, B and D.
                if (putAnswer(0, answerA) != null) {
                    mLvList.add(putAnswer(0, answerA));
                }
                if (putAnswer(1, answerB) != null) {
                    mLvList.add(putAnswer(1, answerB));
                }
                if (putAnswer(2, answerC) != null) {
                    mLvList.add(putAnswer(2, answerC));
                }
                if (putAnswer(3, answerD) != null) {
                    mLvList.add(putAnswer(3, answerD));
                }
                if (putAnswer(4, answerE) != null) {
                    mLvList.add(putAnswer(4, answerE));
                }
                if (putAnswer(5, answerF) != null) {
                    mLvList.add(putAnswer(5, answerF));
                }
                data.readLvInfos = mLvList;
                OverQuestion.ListBean.ItemBean.ProbabilityBean probabilityBean = null;
                // When the rate list is missing or empty the bean stays null, and the loop below
                // gives every option "0.0%".
                if (probability != null && probability.size() != 0) {
                    probabilityBean = probability.get(i);
                }
                if (overinfo != null) {
                    // The rate is chosen by the letter of each option in mLvList. Letters A to D
                    // take their own rate, and an empty value shows as "0.0%". Later letters get
                    // no rate here.
                    for (int j = 0; j < mLvList.size(); j++) {
                        if (probabilityBean == null) {
                            mLvList.get(j).probability = "0.0%";
                            continue;
                        }
                        if (letters[0].equals(mLvList.get(j).questionIndex)) {
                            if (!TextUtils.isEmpty(probabilityBean.getA())) {
                                mLvList.get(j).probability = probabilityBean.getA();
                            } else {
                                mLvList.get(j).probability = "0.0%";
                            }
                        } else if (letters[1].equals(mLvList.get(j).questionIndex)) {
                            if (!TextUtils.isEmpty(probabilityBean.getB())) {
                                data.readLvInfos.get(j).probability = probabilityBean.getB();
                            } else {
                                data.readLvInfos.get(j).probability = "0.0%";
                            }
                        } else if (letters[2].equals(mLvList.get(j).questionIndex)) {
                            if (!TextUtils.isEmpty(probabilityBean.getC())) {
                                data.readLvInfos.get(j).probability = probabilityBean.getC();
                            } else {
                                data.readLvInfos.get(j).probability = "0.0%";
                            }
                        } else if (letters[3].equals(mLvList.get(j).questionIndex)) {
                            if (!TextUtils.isEmpty(probabilityBean.getD())) {
                                data.readLvInfos.get(j).probability = probabilityBean.getD();
                            } else {
                                data.readLvInfos.get(j).probability = "0.0%";
                            }
                        }
                    }
                }
                mDatas.add(data);
            }
            mFragments = new ArrayList<>();
            // With no blanks no adapter is set and the counter text is left as it was.
            if (mDatas.size() != 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (info != null) {
                        // The third argument is the page state: 0 lets the user answer, 1 shows
                        // the review data.
                        mFragments.add(TkClozeTestChooseAnswerFragment.newInstance(mDatas.get(i), i, 0));
                    } else if (overinfo != null) {
                        mFragments.add(TkClozeTestChooseAnswerFragment.newInstance(mDatas.get(i), i, 1));
                    }
                }
                tvNum.setText("1/" + mFragments.size());
                adapter = new VpCommonAdapter(getChildFragmentManager(), mFragments);
                vp.setAdapter(adapter);
                //设置ViewPager的最大缓存页面数为本次页面数
                vp.setOffscreenPageLimit(mFragments.size());
            }
        }
    }

    /**
     * Builds an unselected option labelled letters[who], so who must be between 0 and 5. A null or
     * empty answer gives null.
     */
    public ReadLvInfo putAnswer(int who, String answer) {
        if (!TextUtils.isEmpty(answer)) {
            ReadLvInfo data = new ReadLvInfo();
            data.isSelected = false;
            data.questionIndex = letters[who];
            data.questionContent = answer;
            return data;
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position counts from 0, so selecting the third page shows "3/N".
        tvNum.setText((position + 1) + "/" + mFragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
