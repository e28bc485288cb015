/*
 * Runs a vocabulary check for one lesson. The lesson id comes from the intent and is used to fetch
 * a question list. Each question of type 34, 35 or 36 gets its own fragment in a pager that cannot
 * be swiped past the furthest page reached. The static maps chooseAnswerMap and answerMap are
 * recreated by each constructor and seeded per question index. Page changes update the progress
 * bar, and the last page posts a SHOWPOPWINDOW bus event. onResume and onPause record time spent
 * through TimeCount and RecordTimeUtil.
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
import com.velmelio.student.bean.AddVocabularyInfo;
import com.velmelio.student.fragment.StudentAddVocabularyDetectionFragment;
import com.velmelio.student.fragment.StudentChooseImgByListenerFragment;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentAddVocabularyDetectionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Keyed by question index, not pager position. initFragments seeds every question with "" here
     * and false in answerMap, and the constructor replaces both maps, which discards the previous
     * instance's entries.
     */
    public static Map<Integer, String> chooseAnswerMap;
    public static Map<Integer, Boolean> answerMap;
    private ZzHorizontalProgressBar pb;
    private TextView tvPb;
    private CanotSlidingViewpager vp;
    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;
    private ImageView ivBack;
    private String lessonId;
    private String gradeId;
    private LinearLayout llContent;
    public static final String GRADEID = "gradeid";
    public static final String LESSONID = "lessonid";
    private RelativeLayout rlLoading;
    /**
     * Set by the enter-time callback in onResume. initFragments passes whatever value is stored
     * when the questions arrive, which is null if that callback has not returned yet.
     */
    private String energy;
    /*
     * 当前显示
     * */
    private int currPos;
    /**
     * The furthest page reached so far. It only ever grows, and onPageSelected uses it to decide
     * whether swiping is allowed.
     */
    private int maxPos;
    public static final int SHOWPOPWINDOW = 816;
    /**
     * Tag that busEvent compares against busInfo.vpScoll before moving the pager.
     */
    public static String VPSCOLL = "StudentAddVocabularyDetectionActivity.class";
    /**
     * Row id from the enter-time record, passed to httpExitTime in onPause. onResume clears it, so
     * a pause before the callback returns sends null.
     */
    private String rowId;

    /**
     * Resets both static maps and calls TimeCount.init before any lifecycle method of the new
     * instance runs.
     */
    public StudentAddVocabularyDetectionActivity() {
        chooseAnswerMap = new LinkedHashMap<>();
        answerMap = new LinkedHashMap<>();
        TimeCount.init();
    }


    public static Map<Integer, String> getChooseAnswerMap() {
        return chooseAnswerMap;
    }

    public static Map<Integer, Boolean> getAnswerMap() {
        return answerMap;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_add_vocabulary_detection;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        // Must run before http, because http builds its "lesson" parameter from lessonId.
        initIntent();
        http();
    }

    public void initView() {
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // Content stays hidden until a non-empty response arrives.
        llContent.setVisibility(View.INVISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
        tvPb = (TextView) findViewById(R.id.tv_pb);
        vp = (CanotSlidingViewpager) findViewById(R.id.vp);
        vp.setScrollble(false);
        vp.addOnPageChangeListener(this);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    private void initIntent() {
        lessonId = getIntent().getStringExtra("lessonid");
        gradeId = getIntent().getStringExtra("gradeid");
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "20");
        map.put("acc", AccountUtils.getAccount(this));
        // The id is concatenated after "lesson". For example, id "12" sends "lesson12".
        map.put("lesson", "lesson" + lessonId);
        map.put("examtype", "18");
        map.put("platform", "8");
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("role", AccountUtils.getRole(this));
        HttpUtils.post("https://www.school.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the loading view goes away but the content stays invisible.
                if (rlLoading != null)
                    rlLoading.setVisibility(View.GONE);
                if (llContent != null)
                    llContent.setVisibility(View.INVISIBLE);

                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    // The content is revealed before parsing, so a parse failure, a non-"200"
                    // state or an empty question list leaves a visible pager with no adapter.
                    if (rlLoading != null)
                        rlLoading.setVisibility(View.GONE);
                    if (llContent != null)
                        llContent.setVisibility(View.VISIBLE);
                    AddVocabularyInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, AddVocabularyInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    if (info != null) {
                        if ("200".equals(info.getState())) {
                            AddVocabularyInfo.DataBean data = info.getData();
                            if (data != null) {
                                List<AddVocabularyInfo.DataBean.QuestionListBean> questions = data.getQuestion_list();
                                if (questions != null && questions.size() != 0) {
                                    initFragments(questions);
                                    initVp();
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器异常", false);
                            Log.i("test", "返回异常码是:" + info.getState());
                        }
                    }
                }
            }
        });
    }

    private void initFragments(List<AddVocabularyInfo.DataBean.QuestionListBean> questions) {
        if (questions != null && questions.size() != 0) {
            //初始化Fragments
            mFragments = new ArrayList<>();
            for (int j = 0; j < questions.size(); j++) {
                // Types 35 and 36 share one fragment class, and type 34 uses another. Any other
                // type gets no page but still gets map entries, so after a skipped question the
                // pager position and index j no longer match. Each fragment receives the full list
                // as JSON plus its own index j.
                if (questions.get(j).getTitletype() == 35 || questions.get(j).getTitletype() == 36) {
                    //35 单词本再现
                    //36 add中的补全
                    mFragments.add(StudentAddVocabularyDetectionFragment.newInstance(questions.get(j), j, lessonId, gradeId, GsonUtil.listToJson(questions), energy));
                } else if (questions.get(j).getTitletype() == 34) {//听音频选答案
                    mFragments.add(StudentChooseImgByListenerFragment.newInstance(questions.get(j), j, lessonId, gradeId, GsonUtil.listToJson(questions), energy));
                }
                chooseAnswerMap.put(j, "");
                answerMap.put(j, false);
            }
            // Shows the first page as progress. For example, 4 pages give (int)(1/4*100) = 25 and
            // the text "1/4".
            pb.setProgress((int) (1.0f / mFragments.size() * 100f));
            tvPb.setText("1" + "/" + mFragments.size());
        } else {
            Log.i("test", "服务器返回的问题集合为空");
        }
    }

    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), this.mFragments);
        vp.setAdapter(adapter);
        // The limit equals the page count, so every question fragment stays alive with its state
        // while the user moves between pages.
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
        currPos = position;
        if (position > maxPos) {
            maxPos = position;
        }

        // Swiping is on only while viewing a page before maxPos. For example, after reaching page
        // 3 and going back to 1 it is enabled, but on page 3 it is off, so moving past page 3
        // needs setCurrentItem through a bus event.
        if (currPos < maxPos) {
            vp.setScrollble(true);
        } else {
            vp.setScrollble(false);
        }

        //显示进度
        if (position != mFragments.size()) {
            tvPb.setText((position + 1) + "/" + mFragments.size());
            // For example, position 2 of 5 pages gives "3/5" and (3/5)*100 = 60.
            pb.setProgress((int) ((currPos + 1) / (float) mFragments.size() * 100f));
        }

        //最后一页布局的显示
        if (currPos == mFragments.size() - 1) {
            BusInfo busInfo = new BusInfo();
            busInfo.setType(SHOWPOPWINDOW);
            EventBus.getDefault().post(busInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        // The VPSCOLL tag is checked before the type, so an event carrying both only moves the
        // pager. The move runs 300 ms later and uses currPos as it stands at that moment.
        if (busInfo != null && VPSCOLL.equals(busInfo.vpScoll)) {
            Log.i("test", "pos----" + busInfo.pos);
            currPos = busInfo.pos;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("test", "当前Current = " + currPos);
                    vp.setCurrentItem(currPos);
                }
            }, 300);
        } else if (busInfo != null && 544 == busInfo.getType()) {
            finish();
        }
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * busEvent can first be called, even though it is declared here.
     */
    private Handler handler = new Handler();


    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of a timed segment, which onPause closes.
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
        rowId = null;
        // rowId is cleared before the enter request. The callback then supplies both the row id
        // for the exit call and the energy value handed to fragments.
        RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "18", new RecordTimeUtil.onRecordRowIdListener() {
            @Override
            public void recordRowId(String rowId, String energy) {
                StudentAddVocabularyDetectionActivity.this.rowId = rowId;
                StudentAddVocabularyDetectionActivity.this.energy = energy;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //计算这一段时间的总时间
        long time = System.currentTimeMillis() - TimeCount.newInstance().getLastTime();
        time = TimeCount.newInstance().getTotalTime() + time;
        TimeCount.newInstance().setTotalTime(time);

        RecordTimeUtil.httpExitTime(rowId, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume follows onRestart and sets the same mark again right after.
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops any pending delayed pager move, so it cannot run against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

}
