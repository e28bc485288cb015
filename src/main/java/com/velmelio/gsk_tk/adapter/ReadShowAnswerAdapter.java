/*
 * Shows, for each option of a reading question, its letter and a colored progress bar, with the
 * share given as a percentage string; the correct option is green and the others red.
 */
package com.velmelio.gsk_tk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.view.ZzHorizontalProgressBar;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.ReadLvInfo;

import java.util.List;

public class ReadShowAnswerAdapter extends CommonAdapter<ReadLvInfo> {
    private Context context;

    public ReadShowAnswerAdapter(Context context, List<ReadLvInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder holder, ReadLvInfo data) {
        TextView tv_index = holder.getView(R.id.tv_index);
        ZzHorizontalProgressBar pb = holder.getView(R.id.pb);
        TextView tv_pb = holder.getView(R.id.tv_pb);
        pb.setBgColor(context.getResources().getColor(R.color.tk_pb_bg));
        // With a null questionIndex no color is set, so the bar and label keep the colors of the
        // recycled row.
        if (data.questionIndex != null) {
            if (data.questionIndex.equals(data.rightAnswer)) {
                pb.setProgressColor(context.getResources().getColor(R.color.tk_pb_green));
                tv_pb.setTextColor(context.getResources().getColor(R.color.tk_pb_green));
            } else {
                pb.setProgressColor(context.getResources().getColor(R.color.tk_pb_red));
                tv_pb.setTextColor(context.getResources().getColor(R.color.tk_pb_red));
            }
        }
        tv_index.setText(data.questionIndex);
        if(!TextUtils.isEmpty(data.probability)){
            // The last character, the percent sign, is dropped before parsing and the fraction is
            // cut off: "37.5%" becomes 37.5 and then progress 37.
            pb.setProgress((int) Double.parseDouble(data.probability.substring(0, data.probability.length() - 1)));
            tv_pb.setText(data.probability);
        }else {
            // A missing share shows as an empty bar labelled 0.0%.
            pb.setProgress(0);
            tv_pb.setText("0.0%");

        }

    }
}
