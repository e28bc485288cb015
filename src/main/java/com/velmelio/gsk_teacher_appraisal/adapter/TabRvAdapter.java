/*
 * Renders the tab strip rows: each TabInfo's title is shown, and its isSelected flag chooses
 * between a visible underline with the selected color and a hidden underline with white text.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.TabInfo;

import java.util.List;

/**
 * Desc:tab页adapter
 */
public class TabRvAdapter extends BaseQuickAdapter<TabInfo, BaseViewHolder> {
    private Context context;

    public TabRvAdapter(Context context, int layputId, List<TabInfo> listDatas) {

        super(layputId, listDatas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TabInfo item) {
        TextView title = helper.getView(R.id.tv_title);
        View line = helper.getView(R.id.line);
        title.setText(item.title);
        if (item.isSelected) {
            line.setVisibility(View.VISIBLE);
            title.setTextColor(context.getResources().getColor(R.color.tab_select_color));
        } else {
            // INVISIBLE rather than GONE keeps the underline's layout space, so toggling selection
            // does not resize the row.
            line.setVisibility(View.INVISIBLE);
            title.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
