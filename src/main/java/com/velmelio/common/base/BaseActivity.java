package com.velmelio.common.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.velmelio.common.R;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.common.utils.ExitLoginUtil;
import com.velmelio.common.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens. The screen gives its layout (getContentLayout), whether the shared
 * title bar shows (isNeedShowTitle) and its title (setTitleText); init() then sets it up.
 * Each screen is registered with AppManager and receives the BusInfo events posted on the default
 * EventBus through busEvent (subclasses override it and call super).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** BusInfo type posted (IMUtils) when this account logged in on another device. */
    public static final int KICKOUT = 0x999;

    /** Two taps on the same view closer than this (ms) count as one. */
    private static final long DOUBLE_CLICK_TIME = 1000;

    /** Root of the screen, e.g. the anchor for snackbars. */
    protected View llBaseMain;
    /** Right-hand text of the title bar. */
    protected TextView tvBaseRight;

    private View rlBaseTitle;
    private TextView tvBaseTitle;
    private View contentView;
    private View llBaseError;

    private View lastClickView;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_base_activity);
        llBaseMain = findViewById(R.id.common_ll_base_main);
        rlBaseTitle = findViewById(R.id.common_rl_base_title);
        tvBaseTitle = (TextView) findViewById(R.id.common_tv_base_title);
        tvBaseRight = (TextView) findViewById(R.id.common_tv_base_right);
        llBaseError = findViewById(R.id.common_ll_base_error);
        findViewById(R.id.common_tv_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewGroup content = (ViewGroup) findViewById(R.id.common_fl_base_content);
        contentView = LayoutInflater.from(this).inflate(getContentLayout(), content, false);
        content.addView(contentView, 0);

        rlBaseTitle.setVisibility(isNeedShowTitle() ? View.VISIBLE : View.GONE);
        tvBaseTitle.setText(setTitleText());

        AppManager.getInstance().addActivity(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    /**
     * Layout of the screen's content, shown below the title bar.
     */
    protected abstract int getContentLayout();

    /**
     * Sets the screen up, after its layout is in place.
     */
    protected abstract void init();

    /**
     * Whether the shared title bar shows; screens with their own title in the layout keep false.
     */
    protected boolean isNeedShowTitle() {
        return false;
    }

    /**
     * Text of the shared title bar.
     */
    protected String setTitleText() {
        return null;
    }

    /**
     * Shows the content (and hides the error view).
     */
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        llBaseError.setVisibility(View.GONE);
    }

    /**
     * Shows the error view in place of the content.
     */
    public void showError() {
        contentView.setVisibility(View.GONE);
        llBaseError.setVisibility(View.VISIBLE);
    }

    /**
     * Shows (true) or hides the given loading view.
     */
    public void showLoadingView(View loadingView, boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * True when the same view was tapped again within a second, so the tap should be ignored.
     */
    public boolean isDoubleClick(View v) {
        long now = SystemClock.elapsedRealtime();
        boolean twice = v == lastClickView && now - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickView = v;
        lastClickTime = now;
        return twice;
    }

    /**
     * Puts the recent-contacts list into the container it names and returns the fragment that is
     * shown there: one already added earlier is kept and returned.
     */
    public Fragment addFragment(RecentContactsFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = fragment.getClass().getName();
        Fragment added = fm.findFragmentByTag(tag);
        if (added != null) {
            return added;
        }
        fm.beginTransaction().add(fragment.getContainerId(), fragment, tag).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Receives every BusInfo posted on the default EventBus. A kick-out (another device logged in
     * with this account) is handled once, by the screen on top: it logs out, opens the role chooser
     * and closes all other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busEvent(BusInfo info) {
        if (info != null && info.getType() == KICKOUT && AppManager.getInstance().currentActivity() == this) {
            UiUtils.Toast("您的账号已在其他设备登录", false);
            ExitLoginUtil.exitLogin(this);
            ARouter.getInstance().build("/main/ChooseRoleActivity").navigation();
            AppManager.getInstance().removeOthers();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
