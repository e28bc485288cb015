// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) 2.x: BaseItemDraggableAdapter.
package com.chad.library.adapter.base;

import java.util.List;

/** A BaseQuickAdapter whose rows could be dragged; the app's subclasses use only the list part. */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
