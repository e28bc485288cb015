package com.velmelio.gsk_master.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.common.base.BaseActivity;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.fragment.MasterDiyRedPackageFragment;
import com.velmelio.gsk_master.fragment.MasterRedPackageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发红包: hosts the random-amount page (拼手气) and the custom-plan page (定制), and opens the skin
 * templates. The pages read the chosen skin from this screen's extras "imagePath" / "themeId" and SP.
 */
public class MasterCreatRedPackageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvSkin;
    private TextView tvRandom;
    private TextView tvDiy;
    private ViewPager vp;
    private List<Fragment> mFragments;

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
        vp = (ViewPager) findViewById(R.id.vp);

        mFragments = new ArrayList<>();
        mFragments.add(new MasterRedPackageFragment());
        mFragments.add(new MasterDiyRedPackageFragment());
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        tvRandom.setSelected(position == 0);
        tvDiy.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_skin) {
            startActivity(new Intent(this, MasterRedPacageTemplateActivity.class));
        } else if (id == R.id.tv_random) {
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_diy_tab) {
            vp.setCurrentItem(1);
        }
    }
}
