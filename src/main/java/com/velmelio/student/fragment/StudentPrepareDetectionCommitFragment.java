/*
 * Shows the letters a student has put into each blank of one question as a grid, and submits them
 * once every blank has a letter. initData reads the question and ids from the arguments and builds
 * one entry per key of the activity's shared under-line map; busEvent re-reads that map when the
 * activity posts its refresh type. The commit button grades each blank against the split correct
 * answers, posts the result as JSON and, on state "200", broadcasts bus type 544 and opens the
 * answer screen. The letter array, the option texts and the correct answers must line up by index.
 */
package com.velmelio.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.LazyBaseFragment;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentPrepareDetectionActivity;
import com.velmelio.student.activity.StudentShowPrepareDetectionAnswerActivity;
import com.velmelio.student.adapter.StGvPrepareDetectionShowAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.PrepareDetectionInfo;
import com.velmelio.student.bean.ResultHourInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentPrepareDetectionCommitFragment extends LazyBaseFragment implements View.OnClickListener {
    private StGvPrepareDetectionShowAnswerAdapter adapter;
    public static final String ENERGY = "energy";
    public static final String LESSONID = "lessonId";
    public static final String GRADEID = "gradeId";
    public PrepareDetectionInfo.DataBean.QuestionListBean question;
    public String lessonId;
    public String gradeId;
    private MyGridView gv;
    private Button btCommit;
    private TextView tvStateMsg;
    private String[] chartNums;//字母数组
    //答案的中文
    private List<String> choose_answers;
    //正确答案
    private String[] right_answers;
    //用户选择的图片对应的字Map
    private Map<Integer, String> chooseAnswerMap;


    /**
     * One entry per blank, in map-key order 0..size-1; answerIndex is 1-based and answerFlag holds
     * the chosen letter or an empty string.
     */
    private List<ChooseAnswerInfo> chooseAnswerInfos;
    /**
     * Used as the argument key for the serialized question.
     */
    public static final String CHOOSEANSWER = "StudentPrepareDetectionCommitFragment.class";
    public static final String FIRSTTIME = "firsttime";

    /**
     * The question is stored under CHOOSEANSWER and the ids under LESSONID and GRADEID; initData
     * reads them back with the same keys.
     */
    public static StudentPrepareDetectionCommitFragment newInstance(PrepareDetectionInfo.DataBean.QuestionListBean question, String lessonId, String gradeId) {
        StudentPrepareDetectionCommitFragment studentInputAnswerFragment = new StudentPrepareDetectionCommitFragment();
        //传递数据
        Bundle bundle = new Bundle();
        //因为要传递的是自定义对象，首先得让实体Bean实现Serializable
        //然后才能用Serializable进行传递
        bundle.putSerializable(CHOOSEANSWER, question);
        studentInputAnswerFragment.setArguments(bundle);
        bundle.putString(LESSONID, lessonId);
        bundle.putString(GRADEID, gradeId);

        return studentInputAnswerFragment;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_prepare_detection_commit;
    }

    /**
     * Order matters: views must exist before setMsg and initRv touch tvStateMsg and gv, and
     * initData must fill chooseAnswerInfos before setMsg checks it and the adapter receives it.
     */
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initView(view);
        initData();
        setMsg();
        initRv();
    }

    public void initView(View view) {
        tvStateMsg = (TextView) view.findViewById(R.id.tv_state_msg);
        gv = (MyGridView) view.findViewById(R.id.gv);
        btCommit = (Button) view.findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }

    private void initData() {
        question = (PrepareDetectionInfo.DataBean.QuestionListBean) getArguments().getSerializable(CHOOSEANSWER);
        lessonId = getArguments().getString(LESSONID);
        gradeId = getArguments().getString(GRADEID);
        //图片对应的字母-数据源
        chartNums = getResources().getStringArray(R.array.base_letters);
        //需要替换的字符串
        String answers = question.getWordpic();
        //rightAnswers是正确答案的数组，answers需要做字符串截取
        right_answers = answers.split("￠");
        // Option texts keep jpglist order, so position i matches letter chartNums[i]; getIndex
        // relies on this to turn a letter back into a text. A null or empty jpglist leaves the
        // list empty.
        choose_answers = new ArrayList<>();
        List<PrepareDetectionInfo.DataBean.QuestionListBean.JpglistBean> choose_answer_keys = question.getJpglist();
        if (choose_answer_keys != null && choose_answer_keys.size() != 0) {
            for (int m = 0; m < choose_answer_keys.size(); m++) {
                choose_answers.add(choose_answer_keys.get(m).getText());
            }
        }


        //拿到父Activity传递的Map,Map里面存放开始的默认值和更新选择的图片的值
        chooseAnswerMap = StudentPrepareDetectionActivity.getUnderLineMap();
        chooseAnswerInfos = new ArrayList<>();
        // The map is read by keys 0..size-1, so it needs consecutive integer keys from 0. An empty
        // value or the activity's regStr placeholder counts as unanswered. Example: {0:"A ",
        // 1:regStr} gives flags "A" and "" with indices 1 and 2.
        for (int n = 0; n < chooseAnswerMap.size(); n++) {

            ChooseAnswerInfo info = new ChooseAnswerInfo();
            info.setAnswerIndex(n + 1);
            if (!TextUtils.isEmpty(chooseAnswerMap.get(n)) && !StudentPrepareDetectionActivity.regStr.equals(chooseAnswerMap.get(n))) {
                info.setAnswerFlag(chooseAnswerMap.get(n).trim());
            } else {
                info.setAnswerFlag("");
            }

            chooseAnswerInfos.add(info);
        }
    }

    private void setMsg() {
        if (hasChooseAnswer()) {
            tvStateMsg.setText("完成啦,提交吧!");
        } else {
            tvStateMsg.setText("请完成题目后在提交");
        }
    }

    private void initRv() {
        // The adapter holds the same list object that busEvent updates in place, so
        // notifyDataSetChanged is enough to show new letters.
        adapter = new StGvPrepareDetectionShowAnswerAdapter(getContext(), chooseAnswerInfos, R.layout.student_gv_show_answer);
        gv.setAdapter(adapter);
    }

    /**
     * 是否全作答了
     *
     * @return
     */
    public boolean hasChooseAnswer() {
        // An empty list returns true because the loop never runs; otherwise this is false at the
        // first blank with an empty flag.
        boolean result = true;
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            if (TextUtils.isEmpty(chooseAnswerInfos.get(i).answerFlag)) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        // Only the activity's REFORMTYPE event is handled. Entries are updated rather than
        // rebuilt, which requires the map to still have as many keys as chooseAnswerInfos has
        // entries.
        if (info != null && StudentPrepareDetectionActivity.REFORMTYPE == info.getType()) {
            for (int n = 0; n < chooseAnswerMap.size(); n++) {
                if (!TextUtils.isEmpty(chooseAnswerMap.get(n)) && !StudentPrepareDetectionActivity.regStr.equals(chooseAnswerMap.get(n))) {
                    chooseAnswerInfos.get(n).setAnswerFlag(chooseAnswerMap.get(n).trim());
                } else {
                    chooseAnswerInfos.get(n).setAnswerFlag("");
                }
            }
            adapter.notifyDataSetChanged();
            setMsg();
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // Submitting only when every blank has a letter means getIndex is never handed an
                // empty flag during grading.
                if (hasChooseAnswer()) {
                    //开始提交
                    httpCommit();
                } else {
                    UiUtils.Toast("请完成题目后在提交", false);
                }
                break;
        }
    }

    private void httpCommit() {
        CommitInfo info = new CommitInfo();
        info.setGrade_id(gradeId);
        info.setLesson_id(lessonId);
        // The module id and the zero scores are fixed values; amount is the blank count and
        // amount_t the number graded correct.
        info.setModule_id("12");
        info.setAmount(chooseAnswerInfos.size() + "");
        info.setAmount_t(getChooseRightCount() + "");
        info.setScore("0");
        info.setScore_t("0");

        // Seconds are the TimeCount total plus the time since its last recorded moment,
        // integer-divided by 1000. Example: a 50000 ms total and a last time 12000 ms ago give
        // (50000+12000)/1000 = 62.
        info.setSeconds("" + ((TimeCount.newInstance().getTotalTime() + (System.currentTimeMillis() - TimeCount.newInstance().getLastTime())) / 1000));

        List<CommitInfo.SubjectBean> subjectList = new ArrayList<>();
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            CommitInfo.SubjectBean s = new CommitInfo.SubjectBean();
            // Every subject carries the same question title and type; only content and result
            // differ per blank.
            s.setQuestion_id(question.getTitle() + "");
            s.setType_id(question.getTitletype() + "");
            //序号，按照ABCD来
            String num = chooseAnswerInfos.get(i).getAnswerFlag();
            //用户选择的答案
            String rightStr = choose_answers.get(getIndex(num));
            s.setContent(rightStr);
            // Spaces are removed on both sides, so "a cat" matches "acat". Blank i is checked
            // against right_answers[i], so the split wordpic needs one answer per blank, in order.
            if (rightStr.replaceAll(" ", "").equals(right_answers[i].replaceAll(" ", ""))) {
                s.setResult("1");
            } else {
                s.setResult("0");
            }

            s.setScore("0");
            subjectList.add(s);
        }

        info.setSubject(subjectList);
        String json = GsonUtil.objectToJson(info);
        Log.i("test", "上传给服务器的JSON是:" + json);


        // The dialog is dismissed in both the error and the response callbacks.
        CustomDialogManager.show(getContext(), "上传中...");
        // The whole CommitInfo JSON travels as the single "studys" field next to the account, role
        // and token from AccountUtils.
        Map<String, String> params = new HashMap<>();
        params.put("type", "24");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("studys", json);
        params.put("apptoken", AccountUtils.getToken(getContext()));
        params.put("platform", "8");
        // Energy falls back to "0" when RecordTimeUtil has none.
        if (TextUtils.isEmpty(RecordTimeUtil.energy)) {
            params.put(ENERGY, "0");
        } else {
            params.put(ENERGY, RecordTimeUtil.energy);
        }
        HttpUtils.post("https://platform.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                // An empty body, a parse failure or a null result ends quietly once the dialog is
                // closed; only a parsed state other than "200" shows its code.
                if (!TextUtils.isEmpty(response)) {
                    ResultHourInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultHourInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    if (info != null) {
                        if ("200".equals(info.state)) {
                            //测验成功！
                            BusInfo busInfo = new BusInfo();
                            // Type 544 tells other subscribers the test was submitted; the
                            // achievement toast appears only when the server returns a name.
                            busInfo.setType(544);
                            EventBus.getDefault().post(busInfo);
                            if (!TextUtils.isEmpty(info.name)) {
                                UiUtils.Toast("恭喜获得新成就" + info.name, false);
                            }
                            goToShowAnswerActivity();
                        } else {
                            UiUtils.Toast("提交失败,错误码是:" + info.state, false);
                            Log.i("test", "错误码是:" + info.state);
                        }
                    }
                }
            }
        });
    }

    /**
     * 用户选择的正确的个数
     *
     * @return
     */
    private int getChooseRightCount() {
        // Uses the same space-free text comparison as httpCommit, so this count matches the
        // subjects marked "1". Example: chosen "go" and "a pple" against answers "go" and "an
        // apple" give 1.
        int rightCount = 0;
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            String num = chooseAnswerInfos.get(i).answerFlag;
            //用户选择的答案
            String rightStr = choose_answers.get(getIndex(num));
            if (rightStr.replaceAll(" ", "").equals(right_answers[i].replaceAll(" ", ""))) {
                rightCount++;
            }
        }
        return rightCount;
    }

    /**
     * 跳转至显示答案的页面
     */
    private void goToShowAnswerActivity() {
        // Here correctness is decided by letter: each flag is compared with the letter of the
        // first option whose text equals the right answer, so if two options share that text, only
        // the first one's letter counts.
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            if (chooseAnswerInfos.get(i).answerFlag.equals(getRightNum(i, right_answers, choose_answers, chartNums))) {
                chooseAnswerInfos.get(i).isCorrect = true;
            } else {
                chooseAnswerInfos.get(i).isCorrect = false;
            }
        }
        Intent intent = new Intent(getContext(), StudentShowPrepareDetectionAnswerActivity.class);
        // The list goes to the answer screen as JSON under the key built from its class name,
        // together with the activity's first-time value.
        intent.putExtra("StudentShowPrepareDetectionAnswerActivity.this", GsonUtil.listToJson(chooseAnswerInfos));
        intent.putExtra(FIRSTTIME,StudentPrepareDetectionActivity.getFirstTime());
        startActivity(intent);
    }

    /**
     * Finds the first option whose space-free text equals right_answers[rightIndex] and returns
     * the letter at that position. Example: options "cat" and "dog" with answer "dog" give index
     * 1, so chartNums[1].
     */
    private String getRightNum(int rightIndex, String[] right_answers, List<String> choose_answers, String[] chartNums) {
        int rightNum = -1;
        for (int index = 0; index < choose_answers.size(); index++) {
            if (right_answers[rightIndex].replaceAll(" ", "").equals(choose_answers.get(index).replace(" ", ""))) {
                rightNum = index;
                break;
            }

        }

        return chartNums[rightNum];
    }

    /**
     * 根据字母返回数字
     *
     * @param str
     * @return
     */
    private int getIndex(String str) {
        // Linear search over chartNums; returns the position of the first letter equal to str, or
        // -1 when none matches.
        int index = -1;
        for (int i = 0; i < chartNums.length; i++) {
            if (str.equals(chartNums[i])) {
                index = i;
                break;
            }
        }
        return index;
    }
}
