/*
 * Shows image URLs in a RecyclerView through BaseQuickAdapter: the base class inflates layoutResId
 * for each row and calls convert with that row's URL, which is handed to ImageUtil to load into
 * the row's picture.
 */
package com.velmelio.gsk_teacher.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmelio.common.glide.ImageUtil;
import com.velmelio.gsk_teacher.R;

import java.util.List;

/**
 * The pictures of a score sheet, one image URL per row.
 */
public class RcPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Kept because ImageUtil.displayImage needs a Context, and the base constructor used here is
     * not given one.
     */
    private Context context;

    public RcPicAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // layoutResId must contain an ImageView with id iv_pic.
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageUtil.displayImage(context, ivPic, item);
    }
}
