/*
 * Fills each list row's tv_sort text view with the name of a SortInfo entry.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.SortInfo;

import java.util.List;

public class SortLvAdapter extends CommonAdapter<SortInfo> {

    public SortLvAdapter(Context context, List<SortInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SortInfo info) {
        TextView tv = (TextView) holder.getView(R.id.tv_sort);
        // Reads the public name field directly.
        tv.setText(info.name);
    }

}
