// Stand-in for TDialog (com.timmy.tdialog): listener.OnBindViewListener.
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

/** Fills the dialog's views once they are created. */
public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
