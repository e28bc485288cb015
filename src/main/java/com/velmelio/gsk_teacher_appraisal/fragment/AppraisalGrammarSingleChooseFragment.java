/*
 * Shows a grammar item: a type label, shared content, the options of the first sub-question with
 * per-option percentages, and a bottom block with the stored choice, the option answer, yes_pro
 * and the analysis. lazyInit runs the steps in a fixed order. initView binds the views and forces
 * the top and bottom blocks visible, then initIntent builds an AnswerInfo and a ReadLvInfo row
 * list, and sycViewState hides sections by the autherType from SPUtil. Finally initQuestionLv
 * chooses the option adapter and initBottomData fills whatever stays visible. In mode 4, a tap on
 * a row not flagged isSelected posts a BusInfo on EventBus's default bus with position 0, the
 * letter and whether it matched.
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

public class AppraisalGrammarSingleChooseFragment extends BaseLazyFragment {
    private TextView tvType;
    private TextView tvContent;
    private MyListView lv;
    private TextView tvOwnAnswer;
    private LinearLayout llZd;
    private TextView tvRightAnswer;
    private LinearLayout llZqda;
    private TextView tvQxzql;
    private LinearLayout llQxzql;
    private MyListView lvShowAnswer;
    private TextView tvParseAnswer;
    private LinearLayout llShowAnswer;
    private LinearLayout llTop;
    private LinearLayout llBottom;
    /**
     * Stays -1 until initIntent reads SPUtil. Values outside 1 to 4 hide no section and leave
     * answerAdapter null.
     */
    private int autherType = -1;
    private QuestionDetailsInfo info;
    private AnswerInfo answerInfo;
    /**
     * Labels for option rows by index. The loop indexes this array directly, so a first
     * sub-question with more than six option texts throws ArrayIndexOutOfBoundsException.
     */
    private String[]letters=new String[]{"A","B","C","D","E","F"};
    /**
     * The same list object as answerInfo.readLvInfos. It is passed to both adapters and indexed by
     * tap position in the click handler.
     */
    private List<ReadLvInfo>oldDatas;
    private ReadChooseAnswerAdapter answerAdapter;


    /**
     * Only the whole question bean is packed. No position is passed, and the click handler posts 0
     * as the question position.
     */
    public static final AppraisalGrammarSingleChooseFragment newInstance(QuestionDetailsInfo info) {
        AppraisalGrammarSingleChooseFragment fragment = new AppraisalGrammarSingleChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",info);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class_grammar_single_choose;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        initView(view);
        initIntent();
        sycViewState();
        initQuestionLv();
        initBottomData();

    }

    private void initIntent(){
        autherType = SPUtil.getInt(getContext(), "autherType");
        info = (QuestionDetailsInfo) getArguments().getSerializable("data");
        // A missing "data" argument stops setup here, before answerInfo is created and before the
        // type label is set.
        if (null == info)return;
        tvType.setText(info.getTitle_type());
        answerInfo = new AnswerInfo();

        List<QuestionDetailsInfo.SubListBean> sub_list = info.getSub_list();
        // A null or empty sub_list also returns early. The type label and an empty AnswerInfo are
        // already set by then, but content, answers and rows are not.
        if (null == sub_list || sub_list.size() == 0) return;
        // Only the first sub-question is used; any further entries in sub_list are ignored.
        QuestionDetailsInfo.SubListBean subListBean = sub_list.get(0);
        // Content and analysis come from the parent info. The stored choice, option, yes_pro and
        // option texts come from the first sub-question.
        answerInfo.qustionContent = info.getContent();
        tvContent.setText(answerInfo.qustionContent);
        // A null choice becomes "", so chooseAnswer and every row's chooseAnswer are never null.
        // initBottomData then treats "" as no choice.
        String student_option = TextUtils.isEmpty(subListBean.getStudent_option()) ? "" : subListBean.getStudent_option();
        answerInfo.chooseAnswer = student_option;
        answerInfo.rightAnswer = subListBean.getOption();
        answerInfo.proba = subListBean.getYes_pro();
        answerInfo.explain = info.getAnalysis();

        List<ReadLvInfo>readLvInfos=new ArrayList<>();
        if (null != sub_list && sub_list.size() != 0) {
            List<String> list = subListBean.getList();
            // One row per option text, with the letter letters[i], so index 2 gives "C". Every row
            // holds the same chooseAnswer and rightAnswer.
            for(int i=0;i<list.size();i++){
                ReadLvInfo readLvInfo = new ReadLvInfo();
                readLvInfo.questionIndex = letters[i];
                readLvInfo.chooseAnswer = student_option;
                readLvInfo.rightAnswer = subListBean.getOption();
                // Row i takes the ProBean value for the same letter, defaulting to "0.0%" when it
                // is null or empty. A null getPro() leaves probability unset.
                QuestionDetailsInfo.SubListBean.ProBean pro = subListBean.getPro();
                if (pro != null) {
                    if (i==0){
                        if (TextUtils.isEmpty(pro.getA())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getA();
                        }

                    }else if (i==1){
                        if (TextUtils.isEmpty(pro.getB())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getB();
                        }
                    }else if (i==2){
                        if (TextUtils.isEmpty(pro.getC())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getC();
                        }
                    }else if (i==3){
                        if (TextUtils.isEmpty(pro.getD())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getD();
                        }
                    }else if (i==4){
                        if (TextUtils.isEmpty(pro.getE())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getE();
                        }
                    }else if (i==5){
                        if (TextUtils.isEmpty(pro.getF())) {
                            readLvInfo.probability = "0.0%";
                        } else {
                            readLvInfo.probability = pro.getF();
                        }
                    }
                }
                readLvInfo.questionContent = list.get(i);
                readLvInfos.add(readLvInfo);
            }
        }
            answerInfo.readLvInfos = readLvInfos;
        // oldDatas aliases this list rather than copying it.
        oldDatas = answerInfo.readLvInfos;
    }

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

        // Both blocks are forced visible in code, whatever the layout's initial state.
        llTop.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);

    }
    private void sycViewState() {
        // Mode 1 hides llZd. Mode 2 hides llZd, llQxzql and lvShowAnswer, mode 3 hides llQxzql and
        // lvShowAnswer, and mode 4 hides all of llShowAnswer. Only GONE is set, so other sections
        // keep the layout's visibility.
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
        // Modes 1 to 3 build the five-argument adapter, with a leading 1 and then 0 or 1. Mode 4
        // uses the four-argument form with 0 and is the only mode that gets a click listener.
        if (autherType == 1 || autherType == 2) {
            answerAdapter = new ReadChooseAnswerAdapter(1, 0,getContext(),oldDatas,R.layout.teacher_class_lv_read_choose_answer);
        } else if (autherType == 3) {
            answerAdapter = new ReadChooseAnswerAdapter(1, 1,getContext(),oldDatas,R.layout.teacher_class_lv_read_choose_answer);
        } else if (autherType == 4) {
            // 点击选项，传递选项的值和指针
            answerAdapter = new ReadChooseAnswerAdapter(0,getContext(),oldDatas,R.layout.teacher_class_lv_read_choose_answer);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 已答过的选项不再处理
                    if (oldDatas.get(position).isSelected) return;
                    // Runs with the tapped position before the event is built.
                    answerAdapter.upDateStete(position);
                    // Fixed at 0 because this fragment shows a single sub-question and receives no
                    // position argument.
                    int questionPos = 0;
                    // Correctness compares rightAnswer with the option letter, the same value
                    // posted below.
                    boolean chooseResult = oldDatas.get(position).rightAnswer.equals(oldDatas.get(position).questionIndex);
                    BusInfo busInfo = new BusInfo();
                    busInfo.tkMsg = TeacherAppKeys.TKMsg;
                    busInfo.tkChoosePos = questionPos;
                    busInfo.tkChooseAnswer = oldDatas.get(position).questionIndex;
                    busInfo.tkChooseResult = chooseResult;
                    EventBus.getDefault().post(busInfo);
                }
            });
        }

        // For an autherType outside 1 to 4, the field is still null when it is set on the list.
        lv.setAdapter(answerAdapter);
    }
    private void initBottomData() {
        // Mode 4 hid this block, so nothing below runs there. Each part inside is filled only if
        // sycViewState left it visible.
        if (llShowAnswer.getVisibility() == View.VISIBLE) {

            if (lvShowAnswer.getVisibility() == View.VISIBLE) {
                // This local variable shadows the field of the same name; the field keeps the
                // option-list adapter.
                ReadShowAnswerAdapter answerAdapter = new ReadShowAnswerAdapter(getContext(),oldDatas,R.layout.teacher_class_lv_read_show_answer);
                lvShowAnswer.setAdapter(answerAdapter);
            }
            if (llZd.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(answerInfo.chooseAnswer)) {
                    // INVISIBLE keeps the row's space. Here chooseAnswer is "" rather than null
                    // when no choice was stored.
                    tvOwnAnswer.setVisibility(View.INVISIBLE);
                } else {
                    tvOwnAnswer.setText(answerInfo.chooseAnswer);
                    // The comparison is case-sensitive. A stored "A" against option "A" selects
                    // the right-answer background, and anything else uses the own-choice
                    // background.
                    if (answerInfo.chooseAnswer.equals(answerInfo.rightAnswer)) {
                        tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_right_answer);
                    } else {
                        tvOwnAnswer.setBackgroundResource(R.drawable.teacher_class_tv_own_choose_answer);
                    }
                }
            }

            tvRightAnswer.setText(answerInfo.rightAnswer);
            tvParseAnswer.setText(answerInfo.explain);

            if (llQxzql.getVisibility() == View.VISIBLE) {
                // Shows the first sub-question's yes_pro value exactly as it is stored.
                tvQxzql.setText(answerInfo.proba);
            }
        }
    }
}
