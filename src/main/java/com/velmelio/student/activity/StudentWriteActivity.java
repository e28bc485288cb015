/*
 * Runs a writing exercise for one lesson. It fetches the question, shows its text, requirements
 * and first image, and fills a ViewPager with one answer fragment per detail item plus a final
 * fragment. The answers live in static maps that the constructor replaces and the answer fragments
 * can reach. Swiping onto the last page checks every answer. When none is empty, it starts
 * StudentWriteTwoActivity with the question JSON, ids and row id, then moves the pager back one
 * page. A bus event from an answer fragment advances the pager after a 300 ms delay.
 */
package com.velmelio.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UIHelper;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.vp.SuperViewPager;
import com.velmelio.student.R;
import com.velmelio.student.bean.WriteInfo;
import com.velmelio.student.fragment.StudentWriteAnswerFragment;
import com.velmelio.student.fragment.StudentWriteIntentFragment;
import com.velmelio.student.util.RecordTimeUtil;
import com.velmelio.student.util.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StudentWriteActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tvContent;
    private TextView tvTips;
    private ImageView ivImg;
    private List<Fragment> mFragments;
    private SuperViewPager vp;
    private VpCommonAdapter adapter;
    private ImageView ivBack;
    private String lessonId;
    private String gradeId;
    private String dataJson;
    private String rowId;


    //键是题号，值是用户填写的答案
    public static Map<Integer, String> chooseAnswerMap;

    /**
     * Holds a Boolean per question number; this class only creates it and exposes it through
     * getAnswerMap.
     */
    public static Map<Integer, Boolean> answerMap;

    public static final String LESSONID = "lessonid";
    public static final String GRADEID = "gradeid";

    /**
     * Static, so it returns the map created by the most recently constructed instance.
     */
    public static Map<Integer, String> getChooseAnswerMap() {
        return chooseAnswerMap;
    }

    public static Map<Integer, Boolean> getAnswerMap() {
        return answerMap;
    }


    /**
     * Replaces both static maps, so each new screen starts with no answers, and any older instance
     * still alive now sees the new maps.
     */
    public StudentWriteActivity() {
        chooseAnswerMap = new LinkedHashMap<>();
        answerMap = new LinkedHashMap<>();
        // Static creation timestamp of the latest instance; this class never reads it.
        firstTime = System.currentTimeMillis();
        TimeCount.init();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_write;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        http();
    }


    /**
     * Reused for the launch in onPageSelected.
     */
    private Intent intent;

    private void initIntent() {
        lessonId = getIntent().getStringExtra(LESSONID);
        gradeId = getIntent().getStringExtra(GRADEID);
    }


    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvContent = (TextView) findViewById(R.id.tv_problem_content);
        tvTips = (TextView) findViewById(R.id.tv_problem_tips);
        ivImg = (ImageView) findViewById(R.id.iv_problem_img);
        vp = (SuperViewPager) findViewById(R.id.vp);
        vp.addOnPageChangeListener(this);
    }

    private void initFragments(WriteInfo writeInfo) {
        mFragments = new ArrayList<>();
        // One answer fragment per detail item, each given the whole first question as JSON and its
        // own index; 3 details give fragments 0, 1 and 2.
        for (int i = 0; i < writeInfo.getData().get(0).getQuestion_list().get(0).getDetail_list().size(); i++) {
            mFragments.add(StudentWriteAnswerFragment.newInstance(GsonUtil.objectToJson(writeInfo.getData().get(0).getQuestion_list().get(0)), i));
        }

        // The final fragment sits at page index size but receives size + 1, so 4 for 3 details.
        mFragments.add(StudentWriteIntentFragment.newInstance(GsonUtil.objectToJson(writeInfo.getData().get(0).getQuestion_list().get(0)), writeInfo.getData().get(0).getQuestion_list().get(0).getDetail_list().size() + 1));

        //初始化map
        for (int i = 0; i < writeInfo.getData().get(0).getQuestion_list().get(0).getDetail_list().size(); i++) {
            getChooseAnswerMap().put(i, "");
        }

    }


    public static long firstTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume; the latest row id is what gets forwarded to the next screen.
        RecordTimeUtil.httpEnterTime(this, lessonId, gradeId, "16", new RecordTimeUtil.onRecordRowIdListener() {
            @Override
            public void recordRowId(String id, String energy) {
                rowId = id;

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void http() {
        // HashMap, so the parameter order is not kept.
        Map<String, String> params = new HashMap<>();
        params.put("type", "23");
        params.put("acc", AccountUtils.getAccount(this));
        params.put("lesson", "Lesson" + lessonId);
        params.put("examtype", "16");
        params.put("platform", "8");
        params.put("apptoken", AccountUtils.getToken(this));
        params.put("role", AccountUtils.getRole(this));

        HttpUtils.post("https://api.learning.example:8018/ycsj_platform_nce2/HengMsg", params, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                showContent();
                WriteInfo writeInfo = null;
                try {
                    // No empty-string check here; any parse exception leaves writeInfo null and
                    // only shows a toast.
                    writeInfo = GsonUtil.jsonToBean(response, WriteInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("test", "数据解析异常");
                    UiUtils.Toast("数据解析异常", false);
                }
                Log.i("test", response);
                if (writeInfo != null) {
                    // Only the first data entry, its first question and that question's first
                    // material are used.
                    if ("200".equals(writeInfo.getState())) {
                        //显示写作内容
                        tvContent.setText(writeInfo.getData().get(0).getQuestion_list().get(0).getQuestion());
                        //显示命题要求
                        tvTips.setText(writeInfo.getData().get(0).getQuestion_list().get(0).getQuestion_answer());
                        //显示图片
                        ImageUtil.displayImage(getBaseContext(), ivImg, writeInfo.getData().get(0).getQuestion_list().get(0).getWriting_material().get(0).getMaterial());
                        //显示Fragment
                        initFragments(writeInfo);
                        // Needs mFragments, which initFragments has just built.
                        initVp();
                        // The same first question serialised again, forwarded as the "json" extra.
                        dataJson = GsonUtil.objectToJson(writeInfo.getData().get(0).getQuestion_list().get(0));


                    } else {
                        Log.i("test", writeInfo.getState());
                    }
                }
            }
        });

    }

    private void initVp() {
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        vp.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive, so typed answers survive paging.
        vp.setOffscreenPageLimit(mFragments.size());
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    private boolean isFirst = true;

    @Override
    public void onPageSelected(int i) {
        // Also the base from which busEvent advances.
        pos = i;
        // The last page is the final fragment, so reaching it triggers the completeness check.
        if (i == mFragments.size() - 1) {
            boolean isNull = false;
            // Walks keys 0..size-1; with answers {0:"a", 1:""} the empty entry blocks the launch.
            for (int j = 0; j < chooseAnswerMap.size(); j++) {
                if (TextUtils.isEmpty(chooseAnswerMap.get(j))) {
                    isNull = true;
                }
            }
            if (isNull) {
                UIHelper.showToast(this, "请完成全部写作题目");
            } else {
                intent = new Intent(this, StudentWriteTwoActivity.class);
                intent.putExtra("json", dataJson);
                intent.putExtra(LESSONID, lessonId);
                intent.putExtra(GRADEID, gradeId);
                intent.putExtra("rowid", rowId);
                startActivity(intent);
            }
            // Moves back to the last answer page whether or not the launch happened; with zero
            // details there is only one page and no jump.
            if (mFragments.size() > 1) {
                vp.setCurrentItem(mFragments.size() - 2);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Page index most recently selected or requested by a bus event.
     */
    private int pos = 0;

    /**
     * Created with the activity, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    public void busEvent(BusInfo busInfo) {
        super.busEvent(busInfo);
        if (busInfo != null) {
            // The constant is on the left, so a null vpScoll is tolerated.
            if (StudentWriteAnswerFragment.WRITEVPSCOLL.equals(busInfo.vpScoll)) {
                // Incremented now but applied 300 ms later, so two events inside that window move
                // two pages: pos 1 → 2 → 3, and both runnables set page 3.
                pos++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reaching the last page this way also runs the check in onPageSelected.
                        vp.setCurrentItem(pos);
                    }
                }, 300);
            }
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_back) {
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
