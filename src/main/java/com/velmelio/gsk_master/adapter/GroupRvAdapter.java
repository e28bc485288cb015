/*
 * Binds a group list under letter headers: a header shows on the first row and wherever the
 * letters change from the previous row, so data must be sorted by letters. Tapping a row first
 * calls HttpTeam.httpGroupInfos with the account and role from AccountUtils plus the group id and
 * tid, then opens the team chat for tid through NimUIKit. updateList keeps the data field and the
 * adapter's list the same.
 */
package com.velmelio.gsk_master.adapter;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.GroupInfo;

import java.util.List;

public class GroupRvAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    private Context context;
    private List<GroupInfo> data;

    public GroupRvAdapter(Context context, int layoutId, List<GroupInfo> data) {
        super(layoutId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupInfo item) {
        TextView tvLetter = helper.getView(R.id.tv_letter);
        tvLetter.setText(item.getLetters());
        if(helper.getLayoutPosition() == 0){//第一个item
            tvLetter.setVisibility(View.VISIBLE);
        }else{
            //如果遍历到的item的拼音首字母和前一个item拼音首字母相同，则隐藏布局，反之则显示
            if(item.getLetters().equals(data.get(helper.getLayoutPosition()-1).getLetters())){
                tvLetter.setVisibility(View.GONE);
            }else{
                tvLetter.setVisibility(View.VISIBLE);
            }
        }
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context, ivHead, item.getGroupIcon());
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getGroupname());
        TextView tvGroup = helper.getView(R.id.tv_group);
        tvGroup.setText("群");
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout lLout = helper.getView(R.id.ll_out);
        lLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is made before the chat screen is started.
                HttpTeam.httpGroupInfos(AccountUtils.getAccount(context), AccountUtils.getRole(context),item.getGroupId(),item.getTid());
                //跳转到云信的uikit
                NimUIKit.startTeamSession(context, item.getTid());
            }
        });
    }

    /**
     * 用传入的list替换数据并刷新
     */
    public void updateList(List<GroupInfo> list){
        this.data = list;
        setNewData(list);
    }


    /**
     * 根据位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int section) {
        // The argument is a row position; returns the char code of that row's first letter with
        // its case unchanged.
        return data.get(section).getLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Linear scan that uppercases each first letter and returns the first match or -1; letters
        // "a","C" with section 'C' (67) give 1, and with 'B' give -1.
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
