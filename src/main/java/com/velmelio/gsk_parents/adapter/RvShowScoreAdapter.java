/*
 * Shows image URLs as square rounded thumbnails, each a quarter of the screen width less 66 dp.
 * Tapping one opens the large-image viewer on the full list at that position.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.common.manager.PickChooseManager;
import com.velmelio.common.utils.ScreenUtils;
import com.velmelio.common.utils.UiUtils;
import com.velmelio.gsk_parents.R;

import java.util.List;

public class RvShowScoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private List<String> mUrls;


    /**
     * A single size, shared by every thumbnail.
     */
    private LinearLayout.LayoutParams lp;

    public RvShowScoreAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        this.mUrls = data;
        initParams(context);
    }

    private void initParams(Context context) {
        //获取屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(context) - UiUtils.dp2px(66);

        // On a 1080 px screen at 3x density, 66 dp is 198 px, so each side is 882 / 4 = 220 px
        // after integer division.
        int w = screenWidth / 4;

        int h = w;

        lp = new LinearLayout.LayoutParams(w, h);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RoundedImageView ivPic = (RoundedImageView) helper.getView(R.id.iv);
        ivPic.setLayoutParams(lp);

        // The address is looked up in mUrls by layout position, not taken from the bound item.
        ImageUtil.displayImage(context, ivPic, mUrls.get(helper.getLayoutPosition()));

        // The click opens the viewer over the whole list at the row's position at tap time.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickChooseManager.startShowBigActivity(context, mUrls, helper.getLayoutPosition());

            }
        });
    }
}
