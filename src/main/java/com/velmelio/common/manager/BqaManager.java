/*
 * Wires BaseQuickAdapter lists into RecyclerViews and merges each page of server data into the
 * list, driven by one of three status codes. The setRv variants attach the adapter, empty view and
 * an optional load-more hook that calls an OnloadingMoreListener. The update methods then take the
 * status the request was made with: a pull refresh replaces the local list, anything else appends.
 * updateRv ends paging through SmartRefreshLayout, while updateRvBySmf ends it through the
 * adapter's own load-more footer. The setErrorNet overloads close the matching indicator and show
 * an error toast.
 */
package com.velmelio.common.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmelio.common.base.BaseApplication;
import com.velmelio.common.base.ScrollSpeedLinearLayoutManger;
import com.velmelio.common.bqahelper.CustomLoadMoreView;
import com.velmelio.common.utils.UiUtils;

import java.util.List;

public class BqaManager {

    /**
     * The three status codes are only ever compared for equality, so only their distinctness
     * matters; callers pass the status they started the request with.
     */
    public static final int PULLREFRESH = 0x0120;//下来刷新
    public static final int LOADINDGMORE = 0x130;//加载更多
    public static final int NORML = 0x110;//正常加载

    /**
     * Builds a plain vertical list with adapter load-more turned off, leaving paging to the
     * refresh layout.
     */
    public static void setRv(View emptyView, Context context, BaseQuickAdapter adapter, RecyclerView rv) {
        if (null != emptyView){
            adapter.setEmptyView(emptyView);
        }
        // The layout manager is made even if rv is null; in that case only the adapter gets
        // configured.
        LinearLayoutManager manger = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        if (null != rv) {
            rv.setLayoutManager(manger);
            rv.setAdapter(adapter);
        }
        // Keeps headers visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
        adapter.setEnableLoadMore(false);
        adapter.openLoadAnimation();
    }

    /**
     * Same steps as the first setRv, with ScrollSpeedLinearLayoutManger in place of
     * LinearLayoutManager.
     */
    public static void setRvByScroller(View emptyView, Context context, BaseQuickAdapter adapter, RecyclerView rv) {
        if (null != emptyView){
            adapter.setEmptyView(emptyView);
        }
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(context, LinearLayoutManager.VERTICAL, false);
        if (null != rv) {
            rv.setLayoutManager(manger);
            rv.setAdapter(adapter);
        }
        adapter.setHeaderAndEmpty(true);
        adapter.setEnableLoadMore(false);
        adapter.openLoadAnimation();
    }

    /**
     * The paging update for lists that rely on SmartRefreshLayout for both pull refresh and load
     * more; someRv is not used.
     */
    public static <T> void updateRv(int statu,SmartRefreshLayout smartRefreshLayout,RecyclerView someRv, List<T> localData, List<T> serverData, BaseQuickAdapter adapter) {
        if (serverData == null) {
            if (statu == PULLREFRESH){
                if (null != smartRefreshLayout){
                    smartRefreshLayout.finishRefresh();
                }
            } else if(statu == LOADINDGMORE){
                // No-more-data is set and then reset straight away, so the footer is not left in
                // its ended state.
                smartRefreshLayout.finishLoadmoreWithNoMoreData();
                smartRefreshLayout.resetNoMoreData();
            }
            return;
        }
        // Same handling as a null list; on an empty refresh localData keeps its old rows, unlike
        // updateRvBySmf.
        if (serverData.size() == 0) {
            if (statu == PULLREFRESH){
                if (null != smartRefreshLayout){
                    smartRefreshLayout.finishRefresh();
                }
            } else if(statu == LOADINDGMORE){
                smartRefreshLayout.finishLoadmoreWithNoMoreData();
                smartRefreshLayout.resetNoMoreData();
            }
            return;
        }
        if (statu == PULLREFRESH){
            // Refills localData in place and hands that same list to the adapter, so the caller's
            // list and the adapter stay aligned.
            localData.clear();
            localData.addAll(serverData);
            adapter.setNewData(localData);
        } else {
            // Every status other than PULLREFRESH appends, including NORML; a NORML call with 5
            // rows adds them and then closes no indicator at all.
            adapter.addData(serverData);
            adapter.notifyDataSetChanged();
        }
        if (statu == PULLREFRESH && null != smartRefreshLayout){
            smartRefreshLayout.finishRefresh();
            // Clears any earlier end-of-data state once page one is reloaded.
            smartRefreshLayout.resetNoMoreData();
        }

        if (statu == LOADINDGMORE){
            smartRefreshLayout.finishLoadmore();
        }

    }

