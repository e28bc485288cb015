/*
 * Loads a reading exercise for the lesson given in the intent, posts a request for it, and turns
 * the first returned question group into pager pages. Each question detail becomes one
 * answer-choice fragment, and a final commit fragment follows them. The page counter counts only
 * the answer pages. Two static maps keyed by question index are exposed for the current answers
 * and their correctness, and they are recreated whenever an instance is constructed. Study time is
 * kept on three tracks: the on-screen chronometer, the TimeCount totals updated across resume and
 * pause, and enter/exit records sent through RecordTimeUtil, which share the row id returned by
 * the enter call.
 */
package com.velmelio.student.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.TimerCountManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.student.R;
import com.velmelio.student.bean.ReadInfo;
import com.velmelio.student.fragment.StudentReadChooseAnswerFragment;
import com.velmelio.student.fragment.StudentReadCommitFragment;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentReadActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView ivBack;
    private Chronometer timer;
    private TextView tvVpPos;
    private SuperViewPager vp;

    private String lessonId;//课程id
    private String gradeId;//年级id
    private String rowId;//记录时间的主键id

    private List<Fragment> mFragments;
    private int pos = 0;

    private VpCommonAdapter adapter;

    //中间布局
    private TextView tvTitle;
    private TextView tvContent;

    private List<ReadInfo.DataBean.QuestionListBean.DetailListBean> detail_list;
    private ReadInfo.DataBean.QuestionListBean question_list;
    private RelativeLayout rlLoadingView;
    private LinearLayout llContent;

    public static final String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";
    /**
     * Holds the chosen answer per question index, from 0 to n-1, and is seeded with "" in
     * initFragments. Because it is static, any reader sees the map of the most recently
     * constructed activity.
     */
    public static Map<Integer, String> chooseAnswerMap;

    private Handler handler = new Handler();

    public static Map<Integer, String> getChooseAnswerMap() {
        return chooseAnswerMap;
    }

    /**
     * Read in onRestart to decide whether the chronometer restarts. onDestroy sets it back to true
     * so the next screen starts with counting on.
     */
    public static boolean isNeedCountTime = true;

    public static Map<Integer, Boolean> getAnswerMap() {
        return answerMap;
    }

    /**
     * Holds per-question correctness keyed by question index, seeded with false for each question
     * in initFragments.
     */
    public static Map<Integer, Boolean> answerMap;

    public static void setIsNeedCountTime(boolean isNeedCountTime) {
        StudentReadActivity.isNeedCountTime = isNeedCountTime;
    }

    /**
     * Replaces both static maps, so constructing a new instance discards any answers kept from a
     * previous one. It also resets TimeCount before any lifecycle call.
     */
    public StudentReadActivity() {
        chooseAnswerMap = new LinkedHashMap<>();
        answerMap = new LinkedHashMap<>();
        TimeCount.init();

    }

    public Chronometer getTimer() {
        return timer;
    }

    public void setTimer(Chronometer timer) {
        this.timer = timer;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_read;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        http();
    }

    /**
     * Sends the form parameters, with the lesson sent as "Lesson" plus lessonId. For example,
     * lessonId "3" gives "Lesson3". The log line masks the token.
     */
    private void http() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("type", "22");
        mMap.put("acc", AccountUtils.getAccount(this));
        mMap.put("lesson", "Lesson" + lessonId);
        mMap.put("examtype", "15");
        mMap.put("apptoken", AccountUtils.getToken(this));
        mMap.put("platform", "8");
        mMap.put("role", AccountUtils.getRole(this));

        Log.i("test", "type=22&acc=" + AccountUtils.getAccount(this) + "&lesson=Lesson" + lessonId + "&examtype=15&apptoken=***" + "&platform=8" + "&role=" + AccountUtils.getRole(this));

        HttpUtils.post("https://www.api-host.example:8018/ycsj_platform_nce2/HengMsg",
                mMap, this, new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, only the loading view is hidden and a toast is shown. The
                        // content layout stays hidden.
                        if (rlLoadingView != null) {
                            rlLoadingView.setVisibility(View.GONE);
                        }
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("test", response);
                        // An empty response leaves the loading view showing. A parse failure
                        // leaves info null, so no pages are built.
                        if ((!TextUtils.isEmpty(response))) {
                            if (rlLoadingView != null) {
                                rlLoadingView.setVisibility(View.GONE);
                            }
                            ReadInfo info = null;
                            try {
                                info = GsonUtil.jsonToBean(response, ReadInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("test", "数据解析异常");
                                UiUtils.Toast(BaseApplication.ERROR, false);
                            }
                            // Pages are built only for state "200", and only from the first
                            // DataBean. Any other state leaves the content hidden without a
                            // toast.
                            if ((info != null) && ("200".equals(info.getState()))) {
                                List<ReadInfo.DataBean> data = info.getData();
                                // The content view is still hidden at this point, so an empty data
                                // list leaves the screen blank apart from the toast.
                                if (data == null || data.size() == 0) {
                                    UiUtils.Toast("服务器异常", false);
                                    Log.i("test", "返回异常码是:" + info.getState());
                                    return;
                                }
                                if (llContent != null) {
                                    llContent.setVisibility(View.VISIBLE);
                                }
                                ReadInfo.DataBean dataBean = data.get(0);
                                if (dataBean != null) {
                                    question_list = dataBean.getQuestion_list();
                                    // A missing question group returns after the content view has
                                    // become visible, so the screen shows without title, text or
                                    // pages.
                                    if (question_list != null) {
                                        setTopConent(question_list.getBig_title(), question_list.getQuestion());
                                        detail_list = question_list.getDetail_list();
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                                // detail_list may be null here. In that case initFragments shows a
                                // toast and leaves mFragments null, and initVp then returns
                                // without setting an adapter.
                                initFragments(detail_list);
                                initVp();
                            }
                        }
                    }


                });
    }


    /**
     * The loading view stays up and the content stays hidden until a successful response. The
     * chronometer starts as soon as the views are bound.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        timer = (Chronometer) findViewById(R.id.timer);

        tvVpPos = (TextView) findViewById(R.id.tv_vp_pos);

        tvTitle = (TextView) findViewById(R.id.tv__article_title);
        tvContent = (TextView) findViewById(R.id.tv_article_content);

        vp = (SuperViewPager) findViewById(R.id.vp);
        vp.addOnPageChangeListener(this);

        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        llContent = (LinearLayout) findViewById(R.id.ll_content);

        rlLoadingView.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);

        TimerCountManager.startTimer(true, timer);

    }



    /**
     * An empty title or question keeps whatever text the layout already holds.
     */
    private void setTopConent(String bigTitle, String question) {
        if (!TextUtils.isEmpty(bigTitle)) {
            tvTitle.setText(bigTitle);
        }
        if (!TextUtils.isEmpty(question)) {
            tvContent.setText(question);
        }
    }

    private void initIntent() {
        lessonId = getIntent().getStringExtra(LESSONID);
        gradeId = getIntent().getStringExtra(GRADEID);
    }

    /**
     * Adds the commit fragment after the answer pages, so the counter's denominator is size - 1.
     * For example, 5 details give 6 fragments and the counter starts at "1/5". Each answer
     * fragment receives its index i, which matches the keys seeded in both static maps.
     */
    private void initFragments(List<ReadInfo.DataBean.QuestionListBean.DetailListBean> detail_list) {
        if ((detail_list == null) || (detail_list.size() == 0)) {
            UiUtils.Toast("返回的问题为空", false);
            return;
        }
        mFragments = new ArrayList<>();
        for (int i = 0; i < detail_list.size(); i++) {
            mFragments.add(StudentReadChooseAnswerFragment.newInstance(detail_list.get(i), i));
            chooseAnswerMap.put(i, "");
            answerMap.put(i,false);
        }
        //CommitFragment
        mFragments.add(StudentReadCommitFragment.newInstance(lessonId, gradeId, question_list));
        tvVpPos.setText("1/" + (mFragments.size() - 1));
    }

    private void initVp() {
        if (mFragments == null) {
            return;
        }
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // Setting the limit to the page count keeps every page's fragment alive while the user
        // swipes.
        vp.setOffscreenPageLimit(mFragments.size());
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pos = position;
        if (position != mFragments.size() - 1) {
            tvVpPos.setVisibility(View.VISIBLE);
            tvVpPos.setText((position + 1) + "/" + (mFragments.size() - 1));
        } else {
            tvVpPos.setVisibility(View.GONE);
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

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if ((busInfo != null) && StudentReadChooseAnswerFragment.VPSCOLL.equals(busInfo.vpScoll)) {
            // page-scroll events need no handling here
        } else if ((busInfo != null) && StudentShowReadAnswerActivity.ClOSE == busInfo.getType()) {
            finish();
        }else if((busInfo!=null)&&StudentShowReadAnswerActivity.LOOKANSWER==busInfo.getType()){
            vp.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
        rowId = null;
        RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "15", new RecordTimeUtil.onRecordRowIdListener() {
            @Override
            public void recordRowId(String id, String energy) {
                rowId = id;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TimerCountManager.stopTimer(timer);
        // Adds the time since the last mark to the running total. Example: lastTime 10,000 ms and
        // now 25,000 ms add 15,000 ms. The mark is reset in onResume.
        long nowTime = System.currentTimeMillis();
        long lastTime = TimeCount.newInstance().getLastTime();
        long interval = nowTime - lastTime;
        long totalTime = TimeCount.newInstance().getTotalTime();
        totalTime += interval;
        TimeCount.newInstance().setTotalTime(totalTime);
        // The exit record uses whatever rowId the latest enter callback has set by now.
        RecordTimeUtil.httpExitTime(rowId, StudentReadActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isNeedCountTime) {
            TimerCountManager.startTimer(false, timer);
        }
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        TimerCountManager.stopTimer(timer);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        TimeCount.newInstance().setTotalTime(0l);
        TimeCount.newInstance().setLastTime(0l);
        setIsNeedCountTime(true);
        super.onDestroy();
    }
}
