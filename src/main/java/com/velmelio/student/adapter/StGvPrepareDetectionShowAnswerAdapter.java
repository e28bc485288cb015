/*
 * Fills one grid cell per answer with its index and, when present, the answer flag text. Unlike
 * the detection version, it applies no correct or error background.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.ChooseAnswerInfo;

import java.util.List;

public class StGvPrepareDetectionShowAnswerAdapter extends CommonAdapter<ChooseAnswerInfo> {

    private Context context;

    public StGvPrepareDetectionShowAnswerAdapter(Context context, List<ChooseAnswerInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, ChooseAnswerInfo item) {
        TextView tv_index = (TextView) holder.getView(R.id.tv_index);
        // The index is turned into text so setText does not treat the number as a resource id.
        tv_index.setText(item.getAnswerIndex() + "");

        TextView tv_answer = (TextView) holder.getView(R.id.tv_answer);

        // A null or empty flag hides the text. Any other flag shows it, and visibility is set both
        // ways for recycled cells.
        if (TextUtils.isEmpty(item.getAnswerFlag())) {
            tv_answer.setVisibility(View.GONE);
        } else {
            tv_answer.setVisibility(View.VISIBLE);
            tv_answer.setText(item.getAnswerFlag());
        }
    }
}
