/*
 * Shows the submit page that ends a reading exercise, listing each question's chosen answer flag
 * and sending all answers to the server. initData copies the host activity's chosen-answer map
 * into chooseAnswerInfos, and busEvent keeps that list current as answers change. On commit, the
 * i-th entry is paired with the i-th question of the argument bean to find the chosen option text
 * and mark it right or wrong. The result is posted as JSON together with account fields. After the
 * server accepts it, further commits are refused and the answer screen opens with correctness data
 * taken from the activity's answer map.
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
import com.velmelio.student.activity.StudentReadActivity;
import com.velmelio.student.activity.StudentShowReadAnswerActivity;
import com.velmelio.student.adapter.StRvChooseAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.ReadInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentReadCommitFragment extends LazyBaseFragment implements View.OnClickListener {

    /**
     * Message string that busEvent matches to update one answer; it is not final, so assigning it
     * changes which events busEvent accepts.
     */
    public static String HASDONE = "hasdown";
    public static final String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";
    public static final String QUESTIONLISTBEAN = "questionListBean";
    public static final String ENERGY = "energy";
    public String lessonId;
    public String gradeId;
    private TextView tvStateMsg;
    private Button btCommit;
    private MyGridView gv;
    /**
     * Option labels from the base_letters array; getIndex turns a stored answer flag into its
     * position here, and that position is used as the index into a question's options.
     */
    private String [] chartNums;
    public ReadInfo.DataBean.QuestionListBean info ;
    private List<ChooseAnswerInfo> chooseAnswerInfos;
    private List<ReadInfo.DataBean.QuestionListBean.DetailListBean> questionLists;
    private StRvChooseAnswerAdapter adapter;
    /**
     * Host activity's map from 0-based question index to chosen flag, read once in initData.
     */
    private Map<Integer,String> chooseAnswerMap;
    private List<ChooseAnswerInfo> answerInfos; //来传给后续的activity
    /**
     * Filled from the host activity only when the answer screen is opened.
     */
    private Map<Integer,Boolean> answerMap;
    /**
     * Becomes false only after the server answers with state "200"; from then on onClick shows a
     * toast instead of submitting.
     */
    private boolean isArrowCommit = true; //是否允许提交

    /**
     * The three values travel in the arguments bundle under the key constants, so initData can
     * read them back when the fragment is recreated; the question bean must be Serializable.
     */
    public static StudentReadCommitFragment newInstance(String lessonId,String gradeId,ReadInfo.DataBean.QuestionListBean questionListBean){
        StudentReadCommitFragment studentReadCommitFragment = new StudentReadCommitFragment();
        Bundle b = new Bundle();
        b.putString(LESSONID,lessonId);
        b.putString(GRADEID,gradeId);
        b.putSerializable(QUESTIONLISTBEAN,questionListBean);
        studentReadCommitFragment.setArguments(b);
        return studentReadCommitFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_read_commit;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        super.init(rootView, savedInstanceState);
        showContent();
        initView(rootView);
        initData();
        initMsg();
        initRv();
    }

    public void initView(View rootView){
        tvStateMsg = (TextView) rootView.findViewById(R.id.tv_state_msg);
        gv = (MyGridView) rootView.findViewById(R.id.gv);
        btCommit = (Button)rootView.findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        chartNums = getResources().getStringArray(R.array.base_letters);
    }


    private void initRv() {

        adapter = new StRvChooseAnswerAdapter(getContext(),chooseAnswerInfos,R.layout.student_rv_choose_answer);
        gv.setAdapter(adapter);
    }

    private void initData() {
        lessonId = getArguments().getString(LESSONID);
        gradeId = getArguments().getString(GRADEID);
        info = (ReadInfo.DataBean.QuestionListBean)getArguments().getSerializable(QUESTIONLISTBEAN);
        // httpCommit and getChooseRightCount pair position i of this list with position i of
        // chooseAnswerInfos, so both lists must be in the same question order.
        questionLists = info.getDetail_list();
        chooseAnswerInfos = new ArrayList<>();
        chooseAnswerMap = StudentReadActivity.getChooseAnswerMap();
        // One entry per map entry, in the map's iteration order; the local info declared inside
        // the loop shadows the question field.
        for (Map.Entry<Integer, String> entry : chooseAnswerMap.entrySet()) {
            ChooseAnswerInfo info = new ChooseAnswerInfo();
            // Keys are 0-based, shown 1-based: key 0 becomes answer 1.
            info.answerIndex = entry.getKey()+1;
            info.answerFlag = entry.getValue();
            chooseAnswerInfos.add(info);
        }
    }

    private void initMsg() {
        if (hasChooseAnswer()){
            tvStateMsg.setText("完成啦,提交吧!");

        }else{
            tvStateMsg.setText("请完成题目后在提交");
        }
    }

    /**
     * Returns false at the first empty flag and true only when every flag is non-empty, which
     * includes an empty list.
     */
    public boolean hasChooseAnswer(){
        boolean flag = false;
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            if (TextUtils.isEmpty(chooseAnswerInfos.get(i).getAnswerFlag())){
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info == null){
            return;
        }
        String msg = info.msg;
        if (msg != null && msg.equals(HASDONE)){
            // info.pos is used directly as a list index, so it must be a valid position in
            // chooseAnswerInfos; rerunning initMsg switches the text once the last blank is
            // filled.
            chooseAnswerInfos.get(info.pos).setAnswerFlag(info.answerFlag);
            adapter.notifyDataSetChanged();
            initMsg(); //更改界面中的字tvtip
        }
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


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit){
            // Two guards apply: committing is refused after a successful upload, and before that
            // it is refused while any answer is empty.
            if (isArrowCommit){
                if (!hasChooseAnswer()){
                    UiUtils.Toast("请完成题目后在提交",false);
                    return;
                }
                httpCommit();
            }else{
                UiUtils.Toast("查看答案模式下不允许提交",false);
            }
        }
    }

    /**
     * 提交答案
     */
    private void httpCommit() {
        // Stops the host activity's time counting before the elapsed time is read below.
        StudentReadActivity.setIsNeedCountTime(false);
        CommitInfo commitInfo = new CommitInfo();
        commitInfo.setGrade_id(gradeId);
        commitInfo.setLesson_id(lessonId);
        commitInfo.setModule_id("15"); //传：15
        // amount is the number of answered entries and amount_t the number judged correct.
        commitInfo.setAmount(""+chooseAnswerInfos.size());
        commitInfo.setAmount_t(""+getChooseRightCount());
        commitInfo.setScore("0");
        commitInfo.setScore_t("0");
        // Elapsed time is the accumulated total plus the time since TimeCount's last mark, in
        // whole seconds by integer division: a 60,000 ms total plus 5,400 ms since the mark gives
        // 65,400 ms, sent as "65".
        long betweenTime = System.currentTimeMillis() - TimeCount.newInstance().getLastTime();
        long pastTime = TimeCount.newInstance().getTotalTime() + betweenTime;
        commitInfo.setSeconds(""+pastTime /1000);

        List<CommitInfo.SubjectBean> subject = new ArrayList<>();
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            CommitInfo.SubjectBean subjectBean = new CommitInfo.SubjectBean();
            ReadInfo.DataBean.QuestionListBean.DetailListBean detailListBean = questionLists.get(i);
            List<ReadInfo.DataBean.QuestionListBean.DetailListBean.ReadOptionBean> readOptionBeans = detailListBean.getRead_option();
            // Every subject carries the outer question's id and type from the info field, not a
            // per-detail id.
            subjectBean.setQuestion_id(""+info.getQuestion_id());
            subjectBean.setType_id(""+info.getQuestion_type());
            // The submitted content is the text of the option at the position of the chosen flag.
            String optionRead = readOptionBeans.get(getIndex(chooseAnswerInfos.get(i).getAnswerFlag())).getOption_read();
            subjectBean.setContent(optionRead);
            // Spaces are removed on both sides before comparing, so "a book" matches "abook".
            if (optionRead.replaceAll(" ","").equals(detailListBean.getRead_answer().replaceAll(" ",""))){
                subjectBean.setResult("1"); //正确
            }else{
                subjectBean.setResult("0");
            }
            subjectBean.setScore("0");
            subject.add(subjectBean);
        }
        commitInfo.setSubject(subject);
        String studys = GsonUtil.objectToJson(commitInfo);
        CustomDialogManager.show(getContext(),"上传中...");
        // Form fields for the request; studys carries the JSON built above.
        Map<String,String> map = new HashMap<>();
        map.put("type","24");
        map.put("acc", AccountUtils.getAccount(getContext())); // 账号
        map.put("role", AccountUtils.getRole(getContext())); //账号类型
        map.put("studys",studys);
        map.put("apptoken",AccountUtils.getToken(getContext()));
        map.put("platform","8");
        // Sends "0" when RecordTimeUtil.energy is null or empty.
        if (TextUtils.isEmpty(RecordTimeUtil.energy)){

            map.put(ENERGY,"0");
        }else {
            map.put(ENERGY, RecordTimeUtil.energy);
        }
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only closes the dialog and shows the shared error text;
                // isArrowCommit stays true, so the student can try again.
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)){
                    ResultInfo info = null;
                    // A parse failure leaves info null, so only the parse toast is shown and
                    // nothing else happens.
                    try {
                        info = GsonUtil.jsonToBean(response,ResultInfo.class);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                        UiUtils.Toast("数据解析异常",false);
                    }
                    if (info != null ){
                        // Only state "200" counts as success; it locks further commits and opens
                        // the answer screen.
                        if ("200".equals(info.state)){
                            isArrowCommit = false;
                            UiUtils.Toast("提交成功",false);
                            goToShowAnswerActivity();
                        }else{
                            UiUtils.Toast("提交失败,错误码是:"+info.state,false);
                            Log.i("test","错误码是:"+info.state);
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the same pairing and space-insensitive comparison as httpCommit, so the count equals
     * the number of subjects given result "1".
     */
    private int getChooseRightCount() {
        int rightCount = 0;
        for (int i = 0; i < chooseAnswerInfos.size(); i++) {
            String answerFlag = chooseAnswerInfos.get(i).getAnswerFlag();
            ReadInfo.DataBean.QuestionListBean.DetailListBean detailListBean = questionLists.get(i);
            List<ReadInfo.DataBean.QuestionListBean.DetailListBean.ReadOptionBean> readOptionBeans = detailListBean.getRead_option();
            ReadInfo.DataBean.QuestionListBean.DetailListBean.ReadOptionBean optionBean = readOptionBeans.get(getIndex(answerFlag));
            if (optionBean.getOption_read().replaceAll(" ","").equals(detailListBean.getRead_answer().replaceAll(" ",""))){
                rightCount++;
            }
        }
        return rightCount;
    }

    /**
     * Returns the first position in chartNums whose label equals flag, or -1 when no label
     * matches; for example, a flag equal to chartNums[2] gives 2.
     */
    private int getIndex(String flag) {
        int num = -1;
        for (int i = 0; i < chartNums.length; i++) {
            if (flag.equals(chartNums[i])){
                num = i;
                break;
            }
        }
        return num;
    }

    /**
     * 	跳转到展示答案页面
     */
    private void goToShowAnswerActivity() {
        // Requires the host to be StudentReadActivity; its trimmed timer text is passed on under
        // the "timer" extra.
        String now = ((StudentReadActivity)getActivity()).getTimer().getText().toString().trim();
        Intent intent = new Intent(getContext(),StudentShowReadAnswerActivity.class);
        intent.putExtra("timer",now);
        //将答案传递到ChooseAnswerInfo.class对象中
        answerInfos = new ArrayList<>();
        // Each entry becomes a 1-based answerIndex with its isCorrect value, and the list is sent
        // as JSON under "data".
        answerMap = StudentReadActivity.getAnswerMap();
        for (Map.Entry<Integer,Boolean> entry : answerMap.entrySet() ) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            ChooseAnswerInfo info = new ChooseAnswerInfo();
            info.answerIndex = entry.getKey()+1;
            info.isCorrect = entry.getValue();
            answerInfos.add(info);
        }
        intent.putExtra("data", GsonUtil.listToJson(answerInfos));
        startActivity(intent);
    }
}
