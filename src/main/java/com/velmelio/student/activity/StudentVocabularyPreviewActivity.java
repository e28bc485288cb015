/*
 * Shows a lesson's vocabulary list and tracks how long the screen stays in front. On init it reads
 * the lesson and grade ids from the intent and posts one request. It parses the reply into two
 * bean shapes and hands both lists to a single RecyclerView adapter. onResume stamps a start time
 * and asks RecordTimeUtil for a row id, and onPause adds the elapsed time to TimeCount's total and
 * reports the exit with that row id. Bus events toggle an item's collection flag or close the
 * screen.
 */
package com.velmelio.student.activity;

import android.animation.TimeInterpolator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.aakira.expandablelayout.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.BqaManager;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.manager.SrfManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StVocablaryPreviewRvAdapter;
import com.velmelio.student.bean.CloneWordPrepareInfo;
import com.velmelio.student.bean.WordPrepareInfo;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 生词本
 */

public class StudentVocabularyPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static value set from the enter-time callback in onResume and reset to an empty string in
     * onDestroy, so it holds the energy from this screen's latest visit.
     */
    public static String ENERGY;


    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private ImageView ivBack;
    private RelativeLayout rlLoadingView;
    /**
     * Built from the same response as cloneDatas; only this list gets interpolators and collection
     * toggles.
     */
    private List<WordPrepareInfo.DataBean.QuestionListBean> oldDatas;
    private List<CloneWordPrepareInfo.DataBean.QuestionListBean> cloneDatas;
    private String lessonId;
    private String gradeId;
    private StVocablaryPreviewRvAdapter adapter;
    private View emptyView;
    public static final String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";

    /**
     * Row id returned by the enter-time request; onPause passes whatever value is here, which is
     * still null if the callback has not arrived yet.
     */
    private String rowId;


    /**
     * Runs before any lifecycle callback, so TimeCount.init() precedes the first setLastTime in
     * onResume.
     */
    public StudentVocabularyPreviewActivity() {
        TimeCount.init();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_vocabulary_prepare;
    }

    @Override
    protected void init() {
        // initView must run first because the HTTP callbacks use rlLoadingView and rv, and
        // initIntent must run before http() because lessonId goes into the request.
        showContent();
        initView();
        initIntent();
        initSrf();
        http();
    }


    public void initView() {
        rlLoadingView = (RelativeLayout) findViewById(R.id.rl_loading_view);
        // Stays visible until either HTTP callback hides it.
        rlLoadingView.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        srf = (SmartRefreshLayout) findViewById(R.id.srf);
    }

    private void initIntent() {
        lessonId = getIntent().getStringExtra(LESSONID);
        gradeId = getIntent().getStringExtra(GRADEID);
    }


    private void initSrf() {
        SrfManager.setSmartByPullListener(srf, null);
    }


    private void http() {

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "20");
        params.put("acc", AccountUtils.getAccount(this));
        // The raw id is prefixed, so id "3" is sent as "Lesson3".
        params.put("lesson", "Lesson" + lessonId);
        params.put("examtype", "10");
        params.put("role", AccountUtils.getRole(this));

        // Logging only; the request itself is sent by the post below with the params map.
        Log.i("test", "url--" + "https://api.learning.example:8018/ycsj_platform_nce2/HengMsg?" + "type=20&" + "examtype=10&" + "role=2&" + "acc=" + AccountUtils.getAccount(this) + "&" + "role=" + AccountUtils.getRole(this) + "&" + "lesson=Lesson" + lessonId
        );

        HttpUtils.post("https://api.learning.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoadingView != null) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {

                if (rlLoadingView != null) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                // Both start null, so an empty response skips both branches below and builds no
                // list.
                CloneWordPrepareInfo cloneWordPrepareInfo = null;
                WordPrepareInfo wordPrepareInfo = null;

                try {
                    if (!TextUtils.isEmpty(response)) {
                        // The same JSON is parsed twice; if the first parse throws, the second is
                        // never attempted and both beans stay null.
                        wordPrepareInfo = GsonUtil.jsonToBean(response, WordPrepareInfo.class);
                        cloneWordPrepareInfo = GsonUtil.jsonToBean(response, CloneWordPrepareInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }

                //完整版生词本
                if (cloneWordPrepareInfo != null) {
                    // Comparing from the literal side avoids a NullPointerException when the state
                    // is null.
                    if ("200".equals(cloneWordPrepareInfo.getState())) {
                        CloneWordPrepareInfo.DataBean dataBean = cloneWordPrepareInfo.getData();
                        if (dataBean != null) {
                            // Only stored here; this branch runs before the old-word branch so
                            // cloneDatas is already set when initRv builds the adapter.
                            cloneDatas = dataBean.getQuestion_list();

                        }
                    } else {
                        UiUtils.Toast("服务器异常", false);
                        Log.i("test", "返回异常码是:" + wordPrepareInfo.getState());
                    }
                }

                //老的单词
                if (wordPrepareInfo != null) {
                    if ("200".equals(wordPrepareInfo.getState())) {
                        WordPrepareInfo.DataBean dataBean = wordPrepareInfo.getData();
                        if (dataBean != null) {
                            oldDatas = dataBean.getQuestion_list();
                            if (oldDatas != null && oldDatas.size() != 0) {
                                // Every item receives its own interpolator, created with the same
                                // argument.
                                for (int i = 0; i < oldDatas.size(); i++) {
                                    TimeInterpolator timeInterpolator = Utils.createInterpolator(9);
                                    oldDatas.get(i).setInterpolator(timeInterpolator);
                                }
                            }
                            // Called whenever the data bean exists, even when the question list is
                            // null or empty.
                            initRv();
                        }
                    } else {
                        UiUtils.Toast("服务器异常", false);
                        Log.i("test", "返回异常码是:" + wordPrepareInfo.getState());
                    }
                }

            }
        });

    }

    private void initRv() {
        // Inflated without a parent and given the coffee background before being handed to
        // BqaManager.
        emptyView = View.inflate(this, R.layout.base_rv_common_empty_view, null);
        emptyView.setBackgroundColor(getResources().getColor(R.color.coffeebg));
        // The adapter receives both lists plus the lesson and grade ids.
        adapter = new StVocablaryPreviewRvAdapter(lessonId, gradeId, this, R.layout.student_rv_word_preview, oldDatas, cloneDatas);
        BqaManager.setRv(emptyView, this, adapter, rv);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start of the current visit, used by onPause to compute elapsed time.
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());

        // Cleared before the new enter request, so each visit reports only its own row id.
        rowId = null;
        RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "10", new RecordTimeUtil.onRecordRowIdListener() {
            @Override
            public void recordRowId(String id, String energy) {

                rowId = id;
                ENERGY = energy;


            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playback started from the list when the screen leaves the foreground.
        MediaPlayerManager.getInstance().stop();
        // Elapsed time for this visit; for example, lastTime 10,000 ms and now 70,000 ms add
        // 60,000 ms to the total.
        long timeCount = System.currentTimeMillis() - TimeCount.newInstance().getLastTime();
        long timeSum = TimeCount.newInstance().getTotalTime() + timeCount;
        TimeCount.newInstance().setTotalTime(timeSum);
        RecordTimeUtil.httpExitTime(rowId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared energy value once this screen is gone.
        ENERGY = "";
    }

    @Override
    public void busEvent(BusInfo busInfo) {


        // Type 288 flips the collection flag of the item at busInfo.getPos(): 0 becomes 1, 1
        // becomes 0, and other values stay unchanged.
        if (busInfo != null && 288 == busInfo.getType()) {
            if (oldDatas.get(busInfo.getPos()).getCollection() == 0) {
                oldDatas.get(busInfo.getPos()).setCollection(1);
            } else if (1 == oldDatas.get(busInfo.getPos()).getCollection()) {
                oldDatas.get(busInfo.getPos()).setCollection(0);
            }

            // Full refresh so the changed flag is redrawn.
            adapter.notifyDataSetChanged();
        } else if (StudentVocabularyPrepareSecondActivity.CLOSE == busInfo.getType()) {
            finish();
        }

        // The base class handles the event after this screen's own handling.
        super.busEvent(busInfo);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Restamps the start time when returning from the stopped state.
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }

    @Override
    protected boolean isNeedShowTitle() {
        // This screen draws its own back button instead of the base title bar.
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }
}
