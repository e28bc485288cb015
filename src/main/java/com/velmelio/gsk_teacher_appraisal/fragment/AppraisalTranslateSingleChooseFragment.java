/*
 * Shows one single-choice question taken from a serialized QuestionDetailsInfo argument: the stem,
 * lettered options with the share of answers for each option, and a bottom panel with the
 * student's answer, the correct answer, the accuracy and the analysis. lazyInit runs initView,
 * initIntent, sycViewState, initQuestionLv and initBottomData in that order. Each later step reads
 * the views found first, the autherType stored through SPUtil, and the oldDatas list built by
 * initIntent. sycViewState hides panels by autherType, and initBottomData fills only the panels
 * still visible. Only when autherType is 4 are options clickable, and a click on an unselected
 * option posts its letter and correctness on EventBus.
 */
package com.velmelio.gsk_teacher_appraisal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.ReadChooseAnswerAdapter;
import com.velmelio.gsk_teacher_appraisal.adapter.ReadShowAnswerAdapter;
import com.velmelio.gsk_teacher_appraisal.base.BaseLazyFragment;
import com.velmelio.gsk_teacher_appraisal.bean.AnswerInfo;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionDetailsInfo;
import com.velmelio.gsk_teacher_appraisal.bean.ReadLvInfo;
import com.velmelio.gsk_teacher_appraisal.constant.TeacherAppKeys;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment for one question whose views, stored answer type and option rows are set up in a fixed
 * order by lazyInit.
 */
public class AppraisalTranslateSingleChooseFragment extends BaseLazyFragment {


    private LinearLayout llTop;
    private TextView tvType;
    private TextView tvContent;
    private MyListView lv;
    private LinearLayout llBottom;
    private TextView tvOwnAnswer;
    private LinearLayout llZd;
    private TextView tvRightAnswer;
    private LinearLayout llZqda;
    private TextView tvQxzql;
    private LinearLayout llQxzql;
    private MyListView lvShowAnswer;
    private TextView tvParseAnswer;
    private LinearLayout llShowAnswer;
    private ReadChooseAnswerAdapter answerAdapter;
    /**
     * Stays -1 until initIntent reads it. Values 1 to 4 choose which panels are hidden and which
     * adapter is built. Any other value hides nothing and leaves answerAdapter null.
     */
    private int autherType = -1;
    private QuestionDetailsInfo info;
    /**
     * Collects the question values that initBottomData writes into the bottom panel.
     */
    private AnswerInfo answerInfo;
    /**
     * Option i is labelled letters[i], so a question can have at most six options.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F"};
    /**
     * The same list object as answerInfo.readLvInfos, shared by both adapters and the click
     * handler. It stays null when info or its sub_list is missing.
     */
    private List<ReadLvInfo> oldDatas;

    /**
     * Stores info under "data"; initIntent reads it back with getSerializable.
     */
    public static final AppraisalTranslateSingleChooseFragment newInstance(QuestionDetailsInfo info) {
        AppraisalTranslateSingleChooseFragment fragment = new AppraisalTranslateSingleChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_translate_single_choice;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        initView(view);
        initIntent();
        sycViewState();
        initQuestionLv();
        initBottomData();
    }


