/*
 * Fills grid cells with class names from ClassInfo.ListBean items, giving every cell one fixed
 * size computed once in the constructor and styling each cell by the item's selected flag.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_master.R;
import com.velmelio.gsk_master.bean.ClassInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ClassGvAdapter extends CommonAdapter<ClassInfo.ListBean> {

    private Context context;
    RelativeLayout.LayoutParams lpTv;

    public ClassGvAdapter(Context context, List<ClassInfo.ListBean> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        // Width is a quarter of the screen width left after 68dp is taken off; on a 1080px screen
        // where 68dp is 204px this gives (1080 - 204) / 4 = 219px.
        int width = (UIUtil.getScreenWidth(context) - UiUtils.dp2px(68))/4;
        int height = UiUtils.dp2px(28);
        // One LayoutParams instance is built here and handed to every cell in convert.
        lpTv = new RelativeLayout.LayoutParams(width, height);
    }

    @Override
    public void convert(ViewHolder holder, ClassInfo.ListBean item) {
        TextView tvClassName = holder.getView(R.id.tv_class_name);
        tvClassName.setText(item.getName());
        tvClassName.setLayoutParams(lpTv);
        // Both branches set background and text color, so a reused cell never keeps the look of
        // its previous item.
        if(item.isSelected()){
            tvClassName.setBackgroundResource(R.drawable.master_class_selected);
            tvClassName.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            tvClassName.setBackgroundResource(R.drawable.master_class_normal);
            tvClassName.setTextColor(context.getResources().getColor(R.color.coffee));
        }
    }
}
