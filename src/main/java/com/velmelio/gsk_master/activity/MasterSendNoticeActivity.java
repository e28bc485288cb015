/*
 * Takes a title and a content text, requires both to be non-empty after trimming, then posts them
 * with the stored account, role and token while a progress dialog shows. The reply is parsed into
 * ResultInfo, and state "200" counts as success: it toasts, posts the event and closes the screen.
 * A failed request, an empty or unparsable reply, or any other state only toasts, and the typed
 * text stays for another try.
 */
package com.velmelio.gsk_master.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.bean.ResultInfo;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.MaxTextLengthFilter;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_master.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 发布公告: the headmaster writes a notice (title and content) for the school's teachers and parents.
 * On success the notice list is told to reload (BusInfo MasterNoticeActivity.UPDATE).
 */
public class MasterSendNoticeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private EditText etTag;
    private EditText etContent;
    private TextView tvShowNum;
    private TextView tvSend;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_send_notice;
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
    protected void init() {
        showContent();
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        etTag = (EditText) findViewById(R.id.et_tag);
        etContent = (EditText) findViewById(R.id.et_content);
        tvShowNum = (TextView) findViewById(R.id.tv_show_num);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

        etContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(501)});
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so spaces and newlines at either end are left out, and
                // Math.min keeps the shown count at most 500; for example, "  hello " shows 5/500.
                String text = etContent.getText().toString().trim();
                tvShowNum.setText(Math.min(text.length(), 500) + "/500");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_send) {
            doSend();
        }
    }

    /**
     * The checks run before the dialog opens, so an empty field returns with only a toast and no
     * request.
     */
    private void doSend() {
        String tag = etTag.getText().toString().trim();
        if (TextUtils.isEmpty(tag)) {
            UiUtils.Toast("请输入公告标题", false);
            return;
        }
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UiUtils.Toast("请输入公告内容", false);
            return;
        }
        // Both callbacks dismiss this dialog as their first step, so it does not stay up after a
        // reply or an error.
        CustomDialogManager.show(this, "发布中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // Account, role and token are read at send time rather than in init.
        params.put("acc", AccountUtils.getAccount(BaseApplication.context));
        params.put("role", AccountUtils.getRole(BaseApplication.context));
        params.put("apptoken", AccountUtils.getToken(BaseApplication.context));
        params.put("platform", "8");
        // The trimmed values are sent, the same ones the empty checks looked at.
        params.put("tag", tag);
        params.put("content", content);
        HttpUtils.post("https://app.example:8018/ycsj_platform_nce2/HeadmasterMsg", params, this, new HttpUtils.CallBack() {
            // A network failure closes the dialog and leaves the screen open with its input
            // intact.
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast("服务器异常,上传失败", false);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomDialogManager.dissmiss();
                // Stays null both for an empty response and for one that jsonToBean throws on, so
                // both reach the same failure toast below.
                ResultInfo resultInfo = null;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        resultInfo = GsonUtil.jsonToBean(response, ResultInfo.class);
                    } catch (Exception e) {
                        Log.i("test", "数据解析异常");
                    }
                }
                // The next branch compares state as a string; "200".equals also copes with a null
                // state, which then falls to the last branch and shows null in the toast.
                if (resultInfo == null) {
                    Log.i("test", "服务器返回数据为空");
                    UiUtils.Toast("服务器返回数据异常,发布失败", false);
                } else if ("200".equals(resultInfo.getState())) {
                    UiUtils.Toast("发布成功", false);
                    // The event is posted and the screen finished only in this success branch.
                    BusInfo busInfo = new BusInfo();
                    busInfo.setType(MasterNoticeActivity.UPDATE);
                    EventBus.getDefault().post(busInfo);
                    finish();
                } else {
                    UiUtils.Toast("发布失败,返回异常码是:" + resultInfo.getState(), false);
                }
            }
        });
    }
}
