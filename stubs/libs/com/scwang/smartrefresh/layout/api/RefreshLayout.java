// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh) 1.x: api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
