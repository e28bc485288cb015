/*
 * Shows treasure-chest clothing items with a name, an image and a selected or unselected look, and
 * lets a tap select one item or deselect the one already selected. The selection lives in each
 * bean's ischeck flag inside the shared data list. A tap first clears every flag and, when
 * selecting, sets the tapped item's flag. It then sends the supplied Handler a Message whose what
 * is the item's sub_type parsed as an int, and redraws every row from the flags.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.student.R;
import com.velmelio.student.bean.TreasureChestInfo;

import java.util.List;

/**
 * 宝箱服装
 */
public class StTreasuerClothesAdapter extends BaseQuickAdapter<TreasureChestInfo.DataFashionBean, BaseViewHolder> {

    private Context context;
    public Handler mHandler;
    /**
     * This is the same list handed to the base adapter, so flags changed through it are what
     * convert reads on the next redraw.
     */
    public List<TreasureChestInfo.DataFashionBean> data;

    public StTreasuerClothesAdapter(Context context, int layoutResId, List<TreasureChestInfo.DataFashionBean> data,Handler mHandler) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        this.mHandler = mHandler;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TreasureChestInfo.DataFashionBean item) {
        final RelativeLayout ll_item = (RelativeLayout) helper.getView(R.id.ll_item);
        ImageView lv_img = (ImageView) helper.getView(R.id.lv_img);

        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        Glide.with(context).load(item.getUrl2()).into(lv_img);
        final ImageView iv_checked = (ImageView) helper.getView(R.id.iv_checked);
        // Rows are recycled, so both branches must set the background and the check mark;
        // otherwise a reused row would keep the previous item's look.
        if(item.ischeck) {
            ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_sel));
            iv_checked.setVisibility(View.VISIBLE);
        }else{
            ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_normal));
            iv_checked.setVisibility(View.INVISIBLE);
        }
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.ischeck){
                    ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_normal));
                    iv_checked.setVisibility(View.INVISIBLE);

                    // Clearing every flag, not just this item's, keeps at most one item selected.
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).ischeck = false;
                    }

                    //发送消息
                    Message message = new Message();
                    // The category travels in what, so a sub_type of "3" arrives as what 3; a
                    // sub_type that is not a plain integer makes parseInt throw
                    // NumberFormatException before anything is sent.
                    message.what =  Integer.parseInt(item.getSub_type());
                    Bundle bundle = new Bundle();
                    bundle.putString("url","-1");// -1 取消该类装备
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }else{
                    ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_sel));
                    iv_checked.setVisibility(View.VISIBLE);

                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).ischeck = false;
                    }
                    // This is set after the loop because the loop clears every flag, including
                    // this one.
                    item.ischeck = true;
                    //发送消息
                    Message message = new Message();
                    message.what = Integer.parseInt(item.getSub_type());
                    Bundle bundle = new Bundle();
                    bundle.putString("url",item.getUrl());
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }

                // A full redraw is needed so that the previously selected row loses its highlight;
                // the direct view changes above only touch the tapped row.
                notifyDataSetChanged();
            }
        });
    }
}
