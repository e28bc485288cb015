/*
 * Shows each URL in the list as an image, with defaultimage as the placeholder until it loads.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;

import java.util.List;

public class ShowImgRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private android.content.Context context;
    private List<String > urls;

    public ShowImgRvAdapter(android.content.Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        urls=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivImage = (ImageView) helper.getView(R.id.iv);
        ImageUtil.displayImage(context,ivImage,item,R.drawable.defaultimage);// 带默认图片显示
    }
}
