/*
 * Fills each grid cell with an item's image and name, giving every image the same screen-relative
 * size.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.HomeInfo;

import java.util.List;

public class HomeGvAdapter extends CommonAdapter<HomeInfo> {
    private LinearLayout.LayoutParams lp;
    private Context context;
    public HomeGvAdapter(Context context, List<HomeInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.context=context;
        //设置动态控件宽高
        int image_width= ScreenUtils.getScreenWidth(context)*80/374;
        int image_height=image_width*56/80;
        lp = new LinearLayout.LayoutParams(image_width, image_height);
    }

    @Override
    public void convert(ViewHolder holder, HomeInfo item) {
        ImageView lv= (ImageView) holder.getView(R.id.lv);
        // A single LayoutParams object, built once in the constructor, is shared by every cell's
        // image.
        lv.setLayoutParams(lp);
        lv.setImageResource(item.resId);
        TextView tv= (TextView) holder.getView(R.id.tv);
        tv.setText(item.name);
    }
}
