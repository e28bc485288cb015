/*
 * Binds class names into a grid of fixed-size text cells, so a selected class gets the selected
 * background with white text and every other class the normal background with coffee text.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.bean.ClassInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ClassGvAdapter extends CommonAdapter<ClassInfo.ListBean> {
    private Context context;
    RelativeLayout.LayoutParams lpTv;
    public ClassGvAdapter(Context context, List<ClassInfo.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;

        // Four cells share the screen width after a 68 dp margin; for example, on a 1080 px screen
        // where dp2px(68) gives 204, each cell is (1080 - 204) / 4 = 219 px wide and 28 dp tall.
        int w = (UIUtil.getScreenWidth(context) - UiUtils.dp2px(68)) / 4;
        int h = UiUtils.dp2px(28);
        lpTv = new RelativeLayout.LayoutParams(w, h);
    }

    @Override
    public void convert(ViewHolder viewHolder, ClassInfo.ListBean item) {
        TextView tv = viewHolder.getView(R.id.tv_class_name);
        tv.setText(item.getName());
        tv.setLayoutParams(lpTv);


        if (item.isSelected()) {
            tv.setBackgroundResource(R.drawable.student_class_selected);
            tv.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            tv.setBackgroundResource(R.drawable.student_class_normal);
            tv.setTextColor(context.getResources().getColor(R.color.coffee));
        }

    }
}
