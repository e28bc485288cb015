/*
 * Runs a fill-in-the-blank exercise. It downloads one question, shows its text with underlined
 * blanks, and hosts a two-page pager of fragments built from that question. The blanks live in the
 * static underLineMap, which the constructor resets and getUnderLineMap exposes. EventBus messages
 * carry letter picks, page changes, answer viewing and closing, and each pick or tap on a blank
 * rewrites the map and rebuilds the styled text in setShowContent. Meanwhile onResume and onPause
 * time the visit with TimeCount and report entry and exit through RecordTimeUtil.
 */
package com.velmelio.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.student.R;
import com.velmelio.student.bean.PrepareDetectionInfo;
import com.velmelio.student.fragment.StudentChooseAnserDetectionFramgent;
import com.velmelio.student.fragment.StudentPrepareDetectionCommitFragment;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudentPrepareDetectionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tv__article_title;
    private TextView tv_article_content;
    private NoScrollViewPager vp;
    private List<Fragment> mFragments;
    private static final int count = 5;
    private PrepareDetectionInfo.DataBean.QuestionListBean questionListBean;
    private String topic;
    /**
     * The question text split at each "填空" marker; the text pieces that lie between the blanks.
     */
    private String[] contents;
    /**
     * The placeholder for an open blank. Its five characters match the fixed span width of 5 used
     * in setTextViewState.
     */
    public static String regStr = "_____";
    /**
     * Letters from the base_letters array, indexed by the position carried in a type 4 event.
     */
    private String[] chartNums;
    /**
     * The key is the 0-based blank index and the value is what that blank shows: regStr while
     * open, or a padded letter once answered. Keys are inserted as 0 to n-1, so get(i) in the
     * index loops finds every blank.
     */
    public static Map<Integer, String> underLineMap; // 线上的内容
    private VpCommonAdapter adapter;
    public static Map<Integer, String> getUnderLineMap() {
        return underLineMap;
    }

    public StudentPrepareDetectionActivity(){
        // Each new instance resets the static map, the start time and TimeCount, so a new screen
        // never shows the previous screen's answers.
        underLineMap = new LinkedHashMap<Integer, String>();
        firstTime = System.currentTimeMillis();
        TimeCount.init();
    }
    private RelativeLayout rlLoading;
    private String lessonId;
    private String gradeId;
    public static long firstTime=0;




    public static long getFirstTime() {
        return firstTime;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_student_prepare_detection;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        // initIntent must run before http, which builds the lesson parameter from lessonId;
        // initView must run first so that the loading view exists.
        initIntent();
        http();
    }

    public void initView() {
        chartNums = this.getResources().getStringArray(R.array.base_letters);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading_view);
        rlLoading.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tv__article_title = (TextView) findViewById(R.id.tv__article_title);
        tv_article_content = (TextView) findViewById(R.id.tv_article_content);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        vp.setPagerEnabled(true);

    }

    private void initIntent() {
        Intent intent = getIntent();
        lessonId = intent.getStringExtra(LESSONID);
        gradeId = intent.getStringExtra(GRADEID);
    }

    private void http() {
        Map map = new HashMap();
        map.put("type","20");
        map.put("acc",AccountUtils.getAccount(this));
        // With lessonId 3 this sends Lesson3; a missing extra sends Lessonnull.
        map.put("lesson","Lesson"+lessonId);
        map.put("examtype","12");
        map.put("role",AccountUtils.getRole(this));
        HttpUtils.post("https://www.learning-host.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {


            @Override
            public void onError(Call call, Exception e, int id) {
                // Any request failure hides the loading view and shows the generic error toast.
                if (rlLoading != null){
                    rlLoading.setVisibility(View.GONE);
                }
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response leaves the loading view visible and changes nothing else.
                if (!TextUtils.isEmpty(response)){
                    if (rlLoading != null){
                        rlLoading.setVisibility(View.GONE);
                    }
                    PrepareDetectionInfo info= null;
                    try {
                        // A parse failure leaves info null, so the user sees only the error toast.
                        info = GsonUtil.jsonToBean(response, PrepareDetectionInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("test","数据解析异常");
                        UiUtils.Toast(BaseApplication.ERROR,false);
                    }
                    if (info!=null){
                        String state = info.getState();
                        // Only state "200" fills the screen; when data or the question list is
                        // null or empty, nothing is shown and no message appears.
                        if ("200".equals(state)){
                            PrepareDetectionInfo.DataBean data = info.getData();
                            if (data!=null){
                                List<PrepareDetectionInfo.DataBean.QuestionListBean> question_list = data.getQuestion_list();
                                if (question_list!=null&&question_list.size()!=0){
                                    // Only the first question in the list is used.
                                    questionListBean = question_list.get(0);
                                    if (questionListBean!=null){
                                        String bigtitle = data.getBigtitle();
                                        // The title, the blank map, the fragments and the pager
                                        // are set up in this order from the same question.
                                        setQuestionTitle(bigtitle);
                                        setContent(questionListBean);
                                        initFragments(questionListBean);
                                        initVp();
                                    }
                                }
                            }
                        }else{
                            UiUtils.Toast("服务器异常",false);
                            Log.i("test","返回异常码是:"+info.getState());
                        }
                    }
                }
            }
        });
    }

    private void setQuestionTitle(String bigTitle) {
        if (!TextUtils.isEmpty(bigTitle)){
            tv__article_title.setText(bigTitle);
        }
    }

    private void setContent(PrepareDetectionInfo.DataBean.QuestionListBean questionListBean) {
        String wordName = questionListBean.getWordname();
        if (!TextUtils.isEmpty(wordName)){
            // "A填空B填空C" gives pieces [A, B, C] and two blanks. "A填空B填空" gives [A, B] because split
            // drops the trailing empty piece, and the endsWith branch then still counts two
            // blanks.
            contents = wordName.split("填空");
            boolean isEndWithFill = wordName.endsWith("填空");
            if (!isEndWithFill){
                for (int i = 0; i <contents.length-1; i++) {
                    underLineMap.put(i, regStr);
                }
            }else{
                for (int i = 0; i <contents.length; i++) {
                    underLineMap.put(i, regStr);
                }
            }
            // Until a pick is made, every marker is shown as the plain regStr placeholder, with no
            // spans.
            tv_article_content.setText(wordName.replace("填空", regStr));
        }

    }

    private void initFragments(PrepareDetectionInfo.DataBean.QuestionListBean questionListBean) {
        mFragments = new ArrayList<Fragment>();
        // Page 0 gets the StudentChooseAnserDetectionFramgent instance. Page 1 gets the
        // StudentPrepareDetectionCommitFragment instance, which also receives the lesson and grade
        // ids.
        for (int i = 0; i < 2; i++) {
            if (i==0){
                mFragments.add(StudentChooseAnserDetectionFramgent.newInstance(questionListBean));
            }else{
                mFragments.add(StudentPrepareDetectionCommitFragment.newInstance(questionListBean,lessonId,gradeId));
            }

        }

    }


    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // Keeping the off-screen limit equal to the page count keeps both fragments alive while
        // the user pages.
        vp.setOffscreenPageLimit(mFragments.size());

    }


    @Override
    public void busEvent(BusInfo bus) {
        super.busEvent(bus);
        if (bus!=null&&bus.getType()==4){
            int pos = bus.getPos();
            // For letter A this gives "  A  ", five characters, the same width as regStr; the
            // fixed 5-character spans depend on letters being one character.
            String mAnswer = "  "+chartNums[pos]+"  ";
            // Fills the first blank that is empty or still shows regStr; when every blank is
            // already answered, the pick is dropped from the text.
            for (int i = 0; i <underLineMap.size(); i++) {
                if (TextUtils.isEmpty(underLineMap.get(i))){
                    underLineMap.put(i,mAnswer);
                    break;
                }
                if (regStr.equals(underLineMap.get(i))){
                    underLineMap.put(i,mAnswer);
                    break;
                }
            }
            Log.i("test", "选择的答案是 " + mAnswer);
            setShowContent(true);
            BusInfo info = new BusInfo();
            // UPDATETYPE+1 is 101, the same value as REFORMTYPE, and it is posted after every
            // change to a blank.
            info.setType(UPDATETYPE+1);
            EventBus.getDefault().post(info);
        }else if (bus!=null&&StudentShowPrepareDetectionAnswerActivity.LOOKANSWER==bus.getType()){
            // Viewing the answer returns to page 0 and locks both the text and paging.
            vp.setCurrentItem(0);
            tv_article_content.setEnabled(false);
            vp.setPagerEnabled(false);
        }else if (bus!=null&&StudentShowPrepareDetectionAnswerActivity.CLOSE==bus.getType()){
            finish();
        }
        else if (bus!=null&&StudentChooseAnserDetectionFramgent.VPSCROLL==bus.getType()){
            vp.setCurrentItem(1);
        }
    }
    private void setShowContent(boolean isSelectAnwser) {
        // Rebuilds the whole text by placing each blank's current value after its piece.
        StringBuffer sb = new StringBuffer();
        String wordname = questionListBean.getWordname();
        boolean b = wordname.endsWith("填空");
        if (b){
            // If the text ends with a marker, each piece is followed by its own blank.
            for (int i = 0; i < contents.length; i++) {
                sb.append(contents[i]);
                if (!TextUtils.isEmpty(underLineMap.get(i))){
                    sb.append(underLineMap.get(i));
                }else{
                    sb.append(regStr);
                }
            }
        }else{
            // Otherwise the final piece has no blank after it. With pieces [A, B, C] and blanks
            // {0:"  X  ", 1:"_____"}, this builds "A  X  B_____C".
            for (int i = 0; i <underLineMap.size() ; i++) {
                sb.append(contents[i]);
                if (!TextUtils.isEmpty(underLineMap.get(i))){
                    sb.append(underLineMap.get(i));
                }else{
                    sb.append(regStr);
                }
            }
            sb.append(contents[contents.length-1]);
        }


        String content = sb.toString();
        Log.i("test","内容是:"+content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // The start of blank i is the length of pieces 0 to i plus the lengths of blanks 0 to i-1.
        // In "A  X  B_____C", blank 1 starts at 1+1+5 = 7.
        for (int i = 0; i < underLineMap.size(); i++) {
            int index=0;
            if (i==0){
                index=contents[0].length();
            }else{
                for (int j = 0; j <=i; j++) {
                    index+= contents[j].length();
                }
                for (int j = 0; j <=i-1; j++) {
                    index+= underLineMap.get(j).length();
                }
            }

            // Every blank holds regStr or a letter, so every blank gets styled and clickable.
            if (!TextUtils.isEmpty(underLineMap.get(i))){
                setTextViewState(isSelectAnwser,i,builder,index);
            }
        }
        tv_article_content.setText(builder);
    }

    private void setTextViewState(boolean isSelectAnwser, final int pos, SpannableStringBuilder builder, int index) {
        ForegroundColorSpan colorPorcess = null;
        // Red when true and grey otherwise; the only caller passes true.
        if (isSelectAnwser){
            colorPorcess = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        }else{
            colorPorcess = new ForegroundColorSpan(Color.parseColor("#A3A3A3"));
        }

        // The color, underline and click spans all cover exactly five characters from index.
        builder.setSpan(colorPorcess, index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BusInfo info = new BusInfo();
                // Tapping a blank posts UPDATETYPE with the blank's position, reopens the blank,
                // redraws the text, and then posts 101.
                info.setType(UPDATETYPE);
                info.setPos(pos);
                EventBus.getDefault().post(info);
                underLineMap.put(pos, regStr);
                setShowContent(true);
                BusInfo info1 = new BusInfo();
                info1.setType(UPDATETYPE+1);
                EventBus.getDefault().post(info1);
            }
        };
        builder.setSpan(clickableSpan, index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        tv_article_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static final int REFORMTYPE = 101;
    /**
     * UPDATETYPE events carry a blank position in pos; REFORMTYPE equals UPDATETYPE+1.
     */
    public static final int UPDATETYPE = 100;
    public static final String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }


    private String rowId;
    private String energy;
    @Override
    protected void onResume() {
        super.onResume();
        //记录进入时间
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
        // Cleared so that an exit report cannot reuse the previous visit's row id; the enter
        // callback sets the new one.
        rowId = null;
        RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "12", new RecordTimeUtil.onRecordRowIdListener() {
            @Override
            public void recordRowId(String rowId, String en) {
                StudentPrepareDetectionActivity.this.rowId = rowId;
                energy = en;
                Log.i("test","en的值是:"+energy);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //累计本次停留时间并上报退出时间
        long currentTime=System.currentTimeMillis();
        long lastTime = TimeCount.newInstance().getLastTime();
        // Resuming at 10,000 ms and pausing at 25,000 ms adds 15,000 ms to the running total.
        long cutTime = currentTime - lastTime;
        long totalTime = TimeCount.newInstance().getTotalTime();
        totalTime +=cutTime;
        TimeCount.newInstance().setTotalTime(totalTime);

        // If the enter callback has not arrived before the pause, rowId is still null when it is
        // passed here.
        RecordTimeUtil.httpExitTime(rowId,this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新进入时记录一次时间
        TimeCount.newInstance().setLastTime(System.currentTimeMillis());
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

}
