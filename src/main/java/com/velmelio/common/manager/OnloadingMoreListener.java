/*
 * Callback the BqaManager load-more hooks call to ask for the next page.
 */
package com.velmelio.common.manager;

/**
 * 加载更多的接口
 */
public interface OnloadingMoreListener {
    void onLoadMore();
}
