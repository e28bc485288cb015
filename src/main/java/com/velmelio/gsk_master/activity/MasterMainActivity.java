/*
 * Hosts the headmaster home screen: a bottom bar with four icon-only tabs, and one fragment
 * container whose four fragments are added once and then hidden or shown. Each fragment is found
 * by its TAG in the support fragment manager, so fragments kept across a recreation are reused
 * instead of duplicated. mShowFragment holds the visible fragment, and every switch hides it
 * before showing the target. init wires the views first, then the tab listener, then the initial
 * home page, and then registers IM observers.
 */
package com.velmelio.gsk_master.activity;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.velmelio.common.appupdate.AppUpdateUtil;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.IMUtils;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.fragment.MasterHomeFragment;
import com.velmelio.gsk_master.fragment.MasterMeFragment;
import com.velmelio.gsk_master.fragment.MasterMessageFragment;
import com.velmelio.gsk_master.fragment.MasterQuanZiFragment;
import com.velmelio.gsk_master.view.BottomBar;

//园长端主界面
@Route(path = "/master/MasterMainActivity")
public class MasterMainActivity extends BaseActivity {
    private FrameLayout flContain;
    private BottomBar bottombar;
    /**
     * The four arrays line up by index with the tab positions 0 to 3 used in onSelected. The texts
     * are empty, so the tabs show only the selected or normal icons.
     */
    private String[] tabTexts = new String[]{"", "", "", ""};
    private int[] selectImgs = new int[]{R.drawable.base_home_select, R.drawable.base_quanzi_select, R.drawable.base_message_select, R.drawable.base_me_select};
    private int[] normalImgs = new int[]{R.drawable.base_home_normal, R.drawable.base_quanzi_normal, R.drawable.base_message_normal, R.drawable.base_me_normal};
    /**
     * Must be non-null before the first switchPage, because every transaction starts by hiding it.
     */
    private Fragment mShowFragment;

    @Override
    protected int getContentLayout() {
        return R.layout.master_activity_main;
    }

    @Override
    protected void init() {
        showContent();
        StateBarManager.setBarWithUltimateBar(this,false);
        //更新版本
        AppUpdateUtil.updateVersion(this);
        // initView must run before initState, which calls methods on bottombar.
        initView();

        initState();

        initHomeFramgent();

        IMUtils.registerObservers(true);
    }

    @Override
    protected boolean isNeedShowTitle() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    //初始化界面
    private void initView() {
        flContain = (FrameLayout) findViewById(R.id.fl_contain);
        bottombar = (BottomBar) findViewById(R.id.bottombar);
    }

    //初始化状态
    private void initState() {
        bottombar.setData(selectImgs, normalImgs, tabTexts);
        //状态改变监听
        bottombar.setOnSelectedListener(new BottomBar.onTabSelectedListener() {
            @Override
            public void onSelected(int i) {
                // Position 0 is home, 1 is circle, 2 is messages and 3 is me; any other index does
                // nothing.
                if (i == 0) {
                    switchPage(MasterHomeFragment.TAG, MasterHomeFragment.class);
                } else if (i == 1) {
                    switchPage(MasterQuanZiFragment.TAG, MasterQuanZiFragment.class);
                } else if (i == 2) {
                    switchPage(MasterMessageFragment.TAG, MasterMessageFragment.class);
                } else if (i == 3) {
                    switchPage(MasterMeFragment.TAG, MasterMeFragment.class);
                }
            }
        });
    }

    //初始化主页fragment
    private void initHomeFramgent() {
        // The new instance is never added to the container; it only gives switchPage something to
        // hide when no fragment exists yet.
        mShowFragment = MasterHomeFragment.newInstance();
        // After a recreation the manager may still hold restored fragments, so the last non-hidden
        // one of the four becomes the current fragment. switchPage can then hide it correctly.
        for (String t : new String[]{MasterHomeFragment.TAG, MasterQuanZiFragment.TAG, MasterMessageFragment.TAG, MasterMeFragment.TAG}) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(t);
            if (f != null && !f.isHidden()) {
                mShowFragment = f;
            }
        }
        // Always opens home on start, even if another tab was visible before the recreation.
        switchPage(MasterHomeFragment.TAG, MasterHomeFragment.class);
    }

    /**
     * 切换页面
     */
    private void switchPage(String tag, Class cla) {
        // Looking the fragment up by tag means each tab's fragment is created at most once and
        // keeps its state while hidden.
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (targetFragment == null) {
            Fragment fragment;
            try {
                // Uses reflection, so each tab fragment class needs an accessible no-arg
                // constructor. If creation throws, the trace is printed, nothing is committed and
                // mShowFragment stays unchanged.
                fragment = (Fragment) cla.newInstance();
                getSupportFragmentManager().beginTransaction().hide(mShowFragment).add(R.id.fl_contain, fragment, tag).commit();
                mShowFragment = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Reselecting the visible tab hides and shows the same fragment in one transaction, so
            // it stays visible.
            getSupportFragmentManager().beginTransaction().hide(mShowFragment).show(targetFragment).commit();
            mShowFragment = targetFragment;
        }
    }


}
