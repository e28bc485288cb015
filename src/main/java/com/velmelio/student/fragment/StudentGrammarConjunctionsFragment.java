/*
 * Shows one word-order question of the grammar test: it parses the question list JSON, takes the
 * conjunction question at "pos", and shows its words as toggleable tags. Tapping tags builds a
 * sentence from the picked words in tap order. Confirming with every word used writes the sentence
 * and its correctness into StudentGrammarDetectionActivity's static maps and posts HASDONE so the
 * commit page updates its grid. After submission (isCommit == 1), the page becomes read-only each
 * time it is shown and displays the correct answer with a right or wrong icon.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.view.flowlayout.FlowLayout;
import com.velmelio.common.view.flowlayout.TagAdapter;
import com.velmelio.common.view.flowlayout.TagFlowLayout;
import com.velmelio.common.view.flowlayout.TagView;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentGrammarDetectionActivity;
import com.velmelio.student.bean.GrammarDetectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 语法检测中连词的fragment.
 */

public class StudentGrammarConjunctionsFragment extends LazyBaseFragment implements View.OnClickListener{

    // 正确答案
    public String           correctAnswer =  "rightAnswer";
    // VP界面滚动的EventBus的Flag
    public static String    VPSCOLL     = "StudentGrammarDetectionActivityVpScoll";
    // 流式布局
    public TagFlowLayout mFlowLayout;
    // 选中单词拼成的语句
    private TextView tv_content;
    // 清空按钮
    private TextView tv_clean;
    // 确定按钮
    private TextView tv_sure;
    // 可选单词
    private List<String>    answerInfos;
    // 每个text的选中及取消选中适配器
    private TagAdapter      adapter;
    // 选中的序号
    private List<Integer> choiceList;
    // 连词题目列表
    private List<GrammarDetectionInfo.DataBean.QuestionListBean.ConjunctionBean> datas;
    // 正确答案显示
    private TextView        tv_show_answer;
    // ll布局.
    private LinearLayout    ll_show_answer;
    /**
     * Row shown together with the correct-answer row once the test has been submitted.
     */
    private LinearLayout    ll_myAmswer;
    // 我的答案的正确错误.
    private ImageView       iv_answerTF;
    // 我当前页面的位置
    private int             currPos;

    /**
     * data is the JSON of a whole QuestionListBean; pos indexes its conjunction list and is also
     * this question's key in the shared answer maps.
     */
    public static StudentGrammarConjunctionsFragment newInstance(String data, int pos) {
        StudentGrammarConjunctionsFragment fragment = new StudentGrammarConjunctionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("pos", pos);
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
        return R.layout.fragment_student_grammar_conjunctions;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // initView must run before initData, which writes into tv_show_answer; initLv needs the
        // answerInfos that initData sets.
        initView(rootView);
        showContent();
        initData();
        initLv();

    }

    /**
     * 进入查看答案界面时，V改变
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible after submission, this disables every tag, hides the clear
        // and confirm buttons, and shows both answer rows. The icon comes from answerMap at
        // currPos, an entry written only by the confirm handler.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && StudentGrammarDetectionActivity.isCommit == 1) {
            for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                ((TagView) mFlowLayout.getChildAt(i)).setEnabled(false);

            }
            tv_clean.setVisibility(View.GONE);
            tv_sure.setVisibility(View.GONE);
            ll_show_answer.setVisibility(View.VISIBLE);
            ll_myAmswer.setVisibility(View.VISIBLE);
            if (StudentGrammarDetectionActivity.getAnswerMap().get(currPos)) {
                iv_answerTF.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.stu_grammar_right));
            } else {
                iv_answerTF.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.stu_grammar_wrong));
            }
        }

    }


    public void initView(View view) {

        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_clean = (TextView) view.findViewById(R.id.tv_clean);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_clean.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_show_answer = (TextView) view.findViewById(R.id.tv_show_answer);
        ll_show_answer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        ll_myAmswer = (LinearLayout) view.findViewById(R.id.ll_myAmswer);
        iv_answerTF = (ImageView) view.findViewById(R.id.iv_answerTF);

    }

    /**
     * 初始化数据.
     */
    private void initData() {
        choiceList = new ArrayList<>();
        currPos = getArguments().getInt("pos");
        String dataString = getArguments().getString("data");
        datas = new ArrayList<>();
        // Only the conjunction list is kept; the words of the current question become the tags,
        // and the correct answer is filled in now but stays hidden until after submission.
        datas = GsonUtil.jsonToBean(dataString, GrammarDetectionInfo.DataBean.QuestionListBean.class)
                .getConjunction();

        answerInfos = new ArrayList<>();
        answerInfos = datas.get(currPos).getDetatil();
        tv_show_answer.setText(datas.get(currPos).getAnswer());
    }

