/*
 * Shows the answers of a reading exercise in a grid. Both the answer list (JSON under "data") and
 * an already formatted duration string (under "timer") come from the launching intent. Closing the
 * screen posts a BusInfo over the default EventBus, ClOSE for the back icon and LOOKANSWER for the
 * answer button, and then finishes.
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
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.student.R;
import com.velmelio.student.adapter.StGvAnswerAdapter;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 阅读显示答案的界面
 */
public class StudentShowReadAnswerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These event codes differ from the other answer activities' codes, so one subscriber can tell
     * both which screen and which exit sent the event.
     */
    public static final int LOOKANSWER = 0x230;
    public static final int ClOSE = 0x220;

    private GridView gv;
    private String answerJson;
    private List<ChooseAnswerInfo> datas;
    private StGvAnswerAdapter adapter;
    private ImageView ivBack;
    private String totalTime;
    private TextView tvTime;
    private Button btLookAnswer;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_show_read_answer;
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
        btLookAnswer = findViewById(R.id.bt_look_answer);
        btLookAnswer.setOnClickListener(this);
    }

    private void initData() {
        // Unlike the other answer screens, the time arrives already formatted and is shown
        // unchanged; no elapsed time is computed here.
        totalTime = getIntent().getStringExtra("timer");
        answerJson = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(answerJson)) {
            // An empty or missing "data" extra leaves datas null, and that null goes to the
            // adapter unchanged.
            datas = GsonUtil.jsonToList(answerJson, ChooseAnswerInfo[].class);
        }
        // With no "timer" extra, the time view keeps whatever text its layout gives it.
        if (!TextUtils.isEmpty(totalTime)) {
            tvTime.setText("总用时： " + totalTime);
        }
    }

    private void initGv() {
        adapter = new StGvAnswerAdapter(this, datas, R.layout.student_rv_choose_answer);
        gv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            BusInfo bus = new BusInfo();
            bus.setType(ClOSE);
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
