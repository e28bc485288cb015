/*
 * Binds each InputWordInfo to a row showing its flag as the index and its word as the content.
 */
package com.velmelio.gsk_tk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.gsk_tk.R;
import com.velmelio.gsk_tk.bean.InputWordInfo;

import java.util.List;

public class RvWordFormAdapter extends CommonAdapter<InputWordInfo> {

    public RvWordFormAdapter(Context context, List<InputWordInfo> datas,int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, InputWordInfo data) {
        TextView tvIndex = holder.getView(R.id.tv_index);
        tvIndex.setText(data.flag);
        TextView tvContent = holder.getView(R.id.tv_content);
        // An empty or null word clears the text, so a recycled row never keeps the previous item's
        // word.
        if(!TextUtils.isEmpty(data.word)){
            tvContent.setText(data.word);
        }else {
            tvContent.setText("");
        }
    }
}
