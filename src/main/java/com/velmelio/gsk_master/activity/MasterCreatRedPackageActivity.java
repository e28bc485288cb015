package com.velmelio.gsk_master.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.fragment.MasterDiyRedPackageFragment;
import com.velmelio.gsk_master.fragment.MasterRedPackageFragment;

/**
 * 发红包: hosts the random-amount page (拼手气) and the custom-plan page (定制), and opens the skin
 * templates. The pages read the chosen skin from this screen's extras "imagePath" / "themeId" and SP.
 * Both pages are added at once (the tabs only show one of the two containers), so each page builds
 * its views before its onResume reads the saved plan and skin.
 */
public class MasterCreatRedPackageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvSkin;
    private TextView tvRandom;
    private TextView tvDiy;
    private FrameLayout flRandom;
    private FrameLayout flDiy;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_creat_red_package;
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
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSkin = (TextView) findViewById(R.id.tv_skin);
        tvSkin.setOnClickListener(this);
        tvRandom = (TextView) findViewById(R.id.tv_random);
        tvRandom.setOnClickListener(this);
        tvDiy = (TextView) findViewById(R.id.tv_diy_tab);
        tvDiy.setOnClickListener(this);
        flRandom = (FrameLayout) findViewById(R.id.fl_random);
        flDiy = (FrameLayout) findViewById(R.id.fl_diy);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_random) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_random, new MasterRedPackageFragment())
                    .add(R.id.fl_diy, new MasterDiyRedPackageFragment())
                    .commit();
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        tvRandom.setSelected(position == 0);
        tvDiy.setSelected(position == 1);
        flRandom.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        flDiy.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_skin) {
            startActivity(new Intent(this, MasterRedPacageTemplateActivity.class));
        } else if (id == R.id.tv_random) {
            selectTab(0);
        } else if (id == R.id.tv_diy_tab) {
            selectTab(1);
        }
    }
}
