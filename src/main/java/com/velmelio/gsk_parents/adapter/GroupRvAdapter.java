/*
 * Binds the group-chat list with the same letter-grouped layout as the contacts list. A row shows
 * its letter header only when the letter changes. Each row has the group icon, the group name and
 * a fixed "群" label. Tapping a row sends the current account, role, group id and tid to
 * HttpTeam.httpGroupInfos, then opens the team chat for that tid. The data field must match the
 * displayed list for the header check and the section lookups.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.http.HttpTeam;
import com.velmelio.common.manager.AccountUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.GroupInfo;

import java.util.List;

public class GroupRvAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    private Context context;
    private List<GroupInfo> data;

    public GroupRvAdapter(Context context, int layoutResId, List<GroupInfo> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, final GroupInfo item) {

        /**
         * 快速导航字母
         */
        TextView tvLetter = (TextView) helper.getView(R.id.tv_letter);
        tvLetter.setText(item.getLetters());

        if (helper.getLayoutPosition() == 0) {
            tvLetter.setVisibility(View.VISIBLE);
        } else {
            String currentLetter = item.getLetters();

            // The current row's letters must be non-null, or equals throws. A header is shown only
            // where the letters differ from the row above.
            String lastLetter = data.get(helper.getLayoutPosition() - 1).getLetters();

            if (currentLetter.equals(lastLetter)) {
                tvLetter.setVisibility(View.GONE);
            } else {
                tvLetter.setVisibility(View.VISIBLE);
            }
        }
        RoundedImageView avatar = (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, avatar, item.getGroupIcon());

        //设置名字
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getGroupname());

        ((TextView) helper.getView(R.id.tv_group)).setText("群");

        // This click listener does nothing, but it keeps avatar taps from reaching the row
        // listener, so tapping the icon does not open the chat.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        LinearLayout ll = ((LinearLayout) helper.getView(R.id.ll_out));
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String acc = AccountUtils.getAccount(context);
                String role = AccountUtils.getRole(context);
                // The group id and the tid are separate fields. Both go to httpGroupInfos, but
                // only the tid is used to open the session.
                String id = item.getGroupId();
                String tid = item.getTid();
                HttpTeam.httpGroupInfos(acc,role,id,tid);
                //进入群聊
                NimUIKit.startTeamSession(context, item.getTid());
            }
        });
    }

    /**
     * Replaces the mirror list and the adapter's data together. Without this, the header check and
     * section lookups would index into an outdated list.
     */
    public void updateList(List<GroupInfo> data) {
        this.data = data;
        setNewData(data);
    }

    public int getSectionForPosition(int position) {
        return data.get(position).getLetters().charAt(0);
    }

    /**
     * Linear scan that returns the first group whose upper-cased initial equals section, or -1
     * when none matches. A group with empty letters throws at charAt(0).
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
