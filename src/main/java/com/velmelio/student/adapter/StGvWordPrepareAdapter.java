/*
 * Shows a two-column grid of image choices, each sized from the screen width and loaded by
 * ImageUtil. A chosen image shows a state overlay. The overlay's background is right or error
 * depending on whether the image URL ends with "/" plus the right answer.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmelio.common.adapter.CommonAdapter;
import com.velmelio.common.adapter.ViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;
import com.velmelio.student.bean.StImgPrpareInfo;

import java.util.List;

public class StGvWordPrepareAdapter extends CommonAdapter<StImgPrpareInfo> {

    private Context context;
    private String rightAnswer;
    /**
     * A single LayoutParams instance is built once in the constructor and applied to every cell.
     */
    private LinearLayout.LayoutParams lp;

    public StGvWordPrepareAdapter(String rightAnswer, Context context,
                                  List<StImgPrpareInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.rightAnswer = rightAnswer;
        this.context = context;

        // Half the screen width after 40dp of padding, with height at the 173:123 ratio. A 1080 px
        // screen with 120 px of padding gives width 480 and height 480*123/173 = 341 by integer
        // division.
        int width = (ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(40)) / 2;
        int height = width * 123 / 173;
        lp = new LinearLayout.LayoutParams(width, height);
    }

    @Override
    public void convert(ViewHolder holder, StImgPrpareInfo item) {

        RelativeLayout rl_outside = (RelativeLayout) holder
                .getView(R.id.rl_outside);
        rl_outside.setLayoutParams(lp);

        ImageView iv = (ImageView) holder.getView(R.id.iv);
        ImageUtil.displayImage(context, iv, item.url);

        View view_state = holder.getView(R.id.view_state);
        // The overlay appears only for chosen images, and visibility is set both ways for recycled
        // cells.
        if (item.isChoosed) {
            view_state.setVisibility(View.VISIBLE);
        } else {
            view_state.setVisibility(View.GONE);
        }

        // The right answer is matched as the last path segment. "img/cat.png" matches "cat.png",
        // but "img/bigcat.png" does not, because of the leading slash.
        if (item.url.endsWith("/" + rightAnswer)) {
            view_state.setBackgroundResource(R.drawable.st_choose_img_right);
        } else {
            view_state.setBackgroundResource(R.drawable.st_choose_img_error);
        }
    }
}
