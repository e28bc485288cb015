/*
 * Fills a grid of numbered cells, one per PanelInfo. Each cell shows its 1-based position, and its
 * background shows whether state is 1. Taps are passed to an optional listener as the 0-based
 * position.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.PanelInfo;

import java.util.List;

public class PanelGvAdapter extends CommonAdapter<PanelInfo> {
    private onTvClickListener listener;
    private Context context;

    public PanelGvAdapter(Context context, List<PanelInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    public interface onTvClickListener {
        void onClick(int position);
    }

    @Override
    public void convert(ViewHolder holder, PanelInfo panelInfo) {
        // The position is captured when the cell is bound. The cell shows position + 1, so
        // position 0 displays "1", but the listener receives the 0-based value.
        final int position = holder.getPosition();
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText((position + 1) + "");
        // Only state 1 counts as completed; any other value uses the not-completed drawable.
        if (panelInfo.state == 1) {
            tv.setBackgroundResource(R.drawable.teacher_class_tv_competed);
        } else {
            tv.setBackgroundResource(R.drawable.teacher_class_tv_no_competed);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnTvClickListener is called, or after it is set to null, are
                // ignored.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    public void setOnTvClickListener(onTvClickListener listener) {
        this.listener = listener;
    }
}
