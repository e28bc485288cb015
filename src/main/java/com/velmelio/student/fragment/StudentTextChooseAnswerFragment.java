/*
 * Shows one multiple-choice question of a text exercise and records the student's pick. initData
 * builds one option per jpglist entry, each labelled with the matching entry of base_letters, and
 * sets the numbered title. On a click, the single chosen option is marked and its flag is posted
 * on the event bus with the question position. The choice and whether it is correct are stored in
 * StudentTextPrepareActivity's static maps, and a second event asks the pager to move on. When a
 * LOOKANSWER event arrives, the correct option is highlighted, the list is disabled and the
 * example panel is revealed.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.view.MyListView;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentShowTextAnswerActivity;
import com.velmelio.student.activity.StudentTextPrepareActivity;
import com.velmelio.student.adapter.StAnswerLvAdapter;
import com.velmelio.student.bean.StAnswerInfo;
import com.velmelio.student.bean.TextPrepareInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentTextChooseAnswerFragment extends LazyBaseFragment {

    /**
     * Question bean read from the "data" argument; its wordpic value is the correct answer text.
     */
    private TextPrepareInfo.DataBean.QuestionListBean info;
    private TextView tvTopic;
    private MyListView lvAnswer;
    public String correctAnswer;
    private StAnswerLvAdapter adapter;
    private List<StAnswerInfo> answerInfos;
    private String [] chartNums;
    /**
     * 0-based position of this question, used for the title number and as the key in the host
     * activity's maps.
     */
    private int currPos; //当前是第几题
    /**
     * Bus message sent after each choice so the pager scrolls to the next page; not final, so
     * reassigning it changes what is posted.
     */
    public static String VPSCOLL = "StudentTextPrepareActivityVpScoll";
    private TextView tvShowContent;
    private LinearLayout llShowAnswer;
    /**
     * 题目中“填空”处替换成的下划线
     */
    public static final String RESTR = "_____";
    /**
     * Example text placed in the answer panel, which stays hidden until the answer is looked up.
     */
    private String example;

    public static StudentTextChooseAnswerFragment newInstance(TextPrepareInfo.DataBean.QuestionListBean info,int pos,String example){
        StudentTextChooseAnswerFragment studentTextChooseAnswerFragment = new StudentTextChooseAnswerFragment();
        Bundle b = new Bundle();
        b.putSerializable("data",info);
        b.putInt("pos",pos);
        b.putString("example",example);
        studentTextChooseAnswerFragment.setArguments(b);
        return studentTextChooseAnswerFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_text_choose_answer;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initView(view);
        initData();
        initLv();
    }

    public void initView(View rootView){
        chartNums = getResources().getStringArray(R.array.base_letters);
        tvTopic = (TextView) rootView.findViewById(R.id.tv_topic);
        lvAnswer = (MyListView)rootView.findViewById(R.id.lv_answer);
        tvShowContent = (TextView)rootView.findViewById(R.id.tv_show_content);
        llShowAnswer = (LinearLayout)rootView.findViewById(R.id.ll_show_answer);
        llShowAnswer.setVisibility(View.GONE);
    }

    private void initData() {
        currPos = getArguments().getInt("pos");
        example = getArguments().getString("example");
        tvShowContent.setText(example);
        info = (TextPrepareInfo.DataBean.QuestionListBean)getArguments().getSerializable("data");
        correctAnswer = info.getWordpic();
        setTitleContent(info.getWordname());
        answerInfos = new ArrayList<>();
        List<TextPrepareInfo.DataBean.QuestionListBean.JpglistBean> jpglistBeans = info.getJpglist();
        // With no jpglist entries, answerInfos stays empty and the list shows no options.
        if (jpglistBeans == null || jpglistBeans.size() == 0){
            return;
        }
        for (int i = 0; i < jpglistBeans.size(); i++) {
            StAnswerInfo answerInfo = new StAnswerInfo();
            answerInfo.setAnswerContent(jpglistBeans.get(i).getText());
            // Option i takes the i-th entry of base_letters as its flag, so the options cannot
            // outnumber that array.
            answerInfo.setAnswerFlag(chartNums[i]);
            answerInfos.add(answerInfo);
        }
    }

    /**
     *	题目中的“填空”替换为下划线
     */
    private void setTitleContent(String content) {
        if (!TextUtils.isEmpty(content)){
            // Numbering is 1-based and "填空" becomes the underline: position 2 with "I 填空 it" shows
            // "3.I _____ it".
            tvTopic.setText(currPos+1+"."+content.replace("填空",RESTR));
        }
    }


    private void initLv() {
        adapter = new StAnswerLvAdapter(getContext(), answerInfos, R.layout.student_lv_answer);
        lvAnswer.setAdapter(adapter);
        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one option is selected: the clicked one is set and every other one is
                // cleared.
                for (int i = 0; i < answerInfos.size(); i++) {
                    if (position == i){
                        answerInfos.get(position).isSelect = true;
                    }else{
                        answerInfos.get(i).isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged(); //更改界面
                // The event carries the question position and chosen flag so a commit page can
                // update that entry.
                EventBus.getDefault().post(new BusInfo(StudentTextCommitFragment.HASDONE,currPos,answerInfos.get(position).answerFlag));
                StudentTextPrepareActivity.getChooseAnswerMap().put(currPos,answerInfos.get(position).answerFlag);
                //判断选中的是否是正确答案
                String answer = answerInfos.get(position).getAnswerContent().replaceAll(" ","");
                if (answer.equals(correctAnswer.replaceAll(" ",""))){
                    StudentTextPrepareActivity.getAnswerMap().put(currPos,true);
                }else{
                    StudentTextPrepareActivity.getAnswerMap().put(currPos,false);
                }
                // Sent last, after both maps hold this question's choice and result.
                EventBus.getDefault().post(new BusInfo(VPSCOLL)); //让滚动到下一页
            }
        });

    }



    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * Only LOOKANSWER events act here; the null check guards the getType call.
     */
    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info == null){
            return;
        }else if (info.getType() == StudentShowTextAnswerActivity.LOOKANSWER){
            //显示正确答案
            for (int i = 0; i < answerInfos.size(); i++) {
                // Every option whose space-stripped text equals the correct answer is marked, and
                // all others are cleared, replacing the student's own choice in the display.
                if (answerInfos.get(i).getAnswerContent().replaceAll(" ","").equals(correctAnswer.replaceAll(" ",""))){
                    answerInfos.get(i).isSelect = true;
                }else{
                    answerInfos.get(i).isSelect = false;
                }
            }
            adapter.notifyDataSetChanged();
            // Disabling the list stops further clicks, so the stored choice and result no longer
            // change once the answer is shown.
            lvAnswer.setEnabled(false);
            llShowAnswer.setVisibility(View.VISIBLE);
        }
    }
}
