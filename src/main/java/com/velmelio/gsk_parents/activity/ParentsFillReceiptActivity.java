/*
 * Collects a text reply of up to 500 characters for the record named by the "rowid" intent extra
 * and submits it. A text watcher keeps a live character counter in mTvNum. The save button calls
 * doCommitAction, which rejects blank input, posts the trimmed text with the row id, and shows a
 * progress dialog while the request runs. On state 200 the screen closes and a BusInfo tagged
 * ParentsScoreInquiryActivity.UPDATE is posted through EventBus so listening screens can reload.
 */
package com.velmelio.gsk_parents.activity;

import android.text.Editable;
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
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.ResultInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写回执界面
 */

public class ParentsFillReceiptActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;

    private EditText mEtInput;
    private TextView mTvNum;    //显示已输入的字数

    private Button mBtSave;

    /**
     * Record id read from the "rowid" extra and sent under the key rowId. It is null if the extra
     * is absent.
     */
    private String rowId;

    @Override
    protected int getContentLayout() {
        return R.layout.parent_activity_fill_receipt;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initIntent();
    }

    public void initView(){
        mIvBack= (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mEtInput= (EditText) findViewById(R.id.et_input);
        mTvNum= (TextView) findViewById(R.id.tv_num);
        mBtSave= (Button) findViewById(R.id.bt_save);
        mBtSave.setOnClickListener(this);

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses trimmed text, so surrounding spaces do not count; for example, "
                // ab " shows 2/500. Above 500 the counter stays at 500/500 and a toast is shown,
                // while the field's text is left unchanged.
                String value=mEtInput.getText().toString().trim();
                if (value.length()>500){
                    mTvNum.setText("500/500");
                    UiUtils.Toast("最多只能输入500字",false);
                    return;
                }
                mTvNum.setText(value.length()+"/500");
            }
        });
    }

    private void initIntent(){
        rowId=getIntent().getStringExtra("rowid");
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.iv_back){
            finish();
        }else if (id==R.id.bt_save){
            doCommitAction();
        }
    }

    /**
     * 提交回执,请求接口
     */
    private void doCommitAction() {
        String info=mEtInput.getText().toString().trim();
        // Whitespace-only input counts as empty, so no request is sent.
        if (TextUtils.isEmpty(info)){
            UiUtils.Toast("请先填写内容",false);
            return;
        }
        Map<String,String> map=new HashMap<>();
        // Type 42 selects the operation on this endpoint, and the content sent is the trimmed text
        // checked above.
        map.put("type","42");    //接口序号
        map.put("acc",AccountUtils.getAccount(this));
        map.put("role",AccountUtils.getRole(this));
        map.put("apptoken",AccountUtils.getToken(this));
        map.put("platform","8");
        map.put("rowId",rowId);
        map.put("content",info);
        // The dialog is shown only after validation passes, and both callbacks dismiss it before
        // doing anything else.
        CustomDialogManager.show(this,"提交中...");
        HttpUtils.post("https://www.platform.example:8018/ycsj_platform_nce2/HengMsg", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                CustomDialogManager.dissmiss();
                UiUtils.Toast(BaseApplication.ERROR,false);
            }

            @Override
            public void onResponse(String response, int requestId) {
                CustomDialogManager.dissmiss();
                if (!TextUtils.isEmpty(response)){
                    ResultInfo entity = null;
                    try{
                        entity= GsonUtil.jsonToBean(response,ResultInfo.class);
                    }catch (Exception e){
                        Log.i("test","数据解析异常");
                    }
                    // If parsing throws, entity stays null and nothing is shown to the user.
                    if (entity!=null){
                        if ("200".equals(entity.state)){
                            // finish is called before the toast and the event post, which still
                            // run within this callback.
                            finish();
                            UiUtils.Toast("提交成功",false);
                            /**
                             * 通知成功
                             */
                            BusInfo busInfo=new BusInfo();
                            busInfo.setType(ParentsScoreInquiryActivity.UPDATE);
                            EventBus.getDefault().post(busInfo);
                        }else{
                            UiUtils.Toast("提交失败,返回错误码:"+entity.state,false);
                            Log.i("test","返回器返回异常,错误码是:"+entity.state);
                        }
                    }
                }else{
                    Log.i("test","服务返回数据异常");
                }
            }
        });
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
