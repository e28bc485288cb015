/*
 * Shows one translation question from a JSON question set as a list of lettered options and
 * records the student's choice in maps held statically by StudentGrammarDetectionActivity. It
 * mirrors the single-choice page. newInstance stores the JSON and an index into the translation
 * list, lazyInit binds views, parses and builds the options, and each pick is saved under the
 * question's overall position. In that numbering, translation questions follow the conjunction
 * questions, so the offset here is the conjunction count alone. When the activity's isCommit flag
 * is 1, a visible page shows the answer and locks the list.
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

public class StudentGrammarTranslateFragment extends LazyBaseFragment {

    private TextView tvTopic;
    private MyListView lvAnswer;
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
    /**
     * Bus event name posted after each pick; it is the same string as on the single-choice page.
     */
    public static String VPSCOLL = "StudentGrammarDetectionActivityVpScoll";
    /**
     * Translation questions of the parsed set; only the entry at currPos is displayed.
     */
    private List<GrammarDetectionInfo.DataBean.QuestionListBean.TranslationBean> datas;
    private TextView tvShowContent;
    private LinearLayout llShowAnswer;
    private TextView tv_answer_num;
    private TextView tv_show_content;

    /**
     * data must be the JSON of one QuestionListBean, and pos must be an index into its translation
     * list.
     */
    public static StudentGrammarTranslateFragment newInstance(String data, int pos) {
        StudentGrammarTranslateFragment fragment = new StudentGrammarTranslateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_grammar_translate;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // initView must run before initData, which fills those views, and initLv needs the option
        // list that initData builds.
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
        if (getUserVisibleHint()){
            if (StudentGrammarDetectionActivity.isCommit == 1){
                llShowAnswer.setVisibility(View.VISIBLE);
                // With the list disabled, item clicks no longer reach the listener, so committed
                // answers stay fixed.
                lvAnswer.setEnabled(false);
            }
        }
    }

    private void initData() {
        chartNums = getContext().getResources().getStringArray(R.array.base_letters);
        currPos = getArguments().getInt("pos");
        String dataJson = getArguments().getString("data");
        datas = new ArrayList<>();
        datas = GsonUtil.jsonToBean(dataJson, GrammarDetectionInfo.DataBean.QuestionListBean.class).getTranslation();
        // For example, with 5 conjunction questions, translation question 1 is saved under key 6.
        // Radio questions are numbered after all the translation ones.
        lastPos = GsonUtil.jsonToBean(dataJson, GrammarDetectionInfo.DataBean.QuestionListBean.class).getConjunction().size();
        // Replaces the placeholder default, so correctAnswer holds the real answer text before any
        // click is compared with it.
        correctAnswer = datas.get(currPos).getAnswer();
        //选项
        answerInfos = new ArrayList<>();
        for (int i = 0; i < datas.get(currPos).getDetatil().size(); i++) {
            // Options keep their source order and take the letter at the same index of
            // base_letters.
            answerInfos.add(new StAnswerInfo(false, datas.get(currPos).getDetatil().get(i), chartNums[i]));
        }
        // The question text is shown unchanged, unlike the single-choice page, which blanks out a
        // placeholder word.
        tvTopic.setText(datas.get(currPos).getQuestion());
        tvShowContent.setText(datas.get(currPos).getAnswer());
        // The letter shown is the one of the option that equals the answer, otherwise "B".
        int answerIndex = datas.get(currPos).getDetatil().indexOf(datas.get(currPos).getAnswer());
        if(answerIndex >= 0){
            // Using the same letter array as the options keeps the shown letter in step with the
            // list; for example, a match at index 2 shows the third letter.
            tv_answer_num.setText(chartNums[answerIndex]);
        } else {
            tv_answer_num.setText("B");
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
                    if (position == i) {
                        // Only the clicked option stays selected; all others are cleared before
                        // the list redraws.
                        answerInfos.get(position).isSelect = true;
                    } else {
                        answerInfos.get(i).isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged();

                EventBus.getDefault().post(new BusInfo(StudentGrammarCommitFragment.HASDONE, lastPos+currPos, answerInfos.get(position).answerFlag));
                //全局保存所选答案
                StudentGrammarDetectionActivity.getChooseAnswerMap().put(lastPos+currPos, answerInfos.get(position).answerContent);
                // The pick counts as correct only when the option text exactly equals the answer
                // text.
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
