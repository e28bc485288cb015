/*
 * Shows one single-choice (radio) question taken from a serialized question list and records the
 * student's pick. newInstance packs the list JSON and the question's index into the arguments.
 * lazyInit then binds the views, parses that JSON, builds one StAnswerInfo row per option and sets
 * a click handler on the list. Each click marks one row as selected, posts a HASDONE event with
 * that row's flag, stores right or wrong in StudentNewPracticeActivity's answer map under a global
 * index, and then posts VPSCOLL. Once StudentGrammarDetectionActivity.isCommit is 1, showing the
 * page reveals the answer panel and disables the list.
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

public class StudentPracticeSingleChooseFragment extends LazyBaseFragment {
    private TextView tvTopic;

    private MyListView lvAnswer;
    private TextView tvShowContent;

    private List<StAnswerInfo> answerInfos;
    private StAnswerLvAdapter adapter;

    private List<GrammarDetectionInfo.DataBean.QuestionListBean.RadioBean> datas;
    private int currPos;
    /**
     * initData overwrites this with the current question's answer text, and each click compares
     * the tapped option's content against it.
     */
    public String correctAnswer="rightAnswer";
    private String[] chartNums;
    /**
     * Holds the number of conjunction questions plus translation questions in the same list, so
     * that lastPos + currPos is a global key; for example, 3 conjunction and 2 translation
     * questions with currPos 1 give key 6.
     */
    private int lastPos;
    private LinearLayout llShowAnswer;
    private TextView tv_answer_num;
    public static String VPSCOLL="StudentNewPracticeActivityVpScoll";

    public StudentPracticeSingleChooseFragment() {
    }

    /**
     * The JSON must parse to a QuestionListBean, and pos must be a valid index into its radio
     * list, because initData reads both without checking them.
     */
    public static StudentPracticeSingleChooseFragment newInstance(String data, int pos) {
        StudentPracticeSingleChooseFragment fragment = new StudentPracticeSingleChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",data);
        bundle.putInt("pos",pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_practice_single_choose;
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
        // Views are bound first because initData writes into them, and initLv runs last because
        // its adapter wraps the answerInfos list that initData fills.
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
        // Reacts only when the page becomes visible: after a commit it shows the stored answer and
        // stops further picks by disabling the list.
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
        answerInfos=new ArrayList<>();
        datas=new ArrayList<>();
        // The same JSON is parsed here and twice more below, so the radio list and both size
        // counts all come from one question list.
        datas= GsonUtil.jsonToBean(json,GrammarDetectionInfo.DataBean.QuestionListBean.class).getRadio();
        lastPos=GsonUtil.jsonToBean(json,GrammarDetectionInfo.DataBean.QuestionListBean.class).getConjunction().size()+
                GsonUtil.jsonToBean(json,GrammarDetectionInfo.DataBean.QuestionListBean.class).getTranslation().size();

        correctAnswer=datas.get(currPos).getAnswer();
        answerInfos=new ArrayList<>();
        for (int i =0;i<datas.get(currPos).getDetatil().size();i++){
            // Each option's flag is the base_letters entry at the same index, so an option count
            // larger than that array would throw.
            answerInfos.add(new StAnswerInfo(false,datas.get(currPos).getDetatil().get(i),chartNums[i]));
        }
        // Replaces the placeholder word in the question text with "___" before display.
        tvTopic.setText(datas.get(currPos).getQuestion().replaceAll("填空","___"));
        tvShowContent.setText(datas.get(currPos).getAnswer());
        // Finds the answer's letter by checking options 0, 1 and 2 in turn, so each option checked
        // before a match must exist; a match on none of them shows "D".
        if (datas.get(currPos).getAnswer().equals(datas.get(currPos).getDetatil().get(0))){
            tv_answer_num.setText("A");
        }else if (datas.get(currPos).getAnswer().equals(datas.get(currPos).getDetatil().get(1))){
            tv_answer_num.setText("B");
        }else if (datas.get(currPos).getAnswer().equals(datas.get(currPos).getDetatil().get(2))){
            tv_answer_num.setText("C");
        }else {
            tv_answer_num.setText("D");
        }
    }

    private void initLv() {
        adapter=new StAnswerLvAdapter(getContext(),answerInfos,R.layout.student_lv_answer);
        lvAnswer.setAdapter(adapter);
        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection: only the tapped row has isSelect true, and the adapter
                // then redraws every row.
                for (int j=0;j<answerInfos.size();j++){
                    if (position==j){
                        answerInfos.get(position).isSelect=true;
                    }else {
                        answerInfos.get(j).isSelect=false;
                    }
                }
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new BusInfo(StudentGrammarCommitFragment.HASDONE,lastPos+currPos,answerInfos.get(position).answerFlag));
                // Correctness is plain text equality with the answer, so any option whose text
                // equals the answer counts as right.
                if (answerInfos.get(position).answerContent.equals(correctAnswer)){
                    StudentNewPracticeActivity.getAnswerMap().put(lastPos+currPos,true);
                }else{
                    StudentNewPracticeActivity.getAnswerMap().put(lastPos+currPos,false);
                }
                EventBus.getDefault().post(new BusInfo(VPSCOLL));
            }
        });

    }

}
