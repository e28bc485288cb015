// Stand-in for TDialog (com.timmy.tdialog): base.BindViewHolder.
package com.timmy.tdialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/** Looks up and caches the views of the dialog's layout. */
public class BindViewHolder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public BindViewHolder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
