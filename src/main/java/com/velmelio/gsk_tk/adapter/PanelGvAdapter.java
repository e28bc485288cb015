/*
 * Draws a grid of numbered cells, one per PanelInfo, colored by whether that item is completed,
 * and reports taps on a cell through an optional listener.
 */
package com.velmelio.gsk_tk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.PanelInfo;

import java.util.List;

public class PanelGvAdapter extends CommonAdapter<PanelInfo> {

    private Context context;
    private onTvClickListener listener;

    public interface onTvClickListener {
        void onClick(int position);
    }

    public void setOnTvClickListener(onTvClickListener listener) {
        this.listener = listener;
    }

    public PanelGvAdapter(Context context, List<PanelInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final PanelInfo data) {
        final int pos = holder.getPosition();
        final TextView tvItem = holder.getView(R.id.tv);
        // Cells are numbered from the holder position, so position 0 shows 1; a state of 1 picks
        // the completed background and any other value picks the other one.
        tvItem.setText("" + (pos + 1));
        if (data.state == 1) {
            tvItem.setBackgroundResource(R.drawable.tk_tv_competed);
        } else {
            tvItem.setBackgroundResource(R.drawable.tk_tv_no_competed);
        }
        tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // pos is captured at bind time and listener is read at click time, so setting
                    // the listener after binding still works.
                    listener.onClick(pos);
                }
            }
        });
    }

}
