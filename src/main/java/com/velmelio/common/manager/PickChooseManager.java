/*
 * Launches a photo picker for a result and a full-size image preview that receives a list of image
 * URLs through intent extras.
 */
package com.velmelio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.ninegrid.ImageInfo;
import com.velmelio.common.activity.ShowBigImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class PickChooseManager {

    /**
     * count caps how many photos can be chosen; camera and GIF entries are shown, in-picker
     * preview is off, and the activity must match this request code when the picker's result
     * returns.
     */
    public static void startPhotoPickActivity(Activity context, int count) {
        PhotoPicker.builder()
                .setPhotoCount(count)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(context, 0x00E9);
    }

    public static void startShowBigActivity(Context context, List<String> list, int current) {
        // 图片数据
        List<ImageInfo> imageInfo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(list.get(i));
            info.setThumbnailUrl(list.get(i));
            imageInfo.add(info);
        }
        Intent intent = new Intent(context, ShowBigImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The key names must match what the preview screen reads; current is passed on without any
        // check against the list size.
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        //从第几个位置开始显示
        bundle.putInt("CURRENT_ITEM", current);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
