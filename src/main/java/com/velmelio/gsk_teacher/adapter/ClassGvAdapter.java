/*
 * Lays out class names as fixed-size chips, four per row, and styles each one by its bean's
 * selected flag.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_teacher.R;
import com.velmelio.gsk_teacher.bean.ClassInfo;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ClassGvAdapter extends CommonAdapter<ClassInfo.ListBean> {

    private Context context;
    RelativeLayout.LayoutParams lpTv;

    public ClassGvAdapter(Context context, List<ClassInfo.ListBean> mData, int layoutId) {
        super(context, mData, layoutId);
        this.context = context;

        // The width subtracts 68 dp of spacing and splits the rest four ways. For example, 1080 px
        // at density 3 gives (1080 - 204) / 4 = 219 px, and the height is a fixed 28 dp.
        int itemWidth = (UIUtil.getScreenWidth(context) - UiUtils.dp2px(68)) / 4;//每行4个
        int itemHeight = UiUtils.dp2px(28);
        lpTv = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

    }

    @Override
    public void convert(ViewHolder viewHolder, ClassInfo.ListBean bean) {
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_class_name);
        tvName.setText(bean.getName());
        tvName.setLayoutParams(lpTv);


        //状态
        if (bean.isSelected()) {
            tvName.setBackgroundResource(R.drawable.teacher_class_selected);
            tvName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tvName.setBackgroundResource(R.drawable.teacher_class_normal);
            tvName.setTextColor(context.getResources().getColor(R.color.coffee));
        }

    }
}
