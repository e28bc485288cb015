// Stand-in for expandable-layout (com.github.aakira.expandablelayout): ExpandableLayoutListener.
package com.github.aakira.expandablelayout;

/** Called in this order: onPreOpen/onPreClose, onAnimationStart, onAnimationEnd, onOpened/onClosed. */
public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
