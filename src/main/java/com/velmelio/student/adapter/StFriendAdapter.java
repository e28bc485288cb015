/*
 * Binds a ranked friend list in which each row shows its 1-based rank, head image, level, name and
 * coin count. The first three positions get their own king icon and rank background, and later
 * rows hide the icon. The button is hidden on the row whose user id matches the account from
 * AccountUtils. On every other row it opens StudentVisitFriendActivity with the friend's user id
 * and name as the extras "userid" and "toname".
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.student.R;
import com.velmelio.student.activity.StudentVisitFriendActivity;
import com.velmelio.student.bean.FriendInfo;

import java.util.List;

public class StFriendAdapter extends BaseQuickAdapter<FriendInfo.DataBean, BaseViewHolder> {

    private Context context;

    public StFriendAdapter(Context context, int layoutResId, List<FriendInfo.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendInfo.DataBean item) {
        // Rank comes from the layout position, not from any field of the item, so it follows list
        // order. Position 0 is shown as "1".
        int layoutPosition = helper.getLayoutPosition();
        ImageView iv_king = (ImageView) helper.getView(R.id.iv_king);
        TextView tv_pos = (TextView) helper.getView(R.id.tv_pos);
        tv_pos.setText((layoutPosition + 1) + "");

        // Every branch sets both icon visibility and rank background because a recycled row still
        // carries the last row's state.
        if (layoutPosition == 0) {
            iv_king.setVisibility(View.VISIBLE);
            iv_king.setImageResource(R.drawable.st_king_one);
            tv_pos.setBackgroundResource(R.drawable.st_first_pos_bg);
        } else if (layoutPosition == 1) {
            iv_king.setVisibility(View.VISIBLE);
            iv_king.setImageResource(R.drawable.st_king_two);
            tv_pos.setBackgroundResource(R.drawable.st_second_pos_bg);
        } else if (layoutPosition == 2) {
            iv_king.setVisibility(View.VISIBLE);
            iv_king.setImageResource(R.drawable.st_king_three);
            tv_pos.setBackgroundResource(R.drawable.st_third_pos_bg);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so rows past the third stay aligned
            // with the top three.
            iv_king.setVisibility(View.INVISIBLE);
            tv_pos.setBackgroundResource(R.drawable.st_four_pos_bg);
        }

        RoundedImageView iv_head = (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, iv_head, item.getHeadimg());

        TextView tv_lerver = (TextView) helper.getView(R.id.tv_lerver);
        tv_lerver.setText("Lv." + item.getLevel());

        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        // String concatenation turns the value into text, so a null name is shown as the word
        // "null".
        tv_name.setText(item.getName() + "");

        TextView tv_gold = (TextView) helper.getView(R.id.tv_gold);
        tv_gold.setText(item.getCoin() + "");

        // Visibility is set on both paths because the view may come from the user's own row. The
        // friend's user id must be non-null for the equals check.
        Button bt_pay = (Button) helper.getView(R.id.bt_pay);

        //自己的条目不显示按钮
        if (item.getUserId().equals(AccountUtils.getAccount(context))) {
            bt_pay.setVisibility(View.INVISIBLE);
        } else {
            bt_pay.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind and captures this row's final item, so a click always
        // targets the friend shown.
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StudentVisitFriendActivity.class);
                intent.putExtra("userid", item.getUserId());
                intent.putExtra("toname", item.getName());
                context.startActivity(intent);
            }
        });
    }
}
