package com.velmelio.common.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelio.common.R;
import com.velmelio.common.bean.BusInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments. init runs as soon as the view exists; lazyInit runs once, the first
 * time the fragment is shown to the user (its page selected in a ViewPager, or shown after being
 * added hidden). Like BaseActivity it has the optional title bar and receives BusInfo events
 * through busEvent, from the time it has loaded: what the bus brings before then is handed on
 * right after lazyInit.
 */
public abstract class LazyBaseFragment extends Fragment {

    private static final long DOUBLE_CLICK_TIME = 1000;

    private View rootView;
    private View contentView;
    private View llBaseError;
    private Bundle savedState;
    private boolean viewCreated;
    private boolean lazyLoaded;
    private final List<BusInfo> busBeforeLoad = new ArrayList<>();

    private View lastClickView;
    private long lastClickTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.common_base_fragment, container, false);
        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.common_fl_base_content);
        contentView = inflater.inflate(getLayoutId(), content, false);
        content.addView(contentView, 0);
        llBaseError = rootView.findViewById(R.id.common_ll_base_error);

        rootView.findViewById(R.id.common_rl_base_title).setVisibility(isNeedShowTitle() ? View.VISIBLE : View.GONE);
        // A tab has nowhere to go back to.
        rootView.findViewById(R.id.common_tv_base_back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.common_tv_base_title)).setText(setTitleText());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        viewCreated = true;
        lazyLoaded = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(rootView, savedInstanceState);
        tryLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            tryLazyInit();
        }
    }

    private void tryLazyInit() {
        if (viewCreated && !lazyLoaded && getUserVisibleHint() && !isHidden()) {
            lazyLoaded = true;
            lazyInit(rootView, savedState);
            List<BusInfo> waiting = new ArrayList<>(busBeforeLoad);
            busBeforeLoad.clear();
            for (BusInfo info : waiting) {
                busEvent(info);
            }
        }
    }

    /**
     * Layout of the fragment's content.
     */
    protected abstract int getLayoutId();

    /**
     * Runs when the view is created; subclasses that override it call super.
     */
    protected void init(View rootView, Bundle savedInstanceState) {
    }

    /**
     * Runs once, when the fragment is first visible.
     */
    public abstract void lazyInit(View rootView, Bundle savedInstanceState);

    protected abstract boolean isNeedShowTitle();

    protected abstract String setTitleText();

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        llBaseError.setVisibility(View.GONE);
    }

    public void showError() {
        contentView.setVisibility(View.GONE);
        llBaseError.setVisibility(View.VISIBLE);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onBusInfo(BusInfo info) {
        if (lazyLoaded) {
            busEvent(info);
        } else {
            busBeforeLoad.add(info);
        }
    }

    /**
     * Receives every BusInfo posted on the default EventBus once the page has loaded; subclasses
     * override it.
     */
    public void busEvent(BusInfo info) {
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        viewCreated = false;
        busBeforeLoad.clear();
        super.onDestroyView();
    }
}
