/*
 * Shows one choice question from its arguments: a numbered title, lettered option rows with
 * per-option percentages, and a bottom block with the stored choice, the option answer, the
 * yes_pro value and the analysis text. init runs four steps in a fixed order. initIntent builds an
 * AnswerInfo and a ReadLvInfo row list from the SubListBean, and sycViewState hides sections by
 * the autherType read from SPUtil. initQuestionLv then picks the option adapter, and
 * initBottomData fills only the sections still visible. When autherType is 4, a tap on a row not
 * flagged isSelected posts a BusInfo on EventBus's default bus with this question's position, the
 * tapped letter and whether it matched the option.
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

public class AppraisalCommonChooseAnswerFragment extends BaseLazyFragment {
    /**
     * Stays -1 only until initIntent reads SPUtil. A value outside 1 to 4 makes sycViewState hide
     * nothing, and initQuestionLv creates no adapter.
     */
    private int autherType=-1;

    private TextView tvQuestion;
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
    /**
     * Option labels by row index. The loop in initIntent indexes this array directly, so a
     * question with more than six option texts throws ArrayIndexOutOfBoundsException; six is the
     * upper bound.
     */
    private String[]letters=new String[]{"A","B","C","D","E","F"};
    private ReadChooseAnswerAdapter answerAdapter;
    private AnswerInfo answerInfo;
    /**
     * The same list instance as answerInfo.readLvInfos, not a copy. It is handed to both adapters
     * and is indexed by the tapped position in the click listener.
     */
    private List<ReadLvInfo>oldDatas;
    private int currPos;
    private QuestionDetailsInfo.SubListBean questionInfo;
    private String analysis;
    /**
     * Packs the question, its zero-based position and the analysis text under the keys initIntent
     * reads back. The position is shown plus one, so 0 becomes "1.".
     */
    public static AppraisalCommonChooseAnswerFragment newInstance(QuestionDetailsInfo.SubListBean subListBean, int currPos, String analysis){
        AppraisalCommonChooseAnswerFragment fragment=new AppraisalCommonChooseAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",subListBean);
        bundle.putInt("curr",currPos);
        bundle.putString("analysis",analysis);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Leaves the Bundle empty, but initIntent reads "data" and calls getTitle() on it, so a
     * question must be put into the arguments before init runs.
     */
    public static AppraisalCommonChooseAnswerFragment newInstance(){
        AppraisalCommonChooseAnswerFragment fragment=new AppraisalCommonChooseAnswerFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_app_common_choose_answer;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);

        initView(view);
        initIntent();
        sycViewState();
        initQuestionLv();
        initBottomData();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }
    public void initView(View view){
        tvQuestion = (TextView) view.findViewById(R.id.tv_question);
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

    }

    private void initIntent() {
        // Read again on every init, so the view mode follows whatever was last stored under
        // "autherType".
        autherType = SPUtil.getInt(getContext(), "autherType");
        currPos = getArguments().getInt("curr");
        questionInfo = (QuestionDetailsInfo.SubListBean) getArguments().getSerializable("data");
        analysis = getArguments().getString("analysis");
        answerInfo = new AnswerInfo();
        answerInfo.qustionContent = questionInfo.getTitle();
        // An empty or null title hides the header instead of showing a bare number such as "3.".
        if (TextUtils.isEmpty(questionInfo.getTitle())) {
            tvQuestion.setVisibility(View.GONE);
        } else {
            tvQuestion.setVisibility(View.VISIBLE);
            // For example, currPos 2 with title "Pick one" displays "3.Pick one".
            tvQuestion.setText((currPos+1) + "." + questionInfo.getTitle());
        }
        // Kept as returned and possibly null. initBottomData treats null and "" alike through
        // TextUtils.isEmpty.
        String student_option = questionInfo.getStudent_option();
        answerInfo.chooseAnswer = student_option;
        String option = questionInfo.getOption();
        answerInfo.rightAnswer = option;
        answerInfo.proba = questionInfo.getYes_pro();
        answerInfo.explain = analysis;

        List<ReadLvInfo>readLvInfos=new ArrayList<>();
        List<String> list = questionInfo.getList();
        // Builds one row per option text, and row i takes letters[i], so index 1 yields "B". Every
        // row carries the same chooseAnswer and rightAnswer, so each row can be compared on its
        // own.
        for(int i=0;i<list.size();i++){
            ReadLvInfo readLvInfo = new ReadLvInfo();
            readLvInfo.questionIndex = letters[i];
            readLvInfo.chooseAnswer = student_option;
            readLvInfo.rightAnswer = option;
            readLvInfo.questionContent = list.get(i);
            // Row i takes the ProBean getter of the same letter. A null or empty value becomes
            // "0.0%", and when getPro() returns null, probability is left unset.
            QuestionDetailsInfo.SubListBean.ProBean pro = questionInfo.getPro();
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
            readLvInfos.add(readLvInfo);
        }
            answerInfo.readLvInfos = readLvInfos;
        // oldDatas aliases the list just built, so rows changed through either reference are the
        // same objects.
        oldDatas = answerInfo.readLvInfos;

    }
    private void sycViewState(){
        // Mode 1 hides llZd. Mode 2 hides llZd, llQxzql and lvShowAnswer, mode 3 hides llQxzql and
        // lvShowAnswer, and mode 4 hides the whole llShowAnswer block. Only GONE is set here, so
        // every other section keeps the layout's own visibility.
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
        // Modes 1 to 3 use the five-argument adapter constructor, with a leading 1 and a second
        // value of 0 or 1. Mode 4 uses the four-argument form with 0 and is the only mode that
        // gets a click listener.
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
                    // currPos is the zero-based position given to newInstance, so the posted event
                    // tells which question in the sequence was answered.
                    int questionPos = currPos;
                    // Correctness compares rightAnswer with the option letter, the same value
                    // posted below, for example "B".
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

        // For an autherType outside 1 to 4, answerAdapter is still null here, so the list receives
        // a null adapter.
        lv.setAdapter(answerAdapter);
    }
    private void initBottomData() {
        // Mode 4 hid llShowAnswer, so nothing below runs there. Inside, each part is filled only
        // if sycViewState left it visible: mode 2 fills only the answer and analysis texts, and
        // mode 3 also fills the own-choice row.
        if (llShowAnswer.getVisibility() == View.VISIBLE) {

            if (lvShowAnswer.getVisibility() == View.VISIBLE) {
                // This local variable shadows the field of the same name; the field keeps the
                // option-list adapter.
                ReadShowAnswerAdapter answerAdapter = new ReadShowAnswerAdapter(getContext(),oldDatas,R.layout.teacher_class_lv_read_show_answer);
                lvShowAnswer.setAdapter(answerAdapter);
            }
            if (llZd.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the row's space when no choice is stored.
                if (TextUtils.isEmpty(answerInfo.chooseAnswer)) {
                    tvOwnAnswer.setVisibility(View.INVISIBLE);
                } else {
                    tvOwnAnswer.setVisibility(View.VISIBLE);
                    tvOwnAnswer.setText(answerInfo.chooseAnswer);
                    // The comparison is case-sensitive. A stored "B" against option "B" gets the
                    // right-answer background, and any other value, including "b", gets the
                    // own-choice background.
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
                // proba is shown exactly as the bean returned it, with no formatting.
                tvQxzql.setText(answerInfo.proba);
            }
        }
    }
}
