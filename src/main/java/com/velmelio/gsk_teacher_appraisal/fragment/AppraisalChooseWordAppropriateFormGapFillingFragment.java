/*
 * Shows one choose-the-word gap-filling question with its options, the chosen and correct answers,
 * the explanation and the school-wide correct rate. lazyInit runs a fixed sequence. initView finds
 * the views and builds the A–F letter table, and initIntent reads the stored autherType and the
 * QuestionDetailsInfo argument into answerInfo and the option rows. sycViewState then hides
 * sections by autherType, initQuestionLv binds the option list, and initBottomData fills the
 * answer sections that are still visible. Options can be tapped only when autherType is 4, and
 * each accepted tap posts a BusInfo event on the default EventBus.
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
 * 选择词语填空
 */
public class AppraisalChooseWordAppropriateFormGapFillingFragment extends BaseLazyFragment {
    private LinearLayout llTop, llBottom;

    private TextView tvType;
    private TextView tvContent;

    private LinearLayout llZd;
    private MyListView lv;

    private MyListView lvShowAnswer;
    private TextView tvOwnAnswer;

    /**
     * Built in initIntent only when the argument is non-null; initBottomData checks it before use.
     */
    private AnswerInfo answerInfo;
    private ReadChooseAnswerAdapter answerAdapter;

    private QuestionDetailsInfo info;
    private TextView tvRightAnswer;
    private TextView tvParseAnswer;


    /**
     * 获取实例
     */
    public static final AppraisalChooseWordAppropriateFormGapFillingFragment newInstance(QuestionDetailsInfo info) {
        // Passes the question through the arguments Bundle under "data", the key initIntent reads
        // back, so the info must be Serializable.
        AppraisalChooseWordAppropriateFormGapFillingFragment fragment = new AppraisalChooseWordAppropriateFormGapFillingFragment();

        Bundle bundle = new Bundle();

        bundle.putSerializable("data", info);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The same list instance goes to both adapters and is read by the click handler, so all of
     * them work on one set of row objects. It stays null if initIntent returns before the rows are
     * built.
     */
    private List<ReadLvInfo> oldDatas;
    private LinearLayout llZqda;
    private TextView tvQxzql;
    private LinearLayout llShowAnswer;
    private LinearLayout llQxzql;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_choose_word_appropriate_form_gap_fill;
    }


    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