    /**
     * 循环选项的初始化.
     */
    private void initLv() {
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Each word is drawn as its own TextView; the selection callbacks switch the text to white
        // when selected and back to black when unselected.
        adapter = new TagAdapter<String>(answerInfos) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.stu_grammar_conjunctions_tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.white));

            }


            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.black));

            }
        };
        mFlowLayout.setAdapter(adapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // choiceList holds the tapped tag positions in tap order. Tapping a chosen tag
                // removes it and tapping a new one appends it, so positions never repeat.
                int rePosition = -1;
                for (int i = 0; i < choiceList.size(); i++) {
                    // The Integer element unboxes against the int position, so this compares
                    // values.
                    if (choiceList.get(i) == position) {
                        rePosition = i;
                    }
                }
                if (rePosition != -1) { // 在其中,--->不在其中
                    choiceList.remove(rePosition);
                } else {
                    choiceList.add(position);
                }

                // Rebuilds the sentence by joining the chosen words with single spaces. With words
                // ["is","This","a","pen"], taps 1,0,2,3 give "This is a pen"; tapping "This" again
                // gives "is a pen".
                String s   = "";
                for (int i = 0; i < choiceList.size(); i++) {
                    if (i == 0) {
                        s += answerInfos.get(choiceList.get(i));
                    } else {
                        s += " " + answerInfos.get(choiceList.get(i));
                    }
                }
                // 底部语句显示.
                tv_content.setText(s);

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 清空
        if (id == R.id.tv_clean) {
            // Setting the adapter again rebuilds the tags and clears their highlights, matching
            // the cleared choice list and sentence.
            mFlowLayout.setAdapter(adapter);
            choiceList.clear();
            tv_content.setText("");
        // 确定.
        } else if (id == R.id.tv_sure) {
            // An empty selection only shows a toast; nothing is recorded and the pager is not
            // moved.
            if(choiceList.size() == 0){
                UIHelper.showToast(getActivity(), "答案不能为空，请选择单词");
            } else{
                // The answer is recorded only when every word is used; a partial sentence writes
                // nothing to the maps and posts no HASDONE.
                if(choiceList.size() == answerInfos.size()){
                    //第一个参数 ：当前题目的位置
                    //第二个参数 ：记录拼成的答案
                    StudentGrammarDetectionActivity.getChooseAnswerMap().put(currPos, tv_content.getText().toString());

                    // 获得正确答案
                    correctAnswer = datas.get(currPos).getAnswer();

                    //第一个参数 ：标志码
                    //第二个参数 ：当前题目的位置
                    //第三个参数 ：拼成的答案语句.
                    BusInfo busInfo = new BusInfo(StudentGrammarCommitFragment.HASDONE, currPos,
                            tv_content.getText().toString());
                    EventBus.getDefault().post(busInfo);

                    // The check is an exact string match, so spacing and case must equal the
                    // stored answer.
                    if (tv_content.getText().toString().equals(correctAnswer)) {
                        StudentGrammarDetectionActivity.getAnswerMap().put(currPos, true);
                    }else {
                        StudentGrammarDetectionActivity.getAnswerMap().put(currPos, false);
                    }
                }
                // vp滑动
                BusInfo busInfo = new BusInfo(VPSCOLL);
                EventBus.getDefault().post(busInfo);
            }
        }

    }
}
