/*
 * Shows a grid of the student's chosen answers for a practice set, reports whether every question
 * has an answer, and uploads the result when the commit button is pressed. The chosen answers and
 * correctness flags come from static maps on StudentTextPrepareActivity. The question list arrives
 * as JSON in the arguments that newInstance builds. init runs initView, initData, initMsg and
 * initRv in that order, so the grid adapter is created only after chooseAnswerInfos is filled. Bus
 * events update single grid cells or switch the page into a read-only mode. After a successful
 * upload, a bus message is posted and the answer-review activity opens.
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
import com.velmelio.student.activity.StudentShowTextAnswerActivity;
import com.velmelio.student.activity.StudentTextPrepareActivity;
import com.velmelio.student.adapter.StRvChooseAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.TextPrepareInfo;
import com.velmelio.student.util.CommitUtil;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 课堂练习提交页,GridView显示答案图标,未完成和对应答案
 */

public class StudentTextCommitFragment extends LazyBaseFragment implements View.OnClickListener {
    private TextView tvStateMsg;
    private MyGridView gv;
    private Button btCommit;
    /**
     * Holds one entry per key of the chosen-answer map, in that map's iteration order. The adapter
     * is built on this same list, so changes made through setAnswerFlag appear after
     * notifyDataSetChanged.
     */
    private List<ChooseAnswerInfo> chooseAnswerInfos;
    private List<ChooseAnswerInfo> answerInfos;
    private Map<Integer, String> chooseAnswerMap;
    private Map<Integer, Boolean> answerMap;
    private StRvChooseAnswerAdapter adapter;
    private String lessonId;
    List<TextPrepareInfo.DataBean.QuestionListBean> question_list;
    private String gradeId;
    /**
     * newInstance sets this to the most recently created instance, so other code can reach the
     * current fragment statically.
     */
    public static StudentTextCommitFragment studentTextCommitFragment;
    /**
     * Bus message text that busEvent treats as a single-question answer update.
     */
    public static String HASDONE = "hasdown";

    /**
     * The bundle keys "listjson", "lessonId" and "gradeid" must match the ones initData reads
     * back.
     */
    public static StudentTextCommitFragment newInstance(String listJSon, String lesson_id, String gradeid) {
        studentTextCommitFragment = new StudentTextCommitFragment();
        Bundle args = new Bundle();
        args.putString("listjson", listJSon);
        args.putString("lessonId", lesson_id);
        args.putString("gradeid", gradeid);
        studentTextCommitFragment.setArguments(args);
        return studentTextCommitFragment;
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
        return R.layout.fragment_student_read_commit;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        showContent();
        initView(view);
        // initData must run before initMsg and initRv, because both read chooseAnswerInfos.
        initData();
        initMsg();
        initRv();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
    }

    public void initView(View view) {
        tvStateMsg = (TextView) view.findViewById(R.id.tv_state_msg);
        gv = (MyGridView) view.findViewById(R.id.gv);
        btCommit = (Button) view.findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }

    private void initRv() {
        adapter = new StRvChooseAnswerAdapter(this.getContext(), chooseAnswerInfos, R.layout.student_rv_choose_answer);

        gv.setAdapter(adapter);
    }

    private void initData() {
        lessonId = getArguments().getString("lessonId");
        gradeId = getArguments().getString("gradeid");
        String listjson = getArguments().getString("listjson");
        // A null or empty string skips parsing and leaves question_list unset, but the upload
        // reads its size and items.
        if (!TextUtils.isEmpty(listjson)) {
            question_list = GsonUtil.jsonToList(listjson, TextPrepareInfo.DataBean.QuestionListBean[].class);
        }

        chooseAnswerInfos = new ArrayList<>();
        chooseAnswerMap = StudentTextPrepareActivity.getChooseAnswerMap();
        //获取问题对应的答案,使用entrySet,便于得到key和values
        for (Map.Entry<Integer, String> entry : chooseAnswerMap.entrySet()) {

            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            ChooseAnswerInfo answerInfo = new ChooseAnswerInfo();
            // Map keys are zero-based question indices, while answerIndex is shown one-based, so
            // key 0 becomes question 1.
            answerInfo.answerIndex = entry.getKey() + 1;
            // answerFlag may be empty for an unanswered question, and hasChooseAnswer counts that
            // as incomplete.
            answerInfo.answerFlag = entry.getValue();

            chooseAnswerInfos.add(answerInfo);
        }
    }

    private void initMsg() {
        if (hasChooseAnswer()) {
            tvStateMsg.setText("完成啦,提交吧!");
        } else {
            tvStateMsg.setText("请完成题目后在提交");
        }
    }

    /**
     * 是否所有题目都已选择答案
     */
    public boolean hasChooseAnswer() {
        // Returns false at the first entry whose answerFlag is null or empty, so flags "A" and ""
        // give false. An empty list gives true.
        boolean b = false;
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            if (TextUtils.isEmpty(chooseAnswerInfos.get(i).answerFlag)) {
                return b;
            }
        }

