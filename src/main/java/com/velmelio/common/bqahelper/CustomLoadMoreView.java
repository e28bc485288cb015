/*
 * Supplies the list adapter's load-more footer: the layout to inflate and the ids of the three
 * child views that the base class switches between for the loading, failed and end-of-data states.
 */
package com.velmelio.common.bqahelper;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.velmelio.common.R;

/**
 * The load-more row of the app's lists: loading, failed and no-more-data states.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.stub_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
