/*
 * Shows the result screen of a preparation diagnosis. It reads the answer list as JSON from the
 * launching intent, fills a grid with it, and shows the time elapsed since a start timestamp that
 * is also passed in the intent. init wires the views first, because initData writes to tvTime.
 * Leaving the screen posts a BusInfo over the default EventBus before the activity finishes: CLOSE
 * for the back icon, LOOKANSWER for the answer button.
 */
package com.velmelio.student.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StGvDetectionShowAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 出正确答案的准备诊断的主界面
 */
public class StudentShowPrepareDetectionAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Event code posted when the user asks to see the answers; a subscriber tells the two exits
     * apart by comparing against this value and CLOSE.
     */
    public static final int LOOKANSWER = 0x110;

    public static final int CLOSE = 0x166;

    /**
     * Intent extra key under which the caller puts the answer list as a JSON array.
     */
    public static final String SHOWANSWER = "StudentShowPrepareDetectionAnswerActivity.this";
    private GridView gv;
    private String answerJson;
    private List<ChooseAnswerInfo> datas;
    private StGvDetectionShowAnswerAdapter adapter;
    private ImageView ivBack;
    private String totalTime;
    private TextView tvTime;
    private Button btRetry;
    private Button btLookAnswer;


    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_show_prepare_deteciton_answer;
    }

    @Override
    protected void init() {
        initView();
        showContent();
        initData();
        initGv();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTime = findViewById(R.id.tv_time);
        gv = findViewById(R.id.gv);
        btRetry = findViewById(R.id.bt_retry);
        btLookAnswer = findViewById(R.id.bt_look_answer);
        btRetry.setOnClickListener(this);
        btLookAnswer.setOnClickListener(this);
    }

    private void initData() {
        answerJson = getIntent().getStringExtra(SHOWANSWER);
        if (!TextUtils.isEmpty(answerJson)) {
            // When the extra is missing or empty, datas stays null and is handed to the adapter
            // unchanged.
            datas = GsonUtil.jsonToList(answerJson, ChooseAnswerInfo[].class);
        }
        // Elapsed time runs from the "firsttime" extra to now, in milliseconds; a start 95000 ms
        // ago gives 95000 to DateUtils.timeFormat.
        long startTime = getIntent().getLongExtra("firsttime",-1);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        tvTime.setText("总用时： "+ DateUtils.timeFormat(totalTime));

    }

    private void initGv() {
        adapter = new StGvDetectionShowAnswerAdapter(this, datas, R.layout.student_gv_show_answer);
        gv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            BusInfo bus = new BusInfo();
            bus.setType(CLOSE);
            EventBus.getDefault().post(bus);
            finish();
        } else if (id == R.id.bt_look_answer) {
            BusInfo busInfo = new BusInfo();
            busInfo.setType(LOOKANSWER);
            EventBus.getDefault().post(busInfo);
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
