/*
 * Runs one homework exam as a pager with one page per question, a progress bar, an elapsed-time
 * display and a pop-up answer panel for jumping between questions and submitting. At startup it
 * parses the homework passed as JSON in the launching intent. If the homework is marked unfinished
 * it fetches the questions to answer; otherwise it fetches the finished ones, from the same
 * endpoint. From the reply it builds one fragment per supported question type and a parallel list
 * of PanelInfo records at the same indexes. Question fragments report each choice through the
 * event bus to busEvent, which updates the record of the current page. Submitting needs every
 * record marked complete, then posts the score, the elapsed seconds and a JSON list of answers,
 * broadcasts a bus event and closes; elapsed time is kept across pauses in the shared TimeCount
 * record.
 */
package com.velmelio.gsk_tk.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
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

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.PopUpManager;
import com.velmelio.common.manager.TimerCountManager;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.MyGridView;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.adapter.PanelGvAdapter;
import com.velmelio.gsk_tk.bean.ArticleInfo;
import com.velmelio.gsk_tk.bean.BlankInfo;
import com.velmelio.gsk_tk.bean.CommitAnswerInfo;
import com.velmelio.gsk_tk.bean.CommitInfo;
import com.velmelio.gsk_tk.bean.GapFillingInfo;
import com.velmelio.gsk_tk.bean.OverQuestion;
import com.velmelio.gsk_tk.bean.PanelInfo;
import com.velmelio.gsk_tk.bean.QuestionInfo;
import com.velmelio.gsk_tk.bean.ReadInfo;
import com.velmelio.gsk_tk.bean.SentenceInfo;
import com.velmelio.gsk_tk.bean.TkHomeWorkInfo;
import com.velmelio.gsk_tk.fragment.TkChooseWordInArticleFragment;
import com.velmelio.gsk_tk.fragment.TkClozeTestFragment;
import com.velmelio.gsk_tk.fragment.TkGapFillingFragment;
import com.velmelio.gsk_tk.fragment.TkReadFragment;
import com.velmelio.gsk_tk.fragment.TkSentenceChangeErrorFragment;
import com.velmelio.gsk_tk.fragment.TkSingleChoiceFragment;
import com.velmelio.gsk_tk.fragment.TkWordFormInBlankFragment;
import com.velmelio.gsk_tk.util.TimeCount;
import com.velmelio.gsk_tk.util.TkKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/*
 * 题库首页
 */
