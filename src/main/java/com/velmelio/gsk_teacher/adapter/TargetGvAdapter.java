/*
 * Shows each TargetInfo as a grid cell with its class name, styled by its selected flag. The
 * constructor works out one LayoutParams that every cell shares, so the cell size is fixed when
 * the adapter is created.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.TargetInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 指标设置中，班级列表gv适配器
 */

public class TargetGvAdapter extends CommonAdapter<TargetInfo> {
    private Context context;
    public TargetGvAdapter(Context context, List<TargetInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context=context;
        // Width is a quarter of the screen width left after a 68dp margin. For example, if
        // dp2px(68) returns 204 on a 1080px-wide screen, each cell is (1080-204)/4 = 219px.
        // Integer division drops any remainder.
        int itemWidth=(UIUtil.getScreenWidth(context)-UiUtils.dp2px(68))/4;
        int itemHeight=UiUtils.dp2px(28);
        lpTv=new RelativeLayout.LayoutParams(itemWidth,itemHeight);
    }

    /**
     * This one instance is shared by every cell and is assigned only in the constructor, so
     * changing it resizes all cells at once.
     */
    RelativeLayout.LayoutParams lpTv;
    @Override
    public void convert(ViewHolder holder, TargetInfo targetInfo) {
        TextView tvClassName=holder.getView(R.id.tv_class_name);
        tvClassName.setText(targetInfo.className);
        tvClassName.setLayoutParams(lpTv);
        // Both branches set the background and the text color, because a recycled cell may still
        // carry the style of the last item it showed.
        if(targetInfo.isSelected){
            tvClassName.setBackgroundResource(R.drawable.teacher_class_selected);
            tvClassName.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            tvClassName.setBackgroundResource(R.drawable.teacher_class_normal);
            tvClassName.setTextColor(context.getResources().getColor(R.color.coffee));
        }

    }
}
