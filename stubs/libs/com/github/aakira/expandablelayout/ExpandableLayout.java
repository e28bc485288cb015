// Stand-in for expandable-layout (com.github.aakira.expandablelayout): ExpandableLayout.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;

/** A layout that opens to its content's height and closes to nothing. */
public interface ExpandableLayout {

    void toggle();

    void expand();

    void collapse();

    void setExpanded(boolean expanded);

    void setListener(ExpandableLayoutListener listener);

    void setInterpolator(TimeInterpolator interpolator);
}
