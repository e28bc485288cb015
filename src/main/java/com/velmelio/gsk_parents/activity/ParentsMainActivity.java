/*
 * Hosts the parent app's four bottom tabs, each a fragment placed inside fl_contain. init sets the
 * status bar, runs the update check, binds views and configures the bottom bar before showing the
 * home tab; initState needs bottombar from initView. Switching keeps one fragment per tag and
 * toggles it with hide/show instead of replacing it. mShowFragment records which fragment is
 * currently visible.
 */
package com.velmelio.gsk_parents.activity;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.velmelio.common.appupdate.AppUpdateUtil;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.IMUtils;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.fragment.ParentHomeFragment;
import com.velmelio.gsk_parents.fragment.ParentMeFragment;
import com.velmelio.gsk_parents.fragment.ParentMessageFragment;
import com.velmelio.gsk_parents.fragment.ParentQuanZiFragment;
import com.velmelio.gsk_parents.view.BottomBar;

/**
 * Registered under this ARouter path so other modules can open the screen by that string.
 */
@Route(path = "/parents/ParentsMainActivity")
public class ParentsMainActivity extends BaseActivity {

    private FrameLayout flContain;
    private BottomBar bottombar;
    /**
     * The three arrays line up by index with tab positions 0 to 3, and every label is an empty
     * string.
     */
    private String[] tabTexts = { "", "", "" ,""};
    private int[] selectImgs = { R.drawable.base_home_select, R.drawable.base_quanzi_select, R.drawable.base_message_select, R.drawable.base_me_select  };
    private int[] normalImgs = { R.drawable.base_home_normal, R.drawable.base_quanzi_normal, R.drawable.base_message_normal, R.drawable.base_me_normal };
    /**
     * The visible fragment; switchPage hides it before showing or adding the target.
     */
    private Fragment mShowFragment;

    @Override
    protected int getContentLayout() {
        return R.layout.parents_activity_main;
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
        StateBarManager.setBarWithUltimateBar(this,false);
        AppUpdateUtil.updateVersion(this);
        initView();
        initState();
        initHomeFramgent();
        IMUtils.registerObservers(true);
    }



    private void initView() {
        flContain = (FrameLayout) findViewById(R.id.fl_contain);
        bottombar = (BottomBar) findViewById(R.id.bottombar);
    }

    private void initState() {
        bottombar.setData(selectImgs, normalImgs, tabTexts);
        bottombar.setOnSelectedListener(new BottomBar.onTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                // Positions follow the image arrays' order; any other position does nothing.
                if (position == 0) {
                    switchPage(ParentHomeFragment.TAG, ParentHomeFragment.class);
                }else if(position == 1){ //切换到圈子页面
                    switchPage(ParentQuanZiFragment.TAG, ParentQuanZiFragment.class);
                }else if(position == 2){
                    switchPage(ParentMessageFragment.TAG, ParentMessageFragment.class);
                }else if(position == 3){ //切换到我的页面
                    switchPage(ParentMeFragment.TAG, ParentMeFragment.class);
                }
            }
        });

    }

    /**
     * After the activity is recreated, the fragment manager can still hold the other tabs'
     * fragments; hiding them keeps them from overlapping the home tab.
     */
    private void initHomeFramgent() {
        // A fresh instance, not yet added, that gives the first switchPage call a non-null
        // fragment to hide.
        mShowFragment = ParentHomeFragment.newInstance();
        for (String tag : new String[]{ParentQuanZiFragment.TAG, ParentMessageFragment.TAG, ParentMeFragment.TAG}) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                getSupportFragmentManager().beginTransaction().hide(restored).commit();
            }
        }
        switchPage(ParentHomeFragment.TAG, ParentHomeFragment.class);
    }

    /**
     * Looks the fragment up by tag and creates it by reflection only on the first visit, which
     * needs a public no-argument constructor. Example: the first tap on tab 3 adds
     * ParentMeFragment under its TAG, and a later tap finds it and only hides the current fragment
     * and shows it.
     */
    private void switchPage(String TAG, Class fgClass) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            try {
                // If reflection throws, the stack trace is printed and mShowFragment is unchanged,
                // so the current page stays.
                fragment = (Fragment) fgClass.newInstance();
                getSupportFragmentManager().beginTransaction().hide(mShowFragment).add(R.id.fl_contain, fragment, TAG).commit();
                mShowFragment = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }else{
            // A fragment found by tag was only hidden before, so it comes back with its state
            // intact.
            getSupportFragmentManager().beginTransaction().hide(mShowFragment).show(fragment).commit();
            mShowFragment = fragment;
        }
    }

}
