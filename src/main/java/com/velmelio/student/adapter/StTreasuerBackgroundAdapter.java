/*
 * Shows backgrounds as a single-choice grid in which each cell has a Glide-loaded image, a name
 * and a check mark. Tapping an unchecked cell clears ischeck on every item, sets it on that item
 * and posts a BusInfo with the item's url, goods type and goods id. Tapping the checked cell
 * clears every flag and posts a BusInfo with "-1", type 4 and the goods id. notifyDataSetChanged
 * then rebinds every cell from the flags, which overrides the direct view changes made in the
 * click handler.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.bean.BusInfo;
import com.velmelio.student.R;
import com.velmelio.student.bean.TreasureChestInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StTreasuerBackgroundAdapter extends BaseQuickAdapter<TreasureChestInfo.DataBackgroundBean, BaseViewHolder> {

    private Context context;
    private int screenWidth;
    /**
     * The list given to the constructor; the click handler changes ischeck on its items.
     */
    public List<TreasureChestInfo.DataBackgroundBean> data;

    public StTreasuerBackgroundAdapter(Context context, int layoutResId, List<TreasureChestInfo.DataBackgroundBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TreasureChestInfo.DataBackgroundBean item) {

        final RelativeLayout ll_item = helper.getView(R.id.ll_item);
        ImageView ivImage = helper.getView(R.id.lv_img);


        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        // The thumbnail is loaded from getUrl2, while the selection event carries getUrl.
        Glide.with(context).load(item.getUrl2()).into(ivImage);

        final ImageView iv_checked = helper.getView(R.id.iv_checked);

        // Both branches set the background and the check mark, so a recycled cell shows only this
        // item's flag.
        if (item.ischeck) {
            ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_sel));
            iv_checked.setVisibility(View.VISIBLE);
        } else {
            ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_normal));
            iv_checked.setVisibility(View.INVISIBLE);
        }

        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the item that is already checked deselects it, leaving nothing checked.
                if (item.ischeck) {
                    ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_normal));
                    iv_checked.setVisibility(View.INVISIBLE);

                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).ischeck = false;
                    }
                    EventBus.getDefault().post(new BusInfo("-1", 4, item.getGoods_id() + ""));
                } else {
                    ll_item.setBackground(context.getResources().getDrawable(R.drawable.student_fashionable_itembg_sel));
                    iv_checked.setVisibility(View.VISIBLE);

                    // Clearing every flag before setting this one keeps at most one item checked.
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).ischeck = false;
                    }

                    item.ischeck = true;
                    EventBus.getDefault().post(new BusInfo(item.getUrl(), item.getGoods_type(), item.getGoods_id() + ""));
                }

                // Rebinds all cells so the cell checked before loses its mark.
                notifyDataSetChanged();
            }
        });

    }
}
