/*
 * Binds a contact list grouped under letter headers: a row shows its header only when its letters
 * differ from the previous row's, so data must be sorted by letters. Each row shows avatar, name,
 * masked phone number and a role badge, and tapping it opens a peer-to-peer chat through NimUIKit.
 * updateList keeps the data field and the adapter's list in step so convert and the section
 * lookups can index it.
 */
package com.velmelio.gsk_master.adapter;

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
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.FriendsInfo;

import java.util.List;

public class FriendsRvAdapter extends BaseQuickAdapter<FriendsInfo, BaseViewHolder> {

    private Context context;
    /**
     * Must be the list the adapter displays; convert reads the entry at position - 1 and the
     * section methods index it directly.
     */
    private List<FriendsInfo> data;

    public FriendsRvAdapter(Context context, int layoutId, List<FriendsInfo> data) {
        super(layoutId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendsInfo item) {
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
        ImageUtil.displayImage(context, ivHead, item.getHeadUrl());
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        TextView tvPhone = helper.getView(R.id.tv_phone);
        String mobile  = item.getUserId();
        //屏蔽用户手机号中间五位数字
        if(!TextUtils.isEmpty(mobile)){
            StringBuilder mobileString = new StringBuilder(mobile);
            // Replaces indices 3 through 7 with five stars, so "13812345678" becomes
            // "138*****678"; a value shorter than 8 characters is starred to its end, and one
            // shorter than 3 throws.
            tvPhone.setText(mobileString.replace(3, 8, "*****").toString());
        }
        TextView tvType = helper.getView(R.id.tv_type);
        // Role codes are "0" student, "1" parent, "2" teacher and "3" principal; any other code
        // leaves the badge as it was.
        if ("0".equals(item.getRole())) {
            tvType.setText("student");
            tvType.setBackgroundResource(R.drawable.common_friend_student);
        } else if ("2".equals(item.getRole())) {
            tvType.setText("teacher");
            tvType.setBackgroundResource(R.drawable.common_friend_teacher);
        } else if ("3".equals(item.getRole())) {
            tvType.setText("principal");
            tvType.setBackgroundResource(R.drawable.common_friend_principal);
        } else if ("1".equals(item.getRole())) {
            tvType.setText("parent");
            tvType.setBackgroundResource(R.drawable.base_friend_parent);
        }
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout lLout = helper.getView(R.id.ll_out);
        // The session id is userId with the role code appended, so userId "10086" with role "2"
        // gives "100862".
        lLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到云信的uikit
                NimUIKit.startP2PSession(context, item.getUserId()+item.getRole());
            }
        });
    }

    /**
     * 用传入的list替换数据并刷新
     */
    public void updateList(List<FriendsInfo> list){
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
        // Scans rows in order, uppercasing each first letter, and returns the first index whose
        // code equals section, or -1; with letters "A","b","B", section 'B' (66) returns 1. Every
        // row's letters must be non-empty or charAt(0) throws.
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
