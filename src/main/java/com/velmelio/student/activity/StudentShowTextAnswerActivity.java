/*
 * Shows the answers of a text exercise in a grid built from the JSON list in the "data" extra,
 * along with the time since the FIRSTTIME timestamp passed by the caller. Every way out goes
 * through setCheck: the back icon, the answer button and the hardware back key. setCheck posts a
 * LOOKANSWER BusInfo on the default EventBus and finishes, so the subscriber receives the same
 * event however the user leaves.
 */
package com.velmelio.student.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.velmelio.student.adapter.StGvAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文本显示答案的界面
 */
public class StudentShowTextAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the only event code this screen posts; there is no separate close code here.
     */
    public static final int LOOKANSWER = 0x130;

    /**
     * Intent extra key for the start time in epoch milliseconds, read in setUseTime.
     */
    public static final String FIRSTTIME = "firsttime";
    private GridView gv;
    private String answerJson;
    private List<ChooseAnswerInfo> datas;
    private StGvAnswerAdapter adapter;
    private ImageView ivBack;
    private long firstTime;
    private TextView tvTime;
    private Button btLookAnswer;


    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_show_text_answer;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initData();
        setUseTime();
        initGv();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTime = findViewById(R.id.tv_time);
        ivBack.setOnClickListener(this);
        gv = findViewById(R.id.gv);
        btLookAnswer = findViewById(R.id.bt_look_answer);
        btLookAnswer.setOnClickListener(this);
    }

    private void initData() {
        answerJson = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(answerJson)) {
            datas = GsonUtil.jsonToList(answerJson, ChooseAnswerInfo[].class);
        }
    }

    private void setUseTime() {
        firstTime = getIntent().getLongExtra(FIRSTTIME, -1);
        // Duration is the current time minus the start: a start of 1000000 and a now of 1120000
        // give 120000 ms, which DateUtils.timeFormat renders.
        long totalTime = System.currentTimeMillis() - firstTime;
        tvTime.setText("总用时： " + DateUtils.timeFormat(totalTime));
    }

    private void initGv() {
        adapter = new StGvAnswerAdapter(this, datas, R.layout.student_rv_choose_answer);
        gv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            setCheck();
        } else if (id == R.id.bt_look_answer) {
            setCheck();
        }
    }

    /**
     * Shared exit path for both click targets and the back key.
     */
    private void setCheck() {
        BusInfo bus = new BusInfo();
        bus.setType(LOOKANSWER);
        EventBus.getDefault().post(bus);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setCheck();
        }
        return super.onKeyDown(keyCode, event);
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
