/*
 * Lets a teacher send one birthday greeting to the students passed in by the caller. The students
 * arrive as a JSON array string in the "data" intent extra. A first request loads the server's
 * preset greetings and puts the first one into the editor; the choose button then swaps in a
 * random one, and the teacher may edit the text freely. Sending wraps the trimmed editor text and
 * the parsed student list in a PostInfo and posts it. On success it broadcasts a close event
 * through EventBus and finishes.
 */
package com.velmelio.gsk_teacher.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.MsgInfo;
import com.velmelio.gsk_teacher.bean.PostInfo;
import com.velmelio.gsk_teacher.bean.StudentBirthdayInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TeacherSendBirthdayWishActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;
    private EditText etMsg;
    private TextView tvNum;
    private Button btChooseMsg;
    private Button btSend;

    /**
     * Preset greetings from the server. This stays null until the first load succeeds, and both
     * buttons refuse to act while it is null or empty.
     */
    private List<String> allMsg;
    private RelativeLayout rlLoading;
    private LinearLayout llContent;
    /**
     * Raw JSON of the chosen students, taken from the "data" extra. Sending is blocked while it is
     * empty, and doSendMsgAction parses it into StudentBirthdayInfo items.
     */
    private String passJson;
    /**
     * Set only by showMsg. doSendMsgAction posts the current editor text as the message content.
     */
    private String sendMsg;

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_send_birthday;
    }

    @Override
    protected void init() {
        showContent();
        // initView must come first, because initListener attaches the filter and the text watcher
        // to etMsg.
        initView();
        initListener();
        //获取传递数据
        initIntent();
        //http get the msg data
        http();
    }

    private void initListener() {
        etMsg.setFilters(new InputFilter[]{new MaxTextLengthFilter(50+1)});
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed text, so leading and trailing spaces don't count: "
                // hi " shows 2/50. A trimmed length above 51 is shown as 50/50.
                String string =etMsg.getText().toString().trim();
                if (TextUtils.isEmpty(string)){
                    tvNum.setText("0/50");
                }else {
                    if (string.length()>50+1){
                        tvNum.setText("50/50");
                    }else{
                        tvNum.setText(string.length()+"/50");
                    }
                }
            }
        });

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        etMsg = (EditText) findViewById(R.id.tv_msg);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btChooseMsg = (Button) findViewById(R.id.bt_choose_msg);
        btChooseMsg.setOnClickListener(this);
        btSend = (Button) findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);
        llContent = (LinearLayout) findViewById(R.id.rl_content);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
    }
    private void initIntent() {
        Intent intent=getIntent();
        // This is null if the caller sent no extra. The send button rejects both null and empty
        // through TextUtils.isEmpty.
        passJson = intent.getStringExtra("data");
        Log.i( "test","passJson:"+passJson);
    }
    private void http() {
        Map<String, String> map = new HashMap<>();
        map.put("type","43");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("platform","8");
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/HengMsg", map, this,
                new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    // On error only the loading layer is hidden; llContent is made visible only in
                    // onResponse.
                    if (rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                        rlLoading.setVisibility(View.GONE);
                    }
                        UiUtils.Toast(BaseApplication.ERROR, false);
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        if (rlLoading!=null&&rlLoading.getVisibility()==View.VISIBLE){
                            rlLoading.setVisibility(View.GONE);
                        }
                        if (llContent!=null&&llContent.getVisibility()!=View.VISIBLE){
                            llContent.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(s)) {
                            MsgInfo info = null;
                            try {
                                info = GsonUtil.jsonToBean(s, MsgInfo.class);
                            } catch (Exception e) {
                                Log.i( "test","数据解析异常");
                                UiUtils.Toast( "数据解析异常",false);
                            }
                            // A parse failure leaves info null. After the toast in the catch
                            // block, it also falls through to the empty-data log below.
                            if (info != null) {
                                if ("200".equals(info.getState())) {
                                    allMsg = info.getData();
                                    // The first greeting, not a random one, becomes the initial
                                    // editor text.
                                    showMsg(0);
                                } else {
                                    UiUtils.Toast( "服务器返回异常,状态码是:"+info.getState(),false);
                                    Log.i( "test","服务器返回异常,状态码是:"+info.getState());
                                }
                            }else{
                                Log.i( "test","服务器返回数据为空");
                            }
                        }else{
                            Log.i( "test","服务器返回数据为空");
                        }
                    }
                });
    }
    /**
     * Fills the editor from allMsg: type 0 takes the first entry, and any other value takes a
     * random one. It returns without changing anything when no greetings are loaded.
     */
    private void showMsg(int type) {
        if (allMsg == null || allMsg.size() == 0) return;
        //type=0 first
        if (type==0){
            sendMsg = allMsg.get(0);
        }else{
            // otherwise pick a random message
            double v = Math.random();
            // Math.random returns a value in [0, 1), so the truncated product is always a valid
            // index. With 4 greetings and v = 0.73, 2.92 becomes index 2. The same greeting can
            // come up twice in a row.
            double rs = v * allMsg.size();
            int index = (int) rs;
            sendMsg = allMsg.get(index);
        }
        // Replaces whatever the teacher had typed or edited in the editor.
        etMsg.setText(sendMsg);
        // setText has already fired afterTextChanged; this repeats its trimmed count of the
        // editor text.
        tvNum.setText(etMsg.getText().toString().trim().length()+"/50");
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.bt_choose_msg) {
            if (allMsg == null || allMsg.size() == 0) {
                UiUtils.Toast( "服务器没有返回祝福语",false);
                return;
            }
            showMsg(1);
        } else if (id == R.id.bt_send) {
            // Sending needs both loaded greetings and a student list, but the text actually sent
            // is whatever the editor holds at that moment.
            if (allMsg == null || allMsg.size() == 0) {
                UiUtils.Toast( "服务器没有返回祝福语",false);
                return;
            }
            if (TextUtils.isEmpty(passJson)){
                UiUtils.Toast( "还未没有选择送祝福的学生",false);
                return;
            }
            doSendMsgAction();
        }
    }
    //发送信息
    private void doSendMsgAction() {
        // Builds the request from the editor's trimmed text and the students parsed from passJson.
        // Both are serialised together as one JSON string in the "students" field. A progress
        // dialog covers the request.
        CustomDialogManager.show(this,"发送中...");
        Map<String, String> map = new HashMap<>();
        map.put("type",
                "44");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("apptoken", AccountUtils.getToken(this));
        map.put("role", AccountUtils.getRole(this));
        map.put("platform","8");


        PostInfo mInfo=new PostInfo();
        mInfo.content = etMsg.getText().toString().trim();
        mInfo.list = GsonUtil.jsonToList(passJson,StudentBirthdayInfo[].class);

        map.put("students",GsonUtil.objectToJson(mInfo));

        Log.i( "test","students1="+passJson+"students2="+GsonUtil.objectToJson(mInfo));
        HttpUtils.post("https://www.edu-platform.example:8018/ycsj_platform_nce2/HengMsg", map, this,
                new HttpUtils.CallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomDialogManager.dissmiss();
                        UiUtils.Toast( "发送失败,"+ BaseApplication.ERROR,false);
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        // The dialog is dismissed before parsing, so every response path closes
                        // it; the error path does the same.
                        CustomDialogManager.dissmiss();
                        if (!TextUtils.isEmpty(s)) {
                            ResultInfo info = null;
                            try {
                                info = GsonUtil.jsonToBean(s, ResultInfo.class);
                            } catch (Exception e) {
                                Log.i( "test","数据解析异常");
                                UiUtils.Toast( "发送失败,数据解析异常",false);
                            }
                            if (info != null) {
                                if ("200".equals(info.getState())) {
                                    UiUtils.Toast("发送成功", false);
                                    BusInfo busInfo=new BusInfo();
                                    // On success, posts a BusInfo of type
                                    // TeacherBirthdayActivity.CLOSETYPE on the default EventBus,
                                    // then closes this screen. On a failed state, the screen stays
                                    // open so the send can be retried.
                                    busInfo.setType(TeacherBirthdayActivity.CLOSETYPE);
                                    EventBus.getDefault().post(busInfo);
                                    finish();
                                } else {
                                    UiUtils.Toast( "服务器返回异常,状态码是:"+info.getState(),false);
                                    Log.i( "test","服务器返回异常,状态码是:"+info.getState());
                                }
                            }else{
                                Log.i( "test","服务器返回数据为空");
                            }
                        }else{
                            Log.i( "test","服务器返回数据为空");
                        }
                    }
                });
    }
}
