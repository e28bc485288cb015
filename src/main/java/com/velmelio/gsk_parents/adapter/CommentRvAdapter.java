/*
 * Binds comment rows: the commenter's name is masked, the time is formatted through
 * DateUtils.fromToday, and the comment text is shown as given.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.utils.DateUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.CommentInfo;

import java.util.List;

public class CommentRvAdapter extends BaseQuickAdapter<CommentInfo.DataBean.CommentBean, BaseViewHolder> {
    private Context context;
    public CommentRvAdapter(Context context,int layoutResId, List<CommentInfo.DataBean.CommentBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo.DataBean.CommentBean item) {
        TextView tvName = ((TextView) helper.getView(R.id.tv_name));
        String userName = item.getUSER_NAME();
        // Keeps the first character and masks the rest, e.g. "Wang" becomes "W***". An empty or
        // missing USER_NAME is shown as blank.
        if (userName == null || userName.isEmpty()) {
            userName = "";
        } else {
            String substring = userName.substring(1);
            // The regex "." does not match line terminators, so any newline in the name stays
            // unmasked. A one-character name has an empty substring and shows unchanged.
            String replace = substring.replaceAll(".", "*");
            char c = userName.charAt(0);
            userName=c+replace;
        }
        tvName.setText(userName);

        TextView tvTime = ((TextView) helper.getView(R.id.tv_time));
        String time = item.getTIME();
        tvTime.setText(DateUtils.fromToday(time));

        ((TextView) helper.getView(R.id.tv_comment)).setText(item.getCONTENT());
    }
}