    /**
     * NORML is handled like a pull refresh here, so the header is closed before the "网络错误" toast
     * is shown.
     */
    public static void setErrorNet(int statu,SmartRefreshLayout smartRefreshLayout,BaseQuickAdapter adapter){
        if (statu == PULLREFRESH || statu == NORML){
            if (null != smartRefreshLayout){
                smartRefreshLayout.finishRefresh();
            }
        } else if (statu == LOADINDGMORE){
            smartRefreshLayout.finishLoadmore();
        }
        UiUtils.Toast("网络错误",false);
    }

    /**
     * Uses the adapter's own load-more footer when a listener is given; pair it with
     * updateRvBySmf, which closes that footer.
     */
    public static void setRv(View emptyView, Context context, BaseQuickAdapter adapter, RecyclerView rv, OnloadingMoreListener listener) {
        if (null != emptyView){
            adapter.setEmptyView(emptyView);
        }
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(context, LinearLayoutManager.VERTICAL, false);
        if (null != rv) {
            rv.setLayoutManager(manger);
            rv.setAdapter(adapter);
        }

        if (null != listener){
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The listener is captured from the enclosing call, so each request goes
                    // straight to the caller's onLoadMore.
                    if (listener != null){
                        listener.onLoadMore();
                    }
                }
            },rv);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            // Set after the listener and footer view, so load-more stays off when the first page
            // does not fill the list.
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            // Without a listener the list has no load-more footer.
            adapter.setEnableLoadMore(false);
        }

        adapter.setHeaderAndEmpty(true);
        adapter.openLoadAnimation();
    }

    /**
     * Pull refresh ends through SmartRefreshLayout and load more through the adapter footer;
     * someRv is not used.
     */
    public static <T> void updateRvBySmf(int statu,SmartRefreshLayout smartRefreshLayout,RecyclerView someRv, List<T> localData, List<T> serverData, BaseQuickAdapter adapter) {
        if (serverData == null || serverData.size() == 0) {
            if (statu == PULLREFRESH) {
                if (null != smartRefreshLayout){
                    smartRefreshLayout.finishRefresh();
                }
                // An empty refresh clears the rows so the empty view can appear, e.g. a filter
                // that now matches nothing.
                localData.clear();
                adapter.notifyDataSetChanged();
            } else if(statu == LOADINDGMORE){
                // Marks the footer as the last page so no further load-more requests fire.
                adapter.loadMoreEnd();
            }
            return;
        }
        if (statu == PULLREFRESH){
            localData.clear();
            localData.addAll(serverData);
            adapter.setNewData(localData);
        } else {
            // Unlike updateRv, this path relies on addData alone to refresh the list, with no
            // extra notifyDataSetChanged.
            adapter.addData(serverData);
        }

        if (statu == PULLREFRESH && null != smartRefreshLayout){
            smartRefreshLayout.finishRefresh();
        }

        if (statu == LOADINDGMORE){
            // Re-arms the footer so the next scroll to the bottom can request another page.
            adapter.loadMoreComplete();
        }
    }

    /**
     * 网络错误时候
     */
    public static void setErrorNet(final View emptyView, final SmartRefreshLayout smartRefreshLayout, int types, BaseQuickAdapter adapter){
        // On a first load the empty view is hidden rather than shown, so the screen does not claim
        // there is no data.
        if (types == NORML){
           if (null != emptyView){
               if (emptyView.getVisibility() == View.VISIBLE){
                   emptyView.setVisibility(View.GONE);
               }
           }
        }else if (types == PULLREFRESH){
            if (null != smartRefreshLayout){
                // Passing false ends the refresh as a failure rather than a success.
                smartRefreshLayout.finishRefresh(false);
            }
        } else if (types == LOADINDGMORE){
            // Completes the footer rather than ending it, so the user can try loading the page
            // again.
            adapter.loadMoreComplete();
        }
        UiUtils.Toast(BaseApplication.ERROR,false);
    }

    /**
     * Grid variant: the caller supplies the GridLayoutManager, and rv is used without a null
     * check.
     */
    public static void setRv(View emptyView, GridLayoutManager gridLayoutManager,Context context, BaseQuickAdapter adapter, RecyclerView rv, OnloadingMoreListener listener) {
        if (null != emptyView){
            adapter.setEmptyView(emptyView);
        }

        // Load-more is on only when a listener is given, but the custom footer view is set either
        // way.
        if (null == listener){
            adapter.setEnableLoadMore(false);
        }else{
            adapter.setEnableLoadMore(true);
        }

        adapter.setHeaderAndEmpty(true);
        adapter.openLoadAnimation();
        adapter.setLoadMoreView(new CustomLoadMoreView());

        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(adapter);
        adapter.openLoadAnimation();

        // The load-more listener and the full-page check are added after the adapter is attached
        // to rv.
        if (null != listener) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            }, rv);
            adapter.disableLoadMoreIfNotFullPage();
        }
    }
}
