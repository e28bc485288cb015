/*
 * Runs a vocabulary quiz: it fetches the question list for a lesson, builds one fragment per
 * question in a ViewPager that users cannot swipe freely, and tracks progress. Pages advance when
 * a bus event carries VPSCOLL, and reaching the last page posts a SHOWPOPWINDOW event. Answer
 * state lives in static maps that the constructor replaces, so each new instance starts empty.
 * Time on the page is added up in TimeCount between onResume() and onPause(), and each visit is
 * reported through RecordTimeUtil with a row id obtained on resume.
 */
package com.velmelio.student.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.CanotSlidingViewpager;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.student.R;
import com.velmelio.student.bean.VocabularyInfo;
import com.velmelio.student.fragment.StudentVocabularyDetectionFragment;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 词汇检测
 */
public class StudentVocabularyDetectionActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Intent extra keys; their values are sent in the request as "Lesson" + lessonId and handed to
     * every question fragment.
     */
    public static final String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";

    private List<Fragment> mFragments;

    /**
     * Marker string matched against BusInfo.vpScoll in busEvent() to move to the next question.
     */
    public static String VPSCOLL = "StudentVocabularyDetectionActivity.class";

    private String lessonId;
    private String gradeId;
    private RelativeLayout rlLoading;
    private LinearLayout llContent;
    private ImageView ivBack;
    private ZzHorizontalProgressBar pb;
    private TextView tvPb;
    //事件（当前显示的哪个Fragment）
    private int currPos;
    private VpCommonAdapter adapter;
    private CanotSlidingViewpager vp;
    /**
     * Highest page index reached so far; onPageSelected() allows swiping only while the current
     * page is below it.
     */
    private int maxPos;
    /**
     * Row id for the current visit record; onPause() sends it to the exit-time request.
     */
    private String rowId;
    private Handler handler=new Handler();

    public static final int SHOWPOPWINDOW = 0x330;
    /**
     * Static and public through the getters below, keyed by question index. initFragments() seeds
     * each index with "" and false, and the constructor replaces both maps, so answers do not
     * carry over from an earlier instance.
     */
    public static Map<Integer, String> chooseAnswerMap;
    public static Map<Integer, Boolean> answerMap;

    public static Map<Integer, String> getChooseAnswerMap() {
        return chooseAnswerMap;
    }

    public static Map<Integer, Boolean> getAnswerMap() {
        return answerMap;
    }

    /**
     * Also calls TimeCount.init() so time tracking starts fresh for each new instance.
     */
    public StudentVocabularyDetectionActivity() {
        chooseAnswerMap = new LinkedHashMap<>();
        answerMap = new LinkedHashMap<>();
        TimeCount.init();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_vocabulary_detection;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    /**
     * Views are bound before the request is sent, so its callbacks can toggle rlLoading and
     * llContent.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        http();
    }

    private void initIntent() {
        lessonId = getIntent().getStringExtra(LESSONID);
        gradeId = getIntent().getStringExtra(GRADEID);
    }


    public void initView() {
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llContent.setVisibility(View.INVISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // 返回按钮点击事件
        ivBack.setOnClickListener(this);
        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
        tvPb = (TextView) findViewById(R.id.tv_pb);

        vp = (CanotSlidingViewpager) findViewById(R.id.vp);
        vp.setScrollble(false);
        vp.addOnPageChangeListener(this);
    }

    /**
     * Fetches the questions of exam type 13 for the lesson. The loading view stays up until a
     * non-empty response arrives, and an error keeps the content hidden.
     */
    private void http() {
        Map<String, String> pmap = new HashMap<>();
        pmap.put("type", "20");
        pmap.put("acc", AccountUtils.getAccount(this));
        pmap.put("lesson", "Lesson" + lessonId);
        pmap.put("examtype", "13");
        pmap.put("role", AccountUtils.getRole(this));
        HttpUtils.post("https://www.app-server.example:8018/ycsj_platform_nce2/HengMsg", pmap, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (llContent != null) {
                    llContent.setVisibility(View.INVISIBLE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body leaves the loading view shown and the content hidden. Any
                // non-empty body swaps them before parsing, so a parse failure or a bad state code
                // shows an empty content area.
                if (!TextUtils.isEmpty(response)) {
                    if (rlLoading != null) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    if (llContent != null) {
                        llContent.setVisibility(View.VISIBLE);
                    }
                    VocabularyInfo vocabularyInfo = null;
                    try {
                        vocabularyInfo = GsonUtil.jsonToBean(response, VocabularyInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    // Fragments are built only for state "200" with a non-empty question list; any
                    // other state shows a server error toast.
                    if (vocabularyInfo != null) {
                        if ("200".equals(vocabularyInfo.getState())) {
                            VocabularyInfo.DataBean data = vocabularyInfo.getData();
                            if (data != null) { // 判断data是否为空
                                List<VocabularyInfo.DataBean.QuestionListBean> questionListBeans = data.getQuestion_list();
                                if (questionListBeans != null && questionListBeans.size() != 0) {
                                    initFragments(questionListBeans);
                                    initVp();
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器异常", false);
                            Log.i("test","返回异常码是:"+vocabularyInfo.getState());
                        }
                    }

                }
            }
        });
    }

    /**
     * Rejects a null or empty list, then builds one fragment per question. Each fragment gets its
     * question, its index, the lesson and grade ids, and the whole list as JSON.
     */
    private void initFragments(List<VocabularyInfo.DataBean.QuestionListBean> datas) {
        if (datas == null || datas.size() == 0) {
            Log.i("test", "服务器返回的问题集合为空");
            return;
        }
        mFragments = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            mFragments.add(StudentVocabularyDetectionFragment.newInstance(datas.get(i), i, lessonId, gradeId, GsonUtil.listToJson(datas)));
            chooseAnswerMap.put(i, "");
            answerMap.put(i, false);
        }

        // 进度条初始状态
        pb.setProgress((int) (1.0f / mFragments.size() * 100)); //进度条长度
        // Progress starts on question 1; with 8 questions the bar is (int)(1 / 8 * 100) = 12.
        tvPb.setText("1/" + mFragments.size());
    }

    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // The offscreen limit equals the question count, so every question fragment stays in
        // memory and keeps its state while the user moves between pages.
        vp.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tracks the current page and the furthest page reached. Swiping is allowed only while the
     * current page is behind the furthest, so forward progress comes through busEvent().
     */
    @Override
    public void onPageSelected(int position) {
        currPos = position;
        if (position > maxPos) {
            maxPos = position;
        }
        if (currPos < maxPos) {
            vp.setScrollble(true);
        } else {
            vp.setScrollble(false);
        }

        if (position != mFragments.size()) {
            tvPb.setText((position + 1) + "/" + mFragments.size());
            // For 8 questions, page index 2 gives "3/8" and (int)(3 / 8f * 100) = 37.
            pb.setProgress((int) ((currPos + 1) / (float) mFragments.size() * 100));
        }

        // Selecting the last page posts a SHOWPOPWINDOW event on the default EventBus, each time
        // that page is selected.
        if (currPos == mFragments.size() - 1) {
            BusInfo busInfo = new BusInfo();
            busInfo.setType(SHOWPOPWINDOW);
            EventBus.getDefault().post(busInfo);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) { //左上返回按钮
            finish();
        }
    }

    /**
     * On a VPSCOLL event, currPos moves forward by one, and after 50 ms the pager is set to that
     * page; onPageSelected() then brings currPos and maxPos in line. A CLOSE event from the
     * fragment finishes the activity.
     */
    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null && VPSCOLL.equals(info.vpScoll)) {
            Log.i("test", "事件响应" + currPos);
            currPos += 1;
            // The delayed Runnable is posted on the handler, which onDestroy() clears, so a move
            // that is still pending when the activity is destroyed is dropped.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(currPos);
                }
            },50);
        } else if (info != null && StudentVocabularyDetectionFragment.CLOSE == info.getType()) {
            //返回一级页面
            finish();
        }
    }

    /**
     * Starts a new timing span and asks the server for a row id for this visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());

        // rowId is cleared here and set by this resume's callback. It stays null until that one
        // returns, and onPause() sends it as is.
        rowId = null;
        RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "13", new RecordTimeUtil.onRecordRowIdListener() {
            @Override
            public void recordRowId(String id, String energy) {
                rowId = id;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        //用户退出的时间     时长
        long realLenth = System.currentTimeMillis() - TimeCount.newInstance().getLastTime();

        //累加改变totalTime的值
        realLenth += TimeCount.newInstance().getTotalTime();
        // Adds the span from the last resume or restart to the running total. A resume at 10000 ms
        // and a pause at 25000 ms add 15000 ms.
        TimeCount.newInstance().setTotalTime(realLenth);
        RecordTimeUtil.httpExitTime(rowId, this);
    }

    /**
     * Resets the start time when the activity comes back from being stopped; onResume() then sets
     * it again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        TimeCount.newInstance().setLastTime(System.currentTimeMillis());

    }


    @Override
    protected void onDestroy() {
        // Removes all pending callbacks, such as the delayed page change, before the handler is
        // dropped.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        super.onDestroy();
    }
}
