/*
 * Fills a home-screen grid with icon-and-name cells from HomeInfo entries. The constructor
 * computes one image size from the screen width, and convert applies that same LayoutParams object
 * to every cell's image.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.gsk_parents.R;
import com.velmelio.gsk_parents.bean.HomeInfo;

import java.util.List;

public class HomeGvAdapter extends CommonAdapter<HomeInfo>{

    private Context context;
    private LinearLayout.LayoutParams lp;

    public HomeGvAdapter(Context context, List<HomeInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
        // The image width is 80/374 of the screen and the height keeps an 80:56 ratio, so with
        // integer division a 1080 px screen gives 231 by 161.
        int widtn = (ScreenUtils.getScreenWidth(context)*80)/374;
        int hight = (widtn*56)/80;
        lp = new LinearLayout.LayoutParams(widtn,hight);
    }


    @Override
    public void convert(ViewHolder helper, HomeInfo homeInfo) {
        ImageView lv = (ImageView) helper.getView(R.id.lv);
        lv.setLayoutParams(lp);
        lv.setImageResource(homeInfo.resId);

        TextView tvName = (TextView) helper.getView(R.id.tv);
        tvName.setText(homeInfo.name);

    }


}
