/*
 * Builds the friend rows in letter groups. A row's letter label shows only where its letters
 * differ from the row above. Phone numbers are masked, and a role code picks the role label and
 * background. Tapping a row opens a NIM P2P session. A private reference to the displayed list
 * backs both the neighbour comparison and the letter/position lookups, and updateList swaps that
 * reference and the adapter data together so they stay in step.
 */
package com.velmelio.gsk_teacher.adapter;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.FriendsInfo;

import java.util.List;

/**
 * 好友列表的适配器,按首字母分组显示
 */
public class FriendsRvAdapter extends BaseQuickAdapter<FriendsInfo, BaseViewHolder> {
    private Context context;
    /**
     * Must be the same list the adapter displays, because convert and both lookups index into it
     * by adapter position.
     */
    private List<FriendsInfo> data;
    public FriendsRvAdapter(Context context,int layoutResId, List<FriendsInfo> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendsInfo item) {
        TextView mLetters = helper.getView(R.id.tv_letter);
        mLetters.setText(item.getLetters());

        // Position 0 always shows its label, and later rows hide it when their letters equal the
        // previous row's, so "A","A","B" gives visible, gone, visible. Only adjacent equal letters
        // are merged, so groups form only if the list is sorted.
        if (helper.getLayoutPosition() == 0) {
            mLetters.setVisibility(View.VISIBLE);
        } else {
            if (item.getLetters().equals(data.get(helper.getLayoutPosition() - 1).getLetters())) {
                mLetters.setVisibility(View.GONE);
            } else {
                mLetters.setVisibility(View.VISIBLE);
            }
        }

        RoundedImageView mIcon = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context,mIcon,item.getHeadUrl());

        TextView mNickname = helper.getView(R.id.tv_name);
        mNickname.setText(item.getName());

        TextView mTel = helper.getView(R.id.tv_phone);
        String tel = item.getUserId();
        // replace(3, 8, …) swaps characters 3–7 for five stars, so "abcdefghijk" becomes
        // "abc*****ijk". An empty or null id leaves the phone text untouched.
        if(!TextUtils.isEmpty(tel)) {
            StringBuilder str = new StringBuilder(tel);
            str.replace(3, 8, "*****");
            mTel.setText(str.toString());
        }

        TextView mRole = helper.getView(R.id.tv_type);
        // Role codes "0" to "3" map to student, parent, teacher and principal labels. Any other
        // code leaves the label unchanged.
        if("0".equals(item.getRole())){
            mRole.setText("student");
            mRole.setBackgroundResource(R.drawable.common_friend_student);
        }else if("2".equals(item.getRole())){
            mRole.setText("teacher");
            mRole.setBackgroundResource(R.drawable.common_friend_teacher);
        }else if("3".equals(item.getRole())){
            mRole.setText("principal");
            mRole.setBackgroundResource(R.drawable.common_friend_principal);
        }else if("1".equals(item.getRole())){
            mRole.setText("parent");
            mRole.setBackgroundResource(R.drawable.base_friend_parent);
        }

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        LinearLayout mOut = helper.getView(R.id.ll_out);
        mOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session account is the user id with the role string appended, so user "u1"
                // with role "2" opens "u12".
                NimUIKit.startP2PSession(context,item.getUserId()+item.getRole());
            }
        });

    }

    public void updateList(List<FriendsInfo> list) {
        this.data = list;
        setNewData(list);
    }

    /**
     * Returns the char code of the first letter as-is, without the uppercasing that
     * getPositionForSection applies.
     */
    public int getSectionForPosition(int position) {
        return data.get(position).getLetters().charAt(0);
    }

    /**
     * Scans linearly and uppercases each row's first letter before comparing it with section. It
     * returns the first matching position, or -1 when no row matches.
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
