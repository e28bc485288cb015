/*
 * Declares an adapter over EventInfo items whose convert sets nothing, so each row shows only what
 * its layout inflates.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.gsk_teacher.bean.EventInfo;

import java.util.List;

/**
 * 校园活动的适配器
 */
public class EventRvAdapter extends BaseQuickAdapter<EventInfo, BaseViewHolder> {
    private Context context;
    public EventRvAdapter(Context context,int layoutResId, List<EventInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EventInfo item) {

    }
}
