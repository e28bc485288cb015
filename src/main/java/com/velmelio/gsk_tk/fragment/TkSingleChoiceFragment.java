/*
 * Shows one single-choice question in one of two modes, chosen from the fragment arguments: an
 * open question whose options can be tapped, or a finished one shown read-only with the user's
 * answer, the correct letter, per-option percentages and the analysis. init runs four steps in a
 * fixed order. initIntent fills the fields from the arguments, initView binds the views and sets
 * the mode, initLv builds the option rows and finds the correct letter, and initHasCompetedData
 * fills the answer panel from those rows. In open mode, a tap reports the chosen letter and
 * whether it was right over EventBus.
 */
package com.velmelio.gsk_tk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.view.MyListView;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.adapter.ReadChooseAnswerAdapter;
import com.velmelio.gsk_tk.adapter.ReadShowAnswerAdapter;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.QuestionInfo;
import com.velmelio.gsk_tk.bean.ReadLvInfo;
import com.velmelio.gsk_tk.bean.SingleChooseInfo;
import com.velmelio.gsk_tk.util.TkKeys;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：
 * <p>
 * 单项选择答题界面
 */
public class TkSingleChoiceFragment extends LazyBaseFragment {

    /**
     * Set only for an open question; later steps test whether it is present to pick open mode.
     */
    private QuestionInfo.ListBean.ItemBean info;
    private OverQuestion.ListBean.ItemBean overinfo;
    private MyListView lv ;
    private SingleChooseInfo singleChooseInfo;
    /**
     * One row per option, built by initLv and shared by the option adapter, the tap handler and
     * the answer-panel adapter.
     */
    private List<ReadLvInfo> oldDatas;
    private ReadChooseAnswerAdapter answerAdapter;
    /**
     * Letter of the first option whose r field is "true"; it stays null when no option is marked.
     */
    private String rightAnswerIndex;
    private LinearLayout llShowAnswer;
    private MyListView lv_show_answer;
    private TextView tv_own_answer;
    private TextView tv_right_answer;
    private String analysis;
    /**
     * The user's stored answer from the finished item; it is shown as-is and compared directly
     * with rightAnswerIndex.
     */
    private String ownAnser;
    private TextView tv_parse_answer;
    private TextView tv_content;
    private List<OverQuestion.ListBean.ItemBean.ProbabilityBean> probability;
    private String jsonData;

