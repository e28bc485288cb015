/*
 * Binds an alphabetically grouped list of chat groups, showing each group's icon, name and a fixed
 * "群" tag. Letter headers appear only where a row's letters differ from the previous row's letters
 * in the adapter's own data list. updateList keeps that list in step with the rows shown. Tapping
 * a row first calls HttpTeam.httpGroupInfos with the current account, role, group id and tid, then
 * opens the team session for that tid. The two section methods map between positions and
 * first-letter char codes for a side index.
 */
package com.velmelio.student.adapter;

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
import com.velmelio.student.R;
import com.velmelio.student.bean.StGroupInfo;

import java.util.List;

public class StGroupRvAdapter extends BaseQuickAdapter<StGroupInfo, BaseViewHolder> {

    private Context context;
    /**
     * Same list the base adapter shows. The header check reads it by position, so it must not be
     * replaced except through updateList.
     */
    private List<StGroupInfo> data;

    public StGroupRvAdapter(Context context, int layoutResId, List<StGroupInfo> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StGroupInfo item) {
        TextView tv_letter = helper.getView(R.id.tv_letter);
        tv_letter.setText(item.getLetters());

        int position = helper.getLayoutPosition();

        if (position == 0) {
            tv_letter.setVisibility(View.VISIBLE);
        } else {
            // Example: letters A, B, B hide the header on row 2 only. Comparison is
            // case-sensitive.
            if (item.getLetters().equals(data.get(position - 1).getLetters())) {
                tv_letter.setVisibility(View.GONE);
            } else {
                tv_letter.setVisibility(View.VISIBLE);
            }
        }

        RoundedImageView iv_head = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, iv_head, item.getGroupIcon());

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getGroupname());

        TextView tv_type = helper.getView(R.id.tv_group);
        // Every group row gets the same fixed tag text.
        tv_type.setText("群");

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        LinearLayout ll_out = (LinearLayout) helper.getView(R.id.ll_out);
        ll_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Account and role are read at click time, not bind time, so they reflect the
                // current login.
                String account = AccountUtils.getAccount(context);
                String role = AccountUtils.getRole(context);
                HttpTeam.httpGroupInfos(account, role, item.getGroupId(), item.getTid());
                // The session opens straight after the HTTP call is issued. Nothing here waits for
                // that call's result.
                NimUIKit.startTeamSession(context, item.getTid());
            }
        });
    }

    /**
     * Replaces the rows and the list used by the letter lookups, and redraws every row.
     */
    public void updateList(List<StGroupInfo> list) {
        // The list is set before setNewData so binds after the refresh compare headers against the
        // new rows.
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
        // Char code of the stored first letter, not uppercased. Empty letters throw.
        return data.get(position).getLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     *
     * @param section
     * @return
     */
    public int getPositionForSection(int section) {
        // First match wins, so with the list sorted, this is where that letter's header sits.
        // Returns -1 when no row starts with the section code.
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
