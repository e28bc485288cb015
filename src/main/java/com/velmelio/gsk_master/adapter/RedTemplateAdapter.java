/*
 * Shows red-packet skin templates in a two-column grid, each cell holding a preview image and a
 * title, sized from the screen width passed in. Tapping a cell opens MasterSkinListActivity. The
 * skin's head, body and packet images go in as "top", "center" and "bottom", and its id as the
 * "themeId" string.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.activity.MasterSkinListActivity;
import com.velmelio.gsk_master.bean.RedTemplateInfo;

import java.util.List;

public class RedTemplateAdapter extends CommonAdapter<RedTemplateInfo.SkinsBean> {
    private Context context;
    private int screenWidth;
    /**
     * Built once in the constructor and shared by every cell.
     */
    private LinearLayout.LayoutParams lp;

    public RedTemplateAdapter(Context context, List<RedTemplateInfo.SkinsBean> data, int layoutResId, int screenWidth) {
        super(context, data, layoutResId);
        this.context = context;
        this.screenWidth = screenWidth;

        // One of two columns after subtracting 16 + 16; screenWidth 1080 gives (1080 - 32) / 2 =
        // 524, and a height of 524 * 3 / 2 = 786. Integer division truncates, so a width of 525
        // gives 787.
        int newWidth = (this.screenWidth - 16 - 16) / 2;
        //宽高比为2 ：3
        int newHeight = newWidth * 3 / 2;
        lp = new LinearLayout.LayoutParams(newWidth, newHeight);
    }

    @Override
    public void convert(ViewHolder holder, final RedTemplateInfo.SkinsBean item) {
        LinearLayout ll_out = holder.getView(R.id.ll_out);
        ll_out.setLayoutParams(lp);
        ImageView lv = holder.getView(R.id.lv);
        // The image loads through the base class's mContext together with R.drawable.redpackage.
        ImageUtil.displayImage(mContext, lv, item.getViewimg(), R.drawable.redpackage);
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(item.getTitle());

        ll_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MasterSkinListActivity.class);
                intent.putExtra("top",item.getHeadimg());
                intent.putExtra("center",item.getBodyimg());
                intent.putExtra("bottom",item.getPacketimg());
                // Appending the id to "" sends themeId as a String rather than a number.
                intent.putExtra("themeId",""+item.getId());
                context.startActivity(intent);
            }
        });
    }
}
