/*
 * Loads one lesson's preparation data from the server and shows it in a pager. The pager holds one
 * answer-choice page per question plus a final commit page, and a play button plays the lesson
 * audio. Constructing the activity resets the static per-question maps and the shared TimeCount,
 * which the fragments reach through the static getters. Bus events either advance the pager or
 * jump back to the first page in review mode; that review flag also stops the enter and exit time
 * records that onResume and onPause would otherwise send. Those two methods also add each visible
 * interval to TimeCount's total.
 */
package com.velmelio.student.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.student.R;
import com.velmelio.student.bean.TextPrepareInfo;
import com.velmelio.student.fragment.StudentTextChooseAnswerFragment;
import com.velmelio.student.fragment.StudentTextCommitFragment;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentTextPrepareActivity extends BaseActivity implements View
        .OnClickListener, ViewPager.OnPageChangeListener {

    public static final String LESSONID = "lessonid";   //课程id
    public static final String GRADEID = "gradeid";         //册
    private SuperViewPager vp;
    private TextView tvTopContent;
    private ImageView ivBack;
    private ImageView ivPlay;
    private TextView tvPos;
    private int pos = 0;
    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;

    /**
     * Both maps are keyed by question index and are static, so the fragments can read and write
     * them through the getters. Each new instance of this activity replaces them, which drops the
     * answers of an earlier instance.
     */
    public static Map<Integer, String> chooseAnswerMap; // 选择选项
    public static Map<Integer, Boolean> answerMap;// 是否已有答案
    /**
     * Wall-clock milliseconds taken when the activity instance is constructed.
     */
    public static long firstTime;

    private String lessonId;
    private String voiceUrl;
    private String example;
    private String gradeId;//册

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * activity; the delayed page change in busEvent runs there.
     */
    private Handler handler = new Handler();
    private AnimationDrawable animationDrawable;
    private RelativeLayout rlLoading;
    private LinearLayout llContent;
    /**
     * Stays null until a LOOKANSWER bus event sets it to "y". Any non-empty value makes onResume
     * and onPause skip the enter and exit time requests.
     */
    private String isCheck;


    /**
     * Runs before init, so the shared maps and timer are reset before any fragment is created.
     */
    public StudentTextPrepareActivity() {
        chooseAnswerMap = new LinkedHashMap<>();
        answerMap = new LinkedHashMap<>();
        firstTime = System.currentTimeMillis();
        TimeCount.init();        //初始化计时
    }


    public static Map<Integer, String> getChooseAnswerMap() {
        return chooseAnswerMap;
    }

    public static Map<Integer, Boolean> getAnswerMap() {
        return answerMap;
    }

    public static long getFirstTime() {
        return firstTime;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_text_prepare;
    }

    @Override
    protected void init() {
        // initIntent must run before http because the request reads lessonId. initView must also
        // come first because the callbacks show and hide the loading and content views.
        showContent();
        initView();
        initIntent();
        http();
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }


    @Override
    protected String setTitleText() {
        return null;
    }


    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTopContent = (TextView) findViewById(R.id.tv__text_content);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        vp = (SuperViewPager) findViewById(R.id.vp);
        tvPos = (TextView) findViewById(R.id.tv_vp_pos);
        vp.addOnPageChangeListener(this);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        llContent= (LinearLayout) findViewById(R.id.ll_content);
        llContent.setVisibility(View.GONE);
    }

    private void initIntent() {
        lessonId = getIntent().getStringExtra(LESSONID);                     //课本id
        gradeId = getIntent().getStringExtra(GRADEID);                        //册
    }

    /**
     * 请求课程信息
     */
    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "20");
        map.put("acc", AccountUtils.getAccount(StudentTextPrepareActivity.this));
        // The lesson value is the id with a prefix, e.g. lessonId "3" gives "Lesson3".
        map.put("lesson", "Lesson" + lessonId);
        map.put("examtype", "11");
        map.put("role", AccountUtils.getRole(StudentTextPrepareActivity.this));
        HttpUtils.post("https://api.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils
                .CallBack() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (rlLoading != null)
                    rlLoading.setVisibility(View.GONE);
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String s, int i) {
                // An empty body hides the loading view and reports an error, with the content hidden.
                if (!TextUtils.isEmpty(s)) {
                    if (rlLoading != null)
                        rlLoading.setVisibility(View.GONE);
                    if (llContent!= null)
                        llContent.setVisibility(View.VISIBLE);
                    // If parsing throws, textPrepareInfo stays null, so only the toast appears,
                    // even though the content view was already made visible above.
                    TextPrepareInfo textPrepareInfo = null;
                    try {
                        textPrepareInfo = GsonUtil.jsonToBean(s, TextPrepareInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                    if (textPrepareInfo != null) {
                        // The state is compared as a string; anything other than "200" shows a
                        // toast and logs the code without building pages.
                        if ("200".equals(textPrepareInfo.getState())) {
                            TextPrepareInfo.DataBean dataBean = textPrepareInfo.getData();
                            if (dataBean != null) {
                                setTopContent("Lesson preparation");
                                voiceUrl = dataBean.getSound();
                                example = dataBean.getExample();
                                List<TextPrepareInfo.DataBean.QuestionListBean> questionListBeens
                                        = dataBean.getQuestion_list();
                                // A missing or empty question list leaves the pager without an
                                // adapter.
                                if (questionListBeens != null && questionListBeens.size() != 0) {
                                    initFragments(questionListBeens);
                                    initVp();
                                }
                            }
                        } else {
                            UiUtils.Toast("服务器异常", false);
                            Log.i("test", "返回异常码是:" + textPrepareInfo.getState());
                        }
                    }
                } else {
                    if (rlLoading != null)
                        rlLoading.setVisibility(View.GONE);
                    UiUtils.Toast(BaseApplication.ERROR, false);
                }
            }
        });

    }

    /**
     * 设置顶部内容
     */
    private void setTopContent(String s) {
        if (!TextUtils.isEmpty(s)) {
            tvTopContent.setText(s);
        }
    }

    /**
     * 初始化fragments
     */
    private void initFragments(List<TextPrepareInfo.DataBean.QuestionListBean> questionListBeens) {
        // Question i gets fragment index i, and matching entries in both maps start as "" and
        // false. The commit page goes last and receives the whole question list as JSON. The
        // counter leaves that page out of its total: 3 questions give 4 fragments and the label
        // "1/3".
        mFragments = new ArrayList<>();
        //Map空值处理
        for (int i = 0; i < questionListBeens.size(); i++) {
            mFragments.add(StudentTextChooseAnswerFragment.newInstance(questionListBeens.get(i), i,
                    example));
            chooseAnswerMap.put(i,"");
            answerMap.put(i,false);
        }
        mFragments.add(StudentTextCommitFragment.newInstance(GsonUtil.listToJson
                (questionListBeens), lessonId, gradeId));
        tvPos.setText("1" + "/" + (mFragments.size() - 1));
    }

    /**
     * 初始化vp
     */
    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // Setting the limit to the full page count keeps every page alive when the student swipes
        // away from it.
        vp.setOffscreenPageLimit(mFragments.size());
    }


    //VP滚动监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pos records the page actually shown, so a bus-driven advance starts from the real
        // current page.
        pos = position;
        // Only the last index is the commit page, where the counter is hidden. Otherwise the label
        // is one-based: with 4 fragments, position 1 shows "2/3".
        if (position != mFragments.size() - 1) {
            tvPos.setVisibility(View.VISIBLE);
            tvPos.setText(position + 1 + "/" + (mFragments.size() - 1));
        } else {
            tvPos.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * EventBus消息返回
     */
    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        // VPSCOLL moves to the next page. pos is incremented at once, but the page change is
        // posted 300 ms later, and onPageSelected then sets pos again from the real page.
        // LOOKANSWER returns to the first page and marks review mode.
        if (busInfo != null && StudentTextChooseAnswerFragment.VPSCOLL.equals
                (busInfo.vpScoll)) {
            pos++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(pos);
                }
            }, 300);
        } else if (busInfo != null && (StudentShowTextAnswerActivity.LOOKANSWER == busInfo.getType())) {
            vp.setCurrentItem(0);
            isCheck="y";
        }
    }

    /**
     * 开始播放动画
     */
    private void doPlayVoiceAnim() {
        // Without an audio URL nothing happens, neither the animation nor playback.
        if (!TextUtils.isEmpty(voiceUrl)) {
            // A running animation is stopped and the image resource is set again. The getDrawable
            // call below then picks up the freshly set drawable instead of the stopped one. The
            // cast requires ivPlay's drawable to be an AnimationDrawable.
            if (animationDrawable != null && animationDrawable.isRunning()) { //检测是否在播放中
                animationDrawable.stop();
                animationDrawable = null;
                ivPlay.setImageResource(R.drawable.st_voice_big_anim);
            }
            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            animationDrawable.start();
            MediaPlayerManager.getInstance().playbar(voiceUrl, new MediaPlayer
                    .OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Both completion and error stop the animation and restore the idle image.
                    // Returning false from onError makes MediaPlayer call the completion listener
                    // as well.
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        ivPlay.setImageResource(R.drawable.st_voice_big_anim);
                    }
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        ivPlay.setImageResource(R.drawable.st_voice_big_anim);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_play) {
            // Any open dialog is dismissed first. The loading dialog is shown only when the click
            // passes the fast-click check and a URL exists.
            UIHelper.dismissDialog();
            if (UiUtils.isNotFasterClick() && !TextUtils.isEmpty(voiceUrl)) {
                UIHelper.showDialog(this, "音频加载中...");
                doPlayVoiceAnim();
            }
        }
    }

    /***********************************************传递lessonId时间等参数*****************************************************/
    private String rowId;
    /**
     * rowId comes back from the enter-time request and is passed to the exit-time request; energy
     * comes from the same callback.
     */
    private String energy;

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the current visible interval, which onPause measures against.
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
        if (TextUtils.isEmpty(isCheck)) {
            Log.i("test", "onResume");
            // rowId is cleared before each new request. If onPause runs before the callback
            // returns, the exit request gets null.
            rowId = null;
            RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "11", new RecordTimeUtil
                    .onRecordRowIdListener() {
                @Override
                public void recordRowId(String rowId0, String energy0) {
                    rowId = rowId0;
                    energy = energy0;
                }
            });
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        //每次onPause记录一次时间
        long interval = System.currentTimeMillis() - TimeCount.newInstance().getLastTime();
        long totalTime = TimeCount.newInstance().getTotalTime() + interval;
        TimeCount.newInstance().setTotalTime(totalTime);
        if (TextUtils.isEmpty(isCheck)) {
            Log.i("test", "onPause");
            RecordTimeUtil.httpExitTime(rowId, this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the interval clock; onResume sets it again right after.
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        // The animation and the shared media player are stopped before super.onDestroy, so neither
        // outlives the screen.
        if (animationDrawable != null) {
            animationDrawable.stop();
            ivPlay.setImageResource(R.drawable.st_voice_big_anim);
        }
        MediaPlayerManager.getInstance().stop();           //关闭音效
        super.onDestroy();
    }

}