    private void initIntent() {
        // Read before the null check on info, so sycViewState and initQuestionLv still get the
        // stored type.
        autherType = SPUtil.getInt(getContext(), "autherType");
        info = (QuestionDetailsInfo) getArguments().getSerializable("data");
        // With no argument, answerInfo and oldDatas stay null and no text is set except by
        // initView.
        if (null == info) {
            return;
        }

        tvType.setText(info.getTitle_type());
        answerInfo = new AnswerInfo();

        List<QuestionDetailsInfo.SubListBean> subList = info.getSub_list();
        // The title type is already shown and answerInfo exists, but oldDatas stays null.
        if (subList == null || subList.size() == 0) {
            return;
        }
        // Only the first sub item supplies the options, answers and shares.
        QuestionDetailsInfo.SubListBean subListBean = subList.get(0);

        //题干
        answerInfo.qustionContent = info.getContent();
        tvContent.setText(answerInfo.qustionContent);

        //获取做答答案
        String ownAnswer = "";
        // A missing student option becomes "", which initBottomData treats as "not answered".
        if (!TextUtils.isEmpty(subListBean.getStudent_option())) {
            ownAnswer = subListBean.getStudent_option();
        }

        answerInfo.chooseAnswer = ownAnswer;

        //获取正确答案
        answerInfo.rightAnswer = subListBean.getOption();

        //获取准确率
        answerInfo.proba = subListBean.getYes_pro();

        //获取解析
        answerInfo.explain = info.getAnalysis();

        //获取答案列表
        List<ReadLvInfo> readLvInfos = new ArrayList<>();
        if (subList != null && subList.size() != 0) {
            List<String> items = subListBean.getList();
            ReadLvInfo readLvInfo;
            // Builds one row per option text; for example, items ["x", "y", "z"] give rows A, B
            // and C.
            for (int i = 0; i < items.size(); i++) {
                readLvInfo = new ReadLvInfo();
                readLvInfo.questionIndex = letters[i];
                readLvInfo.chooseAnswer = ownAnswer;
                // Every row carries the same chosen and correct answer, so each row can compare
                // them with its own letter.
                readLvInfo.rightAnswer = subListBean.getOption();
                //答案占比
                QuestionDetailsInfo.SubListBean.ProBean pro = subListBean.getPro();
                // With no share data, probability is left as ReadLvInfo initialises it.
                if (pro != null) {
                    // 0(a),1(b),2(c),3(d),4(e),5(f)
                    if (i == 0) {
                        if (TextUtils.isEmpty(pro.getA())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getA();
                        }
                    } else if (i == 1) {
                        if (TextUtils.isEmpty(pro.getB())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getB();
                        }

                    } else if (i == 2) {
                        if (TextUtils.isEmpty(pro.getC())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getC();
                        }

                    } else if (i == 3) {
                        if (TextUtils.isEmpty(pro.getD())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getD();
                        }

                    } else if (i == 4) {
                        if (TextUtils.isEmpty(pro.getE())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getE();
                        }
                    } else if (i == 5) {
                        if (TextUtils.isEmpty(pro.getF())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getF();
                        }
                    }
                }
                // The option text is stored as questionContent. The click handler compares the
                // letter with rightAnswer, not this text.
                readLvInfo.questionContent = items.get(i);
                readLvInfos.add(readLvInfo);

            }

        }
        answerInfo.readLvInfos = readLvInfos;

        // oldDatas is an alias, not a copy, so adapter changes to rows are visible here.
        oldDatas = answerInfo.readLvInfos;
    }

