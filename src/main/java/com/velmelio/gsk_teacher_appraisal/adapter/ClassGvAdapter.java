/*
 * Shows class names as fixed-size cells in a four-column grid. The cell width is worked out once
 * from the screen width, and each cell's background and text color show whether that class is
 * selected.
 */
package com.velmelio.gsk_teacher_appraisal.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher_appraisal.R;
import com.velmelio.gsk_teacher_appraisal.bean.ClassInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ClassGvAdapter extends CommonAdapter<ClassInfo.ListBean> {
    private Context context;
    /**
     * One LayoutParams object is built in the constructor and applied to every cell, so all cells
     * share the same size.
     */
    RelativeLayout.LayoutParams lpTv;

    public ClassGvAdapter(Context context, List<ClassInfo.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        // Subtracts 68dp of spacing (17dp × 4) from the screen width and splits the rest four
        // ways. For example, a 1080px screen at 3x density gives (1080 − 204) / 4 = 219px per
        // cell.
        int width = (UIUtil.getScreenWidth(context) - UiUtils.dp2px(17 * 4)) / 4;
        int height = UiUtils.dp2px(28);
        lpTv = new RelativeLayout.LayoutParams(
                width, height);
    }

    @Override
    public void convert(ViewHolder holder, final ClassInfo.ListBean bean) {
        TextView tv_class_name = (TextView) holder.getView(R.id.tv_class_name);
        tv_class_name.setText(bean.getName());
        tv_class_name.setLayoutParams(lpTv);
        // Selected classes get the filled drawable with white text; all others get the normal
        // drawable with coffee-colored text.
        if(bean.isSelected()){
            tv_class_name.setBackgroundResource(R.drawable.teacher_class_selected);
            tv_class_name.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            tv_class_name.setBackgroundResource(R.drawable.teacher_class_normal);
            tv_class_name.setTextColor(context.getResources().getColor(R.color.coffee));
        }
    }
}
