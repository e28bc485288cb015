/*
 * Shows one reading sub-question with lettered options and records the student's pick for its
 * pager position. The "填空" marker in the question text becomes an underscore blank, and each
 * option gets the letter at its index. A tap selects only that option, posts a HASDONE bus event
 * with the position and letter, and writes the letter and a right/wrong flag into the activity's
 * two static maps under that position. When the answer screen posts LOOKANSWER, the hidden
 * explanation and correct letter appear and the list stops taking taps.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.view.MyListView;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentReadActivity;
import com.velmelio.student.activity.StudentShowReadAnswerActivity;
import com.velmelio.student.adapter.StAnswerLvAdapter;
import com.velmelio.student.bean.ReadInfo;
import com.velmelio.student.bean.StAnswerInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentReadChooseAnswerFragment extends LazyBaseFragment {
    private StAnswerLvAdapter adapter;
    private TextView tvTopic;
    private MyListView lvAnswer;
    private ReadInfo.DataBean.QuestionListBean.DetailListBean info;
    private List<StAnswerInfo> answerInfos;
    private String[] letters;
    private TextView tvCorrectAnswer;
    private TextView tvShowContent;
    private LinearLayout llShowAnswer;
    /**
     * Starts as a placeholder and is replaced in initData by the detail's read_answer; it is
     * compared with option texts after spaces are removed.
     */
    public String correctAnswer = "rightAnswer";
    private List<ReadInfo.DataBean.QuestionListBean.DetailListBean.ReadOptionBean> optionBeans;
    private static final String RESSTRE = "_____";
    /**
     * The pager position from newInstance; it is the key in both activity maps and the value sent
     * in the HASDONE event.
     */
    private int currPos;
    public static String VPSCOLL = "StudentReadActivityVpScoll";

    public static StudentReadChooseAnswerFragment newInstance(ReadInfo.DataBean.QuestionListBean.DetailListBean info, int pos) {
        StudentReadChooseAnswerFragment myHomeWorkTabFragment = new StudentReadChooseAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        bundle.putInt("pos", pos);
        myHomeWorkTabFragment.setArguments(bundle);
        return myHomeWorkTabFragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_read_choose_answer;
    }

    /**
     * initView must run first because it loads letters, which initData needs to label options;
     * initRightQuestion and initLv then need info and optionBeans from initData.
     */
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initView(view);
        initData();
        initQuestion();
        initRightQuestion();
        initLv();

    }

    private void initQuestion() {
        String topic = info.getRead_topic();
        tvTopic.setText(topic.replace("填空", RESSTRE));
    }

    public void initView(View view) {
        tvTopic = (TextView) view.findViewById(R.id.tv_topic);
        lvAnswer = (MyListView) view.findViewById(R.id.lv_answer);
        lvAnswer.setFocusable(false);
        tvCorrectAnswer = (TextView) view.findViewById(R.id.tv_correct_answer);
        tvShowContent = (TextView) view.findViewById(R.id.tv_show_content);
        llShowAnswer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        // The explanation stays hidden until the LOOKANSWER event arrives.
        llShowAnswer.setVisibility(View.GONE);
        letters = getResources().getStringArray(R.array.base_letters);
    }

    private void initData() {
        //currPos 用来记录viewpager哪个界面的选择,并存入Map
        currPos = getArguments().getInt("pos");
        info = (ReadInfo.DataBean.QuestionListBean.DetailListBean) getArguments().getSerializable("data");
        correctAnswer = info.getRead_answer();
        Log.i("test", "info是:" + GsonUtil.objectToJson(info));
        answerInfos = new ArrayList<>();
        optionBeans = info.getRead_option();
        if (optionBeans != null && optionBeans.size() != 0) {
            // Options are labelled by index into letters, so there must be at least as many
            // letters as options; a null or empty option list leaves the list empty.
            for (int index = 0; index < optionBeans.size(); index++) {
                StAnswerInfo info = new StAnswerInfo();
                info.isSelect = false;
                info.answerContent = optionBeans.get(index).getOption_read();
                info.answerFlag = letters[index];
                answerInfos.add(info);
            }

        }
    }

    private void initLv() {
        adapter = new StAnswerLvAdapter(getContext(), answerInfos, R.layout.student_lv_answer);
        lvAnswer.setAdapter(adapter);

        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //通知父Activiy
                for (int i = 0; i < answerInfos.size(); i++) {
                    // Single choice: the tapped row is set and every other row is cleared before
                    // the adapter redraws.
                    if (position == i) {
                        answerInfos.get(position).isSelect = true;
                    } else {
                        answerInfos.get(i).isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged();
                //通知有数据了
                EventBus.getDefault().post(new BusInfo(StudentReadCommitFragment.HASDONE, currPos, answerInfos.get(position).answerFlag));
                //操作父Map
                StudentReadActivity.getChooseAnswerMap().put(currPos, answerInfos.get(position).answerFlag);
                // This check ignores spaces in option text, as getRightIndex does.
                if (answerInfos.get(position).getAnswerContent().replaceAll(" ", "").equals(correctAnswer.replaceAll(" ", ""))) {
                    // Both maps are keyed by currPos, so a later tap overwrites the earlier letter
                    // and flag and only the last choice counts.
                    StudentReadActivity.getAnswerMap().put(currPos, true);
                } else {
                    StudentReadActivity.getAnswerMap().put(currPos, false);
                }
            }
        });
    }

    private void initRightQuestion() {
        // If no option matches the correct answer, getRightIndex returns -1 and no letter is shown.
        int rightIndex = getRightIndex();
        tvCorrectAnswer.setText(rightIndex < 0 ? "" : letters[rightIndex]);
        tvShowContent.setText(info.getRead_exp());
    }

    /**
     * 根据正确的选项，返回数据序号的数字
     *
     * @return
     */
    private int getRightIndex() {
        // Returns the first matching position, so duplicate option texts resolve to the lowest
        // index; with no options it stays -1.
        int result = -1;
        if (optionBeans != null && optionBeans.size() != 0) {
            for (int i = 0; i < optionBeans.size(); i++) {
                if (correctAnswer.replaceAll(" ", "").equals(optionBeans.get(i).getOption_read().replaceAll(" ", ""))) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        // Only LOOKANSWER is handled; disabling the list keeps further taps from changing the
        // stored answers once the answers are shown.
        if (info != null && StudentShowReadAnswerActivity.LOOKANSWER == info.getType()) {
            //显示解析
            llShowAnswer.setVisibility(View.VISIBLE);
            lvAnswer.setEnabled(false);
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
