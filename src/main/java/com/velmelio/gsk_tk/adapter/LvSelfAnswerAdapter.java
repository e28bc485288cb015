/*
 * Binds each TkInputInfo row of a list to two text views, showing its index label only when one is
 * present.
 */
package com.velmelio.gsk_tk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.TkInputInfo;

import java.util.List;

public class LvSelfAnswerAdapter extends CommonAdapter<TkInputInfo> {


    public LvSelfAnswerAdapter(Context context, List<TkInputInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, TkInputInfo data) {
        TextView tv_index = holder.getView(R.id.tv_index);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the label,
        // and GONE frees its space in the row.
        if(!TextUtils.isEmpty(data.index)){
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(data.index);
        }else {
            tv_index.setVisibility(View.GONE);
        }

        TextView tvAnswer = holder.getView(R.id.tv_answer);
        tvAnswer.setText(data.content);

    }
}