        // Order matters: initIntent needs the views and letters from initView, sycViewState needs
        // autherType from initIntent, and initBottomData reads the visibilities that sycViewState
        // sets.
        initView(rootView);
        initIntent();
        sycViewState();
        initQuestionLv();
        initBottomData();
    }


    private void initIntent() {

        // Read before the null check on info, so the view state below still follows the stored
        // type even when there is no question.
        autherType = SPUtil.getInt(getContext(), TeacherAppKeys.AUTHERTYPE);
        info = (QuestionDetailsInfo) getArguments().getSerializable("data");

        // Without a question, answerInfo stays null and nothing below runs.
        if (info == null) {
            return;
        }

        tvType.setText(info.getTitle_type());

        answerInfo = new AnswerInfo();

        List<QuestionDetailsInfo.SubListBean> sub_list = info.getSub_list();
        // With no sub-question, answerInfo exists but its rows and answers stay unset; only the
        // first sub-question is ever used.
        if (sub_list == null) {
            return;
        }
        if (sub_list.size() == 0) {
            return;
        }

        QuestionDetailsInfo.SubListBean subListBean = sub_list.get(0);

        //  标题
        answerInfo.qustionContent = info.getContent();

        tvContent.setText(answerInfo.qustionContent);

        //  已选答案
        String chooseAnswer = "";

        // isEmpty covers both null and "", so a missing student option becomes the empty string
        // and the own-answer label is hidden later.
        if (TextUtils.isEmpty(subListBean.getStudent_option())) {
            chooseAnswer = "";
        } else {
            chooseAnswer = subListBean.getStudent_option();
        }
        answerInfo.chooseAnswer = chooseAnswer;

        //  正确答案
        answerInfo.rightAnswer = subListBean.getOption();

        //  正确率
        answerInfo.proba = subListBean.getYes_pro();

        //  解析答案
        answerInfo.explain = info.getAnalysis();

        //  数据源list
        List<ReadLvInfo> readLvInfos = new ArrayList<>();

        QuestionDetailsInfo.SubListBean.ProBean pro = subListBean.getPro();

        if (sub_list != null && sub_list.size() != 0) {

            List<String> list = subListBean.getList();

            // One row per option text; the list must hold at most six entries, because each index
            // j takes its label from the six-entry letters table.
            for (int j = 0; j < list.size(); j++) {

                ReadLvInfo readLvInfo = new ReadLvInfo();

                readLvInfo.questionIndex = letters[j];

                readLvInfo.chooseAnswer = chooseAnswer;

                // rightAnswer is the option letter. The click handler compares it with
                // questionIndex, and initBottomData compares it with chooseAnswer.
                readLvInfo.rightAnswer = subListBean.getOption();

                //  选择概率
                if (pro != null) {

                    // Index j maps to the matching pro getter, 0 to getA through 5 to getF, and an
                    // empty or null value shows as "0.0%". When pro itself is null, probability is
                    // left unset. Example: j = 2 with getC returning "" gives "0.0%".
                    if (j == 0) {

                        if (TextUtils.isEmpty(pro.getA())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getA();
                        }
                    } else if (j == 1) {
                        if (TextUtils.isEmpty(pro.getB())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getB();
                        }
                    } else if (j == 2) {
                        if (TextUtils.isEmpty(pro.getC())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getC();
                        }
                    } else if (j == 3) {
                        if (TextUtils.isEmpty(pro.getD())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getD();
                        }
                    } else if (j == 4) {
                        if (TextUtils.isEmpty(pro.getE())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getE();
                        }
                    } else if (j == 5) {
                        if (TextUtils.isEmpty(pro.getF())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getF();
                        }
                    }

                }

                readLvInfo.questionContent = list.get(j);
                readLvInfos.add(readLvInfo);
            }
        }

        // oldDatas refers to this same list, not to a copy.
        answerInfo.readLvInfos = readLvInfos;
        oldDatas = answerInfo.readLvInfos;

    }

    /**
     * Filled in initView, which must run before initIntent indexes it.
     */
    private String[] letters;
    /**
     * Stays -1 until initIntent replaces it with the stored value.
     */
    private int autherType = -1;

    private void initView(View rootView) {

        letters = new String[]{"A", "B", "C", "D", "E", "F"};

        llTop = (LinearLayout) rootView.findViewById(R.id.ll_top);
        llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);

        tvType = (TextView) rootView.findViewById(R.id.tv_type);
        tvContent = (TextView) rootView.findViewById(R.id.tv_content);

        lv = (MyListView) rootView.findViewById(R.id.lv);

        tvOwnAnswer = (TextView) rootView.findViewById(R.id.tv_own_answer);

        llZd = (LinearLayout) rootView.findViewById(R.id.ll_zd);
        tvRightAnswer = (TextView) rootView.findViewById(R.id.tv_right_answer);
        llZqda = (LinearLayout) rootView.findViewById(R.id.ll_zqda);

        tvQxzql = (TextView) rootView.findViewById(R.id.tv_qxzql);
        llQxzql = (LinearLayout) rootView.findViewById(R.id.ll_qxzql);
        lvShowAnswer = (MyListView) rootView.findViewById(R.id.lv_show_answer);
        tvParseAnswer = (TextView) rootView.findViewById(R.id.tv_parse_answer);


        llShowAnswer = (LinearLayout) rootView.findViewById(R.id.ll_show_answer);


        // Both halves start visible, and sycViewState then hides parts of them.
        llTop.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
    }


    /**
     * autherType 1 hides llZd; 2 hides llZd, llQxzql and lvShowAnswer; 3 hides llQxzql and
     * lvShowAnswer; 4 hides the whole llShowAnswer block. Any other value leaves every section
     * visible.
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


    private void initQuestionLv() {
        // Types 1 to 3 get an adapter whose second argument is 0 for types 1 and 2 and 1 for type
        // 3. Only type 4 gets the shorter constructor and a click listener. Any other type leaves
        // answerAdapter null, so the list is bound to null.
        if (autherType == 1 || autherType == 2) {
            answerAdapter = new ReadChooseAnswerAdapter(1, 0, getContext(), oldDatas, R.layout.teacher_class_lv_read_choose_answer);
        } else if (autherType == 3) {
            answerAdapter = new ReadChooseAnswerAdapter(1, 1, getContext(), oldDatas, R.layout.teacher_class_lv_read_choose_answer);
        } else if (autherType == 4) {

            answerAdapter = new ReadChooseAnswerAdapter(0, getContext(), oldDatas, R.layout.teacher_class_lv_read_choose_answer);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row already flagged isSelected posts no event, so repeated taps on it do
                    // nothing. Example: tapping the third row sends questionIndex "C", and the
                    // result is true only when rightAnswer is "C".
                    if (oldDatas.get(position).isSelected) {
                        return;
                    }
                    answerAdapter.upDateStete(position);

                    // Correctness compares the option letter with rightAnswer, the same letter
                    // passed along as tkChooseAnswer.
                    boolean chooseResult = oldDatas.get(position).rightAnswer.equals(oldDatas.get(position).questionIndex);

                    BusInfo busInfo = new BusInfo();
                    busInfo.tkMsg = TeacherAppKeys.TKMsg;
                    // Position 0, because this fragment only uses the first sub-question.
                    busInfo.tkChoosePos = 0;
                    busInfo.tkChooseAnswer = oldDatas.get(position).questionIndex;
                    busInfo.tkChooseResult = chooseResult;

                    EventBus.getDefault().post(busInfo);
                }
            });
        }
        lv.setAdapter(answerAdapter);
    }

    private void initBottomData() {

        // Skipped entirely when autherType 4 has hidden llShowAnswer, or when initIntent left
        // answerInfo null.
        if (llShowAnswer.getVisibility() == View.VISIBLE && answerInfo != null) {

            // These visibility checks depend on sycViewState having already run.
            if (lvShowAnswer.getVisibility() == View.VISIBLE) {
                ReadShowAnswerAdapter showAnswerAdapter = new ReadShowAnswerAdapter(getContext(), oldDatas, R.layout.teacher_class_lv_read_show_answer);
                lvShowAnswer.setAdapter(showAnswerAdapter);
            }

            //  自己选择的答案
            if (llZd.getVisibility() == View.VISIBLE) {

                // INVISIBLE rather than GONE, so the empty label still keeps its space in the
                // layout.
                if (TextUtils.isEmpty(answerInfo.chooseAnswer)) {
                    tvOwnAnswer.setVisibility(View.INVISIBLE);
                } else {
                    tvOwnAnswer.setText(answerInfo.chooseAnswer);

                    //  判断 改变背景
                    if (answerInfo.chooseAnswer.equals(answerInfo.rightAnswer)) {
                        // Plain string equality: chooseAnswer "B" against rightAnswer "B" picks
                        // the right-answer background, and any other text picks the own-choice
                        // one.
                        tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_right_answer);
                    } else {
                        tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_own_choose_answer);
                    }
                }
            }

            //  正确答案
            tvRightAnswer.setText(answerInfo.rightAnswer);

            //  解析答案
            tvParseAnswer.setText(answerInfo.explain);


            //  全校正确率
            if (llQxzql.getVisibility() == View.VISIBLE) {
                // proba is the sub-question's yes_pro value, shown unchanged.
                tvQxzql.setText(answerInfo.proba);
            }

        }

    }

}
