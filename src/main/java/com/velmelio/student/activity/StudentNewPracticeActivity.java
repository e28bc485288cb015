/*
 * Runs a grammar practice session as a swipeable sequence of question pages loaded from the
 * server. init binds the views, fixes the lesson and grade ids to "1" and posts a request. A "200"
 * response builds one single-choice page per radio question, followed by one translation page per
 * translation question. Each fragment gets the whole question list as JSON plus its own index.
 * Answers live in static maps keyed by question index, and each constructor creates them fresh
 * along with the start time. Page changes update a counter and a progress bar, and bus events
 * advance, reset or jump the pager.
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
import com.velmelio.student.fragment.StudentPracticeSingleChooseFragment;
import com.velmelio.student.fragment.StudentPracticeTranslateFragment;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentNewPracticeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private List<Fragment> mFragments;

    /**
     * Selected answer per question, keyed by zero-based index, and seeded with an empty string for
     * each key in initFragments. LinkedHashMap keeps insertion order, so iteration follows
     * question index.
     */
    public static Map<Integer,String> chooseAnswerMap;

    /**
     * Correctness flag per question, seeded false for every index in initFragments.
     */
    public static Map<Integer,Boolean> answerMap;


    /**
     * Static flag that starts at -1, is set to 1 by the LOOKANSWER bus event and is reset to -1 in
     * onDestroy. Because it is static, it outlives each instance until that reset.
     */
    public static int isCommit=-1;

    public static final int LOOKANSWER=0x180;


    public static Map<Integer, Boolean> getAnswerMap() {
        return answerMap;
    }
    public static Map<Integer, String> getChooseAnswerMap() {
        return chooseAnswerMap;
    }

    /**
     * Static state is reset in the instance constructor, so a new activity discards the answers
     * and start time left by a previous one. Constructing one while another is alive replaces the
     * maps that one is using.
     */
    public StudentNewPracticeActivity() {
        chooseAnswerMap = new LinkedHashMap<>();
        answerMap = new LinkedHashMap<>();
        firstTime = System.currentTimeMillis();
        TimeCount.init();
    }

    public static final String LESSONID="lessonid";
    public static final String GRADEID="gradeid";
    private ImageView ivBack;

    private VpCommonAdapter adapter;

    private SuperViewPager vp;

    private TextView tvPos;
    private ZzHorizontalProgressBar pb;

    private String lessonId;
    private String gradeId;
    private String rowId;
    private String energy;
    /**
     * Set at construction time in milliseconds, not when the questions finish loading.
     */
    public static long firstTime;
    /**
     * Index of the current page, kept in step by onPageSelected and incremented by the scroll bus
     * event.
     */
    private int pos=0;
    /**
     * Created on the thread that constructs the activity, so runnables posted to it run on that
     * thread.
     */
    private Handler handler =new Handler();

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_new_practice;
    }

    @Override
    protected void init() {
        initView();
        initIntent();
        http();
    }

    public static long getFirstTime() {
        return firstTime;
    }

    public void initView(){
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        vp = (SuperViewPager) findViewById(R.id.vp);
        tvPos = (TextView) findViewById(R.id.tv_vp_pos);
        vp.addOnPageChangeListener(this);

        pb = (ZzHorizontalProgressBar) findViewById(R.id.pb);
    }

    /**
     * Lesson and grade use fixed values; lessonId builds the lesson field, so the request asks for
     * "Lesson1".
     */
    private void initIntent() {
        lessonId = "1";
        gradeId = "1";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting here keeps the next session from starting with isCommit still at 1, since
        // static fields survive the activity.
        isCommit=-1;
    }


    private void http() {
        Map<String,String> map = new HashMap<>();
        map.put("type","21");
        map.put("acc",AccountUtils.getAccount(this));
        map.put("lesson", "Lesson" + lessonId);
        map.put("examtype","14");
        map.put("role",AccountUtils.getRole(this));
        map.put("platform", "8");

        HttpUtils.post("https://www.server.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure only shows a toast. No pages are built, and the pager stays without an
                // adapter.
                UiUtils.Toast("网络错误",false);
            }

            @Override
            public void onResponse(String response, int id) {
                // showContent runs before parsing, so the content area is shown even when the body
                // fails to parse.
                showContent();
                GrammarDetectionInfo info = null;
                try {
                    info = GsonUtil.jsonToBean(response, GrammarDetectionInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                }

                Log.i("test",response);
                if (info != null) {
                    if ("200".equals(info.getState())) {

                        // initFragments must run before initVp, because the adapter is built over
                        // mFragments.
                        initFragments(info);
                        initVp();


                    }else {
                        Log.i("test",info.getState());
                    }
                }


            }
        });
    }


    private void initFragments(GrammarDetectionInfo info) {
        mFragments = new ArrayList<>();



        // Radio pages come first and translation pages after them, so translation index i sits at
        // pager position radio count + i. Every fragment receives the same serialized question
        // list and picks its item by index.
        for (int i = 0; i < info.getData().getQuestion_list().getRadio().size(); i++) {
            mFragments.add(StudentPracticeSingleChooseFragment.newInstance(GsonUtil.objectToJson(info.getData().getQuestion_list()),i));
        }


        for (int i = 0; i < info.getData().getQuestion_list().getTranslation().size(); i++) {
            mFragments.add(StudentPracticeTranslateFragment.newInstance(GsonUtil.objectToJson(info.getData().getQuestion_list()),i));
        }

        // Every page is counted as a question. With 5 radio and 3 translation pages there
        // are 8 fragments, the counter reads "1/8", and progress is (int)(1/8*100) = 12.
        tvPos.setText("1/"+mFragments.size());
        pb.setProgress((int)(1f/mFragments.size()*100));
        // Seeds one entry per question across the conjunction, translation and radio lists, using
        // keys 0 to total-1. For example, 2 conjunction, 3 translation and 5 radio questions give
        // keys 0 to 9, while the pages number radio plus translation, 8.
        for (int i=0;  i <info.getData().getQuestion_list().getConjunction().size()+info.getData().getQuestion_list().getTranslation().size()+info.getData().getQuestion_list().getRadio().size(); i++) {

            getChooseAnswerMap().put(i,"");
            getAnswerMap().put(i,false);
        }

    }

    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);

        // A limit equal to the page count keeps every fragment and its view alive, instead of
        // recreating them when they are swiped off screen.
        vp.setOffscreenPageLimit(mFragments.size());

    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The counter is shown on every page, including the last. Index 2 of 8 fragments shows "3/8"
     * and progress 37.
     */
    @Override
    public void onPageSelected(int pos) {
        this.pos=pos;
        if (pos<mFragments.size()){
            tvPos.setVisibility(View.VISIBLE);
            tvPos.setText(pos+1+"/"+mFragments.size());

        }else {
            tvPos.setVisibility(View.GONE);
        }

        if (pos<mFragments.size()){
            tvPos.setText(pos+1+"/"+mFragments.size());
            // Both use pos+1, so the first page reads 1 and the last reaches 100.
            pb.setProgress((int)((pos+1f)/mFragments.size()*100));

        }
    }


    @Override
    public void busEvent(BusInfo info) {
        super.busEvent(info);
        // A scroll event moves one page past the one last selected. Posting with zero delay defers
        // setCurrentItem until the current message has been handled.
        if (info!=null&&StudentPracticeSingleChooseFragment.VPSCOLL.equals(info.vpScoll)){
            pos++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(pos);
                }
            },0);

        }else if (info!=null&&LOOKANSWER==info.getType()){
            // Viewing answers sets isCommit to 1 and returns to the first page.
            isCommit=1;
            vp.setCurrentItem(0);

        }else if (info!=null&& 368==info.getType()){
            // jump to the page carried by the event
            int pos= info.getPos();
            vp.setCurrentItem(pos);


        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id==R.id.iv_back){
            finish();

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
}
