/*
 * Shows image URLs as fixed-size thumbnails in a RecyclerView, and a tap opens the full-size
 * viewer with the whole URL list at the tapped index.
 */
package com.velmelio.student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.student.R;

import java.util.List;

public class RvShowPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private LinearLayout.LayoutParams lp;
    private List<String> mUrls;
    public RvShowPicAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        mUrls = data;

        initParams(context);
    }

    private void initParams(Context context) {
        // Three thumbnails span the width after a 72 dp margin, each with a 2:3 width-to-height
        // shape; if the screen is 1080 px and dp2px(72) gives 216, width is 864 / 3 = 288 and
        // height is 288 * 3 / 2 = 432.
        int width = (ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(72)) / 3;
        int height = width * 3 / 2;
        lp = new LinearLayout.LayoutParams(width, height);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = helper.getView(R.id.iv);
        iv.setLayoutParams(lp);

        ImageUtil.displayImage(context, iv, mUrls.get(helper.getLayoutPosition()));

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the image is tapped, not when the row was bound.
                PickChooseManager.startShowBigActivity(context, mUrls, helper.getLayoutPosition());
            }
        });
    }

}
