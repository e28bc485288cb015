/*
 * Shows a two-tab achievements screen. The two fragments sit in a pager with swiping turned off,
 * so the only way to switch pages is tapping one of the two tab labels. Each tap also swaps the
 * background of the outer layout to match the tab. The tab strip is sized from the screen width in
 * initView.
 */
package com.velmelio.student.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.VpCommonAdapter;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.view.NoScrollViewPager;
import com.velmelio.student.R;
import com.velmelio.student.fragment.StudentAchievementGetFragment;
import com.velmelio.student.fragment.StudentAchievementRunningFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentAchievementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private LinearLayout llTab;
    private TextView tvRunning;
    private TextView tvHasget;
    private VpCommonAdapter adapter;
    private List<Fragment> mFragments;
    private NoScrollViewPager vp;
    private LinearLayout llOutside;

    @Override
    protected int getContentLayout() {
        return R.layout.student_activity_achievement;
    }

    @Override
    protected void init() {
        showContent();
        initView();
        initVp();
    }

    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        llTab = (LinearLayout) findViewById(R.id.ll_tab);

        tvRunning = (TextView) findViewById(R.id.tv_running);
        tvRunning.setOnClickListener(this);
        tvHasget = (TextView) findViewById(R.id.tv_hasget);
        tvHasget.setOnClickListener(this);

        vp = (NoScrollViewPager) findViewById(R.id.vp);

        llOutside = (LinearLayout) findViewById(R.id.ll_outside);

        //设置动态的宽高
        int width = ScreenUtils.getScreenWidth(this) - 32;
        // Height keeps a 470:70 width-to-height ratio using integer division. For example, a 1080
        // px screen gives width 1048 and height 1048*70/470 = 156.
        int height = width * 70 / 470;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // These new params replace whatever size the layout file gave ll_tab.
        llTab.setLayoutParams(params);

    }

    @Override
    protected String setTitleText() {
        return null;
    }

    private void initVp() {
        mFragments = new ArrayList<>();
        mFragments.add(StudentAchievementRunningFragment.newInstance());
        mFragments.add(StudentAchievementGetFragment.newInstance());
        adapter = new VpCommonAdapter(getSupportFragmentManager(), mFragments);
        // The limit equals the page count (two), so neither fragment is destroyed when switching
        // tabs.
        vp.setOffscreenPageLimit(mFragments.size());
        // With swiping off, only onClick changes the page.
        vp.setPagerEnabled(false);
        vp.setAdapter(adapter);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_running) {
            llOutside.setBackgroundResource(R.drawable.st_chengjiu_running);
            // Page indexes follow the order of mFragments: 0 is the running fragment and 1 is the
            // earned one.
            vp.setCurrentItem(0);
        } else if (id == R.id.tv_hasget) {
            llOutside.setBackgroundResource(R.drawable.st_chengjiu_hasget);
            vp.setCurrentItem(1);
        }
    }
}