    /**
     * Only one of the two items is expected to be non-null. If both are set, the question item
     * wins: initIntent drops the finished item.
     */
    public static final TkSingleChoiceFragment newInstance(QuestionInfo.ListBean.ItemBean item, OverQuestion.ListBean.ItemBean overItem) {
        TkSingleChoiceFragment fragment = new TkSingleChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",item);
        bundle.putSerializable("overdata",overItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tk_single_choice;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();

        // Must run first, because initView, initLv and initHasCompetedData all read the fields it
        // fills.
        initIntent();

        initView(view);

        initLv();

        // Must follow initLv, which builds oldDatas and rightAnswerIndex for this step to read.
        initHasCompetedData();
    }

    private void initIntent() {
        info = (QuestionInfo.ListBean.ItemBean) getArguments().getSerializable("data");
        overinfo = (OverQuestion.ListBean.ItemBean) getArguments().getSerializable("overdata");

        if (info != null){
            overinfo = null;
            jsonData = info.getContent();
            // An empty content string leaves singleChooseInfo null, and initView and initLv then
            // skip the question text and the option rows.
            if (!TextUtils.isEmpty(jsonData)){
                singleChooseInfo= GsonUtil.jsonToBean(jsonData, SingleChooseInfo.class);
            }
        }else {
            // analysis, ownAnser and probability are filled only in finished mode; in open mode
            // they stay null.
            if (overinfo != null) {
                analysis = overinfo.getAnalysis();
                ownAnser = overinfo.getOption_content();
                jsonData = overinfo.getContent();
                if (!TextUtils.isEmpty(jsonData)){
                    singleChooseInfo= GsonUtil.jsonToBean(jsonData, SingleChooseInfo.class);
                }
                probability = overinfo.getProbability();
            }
        }


    }

    public void initView(View view) {
        tv_content = view.findViewById(R.id.tv_content);
        lv = view.findViewById(R.id.lv);
        if (singleChooseInfo != null) {
            tv_content.setText(singleChooseInfo.getContent());
        }

        llShowAnswer = view.findViewById(R.id.ll_show_answer);
        tv_own_answer = view.findViewById(R.id.tv_own_answer);
        tv_right_answer = view.findViewById(R.id.tv_right_answer);
        lv_show_answer = view.findViewById(R.id.lv_show_answer);
        tv_parse_answer = view.findViewById(R.id.tv_parse_answer);
        // Open mode lets options be tapped and hides the answer panel, while finished mode locks
        // the list and shows the panel. When both items are null, neither branch runs and the
        // layout's defaults stay.
        if (info != null) {
            //开放
            lv.setEnabled(true);
            llShowAnswer.setVisibility(View.GONE);
        } else {
            if (overinfo != null) {
                //未开放
                lv.setEnabled(false);
                llShowAnswer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initLv() {
        if (singleChooseInfo != null) {
            List<SingleChooseInfo.ListBean> list = singleChooseInfo.getList();
            //获取正确答案的选项字母
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    String r = list.get(i).getR();
                    if ("true".equals(r)) {
                        rightAnswerIndex = list.get(i).getL();
                        break;
                    }
                }
            }


            oldDatas = new ArrayList<>();
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    ReadLvInfo info = new ReadLvInfo();
                    info.questionIndex = list.get(i).getL();
                    info.questionContent = list.get(i).getA();
                    // In finished mode every row gets the same own answer and correct letter.
                    if (overinfo != null) {
                        //已竞答,有无数据
                        info.chooseAnswer = ownAnser;
                        info.rightAnswer = rightAnswerIndex;
                        // Percentages come from the first probability entry only and are mapped by
                        // row position: A to row 0, B to row 1, C to row 2 and D to row 3. For
                        // example, getB() = "30%" puts "30%" on the second row. An empty field, or
                        // a fifth row, leaves that row's probability null.
                        if (probability != null && probability.size() != 0) {
                            if (!TextUtils.isEmpty(probability.get(0).getA())) {
                                if (i==0){
                                    info.probability = probability.get(0).getA();
                                }
                            }

                            if (!TextUtils.isEmpty(probability.get(0).getB())) {
                                if (i==1){
                                    info.probability = probability.get(0).getB();
                                }
                            }

                            if (!TextUtils.isEmpty(probability.get(0).getC())) {
                                if (i==2){
                                    info.probability = probability.get(0).getC();
                                }
                            }

                            if (!TextUtils.isEmpty(probability.get(0).getD())) {
                                if (i==3){
                                    info.probability = probability.get(0).getD();
                                }
                            }
                        } else {
                            // With no probability entries at all, every row shows "100.0%".
                            info.probability = "100.0%";
                        }
                    } else {
                        // Open mode stores the option text as rightAnswer on the correct row and
                        // "" on the others, and this is what the tap handler compares against.
                        String r = list.get(i).getR();
                        if ("true".equals(r)) {
                            info.rightAnswer = list.get(i).getA();
                        }else {
                            info.rightAnswer ="";
                        }
                    }

                    oldDatas.add(info);
                }
            }


            // This refers to the info field again, since the loop's local is out of scope, so the
            // mode test matches initView.
            if (info != null) {
                //等待竞答
                answerAdapter = new ReadChooseAnswerAdapter(0, getContext(), oldDatas, R.layout.tk_lv_read_choose_answer);
                lv.setAdapter(answerAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // A row whose isSelected flag is already set is ignored, so further taps
                        // on it post nothing more.
                        if (oldDatas.get(position).isSelected) {
                            return;
                        }

                        answerAdapter.upDateStete(position);

                        // True only on the correct row. With A "cat" marked true and B "dog",
                        // tapping B compares "" with "dog" and gives false, while tapping A
                        // compares "cat" with "cat" and gives true.
                        boolean result = oldDatas.get(position).rightAnswer.equals(oldDatas.get(position).questionContent);

                        BusInfo busInfo = new BusInfo();
                        busInfo.tkMsg = TkKeys.TKMsg;
                        // Always 0 here, whichever option is tapped; the option itself travels as
                        // its letter in tkChooseAnswer.
                        busInfo.tkChoosePos = 0;
                        busInfo.tkChooseAnswer = oldDatas.get(position).questionIndex;
                        busInfo.tkChooseResult = result;
                        busInfo.typeId = 10;
                        // Listeners on the default EventBus get the letter and the result; the
                        // fragment keeps no result field of its own.
                        EventBus.getDefault().post(busInfo);
                    }
                });
            } else {
                if (overinfo != null) {
                    //已竞答
                    answerAdapter = new ReadChooseAnswerAdapter(1, getContext(), oldDatas, R.layout.tk_lv_read_choose_answer);
                    lv.setAdapter(answerAdapter);
                }
            }
        }


    }


    /**
     * Reads oldDatas and rightAnswerIndex, so it only works after initLv; in open mode it does
     * nothing.
     */
    private void initHasCompetedData() {
        if (overinfo != null) {
            ReadShowAnswerAdapter adapter = new ReadShowAnswerAdapter(getContext(), oldDatas, R.layout.tk_lv_read_show_answer);
            lv_show_answer.setAdapter(adapter);
            tv_own_answer.setText(ownAnser);
            // A right answer gets the right-answer background and any other answer gets the
            // own-choice one: own "B" against correct "A" takes tk_tv_own_choose_answer.
            if (ownAnser.equals(rightAnswerIndex)){
                tv_own_answer.setBackgroundResource(R.drawable.tk_tv_right_answer);
            }else {
                tv_own_answer.setBackgroundResource(R.drawable.tk_tv_own_choose_answer);
            }
            tv_right_answer.setText(rightAnswerIndex);
            tv_parse_answer.setText(analysis);
        }
    }

    /**
     * Left empty; all setup happens in init.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }
}
