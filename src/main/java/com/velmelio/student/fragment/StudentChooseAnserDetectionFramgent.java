/*
 * Shows a fill-in question's choices as a tappable list and keeps a second, hidden list that pairs
 * each blank with its correct letter and the letter the student chose. The question arrives as a
 * serialized argument. lazyInit loads views and the letter array first, then builds both row
 * lists, then wraps them in adapters. A tap marks a choice, posts it on EventBus and re-reads the
 * activity's static underline map to refresh the chosen letters; it posts a scroll event once
 * every blank is filled. Bus events either clear one blank's choice or switch the page to a
 * read-only answer view.
 */
package com.velmelio.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyListView;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentPrepareDetectionActivity;
import com.velmelio.student.activity.StudentShowPrepareDetectionAnswerActivity;
import com.velmelio.student.adapter.StPrepareLvAdapter;
import com.velmelio.student.adapter.StShowAnswerLvAdapter;
import com.velmelio.student.bean.PrepareDetectionInfo;
import com.velmelio.student.bean.StAnswerInfo;
import com.velmelio.student.bean.StShowAnserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :检测中选择答案的fragment
 */
public class StudentChooseAnserDetectionFramgent extends LazyBaseFragment {
    private PrepareDetectionInfo.DataBean.QuestionListBean question;
    private MyListView answerLv, showAnswerLv;
    /**
     * Key under which newInstance stores the question and getAnswerJson reads it back.
     */
    public final static String CHOOSEANSWER = "chooseanswer";
    /**
     * BusInfo type posted once every blank in the underline map is filled.
     */
    public static final int VPSCROLL = 528;
    /**
     * Raw text of each choice, in the same order as answerInfos; getRightNum searches it.
     */
    private List<String> choose_answers;
    /**
     * Correct text for each blank, in blank order; stays null when wordpic is empty, and then no
     * show-answer rows are built.
     */
    private String rightAnswers[];
    private StPrepareLvAdapter adapter;
    private List<StShowAnserInfo> chooseAnswerInfos;
    /**
     * Letters from base_letters; the letter at index i labels choice i.
     */
    private String chartNums[];
    private List<StAnswerInfo> answerInfos;
    private StShowAnswerLvAdapter showAnswerAdapter;
    /**
     * Set to false by the LOOKANSWER event; taps after that only show a toast.
     */
    private boolean isItemClicked = true;//记录是否可以点击

