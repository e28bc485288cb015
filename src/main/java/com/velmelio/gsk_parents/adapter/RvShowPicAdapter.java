/*
 * Shows a list of image URLs as thumbnails. Each is a third of the screen width less 72 dp wide
 * and half again as tall. Tapping one opens the large-image viewer on the whole list at that
 * position.
 */
package com.velmelio.gsk_parents.adapter;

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
import com.velmelio.gsk_parents.R;

import java.util.List;

/**
 * 显示图片Adapter
 */
public class RvShowPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private List<String> mUrls;
    /**
     * Built once and shared by every thumbnail, so all items have the same size.
     */
    private LinearLayout.LayoutParams lp;

    public RvShowPicAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        this.mUrls = data;
        initParams(context);

    }

    private void initParams(Context context) {

        //获取屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(72);

        // On a 1080 px screen at 3x density, 72 dp is 216 px, giving 864 / 3 = 288 px wide and 288
        // * 3 / 2 = 432 px tall; the divisions are integer.
        int w = screenWidth / 3;

        int h = w * 3 / 2;

        lp = new LinearLayout.LayoutParams(w, h);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView iv = (ImageView) helper.getView(R.id.iv);
        // The image is then loaded from mUrls at the row's layout position, not from the bound
        // item.
        iv.setLayoutParams(lp);
        //显示图像
        ImageUtil.displayImage(context, iv, mUrls.get(helper.getLayoutPosition()));

        // The position is read at click time and passed with the full list, so the viewer can page
        // through every image.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //显示大图

                PickChooseManager.startShowBigActivity(context, mUrls, helper.getLayoutPosition());

            }
        });
    }
}
