package com.velmelio.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.main.R;

/**
 * Shows the privacy policy ("隐私政策") or the user agreement ("用户协议"), chosen by the
 * "title" extra, which is also the title of the screen.
 */
@Route(path = "/main/AgreementAndPrivacyActivity")
public class AgreementAndPrivacyActivity extends BaseActivity {

    public static void goActivity(Context context, String title) {
        Intent intent = new Intent(context, AgreementAndPrivacyActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return true;
    }

    @Override
    protected String setTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.main_activity_agreement;
    }

    @Override
    protected void init() {
        showContent();
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // Any title other than the privacy policy shows the user agreement.
        if ("隐私政策".equals(getIntent().getStringExtra("title"))) {
            tvContent.setText(R.string.main_privacy_text);
        } else {
            tvContent.setText(R.string.main_agreement_text);
        }
    }
}
