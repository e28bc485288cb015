/*
 * Shows a reading passage with its sub-questions paged in a ViewPager, for either an unanswered
 * item (a QuestionInfo item under "data") or a finished one (an OverQuestion item under
 * "overdata"). initIntent parses the item's JSON content into ReadInfo. For finished items it also
 * splits the "￠"-separated analysis and chosen answers and keeps the per-question option
 * probabilities. initData turns each ReadInfo sub-question into an AnswerInfo with lettered option
 * rows. It then creates one TkReadChooseAnswerFragment per sub-question, in state 0 when info is
 * set and in state 1 otherwise. The page listener keeps the "n/total" counter in tvNum in step
 * with the visible page.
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

/**
 * <阅读题的Fragment>
 */
public class TkReadFragment extends LazyBaseFragment implements ViewPager.OnPageChangeListener {
    // ======================== Views & Objects =========================
    private TextView tvTitle;    //文章标题
    private TextView tvContent;  //文章内容
    private SuperViewPager vp;

    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;
    private TextView tvNum;

    // =============================== Fields =========================
    private QuestionInfo.ListBean.ItemBean info;
    private OverQuestion.ListBean.ItemBean overinfo;
    private ReadInfo readInfo;
    private List<OverQuestion.ListBean.ItemBean.ProbabilityBean> probability;
    private String[] analysis;//回答的解析
    private String[] chooseAnswers;
    private String jsonData;
    /**
     * Maps an option's index to its letter. putAnswer uses index 0 to 5 for A to F, so only six
     * options can be shown.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F"};

    // ============================ Methods ===========================
    public static final TkReadFragment newInstance(QuestionInfo.ListBean.ItemBean info, OverQuestion.ListBean.ItemBean overinfo) {
        TkReadFragment fragment = new TkReadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        bundle.putSerializable("overdata", overinfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_read;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        initIntent();
        initView(rootView);
        initData();
    }

    @Override
    public void lazyInit(View v, Bundle savedInstanceState) {
    }

    private void initIntent() {
        info = (QuestionInfo.ListBean.ItemBean) getArguments().getSerializable("data");
        overinfo = (OverQuestion.ListBean.ItemBean) getArguments().getSerializable("overdata");
        // info takes priority, so analysis, chooseAnswers and probability stay null for an
        // unanswered item.
        if (info != null) {
            jsonData = info.getContent();
            if (!TextUtils.isEmpty(jsonData)) {
                readInfo = GsonUtil.jsonToBean(jsonData, ReadInfo.class);
            }

        } else if (overinfo != null) {//表示从已经完成中获取数据
            // The limit -1 keeps trailing empty pieces: "x￠￠" yields three entries, "x", "" and
            // "", so entry i stays aligned with sub-question i even when later explanations are
            // blank.
            analysis = overinfo.getAnalysis().split("￠", -1);

            String choose_answer = overinfo.getOption_content();
            // chooseAnswers[i] is the letter chosen for sub-question i, split the same way as
            // analysis to keep the indices aligned.
            chooseAnswers = choose_answer.split("￠", -1);

            jsonData = overinfo.getContent();
            if (!TextUtils.isEmpty(jsonData)) {
                readInfo = GsonUtil.jsonToBean(jsonData, ReadInfo.class);
            }
            Log.i("test", "阅读：" + overinfo.getOption_content());
            // probability.get(i) in initData is the option-percentage entry for sub-question i.
            probability = overinfo.getProbability();
        }


    }

    public void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);

        vp = (SuperViewPager) view.findViewById(R.id.vp);
        // Registering this fragment as the listener lets onPageSelected update the counter.
        vp.addOnPageChangeListener(this);
        tvNum = (TextView) view.findViewById(R.id.tv_num);


    }

    private void initData() {
        // If the content JSON was empty, readInfo stays null and no pages are created.
        if (readInfo != null) {
            tvContent.setText(readInfo.getContent());
            List<ReadInfo.ListBean> smallQuestions = readInfo.getList();

            List<AnswerInfo> answerInfos = new ArrayList<>();

            for (int i = 0; i < smallQuestions.size(); i++) {
                AnswerInfo answerInfo = new AnswerInfo();
                // Numbering starts at 1: the sub-question at index 0 is shown as "1." followed by
                // its text.
                answerInfo.qustionContent = (i + 1) + "." +smallQuestions.get(i).getQ();
                answerInfo.rightAnswer = smallQuestions.get(i).getR();

                // Only finished items have analysis. Precondition: it holds at least one entry per
                // sub-question, or indexing by i fails.
                if (analysis != null && analysis.length != 0) {
                    answerInfo.explain = analysis[i];
                }
                List<ReadLvInfo> readLvInfos = new ArrayList<>();

                String answer_A = smallQuestions.get(i).getA();
                String answer_B = smallQuestions.get(i).getB();
                String answer_C = smallQuestions.get(i).getC();
                String answer_D = smallQuestions.get(i).getD();
                String answer_E = smallQuestions.get(i).getE();
                String answer_F = smallQuestions.get(i).getF();

                // putAnswer returns null for a blank option, so blank options are skipped and
                // later rows move up. If C is blank, the rows are A, B, D, and row 2 has
                // questionIndex "D".
                if (putAnswer(0, answer_A) != null) {
                    readLvInfos.add(putAnswer(0, answer_A));
                }
                if (putAnswer(1, answer_B) != null) {
                    readLvInfos.add(putAnswer(1, answer_B));
                }
                if (putAnswer(2, answer_C) != null) {
                    readLvInfos.add(putAnswer(2, answer_C));
                }
                if (putAnswer(3, answer_D) != null) {
                    readLvInfos.add(putAnswer(3, answer_D));
                }
                if (putAnswer(4, answer_E) != null) {
                    readLvInfos.add(putAnswer(4, answer_E));
                }
                if (putAnswer(5, answer_F) != null) {
                    readLvInfos.add(putAnswer(5, answer_F));
                }

                answerInfo.readLvInfos = readLvInfos;
                // Stays null when there is no probability list, which the loop below turns into
                // "0.0%" on every row.
                OverQuestion.ListBean.ItemBean.ProbabilityBean probabilityBean = null;

                if (probability != null && probability.size() != 0) {
                    probabilityBean = probability.get(i);

                }

                // For unanswered items chooseAnswer stays null. The choose fragment only reads it
                // in state 1.
                if (chooseAnswers != null) {
                    answerInfo.chooseAnswer = chooseAnswers[i];
                }

                // Probabilities are filled only for finished results. If there is no entry for
                // this question, every row shows "0.0%". Rows for options E and F get no
                // value in this loop.
                if (overinfo != null) {
                    for (int j = 0; j < readLvInfos.size(); j++) {
                        if (probabilityBean == null) {
                            readLvInfos.get(j).probability = "0.0%";
                        } else {
                            // Rows are matched by their letter, not by their position, because
                            // skipped options shift positions.
                            if (letters[0].equals(readLvInfos.get(j).questionIndex)) {
                                if (!TextUtils.isEmpty(probabilityBean.getA())) {
                                    readLvInfos.get(j).probability = probabilityBean.getA();
                                } else {
                                    readLvInfos.get(j).probability = "0.0%";
                                }
                            } else if (letters[1].equals(readLvInfos.get(j).questionIndex)) {
                                if (!TextUtils.isEmpty(probabilityBean.getB())) {
                                    // answerInfo.readLvInfos is the same list as readLvInfos
                                    // (assigned above), so writing through either one changes the
                                    // same row.
                                    answerInfo.readLvInfos.get(j).probability = probabilityBean.getB();
                                } else {
                                    answerInfo.readLvInfos.get(j).probability = "0.0%";
                                }
                            } else if (letters[2].equals(readLvInfos.get(j).questionIndex)) {
                                if (!TextUtils.isEmpty(probabilityBean.getC())) {
                                    answerInfo.readLvInfos.get(j).probability = probabilityBean.getC();
                                } else {
                                    answerInfo.readLvInfos.get(j).probability = "0.0%";
                                }
                            } else if (letters[3].equals(readLvInfos.get(j).questionIndex)) {
                                if (!TextUtils.isEmpty(probabilityBean.getD())) {
                                    answerInfo.readLvInfos.get(j).probability = probabilityBean.getD();
                                } else {
                                    answerInfo.readLvInfos.get(j).probability = "0.0%";
                                }
                            }
                        }

                    }

                }

                answerInfos.add(answerInfo);
            }
            mFragments = new ArrayList<>();
            // With no sub-questions, no adapter is set and tvNum keeps its layout text.
            if (answerInfos.size() != 0) {
                for (int i = 0; i < answerInfos.size(); i++) {
                    if (info != null) {
                        // i becomes the child's currPos, which it reports as tkChoosePos when an
                        // option is chosen.
                        mFragments.add(TkReadChooseAnswerFragment.newInstance(answerInfos.get(i), i, 0));
                    } else if (overinfo != null) {
                        mFragments.add(TkReadChooseAnswerFragment.newInstance(answerInfos.get(i), i, 1));
                    }

                }
                // The counter starts on the first page: with three sub-questions it reads "1/3".
                tvNum.setText(1 + "/" + mFragments.size());
                adapter = new VpCommonAdapter(getChildFragmentManager(), mFragments);
                vp.setAdapter(adapter);
                // A limit equal to the page count keeps every sub-question page alive while the
                // reader swipes, so a page and its selection are not rebuilt.
                vp.setOffscreenPageLimit(mFragments.size());
            }

        }
    }

    /**
     * Returns null for null or empty option text. Otherwise it returns an unselected row labelled
     * letters[i], so i must be in the range 0 to 5.
     */
    public ReadLvInfo putAnswer(int i, String answer) {
        if (TextUtils.isEmpty(answer)) {
            return null;
        }
        ReadLvInfo readLvInfo = new ReadLvInfo();
        readLvInfo.isSelected = false;
        readLvInfo.questionIndex = letters[i];
        readLvInfo.questionContent = answer;
        return readLvInfo;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based: the third of four pages shows "3/4".
        tvNum.setText((position + 1) + "/" + mFragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