@Route(path = "/tk/TkMainActivity")
public class TkMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Pager holding one fragment per supported question; the selected page drives currPos and the
     * progress bar and text.
     */
    private SuperViewPager vp;

    // 当前在第几个item
    private int currPos = 0;

    /**
     * Filled by initFragments or initOverFragments; its order matches panelInfos index for index,
     * because both lists skip exactly the same type ids.
     */
    private List<Fragment> mFragments;
    private VpCommonAdapter adapter;
    /**
     * Homework parsed from the "infoJson" intent extra; an isdone value of "0" selects the
     * answering flow, and any other value selects the review flow.
     */
    private TkHomeWorkInfo.HomeworkBean info;
    private ImageView ivBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;

    /**
     * Static, so it is shared by every instance; onRestart restarts the visible timer only while
     * it is true, and onDestroy sets it back to true, while the public setter lets other code
     * switch the restart off.
     */
    public static boolean isNeedCountTime = true;

    public static void setIsNeedCountTime(boolean isNeedCountTime) {
        TkMainActivity.isNeedCountTime = isNeedCountTime;
    }

    private ZzHorizontalProgressBar pb;
    private TextView tvPb;
    private RelativeLayout rlChooseNum;
    private LinearLayout ll_timer;

    /**
     * One record per supported question, in pager order; busEvent and the submit path both index
     * into it, and the panel button refuses to open until one of the pane-info builders has set
     * isArrowClick.
     */
    private List<PanelInfo> panelInfos;

    /**
     * Value placed in BusInfo.tkMsg after a successful submit so subscribers can tell that event
     * apart; it is not reassigned in this class.
     */
    private int SUBMIT = 1000000;

    /**
     * Prepares the shared TimeCount record before any lifecycle method reads it; onDestroy
     * releases it again with TimeCount.release().
     */
    public TkMainActivity() {
        TimeCount.init();
    }

    /**
     * Chronometer that only displays elapsed time; TimerCountManager starts and stops it, while
     * the seconds actually submitted come from TimeCount, not from this view.
     */
    private Chronometer timer;

    public Chronometer getTimer() {
        return timer;
    }

    public void setTimer(Chronometer timer) {
        this.timer = timer;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_tk_main;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    /**
     * Order matters: initView must run before initIntent, because initIntent starts the timer and
     * may hide ll_timer, and the network callbacks use the loading and content layouts that
     * initView looks up.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
    }

    private void initIntent() {
        info = GsonUtil.jsonToBean(getIntent().getStringExtra("infoJson"), TkHomeWorkInfo.HomeworkBean.class);

        // Unfinished homework loads questions and starts the timer with a first argument of true,
        // whereas onRestart passes false to resume without resetting; finished homework loads the
        // review data and hides the timer row.
        if (info != null && "0".equals(info.getIsdone())) {//1:完成，0:未完成
            //未完成
            httpNoComplete();

            //启动计时器
            TimerCountManager.startTimer(true, timer);

        } else {
            //完成
            httpCompleted();
            ll_timer.setVisibility(View.GONE);
        }
    }

    /**
     * The loading layout is shown and the content hidden until a question request answers; the
     * network callbacks swap the two.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rlChooseNum = (RelativeLayout) findViewById(R.id.rl_choose_num);
        rlChooseNum.setOnClickListener(this);
        vp = (SuperViewPager) findViewById(R.id.vp);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);
        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
        tvPb = (TextView) findViewById(R.id.tv_pb);
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        timer = (Chronometer) findViewById(R.id.timer);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
    }


    /**
     * Requests the unanswered questions of this exam with type "21" and the exam id; the fragments
     * and panel records are both built from the same item list of the reply.
     */
    private void httpNoComplete() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "21");
        map.put("exam_id", info.getExam_id());

        HttpUtils.post("https://www.server.example:8018/ycsj_testlibrary_primordial_nce2/MessageCenter", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response leaves the loading layout visible and changes nothing else.
                if (!TextUtils.isEmpty(response)) {
                    rlLoading.setVisibility(View.GONE);
                    rlContent.setVisibility(View.VISIBLE);
                    // This local info shadows the homework field of the same name inside the
                    // callback only.
                    QuestionInfo info = null;
                    // A parse exception is caught and shown as a toast, leaving info null so the
                    // state check below is skipped.
                    try {
                        info = GsonUtil.jsonToBean(response, QuestionInfo.class);
                        Log.i("test", "列表:" + response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast("数据解析异常", false);
                    }
                    if (info != null) {
                        // Only state 1 counts as success; any other state is toasted and logged,
                        // and the pager stays empty.
                        if (1 == info.getState()) {
                            QuestionInfo.ListBean listBean = info.getList();
                            if (listBean != null) {
                                List<QuestionInfo.ListBean.ItemBean> listBeen = listBean.getItem();
                                initFragments(listBeen);
                                initNoCompletePaneInfos(listBeen);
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

    /**
     * Maps each item's typeid to a question fragment: 3, 5, 7, 8, 10, 13 and 14 each get one, and
     * every other id is skipped, so the fragment count can be smaller than the item count. Here
     * the item is passed as the first newInstance argument with null second, the reverse of
     * initOverFragments.
     */
    private void initFragments(List<QuestionInfo.ListBean.ItemBean> listBean) {
        mFragments = new ArrayList<>();
        if (listBean != null && listBean.size() != 0) {
            for (int i = 0; i < listBean.size(); i++) {
                if (listBean.get(i).getTypeid() == 1) {

                } else if (listBean.get(i).getTypeid() == 2) {

                } else if (listBean.get(i).getTypeid() == 3) {

                    mFragments.add(TkReadFragment.newInstance(listBean.get(i), null));

                } else if (listBean.get(i).getTypeid() == 4) {

                } else if (listBean.get(i).getTypeid() == 5) {//5-完型填空

                    mFragments.add(TkClozeTestFragment.newInstance(listBean.get(i), null));
                } else if (listBean.get(i).getTypeid() == 6) {

                } else if (listBean.get(i).getTypeid() == 7) {// 7-词形

                    mFragments.add(TkWordFormInBlankFragment.newInstance(listBean.get(i), null));
                } else if (listBean.get(i).getTypeid() == 8) {// 8-改错

                    mFragments.add(TkSentenceChangeErrorFragment.newInstance(listBean.get(i), null));
                } else if (listBean.get(i).getTypeid() == 9) {

                } else if (listBean.get(i).getTypeid() == 10) {// 10-单项选择

                    mFragments.add(TkSingleChoiceFragment.newInstance(listBean.get(i), null));
                } else if (listBean.get(i).getTypeid() == 11) {

                } else if (listBean.get(i).getTypeid() == 12) {
                } else if (listBean.get(i).getTypeid() == 13) {// 13-短文填空

                    mFragments.add(TkGapFillingFragment.newInstance(listBean.get(i), null));
                } else if (listBean.get(i).getTypeid() == 14) {// 14-文章中选词填空

                    mFragments.add(TkChooseWordInArticleFragment.newInstance(listBean.get(i), null));
                }
            }
            // With n fragments the first page shows progress (1/n)*100 truncated to int, for
            // example n = 3 gives 33 and the text "1/3".
            if (mFragments.size() != 0) {
                // 设置进度
                pb.setProgress((int) ((1 / (float) mFragments.size()) * 100));

                // 设置文字
                tvPb.setText(1 + "/" + mFragments.size());

                initVp();
                // The listener is added only after the adapter is set and only when at least one
                // fragment exists, so onPageSelected runs only with a non-empty mFragments.
                vp.addOnPageChangeListener(this);
            }
        }

    }

    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // An offscreen limit equal to the fragment count keeps every page's fragment attached
        // instead of letting the pager destroy pages far from the current one.
        vp.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // currPos tracks the visible page; busEvent uses it to choose which panel record a
        // reported answer belongs to. For example, with 4 fragments, selecting index 2 shows "3/4"
        // and progress 75.
        currPos = i;
        // 设置文字
        tvPb.setText((i + 1) + "/" + mFragments.size());
        // 设置进度
        pb.setProgress((int) (((i + 1) / (float) mFragments.size()) * 100));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Back closes the screen; the panel button opens the answer panel only after the panel records
     * exist, and shows a loading toast before that.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_choose_num) {
            if (isArrowClick) {
                showAnswerQuestionPop();
            } else {
                UiUtils.Toast("正在加载数据,请稍候...", false);
            }
        }
    }

    /**
     * Set true by the pane-info builders; it keeps the panel from opening before panelInfos has
     * been built.
     */
    private boolean isArrowClick = false;

    /**
     * The same type id set that initFragments and initOverFragments turn into fragments; keeping
     * these identical is what aligns panelInfos indexes with pager pages, so a type added in one
     * place must be added in the others.
     */
    private boolean hasFragment(int typeid) {
        return typeid == 3 || typeid == 5 || typeid == 7 || typeid == 8
                || typeid == 10 || typeid == 13 || typeid == 14;
    }

    /**
     * Builds one record per supported item with state 0 and qa_answer 0. Under each record it adds
     * one CommitAnswerInfo per sub-question, each starting not right, with an empty own answer and
     * a per-type score; these scores later sum to the total used for the percentage.
     */
    private void initNoCompletePaneInfos(List<QuestionInfo.ListBean.ItemBean> itemBeen) {
        panelInfos = new ArrayList<>();

        for (int i = 0; i < itemBeen.size(); i++) {
            if (!hasFragment(itemBeen.get(i).getTypeid())) {
                continue;
            }
            PanelInfo info = new PanelInfo();
            info.question_id = itemBeen.get(i).getId_D() + "";
            info.question_type = itemBeen.get(i).getTypeid() + "";
            info.state = 0;
            info.qa_answer = 0;

            List<CommitAnswerInfo> commitAnswerInfos = new ArrayList<>();

            // When content is empty the record keeps an empty answer list and adds nothing to the
            // total score.
            String content = itemBeen.get(i).getContent();
            if (!TextUtils.isEmpty(content)) {
                if (itemBeen.get(i).getTypeid() == 1) {

                } else if (itemBeen.get(i).getTypeid() == 2) {

                } else if (itemBeen.get(i).getTypeid() == 3) {
                    // Reading: one entry per question in the parsed list, worth 2 points each,
                    // with the correct answer taken from getR().
                    ReadInfo readInfo = GsonUtil.jsonToBean(content, ReadInfo.class);
                    List<ReadInfo.ListBean> readInfoList = readInfo.getList();
                    for (int j = 0; j < readInfoList.size(); j++) {
                        CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                        //初始的答案都是错误的
                        commitAnswerInfo.isRight = false;
                        commitAnswerInfo.num = j + "";
                        commitAnswerInfo.score = 2;
                        commitAnswerInfo.rightAnser = readInfoList.get(j).getR();
                        commitAnswerInfo.onwAnswer = "";
                        commitAnswerInfos.add(commitAnswerInfo);
                    }

                } else if (itemBeen.get(i).getTypeid() == 4) {

                } else if (itemBeen.get(i).getTypeid() == 5) {//5-完型填空
                    // Cloze parses the same ReadInfo shape as reading, but each blank is worth 1
                    // point.
                    ReadInfo readInfo = GsonUtil.jsonToBean(content, ReadInfo.class);
                    List<ReadInfo.ListBean> readInfoList = readInfo.getList();
                    for (int j = 0; j < readInfoList.size(); j++) {
                        CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                        //初始的答案都是错误的
                        commitAnswerInfo.isRight = false;
                        commitAnswerInfo.num = j + "";
                        commitAnswerInfo.score = 1;
                        commitAnswerInfo.rightAnser = readInfoList.get(j).getR();
                        commitAnswerInfo.onwAnswer = "";
                        commitAnswerInfos.add(commitAnswerInfo);
                    }
                } else if (itemBeen.get(i).getTypeid() == 6) {

                } else if (itemBeen.get(i).getTypeid() == 7) {// 7-词形
                    // Word form: the parsed list holds the correct words themselves, giving one
                    // 1-point entry per blank.
                    BlankInfo blankInfo = GsonUtil.jsonToBean(content, BlankInfo.class);
                    List<String> answerList = blankInfo.getList();
                    for (int j = 0; j < answerList.size(); j++) {
                        CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                        //初始的答案都是错误的
                        commitAnswerInfo.isRight = false;
                        commitAnswerInfo.num = j + "";
                        commitAnswerInfo.score = 1;
                        commitAnswerInfo.rightAnser =answerList.get(j);
                        commitAnswerInfo.onwAnswer = "";
                        commitAnswerInfos.add(commitAnswerInfo);
                    }
                } else if (itemBeen.get(i).getTypeid() == 8) {// 8-改错
                    // Error correction has a single entry numbered "0", whose correct answer is
                    // the whole getRight() value.
                    SentenceInfo  sentenceInfo=GsonUtil.jsonToBean(content,SentenceInfo.class);
                    String rightAnswer=sentenceInfo.getRight();

                    CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                    //初始的答案都是错误的
                    commitAnswerInfo.isRight = false;
                    commitAnswerInfo.num = "0";
                    commitAnswerInfo.score = 1;
                    commitAnswerInfo.rightAnser =rightAnswer;
                    commitAnswerInfo.onwAnswer = "";
                    commitAnswerInfos.add(commitAnswerInfo);


                } else if (itemBeen.get(i).getTypeid() == 9) {

                } else if (itemBeen.get(i).getTypeid() == 10) {// 10-单项选择

                    // Single choice also has one entry but leaves rightAnser unset; as for every
                    // type, isRight only changes later in busEvent, from the result the fragment
                    // reports.
                    CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                    //初始的答案都是错误的
                    commitAnswerInfo.isRight = false;
                    commitAnswerInfo.num = "0";
                    commitAnswerInfo.score = 1;
                    commitAnswerInfo.onwAnswer = "";
                    commitAnswerInfos.add(commitAnswerInfo);

                } else if (itemBeen.get(i).getTypeid() == 11) {

                } else if (itemBeen.get(i).getTypeid() == 12) {

                } else if (itemBeen.get(i).getTypeid() == 13) {// 13-短文填空
                    // Gap filling: one 1-point entry per list item, with the correct text from
                    // getA().
                    GapFillingInfo  gapFillingInfo=GsonUtil.jsonToBean(content,GapFillingInfo.class);
                    List<GapFillingInfo.ListBean> listBeanList=gapFillingInfo.getList();
                    for (int j = 0; j < listBeanList.size(); j++) {
                        CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                        //初始的答案都是错误的
                        commitAnswerInfo.isRight = false;
                        commitAnswerInfo.num = "" + j;
                        commitAnswerInfo.score = 1;
                        commitAnswerInfo.rightAnser = listBeanList.get(j).getA();
                        commitAnswerInfo.onwAnswer = "";
                        commitAnswerInfos.add(commitAnswerInfo);
                    }
                } else if (itemBeen.get(i).getTypeid() == 14) {// 14-文章中选词填空

                    // Choosing words in an article: one 2-point entry per listA item, with the
                    // correct text from getTxtA(). For example, a reading item with 5 questions
                    // plus one single choice gives a total of 5*2 + 1 = 11.
                    ArticleInfo articleInfo=GsonUtil.jsonToBean(content,ArticleInfo.class);

                    List<ArticleInfo.ListABean> listABeen=articleInfo.getListA();

                    for (int j = 0; j < listABeen.size(); j++) {
                        CommitAnswerInfo commitAnswerInfo = new CommitAnswerInfo();
                        //初始的答案都是错误的
                        commitAnswerInfo.isRight = false;
                        commitAnswerInfo.num = "" + j;
                        commitAnswerInfo.score = 2;
                        commitAnswerInfo.rightAnser = listABeen.get(j).getTxtA();
                        commitAnswerInfo.onwAnswer = "";
                        commitAnswerInfos.add(commitAnswerInfo);
                    }

                }
            }

            info.commitAnswerInfos = commitAnswerInfos;
            panelInfos.add(info);

            // Set inside the loop, so it becomes true only once at least one supported item has
            // produced a record.
            isArrowClick = true;
        }
    }

    /**
     * 答案弹出面板
     */
    private void showAnswerQuestionPop() {
        // Opens the panel with a grid of one cell per panel record; tapping a cell closes the
        // pop-up and moves the pager to that index, which works because the records are in pager
        // order.
        PopUpManager.showPop(this, R.layout.tk_commit_answer, 0.3f, new PopUpManager.onGetViewListener() {

            @Override
            public void getChildView(View view, int layoutId) {
                MyGridView gridView = (MyGridView) view.findViewById(R.id.gv);

                Button btCommit = (Button) view.findViewById(R.id.bt_commit);
                // The commit button is visible only for unfinished homework; in review the panel
                // only navigates.
                if (info != null && "0".equals(info.getIsdone())) {//1:完成，0:未完成
                    //未完成，可以提交
                    btCommit.setVisibility(View.VISIBLE);
                } else {
                    btCommit.setVisibility(View.GONE);
                }


                PanelGvAdapter adapter = new PanelGvAdapter(TkMainActivity.this, panelInfos, R.layout.tk_gv_item_panel);
                gridView.setAdapter(adapter);

                adapter.setOnTvClickListener(new PanelGvAdapter.onTvClickListener() {
                    @Override
                    public void onClick(int pos) {
                        PopUpManager.dismiss();

                        currPos = pos;
                        vp.setCurrentItem(currPos);
                    }
                });


                btCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击提交
                        if (hasDoneOver(panelInfos)) {

                            // Reached only when every record has state 1; otherwise a toast is
                            // shown and the pop-up stays open.
                            PopUpManager.dismiss();

                            // Whole seconds across all sessions, including the interval since the
                            // last resume.
                            String total_time = getPostTime();
                            // Percentage is earned score over total score times 100, cut to an
                            // int: 7 earned of 11 gives 63.63, sent as "63". If the total were 0,
                            // 0.0/0.0 gives NaN and the int cast yields "0".
                            String score = (int) (Double.parseDouble(getMyScore(panelInfos)) / Double.parseDouble(getTotalScore(panelInfos)) * 100) + "";
                            String question_list = getPostJson(panelInfos);

                            //提交答案
                            CustomDialogManager.show(TkMainActivity.this, "上传中...");

                            // Form fields for the submit request of type "10"; teacher, student,
                            // name, class number and exam id all come from the homework passed in
                            // the intent.
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "10");
                            map.put("ttel", info.getTeacher());
                            map.put("stel", info.getStudent());
                            map.put("sname", info.getSname());
                            map.put("num", info.getClassnum() + "");
                            map.put("exam_id", info.getExam_id());
                            map.put("total_time",total_time);
                            map.put("score", score);
                            map.put("usedfor", "1");
                            map.put("question_list", question_list);

                            Log.i("test","type=10&ttel="+info.getTeacher()+"&stel="+info.getStudent()+"&sname="+info.getSname()+"&num="+
                                    info.getClassnum()+"&exam_id="+info.getExam_id()+"&"+"total_time="+total_time+"&score="+score+"&usedfor=1&question_list="+question_list);

                            HttpUtils.post("https://www.server.example:8018/ycsj_testlibrary_primordial_nce2/MessageCenter", map, this, new HttpUtils.CallBack() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    CustomDialogManager.dissmiss();
                                    UiUtils.Toast(BaseApplication.ERROR, false);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The progress dialog closes on both outcomes before the reply
                                    // is examined.
                                    CustomDialogManager.dissmiss();
                                    if (!TextUtils.isEmpty(response)) {
                                        ResultInfo info = null;
                                        try {
                                            info = GsonUtil.jsonToBean(response, ResultInfo.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i("test", "数据解析异常");
                                        }
                                        Log.i("test", "题库提交返回的json：" + response);
                                        if (info != null) {
                                            // Success here is the string "1" in ResultInfo.state,
                                            // unlike the int state of the question replies; on
                                            // success a BusInfo with tkMsg SUBMIT is posted for
                                            // subscribers before the screen finishes.
                                            if ("1".equals(info.state)) {
                                                UiUtils.Toast("提交成功", false);
                                                BusInfo busInfo=new BusInfo();
                                                busInfo.tkMsg=SUBMIT;
                                                EventBus.getDefault().post(busInfo);
                                                finish();
                                            } else {
                                                UiUtils.Toast("提交失败,错误码是:" + info.state, false);
                                                Log.i("test", "错误码是:" + info.state);
                                            }
                                        }
                                    }
                                }
                            });


                        } else {
                            UiUtils.Toast("未完成答题,不能进行提交", false);
                        }

                    }
                });


            }
        });
    }

    /**
     * Stops the visible timer, adds the time since lastTime to totalTime, then moves lastTime to
     * now. For example, with lastTime 10 000 ms, a pause at 70 000 ms and totalTime 5 000 ms, the
     * new total is 65 000 ms.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //停止计时器
        TimerCountManager.stopTimer(timer);

        // 当界面进入暂停时，总时间加上这一段时间
        long newTime = System.currentTimeMillis() - TimeCount.newInstance().getLastTime();
        long time = newTime + TimeCount.newInstance().getTotalTime();
        TimeCount.newInstance().setTotalTime(time);
        // Moving lastTime to the pause moment means the interval counted so far is not added twice
        // by getPostTime or the next pause.
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }


    /**
     * Runs when the activity comes back after being stopped: it restarts the chronometer without
     * resetting unless isNeedCountTime was switched off, and sets lastTime so the stopped interval
     * is not counted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        //启动计时器(不重置)
        if (isNeedCountTime) {
            TimerCountManager.startTimer(false, timer);
        }

        //记录重新进入时的初始时间
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }

    /**
     * Stops the timer, resets the static flag for the next instance and releases TimeCount before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        //停止计时器
        TimerCountManager.stopTimer(timer);

        //初始化计时
        setIsNeedCountTime(true);
        TimeCount.release();

        super.onDestroy();
    }

    /**
     * Handles answer reports: for tkMsg equal to TkKeys.TKMsg, it stores the answer and the result
     * at tkChoosePos within the current page's record. It then recomputes completion, score, the
     * all-right flag and the two ￠-joined strings. The report is attributed by currPos, so it is
     * taken to come from the visible page.
     */
    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        if (info != null) {
            if (info.tkMsg == TkKeys.TKMsg) {
                PanelInfo panelInfo = panelInfos.get(currPos);
                List<CommitAnswerInfo> commitAnswerInfos = panelInfo.commitAnswerInfos;
                CommitAnswerInfo commitAnswerInfo = commitAnswerInfos.get(info.tkChoosePos);
                commitAnswerInfo.setOnwAnswer(info.tkChooseAnswer);
                commitAnswerInfo.setRight(info.tkChooseResult);

                // State becomes 1 only when every sub-answer is non-empty; a report with an empty
                // answer drops it back to 0.
                if (hasCompeted(commitAnswerInfos)) {
                    panelInfo.state = 1;
                } else {
                    panelInfo.state = 0;
                }
                // The record's score is the sum of its right entries, and qa_answer below is 1
                // only if every entry is right.
                panelInfo.score = getScore(commitAnswerInfos);
                if (isAllRight(commitAnswerInfos)) {
                    panelInfo.qa_answer = 1;
                } else {
                    panelInfo.qa_answer = 0;
                }
                //子答案
                panelInfo.sub_answer = sysSubAnswer(commitAnswerInfos);
                // 选项内容
                panelInfo.option_content = sysOptionContent(commitAnswerInfos);
            }
        }
    }

    /**
     * 每道大题是否都做完
     *
     * @param list
     * @return
     */
    public boolean hasCompeted(List<CommitAnswerInfo> list) {
        // Returns false at the first empty own answer, where TextUtils.isEmpty treats null as
        // empty; an empty list returns true.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).onwAnswer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums the score of right entries only: two right entries worth 2 and one wrong entry worth 2
     * give 4.
     */
    public int getScore(List<CommitAnswerInfo> info) {
        int score = 0;
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).isRight) {
                score = score + info.get(i).score;
            }
        }
        return score;
    }

    /**
     * 是否当前答案大题全部正确
     *
     * @param list
     * @return
     */
    public boolean isAllRight(List<CommitAnswerInfo> list) {
        // Stops at the first wrong entry; an empty list counts as all right.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isRight) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选项内容，多个的话用￠分割，如果没有多个的话，就只有一个答案。  选项内容会根据用户当前选择的结果而变化
     *
     * @param list
     * @return
     */
    public String sysOptionContent(List<CommitAnswerInfo> list) {
        // Joins the own answers in order with ￠ and no trailing separator: "A", "", "C" gives
        // "A￠￠C", and an empty list gives "".
        String optionContent = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                optionContent += list.get(i).onwAnswer;
            } else {
                optionContent += "￠" + list.get(i).onwAnswer;
            }
        }
        return optionContent;
    }

    /**
     * 子答案有多个的话用￠分割，若只是一个答案，如果为对，则显示 1， 否则显示 0.  子答案实时跟随所做结果而变化。
     *
     * @param list
     * @return
     */
    public String sysSubAnswer(List<CommitAnswerInfo> list) {
        // Uses the same joining with 1 for right and 0 for wrong: right, wrong, right gives
        // "1￠0￠1".
        String subAnswer = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                if (list.get(i).isRight) {
                    subAnswer += "1";
                } else {
                    subAnswer += "0";
                }
            } else {
                if (list.get(i).isRight) {
                    subAnswer += "￠" + "1";
                } else {
                    subAnswer += "￠" + "0";
                }
            }
        }
        return subAnswer;
    }

    /**
     * 计算总分
     *
     * @param list
     * @return
     */
    public String getTotalScore(List<PanelInfo> list) {
        // Sums every entry's score whether right or not, so the total depends only on the per-type
        // scores set when the records were built; the submit path parses the returned string back
        // into a number.
        int score = 0;
        for (int i = 0; i < list.size(); i++) {
            List<CommitAnswerInfo> answerInfos = list.get(i).commitAnswerInfos;
            for (int j = 0; j < answerInfos.size(); j++) {
                score += answerInfos.get(j).score;
            }
        }
        return score + "";
    }

    /**
     * 计算自己所得分数
     *
     * @param list
     * @return
     */
    public String getMyScore(List<PanelInfo> list) {
        // Same walk as getTotalScore, but only right entries count; the submit path divides this
        // by that total.
        int score = 0;
        for (int i = 0; i < list.size(); i++) {
            List<CommitAnswerInfo> answerInfos = list.get(i).commitAnswerInfos;

            for (int j = 0; j < answerInfos.size(); j++) {
                if (answerInfos.get(j).isRight) {
                    score += answerInfos.get(j).score;
                }
            }
        }
        return score + "";
    }

    /**
     * Adds the live interval since lastTime to the stored total and returns whole seconds,
     * truncated: 65 000 ms stored plus 4 500 ms live is 69 500 ms, returned as "69".
     */
    public String getPostTime() {
        long totalTime=TimeCount.newInstance().getTotalTime()+
                (System.currentTimeMillis()-TimeCount.newInstance(). getLastTime());
        return (totalTime/1000)+"";
    }

    /**
     * 请求数据的json
     *
     * @param list
     * @return
     */
    public String getPostJson(List<PanelInfo> list) {
        // Copies the five fields the server receives from each record into a CommitInfo, keeping
        // pager order, and serialises the list with GsonUtil.listToJson; per-record score and
        // state are not sent.
        List<CommitInfo> commitInfos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommitInfo commitInfo = new CommitInfo();
            commitInfo.option_content = list.get(i).option_content;
            commitInfo.qa_answer = list.get(i).qa_answer;
            commitInfo.question_type = list.get(i).question_type;
            commitInfo.question_id = list.get(i).question_id;
            commitInfo.sub_answer = list.get(i).sub_answer;
            commitInfos.add(commitInfo);
        }
        return GsonUtil.listToJson(commitInfos);
    }

    /**
     * 判断是否全部完成答题
     *
     * @param list
     * @return
     */
    public boolean hasDoneOver(List<PanelInfo> list) {
        // True only if no record has state 0; an empty list passes.
        for (int i = 0; i < list.size(); i++) {
            int state = list.get(i).state;
            if (0 == state) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the finished exam with type "12"; its items feed the review fragments and the panel
     * records.
     */
    private void httpCompleted() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "12");
        map.put("exam_id", info.getExam_id());
        Log.i("test", info.getExam_id());

        HttpUtils.post("https://www.server.example:8018/ycsj_testlibrary_primordial_nce2/MessageCenter", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (rlLoading != null) {
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    rlLoading.setVisibility(View.GONE);
                    rlContent.setVisibility(View.VISIBLE);
                    Log.i("test", response);
                    OverQuestion info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, OverQuestion.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test", "数据解析异常");
                        UiUtils.Toast("数据解析异常", false);
                    }
                    if (info != null) {
                        if (1 == info.getState()) {
                            List<OverQuestion.ListBean> list = info.getList();
                            if (list != null) {
                                // Only the first element of the reply's list is used.
                                OverQuestion.ListBean bean = list.get(0);

                                List<OverQuestion.ListBean.ItemBean> itemBeanList = bean.getItem();
                                initOverFragments(itemBeanList);
                                initOverCompletePaneInfos(itemBeanList);
                            }

                        } else {
                            UiUtils.Toast("服务器异常,返回异常码是:" + info.getState(), false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Review records carry only state 1, with no answers or scores, which is enough for the panel
     * grid; isArrowClick is set after the loop even when no item qualified.
     */
    private void initOverCompletePaneInfos(List<OverQuestion.ListBean.ItemBean> list) {
        panelInfos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!hasFragment(list.get(i).getTypeid())) {
                continue;
            }
            PanelInfo info = new PanelInfo();
            info.state = 1;
            panelInfos.add(info);
        }
        isArrowClick = true;
    }

    /**
     * Same type dispatch as initFragments, but with the argument positions swapped: the first
     * newInstance argument is null and the second is the finished item.
     */
    private void initOverFragments(List<OverQuestion.ListBean.ItemBean> listBean) {
        mFragments = new ArrayList<>();
        if (listBean != null && listBean.size() != 0) {
            for (int i = 0; i < listBean.size(); i++) {
                if (listBean.get(i).getTypeid() == 1) {

                } else if (listBean.get(i).getTypeid() == 2) {

                } else if (listBean.get(i).getTypeid() == 3) {

                    mFragments.add(TkReadFragment.newInstance(null, listBean.get(i)));

                } else if (listBean.get(i).getTypeid() == 4) {

                } else if (listBean.get(i).getTypeid() == 5) {//5-完型填空

                    mFragments.add(TkClozeTestFragment.newInstance(null, listBean.get(i)));

                } else if (listBean.get(i).getTypeid() == 6) {

                } else if (listBean.get(i).getTypeid() == 7) {// 7-词形

                    mFragments.add(TkWordFormInBlankFragment.newInstance(null, listBean.get(i)));
                } else if (listBean.get(i).getTypeid() == 8) {// 8-改错

                    mFragments.add(TkSentenceChangeErrorFragment.newInstance(null, listBean.get(i)));
                } else if (listBean.get(i).getTypeid() == 9) {

                } else if (listBean.get(i).getTypeid() == 10) {// 10-单项选择

                    mFragments.add(TkSingleChoiceFragment.newInstance(null, listBean.get(i)));
                } else if (listBean.get(i).getTypeid() == 11) {

                } else if (listBean.get(i).getTypeid() == 12) {
                } else if (listBean.get(i).getTypeid() == 13) {// 13-短文填空

                    mFragments.add(TkGapFillingFragment.newInstance(null, listBean.get(i)));
                } else if (listBean.get(i).getTypeid() == 14) {// 14-文章中选词填空

                    mFragments.add(TkChooseWordInArticleFragment.newInstance(null, listBean.get(i)));
                }
            }
            // Same progress setup as the answering flow: n fragments start at (1/n)*100 and the
            // text "1/n".
            if (mFragments.size() != 0) {
                // 设置进度
                pb.setProgress((int) ((1 / (float) mFragments.size()) * 100));

                // 设置文字
                tvPb.setText(1 + "/" + mFragments.size());

                initVp();
                vp.addOnPageChangeListener(this);
            }
        }

    }

}