    /**
     * Finds every view used by the other steps and forces the top and bottom sections visible,
     * ready for sycViewState to hide parts.
     */
    private void initView(View view) {
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        lv = (MyListView) view.findViewById(R.id.lv);
        tvOwnAnswer = (TextView) view.findViewById(R.id.tv_own_answer);
        llZd = (LinearLayout) view.findViewById(R.id.ll_zd);
        tvRightAnswer = (TextView) view.findViewById(R.id.tv_right_answer);
        llZqda = (LinearLayout) view.findViewById(R.id.ll_zqda);
        tvQxzql = (TextView) view.findViewById(R.id.tv_qxzql);
        llQxzql = (LinearLayout) view.findViewById(R.id.ll_qxzql);
        lvShowAnswer = (MyListView) view.findViewById(R.id.lv_show_answer);
        tvParseAnswer = (TextView) view.findViewById(R.id.tv_parse_answer);
        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        llTop.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 hides the own-answer row. Type 2 also hides the accuracy row and the answer-share
     * list. Type 3 hides accuracy and shares but keeps the own answer. Type 4 hides the whole
     * answer panel.
     */
    private void sycViewState() {
        if (autherType == 1) {
            llZd.setVisibility(View.GONE);
        } else if (autherType == 2) {
            llZd.setVisibility(View.GONE);
            llQxzql.setVisibility(View.GONE);
            lvShowAnswer.setVisibility(View.GONE);
        } else if (autherType == 3) {
            llQxzql.setVisibility(View.GONE);
            lvShowAnswer.setVisibility(View.GONE);
        } else if (autherType == 4) {
            llShowAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * Types 1 to 3 get a display-only adapter with no click listener; only type 4 reacts to taps.
     */
    private void initQuestionLv() {
        if (autherType == 1) {

            answerAdapter = new ReadChooseAnswerAdapter(1, 0, getContext(), oldDatas, R.layout.teacher_class_lv_read_choose_answer);

        } else if (autherType == 2) {
            answerAdapter = new ReadChooseAnswerAdapter(1, 0, getContext(), oldDatas, R.layout.teacher_class_lv_read_choose_answer);

        } else if (autherType == 3) {
            answerAdapter = new ReadChooseAnswerAdapter(1, 1, getContext(), oldDatas, R.layout.teacher_class_lv_read_choose_answer);

        } else if (autherType == 4) {
            // Type 4 uses the four-argument constructor, and the handler below relies on oldDatas
            // rows.
            answerAdapter = new ReadChooseAnswerAdapter(0, getContext(), oldDatas, R.layout.teacher_class_lv_read_choose_answer);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A second tap on a selected row returns early, so the same choice is not
                    // posted again.
                    if (oldDatas.get(position).isSelected) {
                        return;
                    }
                    // The adapter state is updated before the result is posted.
                    answerAdapter.upDateStete(position);

                    //判断对错
                    boolean result;
                    String rightAnswer = oldDatas.get(position).rightAnswer;
                    String choose = oldDatas.get(position).questionIndex;

                    // Correctness is judged by comparing the option letter with rightAnswer, so
                    // rightAnswer must hold the option letter and must not be null here.
                    result = rightAnswer.equals(choose);

                    BusInfo info = new BusInfo();
                    info.tkMsg = TeacherAppKeys.TKMsg;
                    // The position is always 0 because the fragment holds exactly one question.
                    info.tkChoosePos = 0;
                    info.tkChooseAnswer = oldDatas.get(position).questionIndex;
                    info.tkChooseResult = result;
                    // Posts on the default EventBus; any subscriber registered for BusInfo
                    // receives the choice.
                    EventBus.getDefault().post(info);


                }
            });

        }
        // Runs for every type; for an unknown autherType the adapter passed is null.
        lv.setAdapter(answerAdapter);
    }

    /**
     * Depends on the visibility set by sycViewState. For example, with type 3 the panel is
     * visible, the share list is gone (no adapter is set), the own answer is shown, and the
     * accuracy row is skipped.
     */
    private void initBottomData() {
        if (llShowAnswer.getVisibility() == View.VISIBLE) {
            if (lvShowAnswer.getVisibility() == View.VISIBLE) {
                ReadShowAnswerAdapter showAnswerAdapter = new ReadShowAnswerAdapter(getContext(), oldDatas, R.layout.teacher_class_lv_read_show_answer);
                lvShowAnswer.setAdapter(showAnswerAdapter);
            }

            if (llZd.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(answerInfo.chooseAnswer)) {
                    // INVISIBLE rather than GONE, so the row keeps its space when there is no
                    // answer.
                    tvOwnAnswer.setVisibility(View.INVISIBLE);
                } else {
                    tvOwnAnswer.setText(answerInfo.chooseAnswer);
                    // The right-answer background is used when the chosen letter equals
                    // rightAnswer, otherwise the own-choice background.
                    if (answerInfo.chooseAnswer.equals(answerInfo.rightAnswer)) {
                        tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_right_answer);
                    } else {
                        tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_own_choose_answer);
                    }
                }
            }
            // The correct answer and analysis are set whenever the panel is visible, for types 1
            // to 3 and unknown types.
            tvRightAnswer.setText(answerInfo.rightAnswer);
            tvParseAnswer.setText(answerInfo.explain);
            if (llQxzql.getVisibility() == View.VISIBLE) {
                tvQxzql.setText(answerInfo.proba);
            }

        }
    }

}
