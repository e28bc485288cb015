/*
 * Binds a list of image URL strings to a RecyclerView. BaseQuickAdapter calls convert once per row
 * with that row's string, and convert loads the string into the row's image view through
 * ImageUtil.
 */
package com.velmelio.gsk_master.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_master.R;

import java.util.List;

public class ShowImgRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private List<String> urls;
    public ShowImgRvAdapter(Context context, int layoutResId,  List<String> data) {
        super(layoutResId, data);
        this.context = context;
        this.urls = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, String url) {
        // The layout passed as layoutResId must contain an ImageView with id iv for this lookup to
        // yield the target view.
        ImageView iv = holder.getView(R.id.iv);
        ImageUtil.displayImage(context, iv, url, R.drawable.defaultimage );
    }

}
