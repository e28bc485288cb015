/*
 * Shows a grid of pet images, each drawn with its selected or unselected drawable, and lets the
 * caller make one item the selected one through updateState.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.view.StatusBarView;
import com.velmelio.student.R;
import com.velmelio.student.bean.ChoosePetInfo;

import java.util.List;

public class ChoosePetGvAdapter extends CommonAdapter<ChoosePetInfo> {
    private Context context;
    private List<ChoosePetInfo> mDatas;
    private RelativeLayout.LayoutParams lp;

    public ChoosePetGvAdapter(Context context, List<ChoosePetInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.mDatas = datas;

        // Example on a 1080 by 1920 screen with a 60 px status bar: width is (1080 - 24) / 2 =
        // 528, height is 1760 * 348 / 560 = 1093 after integer division, then (1093 - 24) / 2 =
        // 534, and the final height is 534 * 82 / 100 = 437.
        int width = (ScreenUtils.getScreenWidth(context) - 24) / 2;
        int height = (ScreenUtils.getScreenHeight(context) - 100 - StatusBarView.getStatusBarHeight(context)) * 348 / 560;

        height = (height - 24) / 2;

        lp = new RelativeLayout.LayoutParams(width, height * 82 / 100);
    }

    @Override
    public void convert(ViewHolder viewHolder, ChoosePetInfo item) {

        ImageView iv = viewHolder.getView(R.id.lv);
        iv.setLayoutParams(lp);

        if (item.isSelected) {
            iv.setImageResource(item.selectedDrawable);
        } else {
            iv.setImageResource(item.unSelectedDrawable);
        }

    }

    /**
     * Sets only the flag at position, clears every other flag, then redraws; a position outside
     * the list clears them all, and a null list skips the redraw.
     */
    public void updateState(int position) {
        if(mDatas != null) {
            for(int i = 0;i < mDatas.size();i++) {
                if(position == i) {
                    mDatas.get(position).isSelected = true;
                }else{
                    mDatas.get(i).isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }
}
