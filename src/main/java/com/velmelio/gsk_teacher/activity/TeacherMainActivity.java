/*
 * Hosts the four teacher tabs in one container and swaps between them as the bottom bar is tapped.
 * init sets the status bar, gives the bar icon arrays that line up by index, then shows the home
 * tab. switchPage keeps mShowFragment pointing at the visible fragment. Each tab fragment is
 * created on first use and added under its TAG; after that it is only hidden or shown, so a tab
 * keeps its state while others are on screen.
 */
package com.velmelio.gsk_teacher.activity;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.velmelio.common.appupdate.AppUpdateUtil;
import com.velmelio.common.base.BaseActivity;
import com.velmelio.common.manager.IMUtils;
import com.velmelio.common.manager.StateBarManager;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.fragment.TeacherHomeFragment;
import com.velmelio.gsk_teacher.fragment.TeacherMeFragment;
import com.velmelio.gsk_teacher.fragment.TeacherMessageFragment;
import com.velmelio.gsk_teacher.fragment.TeacherQuanZiFragment;
import com.velmelio.gsk_teacher.view.BottomBar;

@Route(path = "/teacher/TeacherMainActivity")
public class TeacherMainActivity extends BaseActivity {

    private FrameLayout flContain;
    private BottomBar bottombar;
    /**
     * Fragment currently on screen; switchPage hides it before showing another, so it must be set
     * before the first switch.
     */
    private Fragment mShowFragment;
    private String[] tabTexts = {"", "", "", ""};
    /**
     * Indexed by tab position 0 to 3 (home, quanzi, message, me), the same order as the branches
     * in initState and as normalImgs.
     */
    private int[] selectImgs = {R.drawable.base_home_select, R.drawable.base_quanzi_select, R.drawable.base_message_select, R.drawable.base_me_select};
    private int[] normalImgs = {R.drawable.base_home_normal, R.drawable.base_quanzi_normal, R.drawable.base_message_normal, R.drawable.base_me_normal};

    @Override
    protected int getContentLayout() {
        return R.layout.teacher_activity_main;
    }

    @Override
    protected void init() {
        showContent();
        AppUpdateUtil.updateVersion(this);
        StateBarManager.setBarWithUltimateBar(this, false);//设置状态栏

        initView();//实现页面数据
        initState();//设置状态
        initHomeFramgent();//加载首页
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
                if (position == 0) {
                    switchPage(TeacherHomeFragment.TAG, TeacherHomeFragment.class);
                } else if (position == 1) {
                    switchPage(TeacherQuanZiFragment.TAG, TeacherQuanZiFragment.class);
                } else if (position == 2) {
                    switchPage(TeacherMessageFragment.TAG, TeacherMessageFragment.class);
                } else if (position == 3) {
                    switchPage(TeacherMeFragment.TAG, TeacherMeFragment.class);
                }

            }
        });
    }

    private void initHomeFramgent() {
        mShowFragment = TeacherHomeFragment.newInstance();
        // Fragments restored after the activity is recreated keep their tags, so the loop picks a
        // visible one and the switch below hides what is really shown. With nothing restored,
        // mShowFragment stays the instance created just above.
        for (String t : new String[]{TeacherHomeFragment.TAG, TeacherQuanZiFragment.TAG, TeacherMessageFragment.TAG, TeacherMeFragment.TAG}) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(t);
            if (f != null && !f.isHidden()) {
                mShowFragment = f;
            }
        }
        switchPage(TeacherHomeFragment.TAG, TeacherHomeFragment.class);
    }

    private void switchPage(String TAG, Class cls) {
        // Lookup by tag reuses an existing fragment; tapping the tab already shown hides and shows
        // the same fragment in one transaction.
        Fragment targetfragmeng = getSupportFragmentManager().findFragmentByTag(TAG);
        if (targetfragmeng == null) {
            try {
                // Reflection needs a public no-argument constructor; if it fails, the exception is
                // only printed and the current page stays.
                targetfragmeng = (Fragment) cls.newInstance();
                getSupportFragmentManager().beginTransaction().hide(mShowFragment).add(R.id.fl_contain, targetfragmeng, TAG).commit();
                mShowFragment = targetfragmeng;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            getSupportFragmentManager().beginTransaction().hide(mShowFragment).show(targetfragmeng).commit();
            mShowFragment = targetfragmeng;
        }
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