    public static StudentChooseAnserDetectionFramgent newInstance(PrepareDetectionInfo.DataBean.QuestionListBean question) {
        StudentChooseAnserDetectionFramgent fragment = new StudentChooseAnserDetectionFramgent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHOOSEANSWER, question);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_choose_answer_detection;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // initView must run before getAnswerJson because it loads chartNums, which the answer rows
        // index. getAnswerJson must run before the two init methods because the adapters wrap the
        // lists it creates.
        showContent();
        initView(rootView);
        getAnswerJson();
        initAnswerLv();
        initShowAnserLv();

    }

    /**
     * 获取答案和答案的json串
     */
    public void getAnswerJson() {
        answerInfos = new ArrayList<>();
        chooseAnswerInfos = new ArrayList<>();
        question = (PrepareDetectionInfo.DataBean.QuestionListBean) getArguments().getSerializable(CHOOSEANSWER);

        choose_answers = new ArrayList<>();
        List<PrepareDetectionInfo.DataBean.QuestionListBean.JpglistBean> jpglist = question.getJpglist();
        if (jpglist != null && jpglist.size() != 0) {
            for (int i = 0; i < jpglist.size(); i++) {
                String text = jpglist.get(i).getText();
                choose_answers.add(text);
            }
        }

        String wordpic = question.getWordpic();
        if (!TextUtils.isEmpty(wordpic)) {
            // Each separated piece is the correct text of one blank, so a wordpic with two pieces
            // yields two show-answer rows.
            rightAnswers = wordpic.split("\uffe0");
        }

        // Each choice becomes an unselected row labelled with the letter at its own index, so
        // choice 0 gets chartNums[0], choice 1 gets chartNums[1], and so on.
        for (int i = 0; i < choose_answers.size(); i++) {
            StAnswerInfo info = new StAnswerInfo();
            info.setSelect(false);
            info.setAnswerContent(choose_answers.get(i));
            info.setAnswerNum(chartNums[i]);
            answerInfos.add(info);
        }


        // One row per blank, with ids counting from "1" and an empty chosen letter until a tap
        // fills it.
        if (rightAnswers != null && rightAnswers.length != 0) {
            for (int i = 0; i < rightAnswers.length; i++) {
                StShowAnserInfo info = new StShowAnserInfo();
                info.setRightNum(getRightNum(i));
                info.setId(i + 1 + "");
                info.setChooseNum("");
                chooseAnswerInfos.add(info);
            }
        }
    }

    private void initView(View rootView) {
        chartNums = getResources().getStringArray(R.array.base_letters);
        answerLv = (MyListView) rootView.findViewById(R.id.lv_choose_answer);
        showAnswerLv = (MyListView) rootView.findViewById(R.id.lv_show_answer);
        showAnswerLv.setVisibility(View.GONE);

    }

    /**
     * Returns the letter of the first choice whose text equals blank i's correct text once spaces
     * are removed, or "" when none matches. For example, a correct text of "ice cream" and choices
     * ["icecream", "cake"] match at j=0, giving chartNums[0].
     */
    private String getRightNum(int i) {
        int numPos = -1;
        for (int j = 0; j < choose_answers.size(); j++) {
            if (rightAnswers[i].replaceAll(" ", "").equals(choose_answers.get(j).replace(" ", ""))) {//去除空格后比较
                numPos = j;
                break;
            }
        }
        return numPos < 0 ? "" : chartNums[numPos];
    }

    private void initAnswerLv() {
        adapter = new StPrepareLvAdapter(getContext(), answerInfos, R.layout.student_lv_prepare_answer);

        answerLv.setAdapter(adapter);
        answerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isItemClicked) {
                    if (answerInfos.get(position).isSelect) {
                        UiUtils.Toast("该答案已经被选择", false);
                    } else {
                        // Checked before selecting, so once every blank is filled a further tap
                        // changes nothing.
                        if (hasComplete()) {
                            UiUtils.Toast("已经作答完毕", false);
                        } else {
                            answerInfos.get(position).isSelect = true;
                            adapter.notifyDataSetChanged();
                            //使用EventBus发送所选的答案
                            BusInfo info = new BusInfo();
                            info.setType(4);
                            info.setPos(position);
                            info.setChooseAnswer(answerInfos.get(position).answerContent);
                            EventBus.getDefault().post(info);

                            // The map is read after the post, so each show-answer row takes the
                            // trimmed letter now stored for its blank.
                            Map<Integer, String> underLineMap = StudentPrepareDetectionActivity.getUnderLineMap();
                            for (int i = 0; i < chooseAnswerInfos.size(); i++) {//同步显示答案列表
                                // A blank counts as unfilled when its value is empty or null or
                                // equals regStr; its row then shows no letter.
                                if (TextUtils.isEmpty(underLineMap.get(i)) || StudentPrepareDetectionActivity.regStr.equals(underLineMap.get(i))) {
                                        chooseAnswerInfos.get(i).setChooseNum("");
                                } else {
                                    chooseAnswerInfos.get(i).setChooseNum(underLineMap.get(i).trim());
                                }
                            }
                            showAnswerAdapter.notifyDataSetChanged();


                            // Checked again after this tap, so VPSCROLL goes out on the tap that
                            // fills the last blank. Later taps stop at the earlier check.
                            if (hasComplete()) {
                                BusInfo busInfo = new BusInfo();
                                busInfo.setType(VPSCROLL);
                                EventBus.getDefault().post(busInfo);
                            }

                        }
                    }
                } else {//禁止点击
                    UiUtils.Toast("查看答案模式下不可选择", false);
                }


            }
        });
    }

    /**
     * Returns true only when every key from 0 to size-1 holds a value that is non-empty and not
     * regStr; a missing key reads as null and counts as unfilled, and an empty map gives true.
     */
    private boolean hasComplete() {
        Map<Integer, String> underLineMap = StudentPrepareDetectionActivity.getUnderLineMap();
        boolean hasComplete = true;
        for (int i = 0; i < underLineMap.size(); i++) {
            if (TextUtils.isEmpty(underLineMap.get(i)) || StudentPrepareDetectionActivity.regStr.equals(underLineMap.get(i))) {
                hasComplete = false;
                break;
            }
        }
        return hasComplete;
    }

    private void initShowAnserLv() {
        showAnswerAdapter = new StShowAnswerLvAdapter(getContext(), chooseAnswerInfos, R.layout.student_lv_show_answer);
        showAnswerLv.setAdapter(showAnswerAdapter);

    }

    private void setChooseAnswerNum(int pos) {
        if (chooseAnswerInfos != null) {
            // Sets row pos to the letter at the same index, pos.
            chooseAnswerInfos.get(pos).setChooseNum(chartNums[pos]);
        }
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null) {
            // UPDATETYPE clears the blank at pos: each choice whose letter equals that blank's
            // trimmed map value is unselected, then the blank's row is emptied. pos must be below
            // the number of blanks.
            if (StudentPrepareDetectionActivity.UPDATETYPE == info.getType()) {
                int pos = info.getPos();
                Map<Integer, String> underLineMap = StudentPrepareDetectionActivity.getUnderLineMap();
                for (int i = 0; i < answerInfos.size(); i++) {
                    if (!"".equals(underLineMap.get(pos)) && !StudentPrepareDetectionActivity.regStr.equals(underLineMap.get(pos))) {
                        if (answerInfos.get(i).getAnswerNum().equals(underLineMap.get(pos).trim())) {
                            answerInfos.get(i).isSelect = false;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                //将答案置空
                chooseAnswerInfos.get(pos).setChooseNum("");
                showAnswerAdapter.notifyDataSetChanged();
            } else if (StudentShowPrepareDetectionAnswerActivity.LOOKANSWER == info.getType()) {
                showAnswerLv.setVisibility(View.VISIBLE);
                answerLv.setEnabled(false);
                isItemClicked = false;
            }

        }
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
