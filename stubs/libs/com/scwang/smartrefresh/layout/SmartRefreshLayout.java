// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh) 1.x: SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. Pulling the content down past the header height (when it is scrolled to
 * its top) starts a refresh; pulling up at its end, or scrolling to its end with auto load-more on,
 * starts a load-more. A text header and footer show the state until finishRefresh/finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private View content;
    private final int headerHeight;
    private int footerHeight;
    private final int touchSlop;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean loadmoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private float downY;
    private int dragMode; // 0 none, 1 pulling down, -1 pulling up

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (enableAutoLoadmore) {
                View target = scrollTarget();
                if (target != null && !target.canScrollVertically(1) && target.canScrollVertically(-1)) {
                    startLoadmore();
                }
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeLabel(context, "下拉刷新", Gravity.TOP);
        footer = makeLabel(context, "正在加载...", Gravity.BOTTOM);
    }

    private TextView makeLabel(Context context, String text, int gravity) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, gravity == Gravity.TOP ? headerHeight : footerHeight, gravity));
        return tv;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (footer != null && child != header && child != footer) {
            content = child;
            header.bringToFront();
            footer.bringToFront();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    /** The view whose scroll position decides top and end: the content or its first scrolling child. */
    private View scrollTarget() {
        return content == null ? null : findScrollable(content);
    }

    private static View findScrollable(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView || v instanceof NestedScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrollable(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean atTop() {
        View t = scrollTarget();
        return t == null || !t.canScrollVertically(-1);
    }

    private boolean atEnd() {
        View t = scrollTarget();
        if (t == null) return loadmoreWhenContentNotFull;
        boolean full = t.canScrollVertically(-1) || t.canScrollVertically(1);
        return !t.canScrollVertically(1) && (full || loadmoreWhenContentNotFull);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null || !isEnabled()) return super.dispatchTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0) {
                    if (dy > touchSlop && enableRefresh && !refreshing && atTop()) {
                        dragMode = 1;
                    } else if (-dy > touchSlop && enableLoadmore && !loading && !noMoreData && atEnd()) {
                        dragMode = -1;
                    }
                    if (dragMode != 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragMode == 1) {
                    // Halving the pull matches the library's default drag rate. The offset stops
                    // at twice the header height, where the library's default limit is 2.5 times.
                    float offset = Math.min(dy / 2, headerHeight * 2);
                    content.setTranslationY(Math.max(0, offset));
                    header.setVisibility(VISIBLE);
                    header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                if (dragMode == -1) {
                    // Capped at the footer height, where the library allows 2.5 times it by
                    // default.
                    content.setTranslationY(Math.min(0, Math.max(dy / 2, -footerHeight)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = dragMode;
                dragMode = 0;
                if (mode == 1) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= headerHeight) {
                        startRefresh();
                    } else {
                        resetHeader();
                    }
                    return true;
                }
                if (mode == -1) {
                    // The content drops back at once and the footer lies over its bottom during
                    // the load. The library instead keeps the content raised by the footer height.
                    content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) startLoadmore();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        // The content jumps straight to the header height, whereas the library animates the header
        // open and closed.
        content.setTranslationY(headerHeight);
        header.setVisibility(VISIBLE);
        header.setText("正在刷新...");
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (!enableLoadmore || loading || refreshing || noMoreData) return;
        loading = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
    }

    private void resetHeader() {
        if (content != null) content.setTranslationY(0);
        header.setVisibility(GONE);
    }

    // ---- settings ----

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        this.enableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        this.loadmoreWhenContentNotFull = enable;
        return this;
    }

    /** Kept for the caller; the footer here never scrolls with the content. */
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enable) {
        return this;
    }

    public SmartRefreshLayout setFooterHeightPx(int heightPx) {
        this.footerHeight = heightPx;
        footer.getLayoutParams().height = heightPx;
        footer.requestLayout();
        return this;
    }

    /** colors[0] is the header/footer background, colors[1] (if given) their text colour. */
    public SmartRefreshLayout setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            header.setBackgroundColor(colors[0]);
            footer.setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            header.setTextColor(colors[1]);
            footer.setTextColor(colors[1]);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    // ---- finishing ----

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** success=false shows a failure note briefly before the header closes. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        if (success) {
            resetHeader();
        } else {
            header.setText("刷新失败");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing) resetHeader();
                }
            }, 500);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        footer.setVisibility(GONE);
        return this;
    }

    /** Ends the load and shows that there is no more data; load-more stays off until resetNoMoreData. */
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        footer.setText("没有更多数据了");
        footer.setVisibility(VISIBLE);
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        footer.setVisibility(GONE);
        return this;
    }
}
