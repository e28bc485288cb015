/*
 * Configures SmartRefreshLayout in one of two fixed ways, pull-to-refresh with load-more or
 * pull-to-refresh only, and forwards the library's callbacks to a small local interface; a null
 * layout is left untouched.
 */
package com.velmelio.common.manager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SrfManager {


    /**
     * Pull-down refresh and pull-up loading both go to the same listener, so it must handle both;
     * with a null listener the gestures stay enabled but nothing answers them.
     */
    public static void setSmart(SmartRefreshLayout view, OnRefreshListener listener) {
        if (view != null) {
            //开启加载更多
            view.setEnableAutoLoadmore(true);

            // The height is given in pixels, not dp, so the footer looks shorter on denser
            // screens.
            view.setFooterHeightPx(120);//统一的脚部高度
            view.setEnableLoadmoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
            view.setEnableFooterFollowWhenLoadFinished(false);//是否跟随内容变化

            view.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (listener != null) {
                        listener.onRefresh(refreshLayout);
                    }
                }
            });
            view.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {
                    if (listener != null) {
                        listener.onLoadmore(refreshLayout);
                    }
                }
            });
        }
    }

    /**
     * Refresh-only setup: load-more is off, and pull-down refresh is enabled only when a listener
     * is given, so passing null yields a layout that does not refresh at all.
     */
    public static void setSmartByPullListener(SmartRefreshLayout view, OnPullRefreshListener listener) {
        if (view != null) {
            view.setEnableAutoLoadmore(false);

            if (listener != null) {
                view.setEnableRefresh(true);
            } else {
                view.setEnableRefresh(false);//是否启用下拉刷新功能
            }
            view.setEnableLoadmore(false);//是否启用上拉加载功能
            view.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (listener != null) {
                        listener.onRefresh(refreshLayout);
                    }
                }
            });

        }
    }

    public interface OnRefreshListener {
        /**
         * 下拉刷新
         *
         * @param refreshLayout
         */
        void onRefresh(RefreshLayout refreshLayout);

        /**
         * 上拉加载
         *
         * @param refreshLayout
         */
        void onLoadmore(RefreshLayout refreshLayout);
    }

    public interface OnPullRefreshListener {
        //下拉刷新
        void onRefresh(RefreshLayout refreshLayout);
    }

}
