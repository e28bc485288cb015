// Stand-in for expandable-layout (com.github.aakira.expandablelayout): ExpandableRelativeLayout.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** A RelativeLayout that animates its height between 0 and its content's height. */
public class ExpandableRelativeLayout extends RelativeLayout implements ExpandableLayout {

    private static final int DURATION = 300;
    private boolean expanded = true;
    private TimeInterpolator interpolator;
    private ExpandableLayoutListener listener;
    private ValueAnimator animator;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    /**
     * XML attributes such as ael_expanded, ael_duration, ael_interpolator and ael_orientation are
     * ignored here, though the library reads them, so this layout always starts expanded, animates
     * for 300 ms and only ever changes its height.
     */
    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (expanded) collapse(); else expand();
    }

    @Override
    public void expand() {
        if (listener != null) listener.onPreOpen();
        expanded = true;
        animateTo(contentHeight(), true);
    }

    @Override
    public void collapse() {
        if (listener != null) listener.onPreClose();
        expanded = false;
        animateTo(0, false);
    }

    /** Sets the state at once, without animation or listener calls. */
    @Override
    public void setExpanded(boolean expanded) {
        if (animator != null) animator.cancel();
        this.expanded = expanded;
        setHeight(expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    @Override
    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    private int contentHeight() {
        int width = getWidth();
        if (width == 0 && getParent() instanceof View) width = ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        lp.height = height;
        setLayoutParams(lp);
    }

    private void animateTo(int target, final boolean open) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getHeight(), target);
        animator.setDuration(DURATION);
        if (interpolator != null) animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setHeight((Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator a) {
                if (listener != null) listener.onAnimationStart();
            }

            @Override
            public void onAnimationCancel(Animator a) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (canceled) return;
                setHeight(open ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (open) listener.onOpened(); else listener.onClosed();
                }
            }
        });
        animator.start();
    }
}
