/*
 * Shows the master_activity_look_fans layout behind a back button. init shows the content and
 * finds the back image and the text view with id et_content. The only click handled, on the back
 * image, closes the activity.
 */
package com.velmelio.gsk_master.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_master.R;

public class MasterLookFansActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvContent;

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
        return R.layout.master_activity_look_fans;
    }

    @Override
    protected void init() {
        showContent();
        initView();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvContent = (TextView) findViewById(R.id.et_content);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
