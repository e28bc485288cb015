/*
 * Binds comment rows, each showing a masked author name, a time that DateUtils.fromToday produces
 * from the comment's timestamp, and the comment text.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.CommentInfo;

import java.util.List;

public class CommentRvAdapter extends BaseQuickAdapter<CommentInfo.DataBean.CommentBean, BaseViewHolder> {

    private Context context;

    public CommentRvAdapter(Context context, int layoutId, List<CommentInfo.DataBean.CommentBean> data) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo.DataBean.CommentBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        //姓名处理
        String name = item.getUSER_NAME();
        // An empty or missing name is shown as blank.
        if (name == null || name.isEmpty()) {
            tvName.setText("");
        } else {
            // Keeps the first character and turns each later one into "*", as the regex "."
            // matches any single character except a line break; "Wang" becomes "W***", and a
            // one-character name is shown unchanged.
            String str=name.substring(1);
            tvName.setText(name.charAt(0)+str.replaceAll(".","*"));
        }
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(DateUtils.fromToday(item.getTIME()));
        TextView tvContent = helper.getView(R.id.tv_comment);
        tvContent.setText(item.getCONTENT());
    }

}
