/*
 * Fills home grid cells with an icon and a name, giving every icon one size scaled from the screen
 * width.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.HomeInfo;

import java.util.List;

public class HomeGvAdapter extends CommonAdapter<HomeInfo> {

    private Context context;
    private LinearLayout.LayoutParams lp;

    public HomeGvAdapter(Context context, List<HomeInfo> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        // Multiplying before dividing keeps integer precision: a 1080px screen gives 1080*80/374 =
        // 231 wide and 231*56/80 = 161 high, an 80:56 ratio.
        int width = ScreenUtils.getScreenWidth(context)*80/374;
        int height = width*56/80;
        lp = new LinearLayout.LayoutParams(width,height);
    }

    @Override
    public void convert(ViewHolder holder, HomeInfo item) {
        ImageView ivLogo = holder.getView(R.id.lv);
        // The same LayoutParams object is set on every icon.
        ivLogo.setLayoutParams(lp);
        ivLogo.setImageResource(item.resId);
        TextView tvName = holder.getView(R.id.tv);
        tvName.setText(item.name);
    }
}
