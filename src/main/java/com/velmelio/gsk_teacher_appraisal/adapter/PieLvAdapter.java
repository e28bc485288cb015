package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.PieInfo;

import java.util.List;

public class PieLvAdapter extends CommonAdapter<PieInfo> {

    public PieLvAdapter(Context context, List<PieInfo> datas, int layoutId) {
        super(context, datas,layoutId);
    }

    /**
     * Binds a legend row. colorId goes to setBackgroundColor, so it must be a resolved color int
     * and not a color resource id.
     */
    @Override
    public void convert(ViewHolder holder, PieInfo pieInfo) {
        (holder.getView(R.id.view_flag)).setBackgroundColor(pieInfo.colorId);
        ((TextView)holder.getView(R.id.tv_lable)).setText(pieInfo.lable);
    }
}
