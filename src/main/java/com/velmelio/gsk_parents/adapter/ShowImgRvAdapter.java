/*
 * Loads each bound URL into the row's image view through ImageUtil, passing
 * R.drawable.defaultimage as the default image.
 */
package com.velmelio.gsk_parents.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_parents.R;

import java.util.List;

/**
 * 显示图片Adapter
 */
public class ShowImgRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    /**
     * Stored but not read; convert uses the bound item directly.
     */
    private List<String> urls;

    public ShowImgRvAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        this.urls = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivImg = (ImageView) helper.getView(R.id.iv);

        // Uses the item given to this bind, so no position lookup is needed.
        ImageUtil.displayImage(context, ivImg, item, R.drawable.defaultimage);
    }
}