        b = true;
        return b;
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        // For a HASDONE event, pos indexes chooseAnswerInfos directly and must be within its size.
        if (busInfo != null && busInfo.msg != null && busInfo.msg.equals(HASDONE)) {
            //把选的结果放进去
            chooseAnswerInfos.get(busInfo.pos).setAnswerFlag(busInfo.answerFlag);
            adapter.notifyDataSetChanged();
        } else if (busInfo != null && StudentShowTextAnswerActivity.LOOKANSWER == busInfo.getType()) {
            // A look-answer event puts the page into review mode, in which doCommitAction refuses
            // to upload.
            hasCommit = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            doCommitAction();
        }
    }

    private void doCommitAction() {
        if (hasCommit) {//已经提交了,不能再次提交
            UiUtils.Toast("查看答案模式下不能提交答案", false);
            return;
        }
        // The upload starts only when every entry has a flag. Otherwise the same prompt that
        // initMsg shows is displayed again.
        if (hasChooseAnswer()) {
            doCommitScoreHttp();
        } else {
            UiUtils.Toast("请完成题目后在提交", false);
        }
    }

    private void doCommitScoreHttp() {
        // Both HTTP callbacks dismiss this dialog, whether the request fails or returns.
        CustomDialogManager.show(getContext(), "上传中...");
        CommitInfo commitInfo = new CommitInfo();
        commitInfo.setGrade_id(gradeId);
        commitInfo.setLesson_id(lessonId);
        commitInfo.setModule_id("11");
        commitInfo.setAmount(question_list.size() + "");
        commitInfo.setAmount_t(CommitUtil.getRightAnswerCount(StudentTextPrepareActivity.getAnswerMap()) + "");
        commitInfo.setScore("0");
        commitInfo.setScore_t("0");
        // Elapsed time is TimeCount's accumulated total plus the time since its last recorded
        // moment, in milliseconds, divided by 1000. For example, a total of 90000 and 30500 since
        // the last time gives 120500 ms, which is about 120 seconds.
        commitInfo.setSeconds((TimeCount.newInstance().getTotalTime() + (System.currentTimeMillis() - TimeCount.newInstance().getLastTime())) / 1000 + "");
        List<CommitInfo.SubjectBean> subjectList = new ArrayList<>();
        // Question i in question_list is paired with key i of both the correctness map and the
        // chosen-answer map, so both maps must hold every index below the list size.
        for (int i = 0; i < question_list.size(); i++) {
            CommitInfo.SubjectBean subjectBean = new CommitInfo.SubjectBean();
            subjectBean.setQuestion_id(question_list.get(i).getTitle() + "");
            subjectBean.setType_id(question_list.get(i).getTitletype() + "");
            // The Boolean read for key i is unboxed here, so the correctness map needs an entry
            // for each question.
            if (StudentTextPrepareActivity.getAnswerMap().get(i)) {
                subjectBean.setResult("1");
            } else {
                subjectBean.setResult("0");
            }

            // The returned index picks which jpglist option's text is sent as the student's
            // content for this question.
            int chooseAnswerIndex = CommitUtil.getChooseAnswerIndex(getContext(), i, StudentTextPrepareActivity.getChooseAnswerMap());
            subjectBean.setContent(question_list.get(i).getJpglist().get(chooseAnswerIndex).getText());
            subjectBean.setScore("0");

            subjectList.add(subjectBean);
        }

        commitInfo.setSubject(subjectList);
        // The whole commit object is serialized and sent as the single "studys" form field, next
        // to account, role and token.
        String json = GsonUtil.objectToJson(commitInfo);
        Log.i("test", "上传给服务器的JSON是:" + json);

        Map<String, String> params = new HashMap<>();
        params.put("type", "24");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("studys", json);
        params.put("apptoken", AccountUtils.getToken(this.getContext()));
        params.put("platform", "8");

        // An unset or empty energy value is sent as "0".
        if (TextUtils.isEmpty(RecordTimeUtil.energy)) {
            params.put("energy", "0");
        } else {
            params.put("energy", RecordTimeUtil.energy);
        }

        HttpUtils.post("https://server.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int callId) {
                CustomDialogManager.dissmiss();

                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                // An empty response body does nothing beyond closing the dialog.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo resultInfo = null;
                    try {
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    // A parse failure leaves resultInfo null; the user then sees an error message and
                    // stays on this page.
                    if (resultInfo != null) {
                        // Only the state string "200" counts as success. Any other state is shown
                        // in a toast along with its code.
                        if ("200".equals(resultInfo.state)) {
                            //通知已完成提交
                            BusInfo busInfo = new BusInfo();
                            // This is posted before the review activity starts, so subscribers to
                            // this type learn that the commit finished.
                            busInfo.setType(544);
                            EventBus.getDefault().post(busInfo);

                            goToShowAnswerActivity();
                        } else {
                            UiUtils.Toast("提交失败,错误码是:" + resultInfo.state, false);
                            Log.i("test", "错误码是:" + resultInfo.state);
                        }
                    }
                }
            }
        });
    }

    /**
     * Set after a successful upload or a look-answer event, and nothing here resets it while this
     * fragment lives.
     */
    private boolean hasCommit = false;

    /**
     * 切换到查看答案页
     */
    private void goToShowAnswerActivity() {
        // Set before the activity starts, so any later tap on commit in this fragment is refused.
        hasCommit = true;
        Intent intent = new Intent(getContext(), StudentShowTextAnswerActivity.class);
        answerInfos = new ArrayList<>();
        answerMap = StudentTextPrepareActivity.getAnswerMap();
        //获取问题对应的答案状态
        for (Map.Entry<Integer, Boolean> entry : answerMap.entrySet()) {

            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            ChooseAnswerInfo answerInfo = new ChooseAnswerInfo();
            // Uses the same zero-to-one-based index shift as initData, with the correctness flag
            // in place of the chosen option.
            answerInfo.answerIndex = entry.getKey() + 1;
            answerInfo.isCorrect = entry.getValue();

            answerInfos.add(answerInfo);
        }
        // The review screen receives this list as JSON under "data" and the prepare activity's
        // start time under "firsttime".
        intent.putExtra("data", GsonUtil.listToJson(answerInfos));
        intent.putExtra("firsttime", StudentTextPrepareActivity.getFirstTime());
        startActivity(intent);

    }


}
