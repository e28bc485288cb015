/*
 * Shows one translation question from a serialized question list and records which option the
 * student picks. newInstance stores the list JSON and the question's index as arguments. lazyInit
 * binds the views, parses the JSON into option rows and wires the list clicks. A click selects one
 * row, posts a HASDONE event with that row's flag, marks the global question index right or wrong
 * in StudentNewPracticeActivity's answer map, and posts VPSCOLL. After
 * StudentGrammarDetectionActivity.isCommit becomes 1, a visible page shows its answer panel and
 * ignores picks.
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
import com.velmelio.student.activity.StudentNewPracticeActivity;
import com.velmelio.student.adapter.StAnswerLvAdapter;
import com.velmelio.student.bean.GrammarDetectionInfo;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentPracticeTranslateFragment extends LazyBaseFragment {
    private TextView tvTopic;

    private MyListView lvAnswer;
    private TextView tvShowContent, tv_show_content;

    private List<StAnswerInfo> answerInfos;
    private StAnswerLvAdapter adapter;

    private List<GrammarDetectionInfo.DataBean.QuestionListBean.TranslationBean> datas;
    private int currPos;
    /**
     * Set in initData to the current question's answer text and matched against the tapped
     * option's content.
     */
    public String correctAnswer="rightAnswer";
    private String[] chartNums;
    /**
     * Set to the number of conjunction questions only, so translation keys follow them; with 3
     * conjunction questions and currPos 0 the key is 3.
     */
    private int lastPos;
    private LinearLayout llShowAnswer;
    private TextView tv_answer_num;
    public static String VPSCOLL="StudentGrammarDetectionActivityVpScoll";

    public StudentPracticeTranslateFragment() {
    }

    /**
     * pos must be a valid index into the translation list parsed from data, because initData reads
     * it without a bounds check.
     */
    public static StudentPracticeTranslateFragment newInstance(String data, int pos) {
        StudentPracticeTranslateFragment fragment = new StudentPracticeTranslateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",data);
        bundle.putInt("pos",pos);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_grammar_translate;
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
    public void lazyInit(View view, Bundle savedInstanceState) {
        // The order matters: initData fills views bound here, and initLv hands the list built in
        // initData to the adapter.
        initView(view);
        showContent();

        initData();

        initLv();
    }

    public void initView(View view) {
        tvTopic = view.findViewById(R.id.tv_topic);
        lvAnswer = view.findViewById(R.id.lv_answer);
        tvShowContent = view.findViewById(R.id.tv_show_content);
        llShowAnswer = view.findViewById(R.id.ll_show_answer);
        tv_answer_num = view.findViewById(R.id.tv_answer_num);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only on becoming visible; after a commit it reveals the answer and disables the
        // list so the recorded pick stays fixed.
        if (getUserVisibleHint()){
            if (StudentGrammarDetectionActivity.isCommit==1){
                llShowAnswer.setVisibility(View.VISIBLE);
                lvAnswer.setEnabled(false);
            }
        }


    }

    private void initData() {
        chartNums=getContext().getResources().getStringArray(R.array.base_letters);

        currPos=getArguments().getInt("pos");
        String json=getArguments().getString("data");
        datas=new ArrayList<>();
        // The list JSON is parsed again on the next line just to count its conjunction questions.
        datas= GsonUtil.jsonToBean(json,GrammarDetectionInfo.DataBean.QuestionListBean.class).getTranslation();
        lastPos=GsonUtil.jsonToBean(json,GrammarDetectionInfo.DataBean.QuestionListBean.class).getConjunction().size();
        correctAnswer=datas.get(currPos).getAnswer();
        answerInfos=new ArrayList<>();
        for (int i =0;i<datas.get(currPos).getDetatil().size();i++){
            // Each option is labelled by the base_letters entry at its index and starts
            // unselected.
            answerInfos.add(new StAnswerInfo(false,datas.get(currPos).getDetatil().get(i),chartNums[i]));
        }
        tvTopic.setText(datas.get(currPos).getQuestion());
        tvShowContent.setText(datas.get(currPos).getAnswer());
        // Shows "A" when the answer text equals the first option and "B" otherwise, so a match on
        // any later option is also labelled "B".
        if (datas.get(currPos).getAnswer().equals(datas.get(currPos).getDetatil().get(0))){
            tv_answer_num.setText("A");
        }else {
            tv_answer_num.setText("B");
        }

    }

    private void initLv() {
        adapter=new StAnswerLvAdapter(getContext(),answerInfos,R.layout.student_lv_answer);
        lvAnswer.setAdapter(adapter);
        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other row and selects only the tapped one before redrawing.
                for (int j=0;j<answerInfos.size();j++){
                    if (position==j){
                        answerInfos.get(position).isSelect=true;
                    }else {
                        answerInfos.get(j).isSelect=false;
                    }
                }
                adapter.notifyDataSetChanged();
                // The event carries the global key lastPos + currPos, the same key used in the
                // answer map below, together with the picked row's flag.
                EventBus.getDefault().post(new BusInfo(StudentGrammarCommitFragment.HASDONE,lastPos+currPos,answerInfos.get(position).answerFlag));
                if (answerInfos.get(position).answerContent.equals(correctAnswer)){
                    StudentNewPracticeActivity.getAnswerMap().put(lastPos+currPos,true);
                }else{
                    StudentNewPracticeActivity.getAnswerMap().put(lastPos+currPos,false);
                }
                // Posted only after the map entry is stored, so anything reacting to it sees this
                // answer already recorded.
                EventBus.getDefault().post(new BusInfo(VPSCOLL));
            }
        });

    }

}
