/*
 * Binds an alphabetically grouped contact list and backs a letter index. A row shows its letter
 * header only when its letters differ from the previous row's letters in the adapter's own data
 * list, so that list must match the displayed order. updateList keeps both lists in step. Each row
 * shows a part-masked user id and a role tag chosen from the codes "0" to "3". Tapping the row
 * opens a peer-to-peer chat keyed by the user id joined with the role. The two section methods map
 * between row positions and first-letter char codes.
 */
package com.velmelio.student.adapter;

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
import com.velmelio.student.R;
import com.velmelio.student.bean.StFriendsInfo;

import java.util.List;

public class StFriendsRvAdapter extends BaseQuickAdapter<StFriendsInfo, BaseViewHolder> {

    private Context context;
    /**
     * Held alongside the base adapter's list so the header check and the index lookups read the
     * same rows. Replace it only through updateList.
     */
    private List<StFriendsInfo> data;

    public StFriendsRvAdapter(Context context, int layoutResId, List<StFriendsInfo> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StFriendsInfo item) {
        TextView tv_letter = (TextView) helper.getView(R.id.tv_letter);
        tv_letter.setText(item.getLetters());

        int position = helper.getLayoutPosition();

        // Row 0 always shows its header because it has no previous row to compare against.
        if (position == 0) {
            tv_letter.setVisibility(View.VISIBLE);
        } else {
            // With letters A, A, B, headers show on rows 0 and 2 only. The comparison uses equals,
            // so case counts.
            if (item.getLetters().equals(data.get(position - 1).getLetters())) {
                tv_letter.setVisibility(View.GONE);
            } else {
                tv_letter.setVisibility(View.VISIBLE);
            }
        }

        RoundedImageView iv_head = (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, iv_head, item.getHeadUrl());

        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        TextView tv_phone = (TextView) helper.getView(R.id.tv_phone);

        // StringBuilder.replace masks the characters at indexes 3 to 7, so "13812345678" becomes
        // "138*****678". An id shorter than 3 characters makes replace throw. A shorter tail is
        // simply replaced up to its end.
        String userId = item.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            StringBuilder stringBuilder = new StringBuilder(userId);
            stringBuilder.replace(3, 8, "*****");
            tv_phone.setText(stringBuilder.toString());
        }

        TextView tv_type = (TextView) helper.getView(R.id.tv_type);
        // Codes "0" student, "2" teacher, "3" principal and "1" parent each set text and
        // background. Any other code leaves the tag as it was.
        if ("0".equals(item.getRole())) {
            tv_type.setText("student");
            tv_type.setBackgroundResource(R.drawable.st_friend_student);
        } else if ("2".equals(item.getRole())) {
            tv_type.setText("teacher");
            tv_type.setBackgroundResource(R.drawable.st_friend_teacher);
        } else if ("3".equals(item.getRole())) {
            tv_type.setText("principal");
            tv_type.setBackgroundResource(R.drawable.st_friend_principal);
        } else if ("1".equals(item.getRole())) {
            tv_type.setText("parent");
            tv_type.setBackgroundResource(R.drawable.base_friend_parent);
        }

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LinearLayout ll_out = (LinearLayout) helper.getView(R.id.ll_out);
        ll_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat account is the user id with the role appended, so id "abc" with role
                // "2" opens a session with "abc2".
                NimUIKit.startP2PSession(context, item.getUserId() + item.getRole());
            }
        });
    }

    /**
     * Replaces the rows and the list used by the letter lookups, and redraws every row.
     */
    public void updateList(List<StFriendsInfo> list) {
        // Assigned before setNewData so any bind the refresh triggers reads the new list.
        data = list;
        setNewData(list);
    }

    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     *
     * @param position
     * @return
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first letter as stored, without uppercasing. Empty letters
        // make charAt throw.
        return data.get(position).getLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     *
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose uppercased first letter equals the section
        // code, or -1 when none matches. With rows "a" and "B", the section for 'B' gives 1, and
        // the section for 'A' gives 0 because "a" is uppercased first.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = data.get(i).getLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
