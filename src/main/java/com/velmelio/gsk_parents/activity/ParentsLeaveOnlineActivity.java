/*
 * Collects a leave request and posts it with type 2 to the same endpoint the list screen reads.
 * The request holds a start date, an end date and a reason whose counter tops out at 200. The
 * approval counts arrive as intent extras and are shown as a summary line. The two date views open
 * a picker that stores the chosen dates as strings. doCommitAction validates the fields, shows a
 * progress dialog and posts the request; on state "200" it posts a LEAVEONLINE bus message so the
 * list reloads, then finishes this screen.
 */
package com.velmelio.gsk_parents.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.manager.PickerManager;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.ResultInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ParentsLeaveOnlineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. ParentsLeaveListActivity puts its extras under the same literal strings.
     */
    public static final String APPROVAL = "approval";
    public static final String APPROVALPENDING = "approvalPending";
    private ImageView ivBack;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDetails;
    private Button btCommit;
    private EditText etInput;
    private TextView tvNum;

    /**
     * Dates in the form sent to the server, pattern yyyy-M-dd, which gives an unpadded month and a
     * two-digit day. Each stays null until a date is picked, and a null value blocks submission.
     */
    private String stratTime;
    private String endTime;
    private String approval;
    private String approvalPending;

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_leave_new_online;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
        initListener();
    }

    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvStartTime = findViewById(R.id.tv_start_time);
        tvStartTime.setOnClickListener(this);

        tvEndTime = findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);

        tvDetails = findViewById(R.id.tv_details);

        btCommit = findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);

        etInput = findViewById(R.id.et_input);
        tvNum = findViewById(R.id.tv_num);
    }

    private void initIntent() {
        approval = getIntent().getStringExtra(APPROVAL);
        approvalPending = getIntent().getStringExtra(APPROVALPENDING);

        // The four branches cover every combination of present and missing counts, and a missing
        // count is shown as 0. Present values are inserted exactly as received, without being
        // parsed as numbers.
        if (!TextUtils.isEmpty(approval) && !TextUtils.isEmpty(approvalPending)) {
            tvDetails.setText("已批准 " + approval + " 次,待批准 " + approvalPending + " 次");
        } else if (TextUtils.isEmpty(approval) && !TextUtils.isEmpty(approvalPending)) {
            tvDetails.setText("已批准 0 次,待批准 " + approvalPending + " 次");
        }else if (TextUtils.isEmpty(approval) && TextUtils.isEmpty(approvalPending)) {
            tvDetails.setText("已批准 0 次,待批准 0 次");
        }else if (!TextUtils.isEmpty(approval) && TextUtils.isEmpty(approvalPending)) {
            tvDetails.setText("已批准 " + approval + " 次,待批准 0 次");
        }
    }

    private void initListener() {
        // The filter is built with 201, while the counter below caps its display at 200.
        etInput.setFilters(new InputFilter[]{new MaxTextLengthFilter(201)});
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter measures the trimmed text, so leading and trailing spaces are not
                // counted. For example, 150 characters ending in 3 spaces shows 147/200, and any
                // trimmed length of 200 or more shows 200/200.
                String inputText = etInput.getText().toString().trim();
                if (!TextUtils.isEmpty(inputText)) {
                    if (inputText.length() > 199) {
                        tvNum.setText("200/200");
                    } else {
                        tvNum.setText(inputText.length() + "/200");
                    }
                } else {
                    tvNum.setText("0/200");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_start_time) {
            showChooseTimePicker(1);
        } else if (id == R.id.tv_end_time) {
            showChooseTimePicker(2);
        } else if (id == R.id.bt_commit) {
            doCommitAction();
        }
    }

    private void doCommitAction() {
        // Checks run in order: start date, end date, date order, reason. The first failure shows a
        // toast and returns before any request is made.
        if (TextUtils.isEmpty(stratTime)) {
            UiUtils.Toast("请完善请假信息", false);
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            UiUtils.Toast("请完善请假信息", false);
            return;
        }
        Log.i("test", "endTime:" + DateUtils.getTime(endTime, "yyyy-M-dd"));
        Log.i("test", "stratTime:" + DateUtils.getTime(stratTime, "yyyy-M-dd"));
        // Both strings are parsed with the same pattern they were stored in and then compared.
        // Only an end date before the start is rejected, so a one-day leave with equal dates
        // passes.
        if (DateUtils.getTime(endTime, "yyyy-M-dd") < DateUtils.getTime(stratTime, "yyyy-M-dd")) {
            UiUtils.Toast("请假的结束时间必须大于开始时间", false);
            return;
        }
        final String inputText = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            UiUtils.Toast("请完善请假信息", false);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", 2 + "");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform", "8");
        // The reason is sent trimmed, which is the same text the counter measured.
        map.put("content", inputText);
        map.put("begindate", stratTime);
        map.put("enddate", endTime);
        // Both callbacks dismiss the dialog as their first step, so it closes on every outcome.
        CustomDialogManager.show(this, "提交中...");

        HttpUtils.post("https://www.parents-api.example:8018/ycsj_platform_nce2/ParentsMsg", map, ParentsLeaveOnlineActivity.this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR, false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();

                // An empty body is only logged: the dialog is already gone, no toast is shown and
                // the form stays open.
                if (!TextUtils.isEmpty(response)) {
                    ResultInfo info = null;
                    try {
                        info = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                    // An unparsable body dismisses the dialog and shows an error toast. The form
                    // stays open.
                    if (info != null) {
                        if ("200".equals(info.state)) {
                            // Posted before finish. ParentsLeaveListActivity.busEvent matches this
                            // message value and reloads its list.
                            BusInfo busInfo = new BusInfo();
                            busInfo.msg = ParentsLeaveListActivity.LEAVEONLINE;
                            EventBus.getDefault().post(busInfo);
                            UiUtils.Toast("已完成请假，请耐心等待老师批假吧", false);
                            finish();
                        } else {
                            // A non-200 state keeps the form and its inputs, so the user can
                            // submit again.
                            UiUtils.Toast("提交失败,返回错误码:" + info.state, false);
                            Log.i("test", "返回器返回异常,错误码是:" + info.state);
                        }
                    } else {
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }
                } else {
                    Log.i("test", "服务返回数据异常");
                }
            }
        });
    }

    /**
     * type 1 sets the start date and type 2 the end date; any other value is ignored. Each pick
     * stores the server-pattern string and shows a longer pattern with a zero-padded month, so the
     * visible text differs from the stored value.
     */
    private void showChooseTimePicker(final int type) {
        PickerManager.showPickerByYeaerAndMonthAndDay(this, new PickerManager.onSelectedListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(type == 1){
                    stratTime = DateUtils.getTime(date, "yyyy-M-dd");
                    tvStartTime.setText(DateUtils.getTime(date,"yyyy年-MM月-dd日"));
                } else if(type == 2){
                    endTime = DateUtils.getTime(date, "yyyy-M-dd");
                    tvEndTime.setText(DateUtils.getTime(date,"yyyy年-MM月-dd日"));
                }
            }
        });

    }
}
