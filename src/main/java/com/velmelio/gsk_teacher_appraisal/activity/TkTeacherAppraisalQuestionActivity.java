/*
 * Loads an appraisal paper from a server, shows one question page per item in a pager, keeps each
 * question's answer state in a list of PanelInfo entries and, in the timed mode, submits the
 * answers back. init reads intent extras and preferences, configures the toolbar for autherType
 * and then calls http(). For autherType 4 it first waits for the user to confirm a reminder
 * dialog. The reply feeds initFragments, which builds the pages, and initPanelInfos, which builds
 * the answer entries. Answer events arrive through busEvent and update the entry at currPos; the
 * answer panel lets the user jump between pages or submit through doCommitAction. Elapsed time is
 * accumulated in TimeCount across pause and restart and is reported in seconds on submit.
 */
package com.velmelio.gsk_teacher_appraisal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.blankj.utilcode.util.LogUtils;
import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.MediaPlayerManager;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.TimerCountManager;
import com.velmelio.common.utils.AlertDialogUtil;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.SPUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.adapter.PanelGvAdapter;
import com.velmelio.gsk_teacher_appraisal.bean.CommitAnswerInfo;
import com.velmelio.gsk_teacher_appraisal.bean.PanelInfo;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionDetailsInfo;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionInfo32;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionInfo34;
import com.velmelio.gsk_teacher_appraisal.bean.QuestionList;
import com.velmelio.gsk_teacher_appraisal.constant.TeacherAppKeys;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalChooseWordAppropriateFormGapFillingFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalChooseWordFillArticFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalClozeSingleChooseFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalGrammarSingleChooseFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalLinstenSingleChooseFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalListenMultipleChooseFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalReadFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalTranslateSingleChooseFragment;
import com.velmelio.gsk_teacher_appraisal.fragment.AppraisalVocabularySingleChoiceFragment;
import com.velmelio.gsk_tk.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 教师评测,答题界面
 */
public class TkTeacherAppraisalQuestionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView ivBack;
    /**
     * Index of the page that answer events refer to. onPageSelected and taps in the answer panel
     * keep it in step, and busEvent reads it to pick the PanelInfo to update.
     */
    private int currPos = 0;
    private TextView tvPb;
    private SuperViewPager vp;
    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;
    /**
     * Placed in BusInfo.vpScoll each time the selected page changes, so that bus subscribers can
     * recognise a page switch.
     */
    public static final String VPSCOLL = "TKTEACHERAPPRAISALQUESTIONACTIVITYVPSCROLL";
    private ZzHorizontalProgressBar pb;
    private RelativeLayout rlLoading, rlContent;
    private Chronometer chronometer;
    private RelativeLayout rlChooseNum;
    /**
     * Holds one entry per loaded question in list order and is built by initPanelInfos. It carries
     * the state that the panel grid displays, that busEvent updates and that doCommitAction
     * submits.
     */
    private List<PanelInfo> panelInfos;
    /**
     * Turns true only at the end of initPanelInfos. Until then, tapping the question-number area
     * shows a loading toast instead of opening the panel over a panelInfos that does not exist
     * yet.
     */
    private boolean isArrowClick = false;
    private LinearLayout ll_timer;
    private CountdownView timer;
    private ImageView lv_more, lv_cpbg, lv_ts;
    private RelativeLayout rl_more;
    private TextView tv_test_name;


    private String class_num;
    private String row_id;
    private String exam_id;
    private String school_id;

    private String tel;
    private String role;
    private String commitrowid;
    private String rangetag;
    private String h5Rowid;

    /**
     * Exam length in milliseconds handed to the countdown view. It falls back to 1,500,000 when
     * the intent carries no "time" extra.
     */
    private int time;

    private String student;
    private String name;
    private String teacher;
    private String testName;
    private String isShowMore;
    /**
     * Read from preferences in initIntent and -1 before that. The values 1 to 4 choose the request
     * type, the toolbar icons, how panel entries are built, and whether the countdown and submit
     * button appear.
     */
    private int autherType = -1;
    private QuestionInfo32.DataBean data;
    /**
     * Interval in milliseconds given to the countdown's interval listener in initDownTime.
     */
    private int warningtime;

    /**
     * TimeCount is initialised here and released in onDestroy, so its accumulated time spans
     * exactly this activity's lifetime.
     */
    public TkTeacherAppraisalQuestionActivity() {
        TimeCount.init();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_teacher_app_question;
    }

    @Override
    protected void init() {
        // The order matters. initIntent must fill autherType, role and testName before initView
        // sets the title text and before sysViewState picks the icons and starts loading.
        showContent();
        initIntent();
        initView();
        sysViewState();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        timer = (CountdownView) findViewById(R.id.downtimer);
        rlChooseNum = (RelativeLayout) findViewById(R.id.rl_choose_num);
        rlChooseNum.setOnClickListener(this);
        vp = (SuperViewPager) findViewById(R.id.vp);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading overlay starts visible and the content starts hidden. The http callbacks and
        // initFragments reverse this once a reply has been handled.
        rlLoading.setVisibility(View.VISIBLE);
        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
        tvPb = (TextView) findViewById(R.id.tv_pb);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        lv_cpbg = (ImageView) findViewById(R.id.lv_cpbg);
        lv_ts = (ImageView) findViewById(R.id.lv_ts);
        lv_more = (ImageView) findViewById(R.id.lv_more);
        tv_test_name = (TextView) findViewById(R.id.tv_test_name);
        tv_test_name.setText(testName);

    }

    private void initIntent() {
        // autherType comes from stored preferences rather than the intent, so it reflects the
        // logged-in account for every screen that opens this activity.
        autherType = SPUtil.getInt(this, "autherType");
        tel = AccountUtils.getAccount(this);
        role = AccountUtils.getRole(this);
        // Role "0" takes the class number from the launching intent. Every other role uses the
        // "classnum" value saved in preferences.
        if ("0".equals(role)) {
            class_num = getIntent().getStringExtra("class_num");
        } else {
            class_num = SPUtil.getString(this, "classnum");
        }
        row_id = getIntent().getStringExtra("rowId");
        commitrowid = getIntent().getStringExtra("commitrowid");
        exam_id = getIntent().getStringExtra("exam_id");
        school_id = getIntent().getStringExtra("school_id");
        student = getIntent().getStringExtra("student");
        name = getIntent().getStringExtra("name");
        teacher = getIntent().getStringExtra("teacher");
        testName = getIntent().getStringExtra("testName");
        isShowMore = getIntent().getStringExtra("isShowMore");
        rangetag = getIntent().getStringExtra("rangetag");
        h5Rowid = getIntent().getStringExtra("h5rowid");

        // With the default, warningtime works out as 1,500,000 minus 180,000, which is 1,320,000
        // ms.
        time = getIntent().getIntExtra("time", 1500000); //25分钟
        warningtime = time - 180000;   //将定时设置时间,在减少3分钟
    }

    /**
     * Sets up the toolbar for the current autherType and decides when the paper is requested. Only
     * type 4 waits for user confirmation; every other value calls http() at the end of the else
     * branch.
     */
    private void sysViewState() {
        //针对不同的权限进行操作
        if (autherType == 4) {
            // For type 4 the timer and icons stay hidden until the paper arrives. The http
            // callback later shows ll_timer and starts the countdown.
            ll_timer.setVisibility(View.GONE);
            rl_more.setVisibility(View.GONE);
            showReminderDiglog();
        } else {
            // The timer stays hidden for non-exam types because initDownTime is reached only when
            // autherType is 4.
            ll_timer.setVisibility(View.GONE);
            rl_more.setVisibility(View.VISIBLE);
            if (autherType == 1) {
                lv_more.setVisibility(View.VISIBLE);
                lv_more.setOnClickListener(this);
                lv_cpbg.setVisibility(View.GONE);
                lv_ts.setVisibility(View.GONE);
            } else if (autherType == 2) {
                lv_cpbg.setVisibility(View.GONE);
                // For type 2, an isShowMore of "1" shows the analysis menu icon. Any other value,
                // null included, shows lv_ts, which opens the release screen.
                if ("1".equals(isShowMore)) {
                    lv_ts.setVisibility(View.GONE);
                    lv_more.setVisibility(View.VISIBLE);
                    lv_more.setOnClickListener(this);
                } else {
                    lv_ts.setVisibility(View.VISIBLE);
                    lv_ts.setOnClickListener(this);
                    lv_more.setVisibility(View.GONE);
                }
            } else if (autherType == 3) {
                lv_cpbg.setVisibility(View.VISIBLE);
                lv_cpbg.setOnClickListener(this);
                lv_ts.setVisibility(View.GONE);
                lv_more.setVisibility(View.GONE);
                // For type 3 with role "2", the title shows the name extra instead of testName.
                if ("2".equals(role)) {
                    tv_test_name.setText(name);
                }
            }
            http();
        }
    }

    private void showReminderDiglog() {
        // http() runs only from the OK button, so neither the paper nor the countdown starts
        // before the user confirms. Dismissing the dialog closes the activity without loading
        // anything.
        AlertDialogUtil.showAlertDialog(false, this, "考试开始后请不要退出答题界面或者关闭手机，请在规定时间内完成答题并提交，点击确定后将开始考试", new AlertDialogUtil.onListener() {
            @Override
            public void onClickOk() {
                http();
            }

            @Override
            public void onClickDismiss() {
                finish();
            }
        });
    }

    /**
     * Called only from the type 4 success path, after paper data has arrived. When the countdown
     * ends, the chronometer is stopped and the forced submit-or-quit dialog appears.
     */
    private void initDownTime() {
        timer.start(time);
        timer.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                TimerCountManager.stopTimer(chronometer);
                showCoercivenessPop();
            }
        });

        // The listener recolours the remaining-time digits red. With the default time, the
        // interval is 1,320,000 ms, so the first call comes when about 180,000 ms of the 1,500,000
        // remain.
        timer.setOnCountdownIntervalListener(warningtime, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                DynamicConfig.Builder dBuilder = new DynamicConfig.Builder();
                dBuilder.setTimeTextColor(getResources().getColor(R.color.red));
                timer.dynamicShow(dBuilder.build());
            }
        });
    }

    private void http() {
        // Types 4 and 2 request with type "32", the user's tel, role and the paper row id. Type 4
        // also sends exam_id. Types 1 and 3 request with type "34" and add exam_id and school.
        Map<String, String> map = new HashMap<>();
        if (autherType == 4 || autherType == 2) {
            map.put("type", "32");
            map.put("tel", tel);
            map.put("role", role);
            map.put("rowId", row_id);  //试卷id
            if (autherType == 4) {
                map.put("exam_id", exam_id);
            }
        } else if (autherType == 1 || autherType == 3) {
            map.put("type", "34");
            // When a student extra is present, the request is made for that student's account with
            // role "0" rather than for the logged-in user.
            if (TextUtils.isEmpty(student)) {
                map.put("tel", tel);
                map.put("role", role);
            } else {
                map.put("tel", student);
                map.put("role", "0");
            }
            map.put("rowId", row_id);
            map.put("exam_id", exam_id);
            map.put("school", school_id);
        }
        LogUtils.iTag("test", "查看单个学生：" + "type=34&tel=" + tel + "&role=0&rowId=" + row_id + "&exam_id=" + exam_id + "&school=" + school_id);
        HttpUtils.post("https://appraisal.example:8018/ycsj_testlibrary_primordial_nce2/MessageCenter", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null)
                    rlLoading.setVisibility(View.GONE);
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading overlay is hidden as soon as any reply arrives, before parsing. An
                // unparsable or non-200 reply therefore leaves the content area empty instead of
                // spinning.
                if (rlLoading != null && rlLoading.getVisibility() == View.VISIBLE)
                    rlLoading.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(response)) {
                    if (autherType == 4 || autherType == 2) {
                        QuestionInfo32 info = null;
                        // A parse failure only shows a toast and leaves info null, so the rest of
                        // the handling is skipped.
                        try {
                            info = GsonUtil.jsonToBean(response, QuestionInfo32.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                            UiUtils.Toast("数据解析异常", false);
                        }
                        if (info != null) {
                            // Only state "200" loads the paper. "-1" and "102" show a toast with
                            // the state, and any other state is ignored silently.
                            if ("200".equals(info.getState())) {
                                data = info.getData();
                                // "updatepagedata" is broadcast as soon as the state is 200, even
                                // when data turns out to be null.
                                BusInfo bus = new BusInfo();
                                bus.msg = "updatepagedata";
                                EventBus.getDefault().post(bus);
                                if (data != null) {
                                    if (rlContent != null && rlContent.getVisibility() != View.VISIBLE) {
                                        rlContent.setVisibility(View.VISIBLE);
                                    }
                                    if (autherType == 4) {
                                        ll_timer.setVisibility(View.VISIBLE);
                                        initDownTime();
                                    }
                                    // In the type 32 reply, the question array is carried as a
                                    // JSON string inside data.content and needs this second parse.
                                    String content = data.getContent();
                                    if (!TextUtils.isEmpty(content)) {
                                        List<QuestionDetailsInfo> list = GsonUtil.jsonToList(content, QuestionDetailsInfo[].class);
                                        // An empty or null question list builds no pages and no
                                        // panel entries. In that case isArrowClick stays false and
                                        // the panel button keeps showing the loading toast.
                                        if (list != null && list.size() != 0) {
                                            initFragments(list);
                                            initPanelInfos(list);
                                        }
                                    }
                                }
                            } else if ("-1".equals(info.getState())) {
                                UiUtils.Toast("服务器异常,异常码:" + info.getState(), false);
                            } else if ("102".equals(info.getState())) {
                                UiUtils.Toast("无该试卷" + info.getState(), false);
                            }
                        }
                    }
                    else if (autherType == 1 || autherType == 3) {
                        QuestionInfo34 info = null;
                        try {
                            info = GsonUtil.jsonToBean(response, QuestionInfo34.class);
                        } catch (Exception e) {
                            Log.i("test", "数据解析异常");
                            UiUtils.Toast("数据解析异常", false);
                        }
                        LogUtils.iTag("test", "查看单个学生：" + response);
                        if (info != null) {
                            if ("200".equals(info.getState())) {
                                // In the type 34 reply, data is already the question list. It goes
                                // straight to initFragments and initPanelInfos.
                                List<QuestionDetailsInfo> data = info.getData();
                                initFragments(data);
                                initPanelInfos(data);
                            } else if ("-1".equals(info.getState())) {
                                UiUtils.Toast("服务器异常,异常码:" + info.getState(), false);
                            } else if ("102".equals(info.getState())) {
                                UiUtils.Toast("无该试卷" + info.getState(), false);
                            }
                        }
                    }

                }
            }
        });

    }

    private void initFragments(List<QuestionDetailsInfo> list) {
        // Maps each question's typeid string "1" to "9" to its page fragment, keeping list order.
        // A typeid outside that set gets no page.
        mFragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getTypeid())) {           //单选题(规在听音乐后面,记录为1)
                mFragments.add(AppraisalLinstenSingleChooseFragment.newInstance(list.get(i)));
            } else if ("2".equals(list.get(i).getTypeid())) {           //多选题
                mFragments.add(AppraisalListenMultipleChooseFragment.newInstance(list.get(i)));
            } else if ("3".equals(list.get(i).getTypeid())) {           //词汇单选
                mFragments.add(AppraisalVocabularySingleChoiceFragment.newInstance(list.get(i)));
            } else if ("4".equals(list.get(i).getTypeid())) {           //语法单选
                mFragments.add(AppraisalGrammarSingleChooseFragment.newInstance(list.get(i)));
            } else if ("5".equals(list.get(i).getTypeid())) {           //翻译单选
                mFragments.add(AppraisalTranslateSingleChooseFragment.newInstance(list.get(i)));
            } else if ("6".equals(list.get(i).getTypeid())) {           //阅读
                mFragments.add(AppraisalReadFragment.newInstance(list.get(i)));
            } else if ("7".equals(list.get(i).getTypeid())) {           //完形单选
                mFragments.add(AppraisalClozeSingleChooseFragment.newInstance(list.get(i)));
            } else if ("8".equals(list.get(i).getTypeid())) {           //选词适当形式填空
                mFragments.add(AppraisalChooseWordAppropriateFormGapFillingFragment.newInstance(list.get(i)));
            } else if ("9".equals(list.get(i).getTypeid())) {           //选词填文
                mFragments.add(AppraisalChooseWordFillArticFragment.newInstance(list.get(i)));
            }
        }
        if (mFragments.size() != 0) {
            // The progress bar and counter start on the first page. For example, 4 pages give a
            // progress of (1/4)*100 = 25 and the label "1/4".
            pb.setProgress((int) ((1f / mFragments.size()) * 100));
            tvPb.setText("1/" + mFragments.size());
            initVp();
            // The page listener is registered only after the adapter is set, so onPageSelected
            // never runs against a null mFragments.
            vp.addOnPageChangeListener(this);
            rlContent.setVisibility(View.VISIBLE);
        }
        // The overlay is hidden whether or not any page was created.
        rlLoading.setVisibility(View.GONE);
    }

    /**
     * Builds one PanelInfo per question, by autherType. Type 4 also builds the per-sub-item answer
     * records that busEvent fills and doCommitAction sends. Types 1 and 3 get state 0 only. Type 2
     * gets state 1 when the student has already answered every sub item. Any other autherType adds
     * no entries but still enables the panel.
     */
    public void initPanelInfos(List<QuestionDetailsInfo> list) {
        panelInfos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PanelInfo info = new PanelInfo();
            if (4 == autherType) {
                //共有的
                info.question_id = "" + list.get(i).getTypeid();           //小题型
                info.question_type = "" + list.get(i).getTitle_type();   //大题型
                info.state = 0;
                info.qa_answer = 0;

                //独有的
                List<CommitAnswerInfo> commitAnswerList = new ArrayList<>();
                List<QuestionDetailsInfo.SubListBean> sub_list = list.get(i).getSub_list();
                if (sub_list != null && sub_list.size() != 0) {
                    for (int j = 0; j < sub_list.size(); j++) {
                        CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                        commitAnswerInfo.isRight = false;
                        // num is the zero-based sub-item index. doCommitAction computes its own
                        // submitted number and does not read this field.
                        commitAnswerInfo.num = "" + j;
                        // The sub item's score must be an integer string. Otherwise
                        // Integer.parseInt throws NumberFormatException and the panel list is left
                        // unfinished.
                        commitAnswerInfo.score = Integer.parseInt(sub_list.get(j).getScore());
                        commitAnswerInfo.rightAnser = sub_list.get(j).getOption();
                        // The own answer starts empty, which hasCompeted treats as unanswered and
                        // doCommitAction submits as sub_answer "-1".
                        commitAnswerInfo.onwAnswer = "";
                        commitAnswerInfo.r_word = sub_list.get(j).getR_word();
                        commitAnswerInfo.r_structure = sub_list.get(j).getR_structure();
                        commitAnswerInfo.r_grammar = sub_list.get(j).getR_grammar();
                        commitAnswerInfo.r_read = sub_list.get(j).getR_read();
                        commitAnswerInfo.r_friend = sub_list.get(j).getR_friend();
                        commitAnswerInfo.id_D = sub_list.get(j).getId_D();
                        commitAnswerList.add(commitAnswerInfo);
                    }
                }
                info.commitAnswerInfos = commitAnswerList;
                panelInfos.add(info);
            } else if (3 == autherType) {
                info.state = 0;
                panelInfos.add(info);
            } else if (2 == autherType) {
                // The null check runs first, so a question without sub_list counts as not done
                // rather than reaching hasDownOver.
                boolean b = list.get(i).getSub_list() != null && hasDownOver(list.get(i).getSub_list());
                if (b) {
                    info.state = 1;
                } else {
                    info.state = 0;
                }
                panelInfos.add(info);
            } else if (1 == autherType) {
                info.state = 0;
                panelInfos.add(info);
            }
        }
        // Set only after the loop, so the panel can open only once every entry exists.
        isArrowClick = true;
    }

    /**
     * Returns false at the first sub item whose student_option is empty, and true otherwise; an
     * empty list gives true. For example, options "A", "", "C" give false.
     */
    private boolean hasDownOver(List<QuestionDetailsInfo.SubListBean> sub_list) {
        boolean b = false;
        for (int j = 0; j < sub_list.size(); j++) {
            if (TextUtils.isEmpty(sub_list.get(j).getStudent_option())) {
                return b;
            }
        }
        b = true;
        return b;
    }


    private void initVp() {

        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // Setting the offscreen limit to the page count keeps every question fragment attached.
        // Swiping far away therefore does not recreate a page and lose what it shows.
        vp.setOffscreenPageLimit(mFragments.size());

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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps currPos and the progress display in step with the pager. For example, position 2 of 4
     * pages shows "3/4" and a progress of 75. A bus event tagged with VPSCOLL is then posted for
     * other subscribers.
     */
    @Override
    public void onPageSelected(int position) {
        currPos = position;
        tvPb.setText((position + 1) + "/" + mFragments.size());
        pb.setProgress((int) (((float) (position + 1) / mFragments.size()) * 100));
        BusInfo bus = new BusInfo();
        bus.vpScoll = VPSCOLL;
        EventBus.getDefault().post(bus);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_choose_num) {
            // The answer panel needs panelInfos, which exists only after a successful load.
            if (isArrowClick) {
                showAnswerQuestionPop();
            } else {
                UiUtils.Toast("正在加载数据,请稍候...", false);
            }
        } else if (id == R.id.lv_more) {
            showAnalyzePop();
        } else if (id == R.id.lv_cpbg) {
            // Role "0" and role "2" pass different values in the same argument slots. Role "0"
            // passes teacher then tel, while role "2" passes tel then student. Other roles do
            // nothing.
            if ("0".equals(role)) {
                TkStudentTestPaperAnalyzeActivity.startActivity(TkTeacherAppraisalQuestionActivity.this, exam_id, school_id, teacher, tel, class_num, h5Rowid, name, rangetag);
            } else if ("2".equals(role)) {
                TkStudentTestPaperAnalyzeActivity.startActivity(this, exam_id, school_id, tel, student, class_num, h5Rowid, name, rangetag);
            }
        } else if (id == R.id.lv_ts) {
            // Opens the release screen for the current paper, passing its row id and name.
            Intent intent = new Intent(this, TkTeacherAppraisalTestReleaseActivity.class);
            intent.putExtra("rowId", row_id);
            intent.putExtra("testName", testName);
            startActivity(intent);
        }
    }

    /**
     * Shows the analysis menu. Each option dismisses the popup before starting its screen: the
     * paper overview uses the class and paper ids, and the student analysis uses only tel and
     * exam_id.
     */
    private void showAnalyzePop() {
        PopUpManager.showPop(this, R.layout.teacher_app_pop_analyze, 0.3f, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                TextView tv_sjztqk = (TextView) view.findViewById(R.id.tv_sjztqk);
                TextView tv_xsfx = (TextView) view.findViewById(R.id.tv_xsfx);
                TextView tv_qx = (TextView) view.findViewById(R.id.tv_qx);
                tv_sjztqk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                        TkTeacherAppraisalTestPaperActivity.startActivity(TkTeacherAppraisalQuestionActivity.this, exam_id, school_id, tel, class_num, row_id);
                    }
                });
                tv_xsfx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                        TkTeacherAppStudentAnalyzeActivity.startActivity(TkTeacherAppraisalQuestionActivity.this, tel, exam_id);
                    }
                });
                tv_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpManager.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Shows a grid over panelInfos in which each cell reflects an entry's state. The submit button
     * is shown only for type 4, the one mode whose entries carry answer records.
     */
    private void showAnswerQuestionPop() {
        PopUpManager.showPop(this, R.layout.teacher_class_commit_answer, 0.3f, new PopUpManager.onGetViewListener() {
            @Override
            public void getChildView(View view, int layoutResId) {
                MyGridView gv = (MyGridView) view.findViewById(R.id.gv);
                final Button btCommit = (Button) view.findViewById(R.id.bt_commit);
                if (4 == autherType) {
                    btCommit.setVisibility(View.VISIBLE);
                } else {
                    btCommit.setVisibility(View.GONE);
                }
                PanelGvAdapter adapter = new PanelGvAdapter(TkTeacherAppraisalQuestionActivity.this, panelInfos, R.layout.teacher_class_gv_item_panel);
                gv.setAdapter(adapter);

                adapter.setOnTvClickListener(new PanelGvAdapter.onTvClickListener() {
                    @Override
                    public void onClick(int position) {
                        PopUpManager.dismiss();
                        // currPos is set before jumping. Tapping the current page's own cell may
                        // not trigger onPageSelected, so this keeps currPos correct either way.
                        currPos = position;
                        vp.setCurrentItem(currPos);
                    }
                });

                btCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no entry has state 0, the answers are submitted at once. Otherwise a
                        // confirmation dialog asks first. The popup is dismissed in both branches
                        // so it does not stay over the dialog.
                        if (hasDoneOver(panelInfos)) {
                            PopUpManager.dismiss();
                            doCommitAction();
                        } else {
                            PopUpManager.dismiss();
                            AlertDialogUtil.showAlertDialogTitle(TkTeacherAppraisalQuestionActivity.this, "是否交卷?", "交卷确认", new AlertDialogUtil.onClickListener() {
                                @Override
                                public void onClickOk() {
                                    doCommitAction();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Shown when the countdown ends. It cannot be cancelled, so the user must choose: the negative
     * button closes the activity without submitting, and the positive button submits.
     */
    private void showCoercivenessPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("交卷确认").setMessage("考试时间已到,是否交卷？如果选择不交卷，本次测试将无效，且如果需要再次测试，需要联系老师授权")
                .setNegativeButton("不交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCommitAction();
                    }
                });
        builder.create().show();
    }


    /**
     * Flattens panelInfos into a QuestionList with one WorkBean per sub item, serialises it to
     * JSON and posts it with type "33". It reads commitAnswerInfos on every entry, which
     * initPanelInfos fills only for autherType 4, the one mode that shows the submit button.
     */
    private void doCommitAction() {
        QuestionList qList = new QuestionList();
        qList.setRow_id(commitrowid);
        qList.setExam_id(exam_id);
        qList.setSchool_id(school_id);
        qList.setTeacher(teacher);
        // The time field is the elapsed seconds computed by getPostTime.
        String eTime = getPostTime();
        qList.setClass_num(class_num);
        qList.setStudent(tel);
        qList.setName(AccountUtils.getName(this));
        qList.setTime(eTime);
        // score is the earned total, while score_percen is the total available. For example, two
        // questions with two 5-point sub items each and three right answers give score "15" and
        // score_percen "20".
        String tScore = getTotalScore(panelInfos);
        qList.setScore(tScore);
        int allScore = getAllScore(panelInfos);
        qList.setScore_percen(allScore + "");

        List<QuestionList.WorkBean> workList = new ArrayList<>();
        for (int i = 0; i < panelInfos.size(); i++) {
            PanelInfo info = panelInfos.get(i);
            for (int j = 0; j < info.commitAnswerInfos.size(); j++) {
                QuestionList.WorkBean bean = new QuestionList.WorkBean();
                bean.setR_friend(info.commitAnswerInfos.get(j).r_friend);
                bean.setR_grammar(info.commitAnswerInfos.get(j).r_grammar);
                bean.setR_read(info.commitAnswerInfos.get(j).r_read);
                bean.setR_structure(info.commitAnswerInfos.get(j).r_structure);
                bean.setR_word(info.commitAnswerInfos.get(j).r_word);
                // A question with a single sub item is numbered "0". One with several sub items is
                // numbered from 1, so 3 sub items give "1", "2" and "3".
                if (info.commitAnswerInfos.size() == 1)
                    bean.setNumber(0 + "");
                else if (info.commitAnswerInfos.size() > 1) {
                    bean.setNumber((j + 1) + "");
                }
                bean.setTypeid(info.question_id);
                bean.setId_D(info.commitAnswerInfos.get(j).id_D);
                bean.setScore(info.commitAnswerInfos.get(j).score + "");
                // qa_answer describes the whole question, so every bean from the same question
                // carries the same value.
                if (isAllRight(info.commitAnswerInfos)) {        //全对
                    bean.setQa_answer("1");
                } else {       //不全对
                    bean.setQa_answer("0");
                }
                //表示这一题对不对(0 表示做错了，1表示做对了,-1表示没有答)
                if (info.commitAnswerInfos.get(j).isRight) {
                    bean.setSub_answer("1");
                } else {

                    if (TextUtils.isEmpty(info.commitAnswerInfos.get(j).onwAnswer)) {
                        bean.setSub_answer("-1");
                    } else {
                        bean.setSub_answer("0");
                    }
                }
                if (TextUtils.isEmpty(info.commitAnswerInfos.get(j).onwAnswer))
                    bean.setOption_content("");
                else
                    bean.setOption_content(info.commitAnswerInfos.get(j).onwAnswer);
                workList.add(bean);
            }
        }
        qList.setWork(workList);

        String question_list = GsonUtil.objectToJson(qList);
        LogUtils.iTag("test", "测评提交" + question_list);

        // The progress dialog is shown before posting and closed in both callbacks, so a failed
        // request never leaves it on screen.
        CustomDialogManager.show(this, "提交中...");
        Map<String, String> map = new HashMap<>();
        map.put("type", "33");
        map.put("tel", tel);
        map.put("question_list", question_list);
        HttpUtils.post("https://appraisal.example:8018/ycsj_testlibrary_primordial_nce2/MessageCenter", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.Toast("提交结果解析异常", false);
                    }
                    if (info != null) {
                        // On "200", the app broadcasts "updatepagedata" so that listening screens
                        // can refresh, then closes. Any other state keeps the activity open, so
                        // the user can submit again from the panel.
                        if ("200".equals(info.state)) {
                            UiUtils.Toast("提交成功", false);
                            BusInfo bus = new BusInfo();
                            bus.msg = "updatepagedata";
                            EventBus.getDefault().post(bus);

                            finish();
                        } else {
                            UiUtils.Toast("提交失败,错误码是:" + info.state, false);
                            Log.i("test", "错误码是:" + info.state);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sums every sub item's score regardless of correctness, giving the paper's available total.
     * getScore counts only right items.
     */
    private int getAllScore(List<PanelInfo> list) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            List<CommitAnswerInfo> commitAnswerInfos = list.get(i).commitAnswerInfos;
            for (int j = 0; j < commitAnswerInfos.size(); j++) {
                count += commitAnswerInfos.get(j).score;
            }
        }
        return count;
    }


    /**
     * Returns false at the first entry with state 0, and true otherwise. An empty list gives true,
     * so submit would go ahead without confirmation.
     */
    public boolean hasDoneOver(List<PanelInfo> list) {
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).state == 0) {
                return b;
            }
        }
        b = true;
        return b;
    }

    /**
     * Adds the time since the last resume to the stored total and converts it to whole seconds.
     * For example, a stored total of 60,000 ms with lastTime 10,500 ms ago gives 70,500 ms,
     * returned as "70".
     */
    public String getPostTime() {
        long lastTime = TimeCount.newInstance().getLastTime();
        long curTime = System.currentTimeMillis();
        long intervalTime = curTime - lastTime;
        long totalTime = TimeCount.newInstance().getTotalTime();
        long realTime = totalTime + intervalTime;
        realTime = realTime / 1000;
        return realTime + "";
    }

    /**
     * Adds each entry's score, which busEvent sets to the earned points. Entries that busEvent
     * never touched contribute whatever score they were created with.
     */
    public String getTotalScore(List<PanelInfo> list) {
        int score = 0;
        for (int i = 0; i < list.size(); i++) {
            score += list.get(i).score;
        }
        return score + "";
    }

    /**
     * Folds the time since lastTime into the stored total and moves lastTime to now. Because
     * onRestart resets lastTime again, the time spent paused is never counted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TimerCountManager.stopTimer(chronometer);
        long lastTime = TimeCount.newInstance().getLastTime();
        long curTime = System.currentTimeMillis();
        long intervalTime = curTime - lastTime;
        long totalTime = TimeCount.newInstance().getTotalTime() + intervalTime;
        TimeCount.newInstance().setTotalTime(totalTime);
        TimeCount.newInstance().setLastTime(curTime);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The chronometer restarts only while the shared isNeedCountTime flag allows it.
        // TimeCount's lastTime is reset regardless.
        if (isNeedCountTime)
            TimerCountManager.startTimer(false, chronometer);
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }

    /**
     * This static flag is shared by every instance. onDestroy resets it to true, so the next
     * session starts counting again.
     */
    public static boolean isNeedCountTime = true;

    public static void setIsNeedCountTime(boolean isNeedCountTime) {
        TkTeacherAppraisalQuestionActivity.isNeedCountTime = isNeedCountTime;
    }

    @Override
    protected void onDestroy() {
        // Stops the chronometer, restores the shared flag, releases TimeCount and stops the shared
        // media player before the base class tears down, so playback started by a question page
        // does not outlive the screen.
        TimerCountManager.stopTimer(chronometer);
        setIsNeedCountTime(true);
        TimeCount.release();
        MediaPlayerManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null && info.tkMsg == TeacherAppKeys.TKMsg) {
            PanelInfo panelInfo = panelInfos.get(currPos);
            List<CommitAnswerInfo> commitAnswerInfos = panelInfo.commitAnswerInfos;
            CommitAnswerInfo commitAnswerInfo = commitAnswerInfos.get(info.tkChoosePos);
            commitAnswerInfo.onwAnswer = info.tkChooseAnswer;
            commitAnswerInfo.isRight = info.tkChooseResult;

            // The entry is marked done (state 1) only when every sub item has a non-empty own
            // answer. This is the value that hasDoneOver checks before submitting.
            boolean b = hasCompeted(commitAnswerInfos);
            if (b) {
                panelInfo.state = 1;
            } else {
                panelInfo.state = 0;
            }


            panelInfo.score = getScore(commitAnswerInfos);
            boolean allRight = isAllRight(commitAnswerInfos);
            if (allRight) {
                panelInfo.qa_answer = 1;
            } else {
                panelInfo.qa_answer = 0;
            }
            panelInfo.sub_answer = sysSubAnswer(commitAnswerInfos);
            panelInfo.option_content = sysOptionContent(commitAnswerInfos);
        } else if (info != null && "cpupdatepagedata".equals(info.msg)) {
            finish();
        }
    }

    //只要有一个答案为空,就没有做完
    public boolean hasCompeted(List<CommitAnswerInfo> list) {
        // An empty list gives true, because the loop finds no empty answer.
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).onwAnswer)) {
                return b;
            }
        }
        b = true;
        return b;
    }


    /**
     * Adds the scores of the right sub items only. For example, scores 2, 3 and 5 with the first
     * and third right give 7.
     */
    public int getScore(List<CommitAnswerInfo> list) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isRight) {
                count += list.get(i).score;
            }
        }
        return count;
    }

    /**
     * Returns false at the first wrong sub item. An empty list gives true.
     */
    public boolean isAllRight(List<CommitAnswerInfo> list) {
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isRight) {
                return b;
            }
        }
        b = true;
        return b;
    }

    /**
     * Joins per-sub-item correctness with "￠" as the separator. For example, right, wrong, right
     * gives "1￠0￠1", and an empty list gives "".
     */
    public String sysSubAnswer(List<CommitAnswerInfo> list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                if (list.get(i).isRight) {
                    s += "1";
                } else {
                    s += "0";
                }
            } else {
                if (list.get(i).isRight) {
                    s += "￠" + "1";
                } else {
                    s += "￠" + "0";
                }
            }
        }
        return s;
    }

    /**
     * Joins the own answers in order with "￠", keeping empty answers as empty fields. For example,
     * "A", "" and "C" give "A￠￠C".
     */
    public String sysOptionContent(List<CommitAnswerInfo> list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                s += list.get(i).onwAnswer;
            } else {
                s += "￠" + list.get(i).onwAnswer;
            }
        }
        return s;
    }

    /**
     * The chronometer field is assigned only through setTimer. Each timer start and stop in this
     * class works on whatever was set there.
     */
    public Chronometer getTimer() {
        return chronometer;
    }

    public void setTimer(Chronometer timer) {
        this.chronometer = timer;
    }
}
