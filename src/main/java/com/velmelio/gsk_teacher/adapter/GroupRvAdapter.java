/*
 * Lists groups under letter headers and opens a group chat when a row is tapped. convert shows a
 * row's header only when its letters differ from the previous row's letters in data. For that to
 * work, data must be sorted by letter and must be the same list the adapter displays, and
 * updateList keeps the two in step. getSectionForPosition and getPositionForSection map between
 * row indexes and first characters.
 */
package com.velmelio.gsk_teacher.adapter;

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
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.GroupInfo;

import java.util.List;

public class GroupRvAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder>{
    private Context context;
    /**
     * Separate reference to the displayed rows, indexed directly by convert and by both section
     * methods.
     */
    private List<GroupInfo> data;

    public GroupRvAdapter(Context context, int layoutResId, List<GroupInfo> data) {
        super(layoutResId, data);
        this.context=context;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupInfo item) {
        //字母
        TextView tv_letter= (TextView) helper.getView(R.id.tv_letter);
        tv_letter.setText(item.getLetters());
        //判断是否显示字母
        if (helper.getLayoutPosition()==0){
            tv_letter.setVisibility(View.VISIBLE);
        }else{
            String name1 = data.get(helper.getLayoutPosition() - 1).getLetters();
            String current_name=item.getLetters();
            // equals is called on the current row's letters, so every row's letters must be
            // non-null.
            if (current_name.equals(name1)){
                tv_letter.setVisibility(View.GONE);
            }else{
                tv_letter.setVisibility(View.VISIBLE);
            }
        }

        RoundedImageView iv_head= (RoundedImageView) helper.getView(R.id.iv_head);
        ImageUtil.displayImage(context,iv_head,item.getGroupIcon());
        TextView tv_name= (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getGroupname());

        TextView tv_group= (TextView) helper.getView(R.id.tv_group);
        tv_group.setText("群");

        //点击头像不做处理
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //点击item，跳转群聊天页面
        LinearLayout ll_all= (LinearLayout) helper.getView(R.id.ll_out);
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取群信息
                HttpTeam.httpGroupInfos(AccountUtils.getAccount(context),AccountUtils.getRole(context),item.getGroupId(),item.getTid());
                // The chat session is opened by the group's tid, while getGroupId is used only by
                // the group-info request above.
                NimUIKit.startTeamSession(context,item.getTid());
            }
        });
    }



    /**
     * Replaces the rows and the list used for header comparison and section lookups, then redraws
     * every row.
     */
    public void updateList(List<GroupInfo> list) {
        this.data= list;
        setNewData(list);
    }

    //获取首字母的ASCII值
    public int getSectionForPosition(int position) {
        // Returns the char code of the first character as stored, without upper-casing, so letters
        // must be non-empty.
        return data.get(position).getLetters().charAt(0);

    }


    //根据首字母的ASCII值获取第一次出现该首字母的位置
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first character equals section,
        // or -1 when none does. For example, section 'B' (66) over letters A, A, B returns 2.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = data.get(i).getLetters();
            char l = sortStr.toUpperCase().charAt(0);
            if (l == section) {
                return i;
            }
        }
        return -1;
    }
}
