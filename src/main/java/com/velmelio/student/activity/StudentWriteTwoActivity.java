/*
 * Runs a fill-in-the-blank exercise: the question JSON from the intent is parsed, its content is
 * split at each blank marker, and the options appear as tags whose taps fill the first open blank.
 * Blank texts live in underLineMap, keyed by blank index, and choiceList records which options are
 * in use. setShowContent rebuilds the passage from both, drawing filled blanks as red or grey
 * clickable spans; tapping a span clears that blank. Event-bus messages can also fill a blank or
 * lock the passage. Submitting needs every blank filled, then shows the expected answers and posts
 * a graded result to the server.
 */
package com.velmelio.student.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyListView;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.common.view.flowlayout.FlowLayout;
import com.velmelio.common.view.flowlayout.TagAdapter;
import com.velmelio.common.view.flowlayout.TagFlowLayout;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StWriteAnswerLvAdapter;
import com.velmelio.student.bean.CommitInfo;
import com.velmelio.student.bean.ResultInfo;
import com.velmelio.student.bean.WriteInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentWriteTwoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack,iv_sure;

    private TextView tv__article_title;

    private TextView tv_article_content;

    public static Map<Integer, Boolean> answerMap;

    public static Map<Integer, String> chooseAnswerMap;

    private MyListView lvAnswer;

    private RelativeLayout rlLoading;

    /**
     * Placeholder drawn in open blanks; a cleared blank stores it again, so every "is this blank
     * open" check accepts either an empty string or this value.
     */
    public static String regStr = "_______________";

    private String dataJson, rowId;

    /**
     * Filled in key order 0..N-1 by setContent(info), so size() equals the number of blanks and
     * loops can use a plain index as the key.
     */
    public Map<Integer, String> underLineMap = new LinkedHashMap<Integer, String>();

    /**
     * Length of every span drawn over a filled blank; it matches the width the option padding in
     * initIntent produces.
     */
    private static final int count = 16;

    private String[] contents, Nums = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩"};

    private WriteInfo.DataBean.QuestionListBean info;
    private List<String> answerInfos;
    private StWriteAnswerLvAdapter answerAdapter;
    /**
     * Option index to its own index while that option sits in a blank, or -1 while it is free.
     */
    private Map<Integer, Integer> choiceList = new LinkedHashMap<Integer, Integer>();
    private TagAdapter adapter;
    public TagFlowLayout mFlowLayout;
    private String lessonId, gradeId;
    /**
     * Expected answers in blank order; commit compares Answers[i] with blank i.
     */
    private String[] Answers;//答案
    private List<String> datas;
    public final static String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";
    public static final int UPDATETYPE = 100, REFORMTYPE = 101;


    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_write_two;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void init() {
        // initView must run first, because initIntent writes into the title and content views and
        // initLv attaches to mFlowLayout.
        initView();
        initIntent();
        showContent();
    }

    public void initView() {
        mFlowLayout = findViewById(R.id.id_flowlayout);
        rlLoading = findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tv__article_title = findViewById(R.id.tv__article_title);
        tv_article_content = findViewById(R.id.tv_article_content);
        lvAnswer = (MyListView) findView(R.id.lv_answer);
        iv_sure = (ImageView) findView(R.id.iv_sure);
        iv_sure.setOnClickListener(this);

        if (null != rlLoading) {
            rlLoading.setVisibility(View.GONE);
        }
    }


    private void initIntent() {
        StudentWriteActivity.getChooseAnswerMap().get(0);
        answerInfos = new ArrayList<>();
        datas = new ArrayList<>();
        dataJson = getIntent().getStringExtra("json");
        lessonId = getIntent().getStringExtra(LESSONID);
        gradeId = getIntent().getStringExtra(GRADEID);
        rowId = getIntent().getStringExtra("rowid");
        Log.e("test","写作json："+ dataJson);
        info = GsonUtil.jsonToBean(dataJson, WriteInfo.DataBean.QuestionListBean.class);
        setQuestionTitle(info);
        setContent(info);
        for (int i = 0; i < info.getOptions_list().size(); i++) {
            answerInfos.add(info.getOptions_list().get(i).getOp());
        }

        // The answer string holds all blank answers joined by this separator character.
        Answers = info.getAnswer().split("￠");

        for (int j = 0; j <  Answers.length; j++) {
            // Each expected answer is prefixed with the circled number at its position, so the
            // answer list shown after submitting reads in blank order.
            datas.add(Nums[j] + " " +  Answers[j]);
        }
        initLv();
        for (int i = 0; i < info.getOptions_list().size(); i++) {
            // Every option starts free; the tag click handler and the span click handler rely on
            // -1 meaning unused.
            choiceList.put(i, -1);
        }
        // pad each option with spaces on alternating sides to a fixed width
        for (int i = 0; i < answerInfos.size(); i++) {
            // Pads each option to 16 characters, appending on even steps and prepending on odd
            // ones; "apple" (5) gets 11 steps, 6 spaces after and 5 before, giving 16. Options of
            // 16 or more characters are left as they are.
            int size = 15 - answerInfos.get(i).length() + 1;
            for (int j = 0; j < size; j++) {
                if (j % 2 == 0) {
                    String s = answerInfos.get(i);
                    answerInfos.set(i, s + " ");
                } else {
                    String s = answerInfos.get(i);
                    answerInfos.set(i, " " + s);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordTimeUtil.httpExitTime(rowId,this);
    }

    private void setQuestionTitle(WriteInfo.DataBean.QuestionListBean info) {
        if (!TextUtils.isEmpty(info.getBig_title())) {
            tv__article_title.setText(info.getBig_title());
        }
    }

    private void setContent(WriteInfo.DataBean.QuestionListBean info) {
        String questionContent = info.getQuestion_content();
        if (!TextUtils.isEmpty(questionContent)) {
            // N markers give N+1 pieces and so N blanks; "A填空B填空C" yields pieces A, B, C and
            // blanks 0 and 1. Empty content leaves contents null, and later fills then do nothing.
            contents = questionContent.split("填空");
            for (int i = 0; i < contents.length - 1; i++) {
                underLineMap.put(i, "");
            }
            // The first render is plain text with each marker swapped for the placeholder; spans
            // appear only after setShowContent runs.
            tv_article_content.setText(questionContent.replace("填空", regStr));
        }
    }

    private void initLv() {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        adapter = new TagAdapter<String>(answerInfos) {
            @Override
            public View getView(FlowLayout parent, int position, String answerInfo) {
                TextView tv = (TextView) mInflater.inflate(R.layout.stu_write_two_tv,
                        mFlowLayout, false);
                tv.setText(answerInfo);
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                int index = -1;
                // Looks for any choiceList entry holding this position, which means the tapped
                // option is already placed in a blank.
                for (int i = 0; i < choiceList.size(); i++) {
                    int value = choiceList.get(i);
                    if (value == position) {
                        index = i;
                    }
                }
                if (index != -1) return false;
                // Marks the option as used before filling, so a second tap on it is refused.
                choiceList.put(position, position);
                setContent(position);
                return true;
            }
        });
    }


    private void setContent(int pos) {
        String s1 = answerInfos.get(pos);
        if (null == contents || contents.length == 0) return;
        // Fills the lowest-indexed blank that is empty or holds the placeholder; if none is open,
        // no blank changes but the passage is still redrawn.
        for (int i = 0; i < contents.length - 1; i++) {
            if (TextUtils.isEmpty(underLineMap.get(i )) || regStr.equals(underLineMap.get(i))) {
                underLineMap.put(i, s1);
                break;
            }
        }
        setShowContent(true);
    }

    @Override
    public void busEvent(BusInfo message) {
        super.busEvent(message);
        // Type 4 fills a blank with the option at the message position, the same way a tag tap
        // does, but without touching choiceList.
        if (null != message && message.getType() == 4) {
            int pos = message.getPos();
            String s1 = answerInfos.get(pos);
            if (null != contents && contents.length != 0) {
                for (int i = 0; i < contents.length - 1; i++) {
                    if (TextUtils.isEmpty(underLineMap.get(i )) || regStr.equals(underLineMap.get(i))) {
                        underLineMap.put(i, s1);
                        break;
                    }
                }
                setShowContent(true);
            }
            // REFORMTYPE is posted after every type-4 message, even when the content had no
            // blanks.
            BusInfo busInfo = new BusInfo();
            busInfo.setType(REFORMTYPE);
            EventBus.getDefault().post(busInfo);
        } else if (272 == message.getType()) {
            tv_article_content.setEnabled(false);
        }
    }

    private void setShowContent(boolean flag) {
        StringBuffer content = new StringBuffer();
        // Rebuilds the passage by following each piece except the last with its blank text, or
        // with the placeholder when that text is empty.
        for (int i = 0; i < contents.length; i++) {
            content.append(contents[i]);
            if (i != contents.length - 1 && i != contents.length) {
                if (!TextUtils.isEmpty(underLineMap.get(i))) {
                    content.append(underLineMap.get(i));
                } else {
                    content.append(regStr);
                }
            }
        }
        String s = content.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        if (null == underLineMap || underLineMap.size() == 0) return;
        if (null == contents || contents.length == 0) return;
        // Start of blank i1 is the length of pieces 0..i1 plus the stored texts of blanks 0..i1-1.
        // With pieces "A","BB","C" and 16-character blank texts, blank 0 starts at 1 and blank 1
        // at 1+2+16=19.
        for (int i1 = 0; i1 < underLineMap.size(); i1++) {
            int start = 0;
            if (i1 == 0) {
                start = contents[0].length();
            } else {
                for (int j = 0; j <= i1; j++) {
                    start += contents[j].length();
                }
                for (int j = 0; j <= i1 - 1; j++) {
                    start += underLineMap.get(j).length();
                }
            }
            // Blanks still holding the initial empty string get no span; cleared blanks hold the
            // placeholder and do get one.
            if (!TextUtils.isEmpty(underLineMap.get(i1))) {
                setTextViewState(flag, i1, spannableStringBuilder, start);
            }
        }
        tv_article_content.setText(spannableStringBuilder);
    }


    private void setTextViewState(boolean flag, final int pos, SpannableStringBuilder spannableStringBuilder, int start) {
        // Red marks a fresh fill; after a blank is cleared, the passage is redrawn with false, so
        // every filled blank turns grey.
        ForegroundColorSpan foregroundColorSpan = flag ? new ForegroundColorSpan(Color.parseColor("#FF0000")) :
                new ForegroundColorSpan(Color.parseColor("#A3A3A3"));
        // All three spans cover count characters from start, the padded option width.
        spannableStringBuilder.setSpan(foregroundColorSpan, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(
                new UnderlineSpan(),
                start,
                start + count,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Clearing a slot notifies listeners with its index, puts the placeholder back and
                // redraws in grey. It also unlocks the option that was removed.
                BusInfo info = new BusInfo();
                info.setType(UPDATETYPE);
                info.setPos(pos);
                EventBus.getDefault().post(info);
                String removed = underLineMap.get(pos);
                underLineMap.put(pos, regStr);
                setShowContent(false);
                // Options are matched by text, so when several options share the removed text,
                // only the lowest-indexed one marked as in use is freed.
                for (int i = 0; i < answerInfos.size(); i++) {
                    Integer chosen = choiceList.get(i);
                    if (chosen != null && chosen == i && answerInfos.get(i).equals(removed)) {
                        choiceList.put(i, -1);
                        break;
                    }
                }
            }
        }, start, start + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        tv_article_content.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_sure) {
            // Any blank that is empty or still shows the placeholder stops the submit with a
            // toast.
            for (int i = 0; i < underLineMap.size(); i++) {
                if ("".equals(underLineMap.get(i )) || regStr.equals(underLineMap.get(i))){
                UIHelper.showToast(this,"请完成所有填空");
                    return;
                }
            }
            // The expected-answer list is shown as soon as the check passes, before the server
            // replies.
            answerAdapter = new StWriteAnswerLvAdapter(getBaseContext(), datas, R.layout.student_lv_write);
            lvAnswer.setAdapter(answerAdapter);
            httpCommit();
        }
    }

    private void httpCommit() {
        //封装json
        CommitInfo commit = new CommitInfo();
        commit.setGrade_id(gradeId);
        commit.setLesson_id(lessonId);
        commit.setModule_id("16");
        // Amount is the detail list size plus one, sent as a string.
        commit.setAmount(info.getDetail_list().size() + 1 + "");
        commit.setAmount_t("0");
        commit.setScore("0");
        commit.setScore_t("0");
        // Elapsed seconds are the accumulated total plus the time since the last recorded moment,
        // in milliseconds, divided by 1000.
        commit.setSeconds((TimeCount.newInstance().getTotalTime()
                + (System.currentTimeMillis() - TimeCount.newInstance().getLastTime())) / 1000L + "");

        List<CommitInfo.SubjectBean> subjects = new ArrayList<>();
        for (int i = 0; i <underLineMap.size(); i++) {
            CommitInfo.SubjectBean subject = new CommitInfo.SubjectBean();
            subject.setQuestion_id(info.getQuestion_id() + "");
            subject.setType_id(info.getQuestion_type() + "");
            subject.setContent(underLineMap.get(i ).trim());
            subject.setScore("0");
            // A blank scores "1" only when its trimmed text, with the padding spaces removed,
            // equals the trimmed expected answer.
            if (underLineMap.get(i ).trim().equals(Answers[i ].trim())){
                subject.setResult("1");
            }  else {
                subject.setResult("0");
            }
            Log.i("test", "答案是:" + Answers[i].trim());
            subjects.add(subject);
        }
        commit.setSubject(subjects);

        String json = GsonUtil.objectToJson(commit);
        Log.i("test", "上传给服务器的JSON是:" + json);

        CustomDialogManager.show(this, "上传中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", 24 + "");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("role", AccountUtils.getRole(this));
        params.put("studys", json);
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("platform", "8");
        // Energy defaults to "0" when RecordTimeUtil holds none.
        if (TextUtils.isEmpty(RecordTimeUtil.energy)) {
            params.put("energy", "0");
        } else {
            params.put("energy", RecordTimeUtil.energy);
        }
        HttpUtils.post("https://api.example:8018/platform/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo result = null;
                    try {
                        result = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                    }
                    // A response that cannot be parsed leaves result null and shows the generic
                    // error to the user.
                    if (null != result) {
                        // Only state "200" counts as success; it hides the submit button and locks
                        // the passage against further changes.
                        if ("200".equals(result.state)) {
                            UiUtils.Toast("提交成功", false);
                            iv_sure.setVisibility(View.GONE);
                            tv_article_content.setEnabled(false);
                        } else {
                            UiUtils.Toast("提交失败,错误码是:" + result.state, false);
                            Log.i("test", "错误码是:" + result.state);
                        }
                    } else {
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                }
            }
        });
    }

}
