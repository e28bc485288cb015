/*
 * Glide loader for the nine-grid view. NineGridView calls onDisplayImage with each picture's
 * address and the ImageView to fill.
 */
package com.velmelio.common.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.NineGridView;

/**
 * Loads the nine-grid pictures and their full-size previews.
 */
public class NineImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
