/*
 * Runs a grammar test for one lesson. It fetches the question set, builds one page for each
 * conjunction, translation and radio question plus a final commit page, and pages through them
 * with a counter and a progress bar. Answers live in the static chooseAnswerMap and answerMap,
 * keyed by question index; the constructor recreates both maps and initFragments fills them with
 * defaults. Time on the page is recorded through RecordTimeUtil: onResume opens a record and
 * onPause closes it while isCommit is -1. Bus events move the pager forward one page, back to the
 * first page for answer review, or to a chosen question.
 */
package com.velmelio.student.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.student.R;
import com.velmelio.student.bean.GrammarDetectionInfo;
import com.velmelio.student.fragment.StudentGrammarCommitFragment;
import com.velmelio.student.fragment.StudentGrammarConjunctionsFragment;
import com.velmelio.student.fragment.StudentGrammarSingleChooseFragment;
import com.velmelio.student.fragment.StudentGrammarTranslateFragment;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 开启语法考测的界面
 */

public class StudentGrammarDetectionActivity extends BaseActivity implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private ImageView ivBack;
    private SuperViewPager vp;
    private TextView tvPos;
    private VpCommonAdapter adapter;
    private int pos = 0;//表示当前的位置
    private ZzHorizontalProgressBar pb;

    /**
     * Public and static, so the maps are reachable without an instance; each new activity instance
     * replaces them in its constructor.
     */
    public static Map<Integer, String> chooseAnswerMap;
    public static Map<Integer, Boolean> answerMap;
    private List<Fragment> mFragments;
    private String lessonId;// 考试的单元id
    private String gradeId;// 考试的年级id
    private Handler handler = new Handler();
    public static final String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";

    public static final int LOOKANSWER = 384;// 回顾答案的event
    /**
     * Static, so onDestroy must reset it to -1; otherwise a committed state would carry over into
     * the next test.
     */
    public static int isCommit = -1;// 表示是否提交过,默认是没提交过
    /**
     * Stays null until the enter-time callback returns a row id.
     */
    private String rowId;// 表示记录时间产生的行id
    /**
     * Lets the enter-time callback close its record at once if the page was paused before the row
     * id arrived.
     */
    private boolean isPaused;
    private String energy;

    public static long firstTime;// 开启考测页面的第一时间

    public static long getFirstTime() {
        return firstTime;
    }

    public static Map<Integer, String> getChooseAnswerMap() {
        return chooseAnswerMap;
    }

    public static Map<Integer, Boolean> getAnswerMap() {
        return answerMap;
    }

    /**
     * Runs when the instance is created, before init, so the answer maps, firstTime and the timer
     * restart for every test.
     */
    public StudentGrammarDetectionActivity() {
        chooseAnswerMap = new LinkedHashMap<>();
        answerMap = new LinkedHashMap<>();
        firstTime = System.currentTimeMillis();// 开启考测页面的第一时间
        TimeCount.init();// 在开启考测页面的时候,初始化计时器
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_grammar_detection;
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
    protected void init() {
        initView();
        // The lesson and grade ids must be read before http, which puts the lesson id in the
        // request.
        initIntent();
        http();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        vp = (SuperViewPager) findViewById(R.id.vp);
        tvPos = (TextView) findViewById(R.id.tv_vp_pos);
        vp.addOnPageChangeListener(this);

        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
    }

    private void initIntent() {
        lessonId = getIntent().getStringExtra(LESSONID);
        gradeId = getIntent().getStringExtra(GRADEID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Clearing rowId keeps onPause from closing a stale record before the new enter-time
        // callback replaces it.
        if (isCommit == -1) {// 表示没有提交过
            rowId = null;
            RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "14", new RecordTimeUtil.onRecordRowIdListener() {
                @Override
                public void recordRowId(String rowId, String energy) {
                    StudentGrammarDetectionActivity.this.rowId = rowId;
                    StudentGrammarDetectionActivity.this.energy = energy;
                    // The pause came before this callback, so onPause skipped the exit call and it
                    // is made here instead.
                    if (isPaused && isCommit == -1) {
                        RecordTimeUtil.httpExitTime(rowId, StudentGrammarDetectionActivity.this);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // A null rowId means the enter request has not returned yet; its callback sends the exit
        // call instead.
        if (isCommit == -1 && rowId != null) {
            RecordTimeUtil.httpExitTime(rowId, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCommit = -1;
    }

    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "21");
        map.put("acc", AccountUtils.getAccount(this));
        // Example: lessonId "3" is sent as "Lesson3".
        map.put("lesson", "Lesson" + lessonId);
        map.put("examtype", "14");
        map.put("role", AccountUtils.getRole(this));
        map.put("platform", "8");

        HttpUtils.post("https://platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The content is shown on any response, but not on a network error.
                showContent();
                GrammarDetectionInfo parse = null;
                try {
                    parse = GsonUtil.jsonToBean(response, GrammarDetectionInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                    UiUtils.Toast("数据解析异常", false);
                }
                Log.i("test", response);
                if (parse != null) {
                    if ("200".equals(parse.getState())) {
                        initFragments(parse);
                        initVp();
                    } else {
                        Log.i("test", parse.getState());
                    }
                }
            }
        });
    }

    private void initFragments(GrammarDetectionInfo info) {// 给viewpager传递数据
        mFragments = new ArrayList<>();
        // Each question page gets the whole question list as JSON and its index within its own
        // type. The commit page gets the full response plus the lesson and grade ids.
        for (int i = 0; i < info.getData().getQuestion_list().getConjunction().size(); i++) {
            mFragments.add(StudentGrammarConjunctionsFragment.newInstance(GsonUtil.objectToJson(info.getData().getQuestion_list()), i));
        }
        for (int i = 0; i < info.getData().getQuestion_list().getTranslation().size(); i++) {
            mFragments.add(StudentGrammarTranslateFragment.newInstance(GsonUtil.objectToJson(info.getData().getQuestion_list()), i));
        }
        for (int i = 0; i < info.getData().getQuestion_list().getRadio().size(); i++) {
            mFragments.add(StudentGrammarSingleChooseFragment.newInstance(GsonUtil.objectToJson(info.getData().getQuestion_list()), i));
        }
        mFragments.add(StudentGrammarCommitFragment.newInstance(GsonUtil.objectToJson(info), lessonId, gradeId));
        // The counter leaves out the commit page. Example: 3 conjunction, 2 translation and 5
        // radio questions make 11 fragments, so the counter shows "1/10" and the progress is 10.
        tvPos.setText("1/" + (mFragments.size() - 1));
        pb.setProgress((int) (1f / (float) (mFragments.size() - 1) * 100));

        // Indices run from 0 to N-1 in page order (conjunction, translation, radio), each starting
        // with an empty choice and false.
        for (int i = 0; i < info.getData().getQuestion_list().getConjunction().size() + info.getData().getQuestion_list().getTranslation().size() + info.getData().getQuestion_list().getRadio().size(); i++) {// 给题目选项集和答案集合初始化值
            getChooseAnswerMap().put(i, "");
            getAnswerMap().put(i, false);
        }
    }

    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so answers stay on pages the
        // user has left.
        vp.setOffscreenPageLimit(mFragments.size());// 将vp全部缓存在界面
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {// 返回关闭页面
            finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        pos = i;
        // The last page is the commit page: the counter is hidden and the progress bar keeps its
        // previous value.
        if (i != mFragments.size() - 1) {
            tvPos.setVisibility(View.VISIBLE);
            tvPos.setText((i + 1) + "/" + (mFragments.size() - 1));
        } else {
            tvPos.setVisibility(View.GONE);
        }
        if (i == mFragments.size() - 1) {
            return;
        }
        tvPos.setText((i + 1) + "/" + (mFragments.size() - 1));
        // Example: with 10 questions, page index 4 shows "5/10" and progress (5 / 10) × 100 = 50.
        pb.setProgress((int) ((float) (pos + 1) / (float) (mFragments.size() - 1) * 100));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null && StudentGrammarConjunctionsFragment.VPSCOLL.equals(info.vpScoll)) {
            // pos is advanced at once, but setCurrentItem is posted to the handler, so it runs
            // after the current event has been handled.
            pos += 1;
            handler.postDelayed(new Runnable() {// 显示下一页
                @Override
                public void run() {
                    vp.setCurrentItem(pos);
                }
            }, 0);
        } else if (info != null && LOOKANSWER == info.getType()) {// 回顾答案界面
            // The time record is closed only on the first review. Setting isCommit to 1 then stops
            // onResume and onPause from recording any more time.
            if (isCommit == -1) {
                RecordTimeUtil.httpExitTime(rowId, this);
            }
            isCommit = 1;
            vp.setCurrentItem(0);
        } else if (info != null && StudentGrammarCommitFragment.JUMPFRAGMENT == info.getType()) {// 跳转到指定位置的题目
            // The target index comes from the event, which the commit page sends to go back to a
            // chosen question.
            int i = info.getPos();
            vp.setCurrentItem(i);
        }
    }
}
