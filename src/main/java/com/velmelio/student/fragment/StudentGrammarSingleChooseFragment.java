/*
 * Shows one single-choice grammar question picked out of a JSON question set and records the
 * student's pick in maps held statically by StudentGrammarDetectionActivity. newInstance stores
 * the JSON and the question's index in the radio list. lazyInit then binds the views, parses the
 * JSON, builds the lettered options and wires up the list. Each question is keyed by its position
 * across the whole set: the conjunction and translation questions come first, so the key is their
 * combined count plus the index here. Once the activity's isCommit flag is 1, a page that becomes
 * visible reveals the correct answer and stops further picks.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.view.MyListView;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentGrammarDetectionActivity;
import com.velmelio.student.adapter.StAnswerLvAdapter;
import com.velmelio.student.bean.GrammarDetectionInfo;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentGrammarSingleChooseFragment extends LazyBaseFragment {

    private TextView tvTopic;
    private MyListView lvAnswer;
    /**
     * Radio questions of the parsed set; only the entry at currPos is shown.
     */
    private List<GrammarDetectionInfo.DataBean.QuestionListBean.RadioBean> datas;
    //数据源
    private List<StAnswerInfo> answerInfos;
    //适配器
    private StAnswerLvAdapter adapter;
    //选项编号
    private String[] chartNums;
    //当前position
    private int currPos;
    //前面题型的题目数量
    private int lastPos;
    //当前题目的正确答案
    public String correctAnswer = "rightAnswer";
    private TextView tvShowContent;
    private LinearLayout llShowAnswer;
    private TextView tv_answer_num;
    /**
     * Event name posted on the bus after every pick, with no other data; the translate page uses
     * the same string.
     */
    public static String VPSCOLL = "StudentGrammarDetectionActivityVpScoll";

    /**
     * The data argument must be the JSON of one QuestionListBean, and pos must be an index into
     * its radio list; initData reads both back.
     */
    public static StudentGrammarSingleChooseFragment newInstance(String data, int pos) {
        StudentGrammarSingleChooseFragment fragment = new StudentGrammarSingleChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_grammar_single_choose;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // Order matters: initData writes into the views that initView finds, and initLv hands the
        // adapter the option list that initData builds.
        initView(rootView);
        showContent();
        initData();
        initLv();
    }

    public void initView(View rootView) {
        tvTopic = rootView.findViewById(R.id.tv_topic);
        lvAnswer = rootView.findViewById(R.id.lv_answer);
        tvShowContent = (TextView) rootView.findViewById(R.id.tv_show_content);
        llShowAnswer = (LinearLayout) rootView.findViewById(R.id.ll_show_answer);
        tv_answer_num = (TextView) rootView.findViewById(R.id.tv_answer_num);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after the super call, so the answer panel is only revealed on a
        // page that is becoming visible.
        if (getUserVisibleHint()){
            if (StudentGrammarDetectionActivity.isCommit == 1){
                llShowAnswer.setVisibility(View.VISIBLE);
                // Disabling the list stops onItemClick, so an answer can't be changed after the
                // commit.
                lvAnswer.setEnabled(false);
            }
        }
    }

    private void initData() {
        chartNums = getContext().getResources().getStringArray(R.array.base_letters);
        currPos = getArguments().getInt("pos");
        String dataJson = getArguments().getString("data");
        answerInfos = new ArrayList<>();

        datas = new ArrayList<>();
        datas = GsonUtil.jsonToBean(dataJson, GrammarDetectionInfo.DataBean.QuestionListBean.class).getRadio();
        // Offset of this question type within the whole set. For example, 5 conjunction and 3
        // translation questions give 8, so radio question 2 is stored under key 10.
        lastPos = GsonUtil.jsonToBean(dataJson, GrammarDetectionInfo.DataBean.QuestionListBean.class).getConjunction().size()+
                GsonUtil.jsonToBean(dataJson, GrammarDetectionInfo.DataBean.QuestionListBean.class).getTranslation().size();
        correctAnswer = datas.get(currPos).getAnswer();
        //选项
        answerInfos = new ArrayList<>();
        for (int i = 0; i < datas.get(currPos).getDetatil().size(); i++) {
            // Each option starts unselected and takes the letter at the same index of
            // base_letters, so the first option gets the first letter.
            answerInfos.add(new StAnswerInfo(false, datas.get(currPos).getDetatil().get(i), chartNums[i]));
        }
        // The word 填空 in the question text is turned into a blank line for the student to fill in.
        tvTopic.setText(datas.get(currPos).getQuestion().replaceAll("填空", "___"));
        tvShowContent.setText(datas.get(currPos).getAnswer());
        // The answer letter is found by comparing the answer text with the first three options in
        // order; an answer that matches none of them is shown as D.
        if(datas.get(currPos).getAnswer().equals(datas.get(currPos).getDetatil().get(0))){
            tv_answer_num.setText("A");
        } else if(datas.get(currPos).getAnswer().equals(datas.get(currPos).getDetatil().get(1))){
            tv_answer_num.setText("B");
        } else if(datas.get(currPos).getAnswer().equals(datas.get(currPos).getDetatil().get(2))){
            tv_answer_num.setText("C");
        } else {
            tv_answer_num.setText("D");
        }

    }

    /**
     * 初始化列表
     */
    private void initLv() {
        adapter = new StAnswerLvAdapter(getContext(), answerInfos, R.layout.student_lv_answer);
        lvAnswer.setAdapter(adapter);
        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //只标记点击的选项为选中，以显示选中的对勾
                for (int i = 0; i < answerInfos.size(); i++) {
                    // Clearing every other option keeps exactly one option marked, so the check
                    // mark moves instead of adding up.
                    if (position == i) {
                        answerInfos.get(position).isSelect = true;
                    } else {
                        answerInfos.get(i).isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged();

                // Tells the commit page that overall question lastPos+currPos is answered, and
                // passes along the flag of the chosen option.
                EventBus.getDefault().post(new BusInfo(StudentGrammarCommitFragment.HASDONE, lastPos+currPos, answerInfos.get(position).answerFlag));
                //全局保存所选答案
                StudentGrammarDetectionActivity.getChooseAnswerMap().put(lastPos+currPos, answerInfos.get(position).answerContent);
                // Correctness is a plain text match between the picked option and the answer;
                // picking again overwrites both map entries under the same key.
                if (answerInfos.get(position).answerContent.equals(correctAnswer)) {
                    StudentGrammarDetectionActivity.getAnswerMap().put(lastPos+currPos, true);
                } else {
                    StudentGrammarDetectionActivity.getAnswerMap().put(lastPos+currPos, false);
                }

                EventBus.getDefault().post(new BusInfo(VPSCOLL));
            }
        });

    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }


}
