/*
 * Shows team members, each with an avatar loaded through ImageUtil using a default image, a name,
 * a masked user id and a role tag. Tapping the row opens a NIM peer-to-peer chat whose account id
 * is the user id followed by the role code.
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
import com.velmelio.student.bean.StTeamInfo;

import java.util.List;

public class StTeamRvAdapter extends BaseQuickAdapter<StTeamInfo.ListBean, BaseViewHolder> {

    private Context context;

    public StTeamRvAdapter(Context context, int layoutResId, List<StTeamInfo.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StTeamInfo.ListBean item) {
        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, iv_head, item.getHeadimg(), R.drawable.defaultimage);

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        TextView tv_phone = helper.getView(R.id.tv_phone);
        // The user id is shown in the phone field with index 3 up to (not including) 8 replaced by
        // five asterisks, so "12345678901" becomes "123*****901". StringBuilder.replace clamps an
        // end beyond the length, so "12345" becomes "123*****", and an id shorter than 3
        // characters throws StringIndexOutOfBoundsException.
        String user_id = item.getUser_id();
        if (!TextUtils.isEmpty(user_id)) {
            StringBuilder user_phone = new StringBuilder(user_id);
            user_phone.replace(3, 8, "*****");
            tv_phone.setText(user_phone.toString());
        }

        TextView tv_type = helper.getView(R.id.tv_type);
        String role = item.getRole();
        // Role codes "0" to "3" each map to a label and a tag background.
        if ("0".equals(role)) {
            tv_type.setText("student");
            tv_type.setBackgroundResource(R.drawable.st_friend_student);
        } else if ("1".equals(role)) {
            tv_type.setText("parent");
            tv_type.setBackgroundResource(R.drawable.base_friend_parent);
        } else if ("2".equals(role)) {
            tv_type.setText("teacher");
            tv_type.setBackgroundResource(R.drawable.st_friend_teacher);
        } else if ("3".equals(role)) {
            tv_type.setText("principal");
            tv_type.setBackgroundResource(R.drawable.st_friend_principal);
        }


        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LinearLayout ll_out = helper.getView(R.id.ll_out);
        ll_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat account is user_id followed directly by role, so user "1001" with role
                // "2" opens a session with "10012".
                NimUIKit.startP2PSession(context, item.getUser_id() + item.getRole());
            }
        });
    }
}
