/*
 * Shows an about screen without the base title bar, with a back icon that closes the screen. init
 * calls showContent before initView binds the back icon and content layout. The icon's handler
 * ignores taps that isDoubleClick flags. http builds a form of account, role and school id from
 * AccountUtils plus fixed type and platform values, and posts it through HttpUtils; on failure it
 * dismisses the shared dialog and shows a network-error toast.
 */
package com.velmelio.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.http.HttpUtils;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.common.utils.GsonUtil;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.common.view.dialog.CustomDialogManager;
import com.velmelio.main.R;
import com.velmelio.main.bean.AboutUsInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

@Route(path = "/main/AboutUsActivity")
public class AboutUsActivity extends BaseActivity{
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
        return R.layout.main_activity_about_us;
    }
    public static final int UPDATE = 0x870;
    ImageView ivBack;
    LinearLayout llContent;
    ImageView lvCode;
    TextView tvName;
    TextView tvEmail;
    TextView tvTel;
    TextView tvContent;
    private String app_url;
    private String app_email;
    private String app_phone;
    private String app_content;
    @Override
    protected void init() {
        showContent();
        initView();
    }
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that isDoubleClick reports as a repeat returns early, so finish runs once
                // per deliberate tap.
                if(isDoubleClick(view)){
                    return;
                }
                finish();
            }
        });
    }

    private void http() {
        // Every value is a string: type is fixed at "1" and platform at "2", while acc, role and
        // school come from the stored account.
        Map<String,String> map=new HashMap<>();
        map.put("type","1");
        map.put("acc", AccountUtils.getAccount(this));
        map.put("role",AccountUtils.getRole(this));
        map.put("school",AccountUtils.getSchoolId(this));
        map.put("platform", "2");
        HttpUtils.post("", map, this, new HttpUtils.CallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request the dialog from CustomDialogManager is dismissed before the
                // toast, so no loading dialog stays on screen.
                CustomDialogManager.dissmiss();
                UiUtils.Toast("网络错误", false);
            }

            @Override
            public void onResponse(String response, int id) {
                AboutUsInfo info= GsonUtil.jsonToBean(response, AboutUsInfo.class);
            }
        });
    }
}
