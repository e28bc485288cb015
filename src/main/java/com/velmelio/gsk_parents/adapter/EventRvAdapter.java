/*
 * Adapter over EventInfo items. Its convert sets nothing, so each row shows the item layout
 * exactly as inflated.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_parents.bean.EventInfo;

import java.util.List;

public class EventRvAdapter extends BaseQuickAdapter<EventInfo, BaseViewHolder> {
    private Context context;
    public EventRvAdapter(Context context,int layoutResId, List<EventInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventInfo item) {

    }
}
