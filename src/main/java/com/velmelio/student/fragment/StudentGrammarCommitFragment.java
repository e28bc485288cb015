/*
 * Runs the final submission page of the grammar test. It builds an answer grid from the
 * per-question answers kept in StudentGrammarDetectionActivity's static maps, and it updates that
 * grid when question pages post HASDONE bus events. The commit button posts the results to the
 * server. Submission packs conjunction questions first, then translation, then radio, taking ids
 * and types from the parsed question JSON and each answer's content and correctness from the
 * shared maps by index. A "200" state opens the answer screen, posts LOOKANSWER and a refresh
 * event, and hides the commit button.
 */
package com.velmelio.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.velmelio.student.activity.StudentGrammarDetectionActivity;
import com.velmelio.student.activity.StudentPrepareDetectionActivity;
import com.velmelio.student.activity.StudentShowGrammarAnswerActivity;
import com.velmelio.student.adapter.StRvChooseAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.GrammarDetectionInfo;
import com.velmelio.student.bean.ResultHourInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentGrammarCommitFragment extends LazyBaseFragment implements View.OnClickListener {

    /**
     * Bundle key for the full grammar question JSON, which is parsed into question in initData.
     */
    public static final String     GRAMMARANSWER  = "StudentGrammarCommitFragment.class";
    public static final String     ENERGY         = "energy";
    public static final String     FIRSTTIME      = "firsttime";


    /**
     * Bus type posted when a grid cell is tapped, with the tapped cell's position in pos.
     */
    public static final int        JUMPFRAGMENT   = 368;
    /**
     * Message matched in busEvent; the conjunction fragment posts it with the question position
     * and the built sentence once an answer is confirmed.
     */
    public static String           HASDONE        = "hasdown";
    // 查看答案的标识码
    public static final int        LOOKANSWER     = 384;
    /**
     * Bundle keys for the lesson and grade ids, which are sent back as lesson_id and grade_id in
     * the commit payload.
     */
    public static final String     LESSONID = "lessonId";
    public static final String     GRADEID = "gradeId";

    private Button                 btCommit;
    // 每道题记录的作答内容
    private Map<Integer, String>   chooseAnswerMap;
    // 答案的正确错误
    private Map<Integer, Boolean>  answerMap;
    /**
     * answerInfos carries correctness for the answer screen, while chooseAnswerInfos carries
     * answer text and backs the grid adapter.
     */
    private List<ChooseAnswerInfo> answerInfos;
    private List<ChooseAnswerInfo> chooseAnswerInfos;
    private MyGridView             gv;
    private StRvChooseAnswerAdapter adapter;
    private TextView               tvStateMsg;
    // 上一个页面传递过来的字段,作为最终数据上传
    public String                  lessonId;
    public String                  gradeId;
    /**
     * Parsed from the GRAMMARANSWER argument; its question_list supplies the question ids and exam
     * types for the upload.
     */
    GrammarDetectionInfo           question;

    //传参
    public static StudentGrammarCommitFragment newInstance(String questionInfo, String lessonId, String gradeId) {

        // All three values are read back from the same bundle in initData.
        StudentGrammarCommitFragment fragment = new StudentGrammarCommitFragment();

        Bundle bundle = new Bundle();

        bundle.putString(GRAMMARANSWER, questionInfo);

        fragment.setArguments(bundle);

        bundle.putString(LESSONID, lessonId);

        bundle.putString(GRADEID, gradeId);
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
        return R.layout.fragment_student_read_commit;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {
        // Order matters: initView finds the views, initData fills chooseAnswerInfos, initMsg then
        // checks that list, and initRv hands it to the adapter.
        showContent();
        initView(rootView);
        initData();
        initMsg();
        initRv();
    }

    public void initView(View view) {
        tvStateMsg = (TextView) view.findViewById(R.id.tv_state_msg);
        gv = (MyGridView) view.findViewById(R.id.gv);
        btCommit = (Button) view.findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
    }

    private void initRv() {
        // The adapter shares the chooseAnswerInfos list itself, so busEvent's in-place edits show
        // after notifyDataSetChanged.
        adapter = new StRvChooseAnswerAdapter(getContext(), chooseAnswerInfos, R.layout
                .student_rv_choose_answer);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusInfo busInfo = new BusInfo();
                busInfo.pos = position;
                busInfo.setType(JUMPFRAGMENT);
                EventBus.getDefault().post(busInfo);
            }
        });
    }

    private void initData() {
        chooseAnswerInfos = new ArrayList<>();

        question = new GrammarDetectionInfo();

        // These maps are static on the activity and are written by the question fragments when an
        // answer is confirmed, so this page sees their current contents.
        chooseAnswerMap = StudentGrammarDetectionActivity.getChooseAnswerMap();
        answerMap = StudentGrammarDetectionActivity.getAnswerMap();
        for (Map.Entry<Integer, String> entry : chooseAnswerMap.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            ChooseAnswerInfo info = new ChooseAnswerInfo();
            // Grid labels are 1-based: key 0 with answer "This is a pen" becomes answerIndex 1
            // with that flag.
            info.answerIndex = entry.getKey() + 1;
            info.answerFlag = entry.getValue();
            chooseAnswerInfos.add(info);
        }

        // Assumes the fragment was built by newInstance, so the arguments bundle holds all three
        // keys.
        lessonId = getArguments().getString(LESSONID);
        gradeId = getArguments().getString(GRADEID);

        question = GsonUtil.jsonToBean(getArguments().getString(GRAMMARANSWER), GrammarDetectionInfo.class);
    }

    private void initMsg() {
        // Both texts depend on hasChooseAnswer, which is only evaluated here at init; the commit
        // button checks it again.
        if (hasChooseAnswer()) {
            tvStateMsg.setText("完成啦,提交吧!");
        } else {
            tvStateMsg.setText("请完成题目后在提交");
        }
    }

    /**
     * 是否全答了选项
     *
     * @return
     */
    public boolean hasChooseAnswer() {
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            if (TextUtils.isEmpty(chooseAnswerInfos.get(i).answerFlag)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void busEvent(BusInfo event) {
        super.busEvent(event);
        // Events that carry only a type, such as JUMPFRAGMENT or LOOKANSWER, have no msg and are
        // skipped here.
        if (event == null || event.msg == null) return;
        if (event.msg.equals(HASDONE)) {
            if (chooseAnswerInfos != null && chooseAnswerInfos.size() != 0) {
                // event.pos is the question position the conjunction fragment posted, used
                // directly as the list index.
                chooseAnswerInfos.get(event.pos).setAnswerFlag(event.answerFlag);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            if (hasChooseAnswer()) {
                httpCommit();
            } else {
                UiUtils.Toast("请完成题目后在提交", false);
            }
        }
    }

    /**
     * Builds a CommitInfo with one SubjectBean per question and posts it as JSON. amount is the
     * grid size and amount_t is the number of true entries in answerMap, so 10 questions with 7
     * right send "10" and "7". Both scores are sent as "0".
     */
    private void httpCommit() {
        CommitInfo commitInfo = new CommitInfo();
        commitInfo.setGrade_id(gradeId);
        commitInfo.setLesson_id(lessonId);

        commitInfo.setModule_id("14");
        commitInfo.setAmount(chooseAnswerInfos.size() + "");
        commitInfo.setAmount_t(getChooseRightCount() + "");
        commitInfo.setScore("0");
        commitInfo.setScore_t("0");
        // Elapsed seconds come from TimeCount's accumulated total plus the time since its last
        // mark, divided by 1000 with integer division. For example, 90000 + 15500 gives "105".
        commitInfo.setSeconds((TimeCount.newInstance().getTotalTime() + (System.currentTimeMillis() - TimeCount
                .newInstance().getLastTime())) / 1000 + "");

        List<CommitInfo.SubjectBean> subjectBeans = new ArrayList<>();


        // Conjunction questions come first, so loop index i is also their key in both shared maps.
        for (int i = 0; i < question.getData().getQuestion_list().getConjunction().size(); i++) {
            //先把连词list里的题目打包上传
            CommitInfo.SubjectBean subjectBean = new CommitInfo.SubjectBean();

            subjectBean.setQuestion_id(question.getData().getQuestion_list().getConjunction().get(i).getType_id());
            subjectBean.setType_id(question.getData().getQuestion_list().getConjunction().get(i).getExam_type() + "");

            String answerFlag = chooseAnswerInfos.get(i).getAnswerFlag();
            subjectBean.setContent(chooseAnswerMap.get(i));

            // Comparing with true unboxes the map value, so a question with no entry in answerMap
            // throws here.
            if (true == answerMap.get(i)) {
                subjectBean.setResult("1");
            } else {
                subjectBean.setResult("0");
            }
            subjectBean.setScore("0");
            subjectBeans.add(subjectBean);
        }

        // Translation questions follow the conjunctions, so their map key is offset by the
        // conjunction count. With 3 conjunctions, translation i=1 reads key 4.
        for (int i = 0; i < question.getData().getQuestion_list().getTranslation().size(); i++) {
            //再把翻译list里的题目打包上传
            CommitInfo.SubjectBean subjectBean = new CommitInfo.SubjectBean();

            subjectBean.setQuestion_id(question.getData().getQuestion_list().getTranslation().get(i).getType_id());
            subjectBean.setType_id(question.getData().getQuestion_list().getTranslation().get(i).getExam_type() + "");

            String answerFlag = chooseAnswerInfos.get(question.getData().getQuestion_list().getConjunction().size() + i)
                    .getAnswerFlag();
            subjectBean.setContent(chooseAnswerMap.get(question.getData().getQuestion_list().getConjunction().size() + i));

            if (true == answerMap.get(question.getData().getQuestion_list().getConjunction().size() + i)) {
                subjectBean.setResult("1");
            } else {
                subjectBean.setResult("0");
            }
            subjectBean.setScore("0");
            subjectBeans.add(subjectBean);
        }

        // Radio questions come last; their content and result keys are offset by both list sizes.
        // With 3 conjunctions and 2 translations, radio i=0 reads key 5.
        for (int i = 0; i < question.getData().getQuestion_list().getRadio().size(); i++) {
            //最后把选择list里的题目打包上传
            CommitInfo.SubjectBean subjectBean = new CommitInfo.SubjectBean();

            subjectBean.setQuestion_id(question.getData().getQuestion_list().getRadio().get(i).getType_id());
            subjectBean.setType_id(question.getData().getQuestion_list().getRadio().get(i).getExam_type() + "");

            String answerFlag = question.getData().getQuestion_list().getTranslation().size() +
                    chooseAnswerInfos.get(question.getData().getQuestion_list().getConjunction().size() + i)
                            .getAnswerFlag();
            subjectBean.setContent(chooseAnswerMap.get(question.getData().getQuestion_list().getTranslation().size()
            + question.getData().getQuestion_list().getConjunction().size() + i));

            if (true == answerMap.get(question.getData().getQuestion_list().getTranslation().size() + question.getData().getQuestion_list().getConjunction().size() + i)) {
                subjectBean.setResult("1");
            } else {
                subjectBean.setResult("0");
            }
            subjectBean.setScore("0");
            subjectBeans.add(subjectBean);
        }


        commitInfo.setSubject(subjectBeans);

        // The whole serialized payload travels as the single "studys" form parameter.
        String json = GsonUtil.objectToJson(commitInfo);
        Log.i("test", "上传给服务器的JSON是:" + json);

        CustomDialogManager.show(getContext(), "上传中...");

        Map<String, String> params = new HashMap<>();
        params.put("type", "24");
        params.put("acc", AccountUtils.getAccount(getContext()));
        params.put("role", AccountUtils.getRole(getContext()));
        params.put("studys", json);
        params.put("apptoken", AccountUtils.getToken(getContext()));
        params.put("platform", "8");

        // TextUtils.isEmpty is true for null as well as "", so an unset energy is sent as "0".
        if (TextUtils.isEmpty(RecordTimeUtil.energy)) {
            params.put(ENERGY, "0");
        } else {
            params.put(ENERGY, RecordTimeUtil.energy);
        }
        //服务器
        String url = "https://www.edu-platform.example:8018/ycsj_platform_nce2/HengMsg";
        HttpUtils.post(url, params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The upload dialog is dismissed on both the error and the response path before
                // anything else runs.
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                // Empty or unparseable responses return silently and leave the commit button
                // visible, so the user can submit again.
                if (TextUtils.isEmpty(response)) return;
                ResultHourInfo resultHourInfo = null;
                try {
                    resultHourInfo = GsonUtil.jsonToBean(response, ResultHourInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }
                if (resultHourInfo == null) return;
                // Only state "200" counts as success. It posts a type-544 refresh, shows any
                // achievement name, opens the answer screen and posts LOOKANSWER.
                if ("200".equals(resultHourInfo.state)) {
                    BusInfo refresh = new BusInfo();
                    refresh.setType(544);
                    EventBus.getDefault().post(refresh);
                    if (!TextUtils.isEmpty(resultHourInfo.name)) {
                        UiUtils.Toast("恭喜获得新成就" + resultHourInfo.name, false);
                    }
                    goToShowAnswerActivity();

                    BusInfo busInfo = new BusInfo();
                    busInfo.setType(LOOKANSWER);
                    EventBus.getDefault().post(busInfo);

                    // Hiding the button after success keeps the same answers from being posted
                    // twice from this page.
                    btCommit.setVisibility(View.GONE);
                } else {
                    UiUtils.Toast("提交失败,错误码是:" + resultHourInfo.state, false);
                    Log.i("test", "错误码是:" + resultHourInfo.state);
                }
            }
        });
    }

    /**
     * 获得选择正确的数量
     *
     * @return
     */
    private int getChooseRightCount() {
        int count = 0;
        for (int i = 0; i < answerMap.size(); i++) {
            if (answerMap.get(i)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Re-reads answerMap from the activity and turns each entry into a 1-based ChooseAnswerInfo
     * with isCorrect. It sends them as a JSON list under "data", together with the first time
     * taken from StudentPrepareDetectionActivity.
     */
    private void goToShowAnswerActivity() {
        Intent intent = new Intent(getContext(), StudentShowGrammarAnswerActivity.class);
        answerInfos = new ArrayList<>();
        answerMap = StudentGrammarDetectionActivity.getAnswerMap();
        for (Map.Entry<Integer, Boolean> entry : answerMap.entrySet()) {
            Log.i("test", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            ChooseAnswerInfo info = new ChooseAnswerInfo();
            info.answerIndex = entry.getKey() + 1;

            info.isCorrect = entry.getValue();
            answerInfos.add(info);
        }
        intent.putExtra("data", GsonUtil.listToJson(answerInfos));
        intent.putExtra(FIRSTTIME, StudentPrepareDetectionActivity.getFirstTime());
        startActivity(intent);
    }


}
