// Stand-in for expandable-layout (com.github.aakira.expandablelayout): ExpandableLayoutListenerAdapter.
package com.github.aakira.expandablelayout;

/** Empty ExpandableLayoutListener to override selectively. */
public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onPreOpen() {
    }

    @Override
    public void onPreClose() {
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }
}
