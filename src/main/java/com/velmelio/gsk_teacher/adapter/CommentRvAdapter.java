package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.CommentInfo;

import java.util.List;

public class CommentRvAdapter extends BaseQuickAdapter<CommentInfo.DataBean.CommentBean, BaseViewHolder> {
    private Context context;
    public CommentRvAdapter(Context context,int layoutResId, List<CommentInfo.DataBean.CommentBean> data) {
        super(layoutResId, data);
        this.context = context;


    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentInfo.DataBean.CommentBean item) {

        //名字加*处理
        TextView tvName = helper.getView(R.id.tv_name);
        // Keeps the first character and masks the rest, so "abc" becomes "a**". The regex "."
        // matches any character except line breaks. An empty or missing name is shown
        // as blank.
        String name = item.getUSER_NAME();
        if (name == null || name.isEmpty()) {
            tvName.setText("");
        } else {
            String  s1 = name.substring(1);
            String s2 = s1.replaceAll(".","*");
            tvName.setText(name.charAt(0)+s2);
        }

        //时间
        TextView tvTime = helper.getView(R.id.tv_time);
        // Shows the comment time relative to today.
        tvTime.setText(DateUtils.fromToday(item.getTIME()));

        //内容
        TextView tvConment = helper.getView(R.id.tv_comment);
        tvConment.setText(item.getCONTENT());






    }



}
