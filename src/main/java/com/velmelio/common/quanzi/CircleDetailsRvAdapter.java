/*
 * Binds each comment of a circle post into a row. The content text is always set, and the row
 * shows either a single author name or a pair in which the first name replies to the second. The
 * reply label and the second name appear only when user_name2 is non-empty. In that case an empty
 * first name falls back to the name saved locally under the "name" key through SPUtil.
 */
package com.velmelio.common.quanzi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.R;
import com.velmelio.common.utils.SPUtil;

import java.util.List;

/**
 * 圈子详情适配器
 */
public class CircleDetailsRvAdapter extends BaseQuickAdapter<QuanZiInfo.CirclelistBean.CommentlistBean, BaseViewHolder> {
    private Context context;

    public CircleDetailsRvAdapter(Context context, int layoutResId, List<QuanZiInfo.CirclelistBean.CommentlistBean> datas) {
        super(layoutResId, datas);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuanZiInfo.CirclelistBean.CommentlistBean data) {
        TextView tv_name_first = helper.getView(R.id.tv_name_first);//第一个名字
        TextView tv_call = helper.getView(R.id.tv_call);//回复
        TextView tv_name_second = helper.getView(R.id.tv_name_second);//第二个名字
        TextView tv_content = helper.getView(R.id.tv_content);//回复内容

        tv_content.setText(data.getContent());

        // Rows are recycled, so both branches set visibility explicitly; otherwise a reused row
        // could keep a reply label from an earlier comment.
        if (!TextUtils.isEmpty(data.getUser_name2())) {//展示回复名称
            tv_call.setVisibility(View.VISIBLE);
            tv_name_second.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.getUser_name())) {//第一个名字为空时取本地保存的名字
                tv_name_first.setText(SPUtil.getString(context, "name"));
                tv_name_second.setText(data.getUser_name2());
            } else {
                tv_name_first.setText(data.getUser_name());
                tv_name_second.setText(data.getUser_name2());
            }
        } else {
            tv_call.setVisibility(View.GONE);
            tv_name_second.setVisibility(View.GONE);
            // With no reply target, user_name is shown as is, with no local fallback when it is
            // empty.
            tv_name_first.setText(data.getUser_name());
        }
    }
}
