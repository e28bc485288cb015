/*
 * Binds a list of strings to popup rows, one string per row, using the row layout passed to the
 * constructor.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher_appraisal.R;

import java.util.List;

/**
 * The choices of a list popup (teacher_pop_item_common), one text per row.
 */
public class PopLvAdapter extends CommonAdapter<String> {

    public PopLvAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * The row layout given as layoutId must hold tv_item as a TextView.
     */
    @Override
    public void convert(ViewHolder holder, String item) {
        ((TextView) holder.getView(R.id.tv_item)).setText(item);
    }
}
