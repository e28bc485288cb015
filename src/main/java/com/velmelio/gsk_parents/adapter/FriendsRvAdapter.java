/*
 * Binds the contacts list, which is grouped by initial letter. A row shows its letter header only
 * when the letter changes from the previous row. Each row has an avatar, name, masked account and
 * role badge, and tapping it opens a one-to-one chat. The data field mirrors the adapter's list,
 * and the two section methods use it to map between positions and initials for quick-index
 * navigation.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.FriendsInfo;

import java.util.List;

public class FriendsRvAdapter extends BaseQuickAdapter<FriendsInfo, BaseViewHolder> {

    private Context context;
    /**
     * Must stay the same list the adapter displays, because positions from the adapter index into
     * it. updateList keeps the two in sync.
     */
    private List<FriendsInfo> data;

    public FriendsRvAdapter(Context context, int layoutResId, List<FriendsInfo> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }



    @Override
    protected void convert(BaseViewHolder helper, final FriendsInfo item) {
        /**
         * 快速导航字母
         */
        TextView tvLetter = (TextView) helper.getView(R.id.tv_letter);
        tvLetter.setText(item.getLetters());

        if (helper.getLayoutPosition() == 0) {
            tvLetter.setVisibility(View.VISIBLE);
        } else {
            String currentLetter = item.getLetters();

            // Compares with the previous item's letters to hide the header inside a group. For
            // example, letters A, A, B show headers on positions 0 and 2 only.
            String lastLetter = data.get(helper.getLayoutPosition() - 1).getLetters();

            if (currentLetter.equals(lastLetter)) {
                tvLetter.setVisibility(View.GONE);
            } else {
                tvLetter.setVisibility(View.VISIBLE);
            }
        }
        RoundedImageView avatar = (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, avatar, item.getHeadUrl());

        ((TextView) helper.getView(R.id.tv_name)).setText(item.getName());

        TextView tvPhone = ((TextView) helper.getView(R.id.tv_phone));
        String userId = item.getUserId();
        //隐藏账号中间几位
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder sb = new StringBuilder(userId);
            // Replaces characters 3 to 7 with five asterisks, so "13812345678" becomes
            // "138*****678". StringBuilder.replace clamps the end to the length, so "12345"
            // becomes "123*****", but an id shorter than 3 characters throws. An empty id leaves
            // the previous text in tv_phone.
            sb.replace(3, 8, "*****");
            tvPhone.setText(sb.toString());
        }
        TextView tvType = ((TextView) helper.getView(R.id.tv_type));
        String role = item.getRole();
        if("0".equals(role)){//学生
            tvType.setText("student");
            tvType.setBackgroundResource(R.drawable.common_friend_student);
        }else if("2".equals(role)){//老师
            tvType.setText("teacher");
            tvType.setBackgroundResource(R.drawable.common_friend_teacher);
        }else if("3".equals(role)){//园长
            tvType.setText("principal");
            tvType.setBackgroundResource(R.drawable.common_friend_principal);
        }else if("1".equals(role)){//家长
            tvType.setText("parent");
            tvType.setBackgroundResource(R.drawable.base_friend_parent);
        }
        // An empty listener still makes the avatar clickable. Taps on it are consumed and do not
        // reach the ll_out listener that opens the chat.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout ll = ((LinearLayout) helper.getView(R.id.ll_out));
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat account is the user id with the role appended. For example, id "1001"
                // with role "1" opens a session with "10011".
                NimUIKit.startP2PSession(context,item.getUserId()+item.getRole());
            }
        });
    }

    public void updateList(List<FriendsInfo> data  ) {
        this.data = data;
        setNewData(data);
    }

    public int getSectionForPosition(int position) {
        // Returns the first char's code without changing its case, so 'a' gives 97 while 'A' gives
        // 65.
        return data.get(position).getLetters().charAt(0);
    }

    /**
     * Scans from the top and returns the first item whose upper-cased initial equals section, so
     * "b" and "B" both match 'B'. Returns -1 when no item matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = data.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
