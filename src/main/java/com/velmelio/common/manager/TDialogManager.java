/*
 * Builds a centered TDialog from a layout and keeps the last one created in a static field, which
 * dismiss() closes.
 */
package com.velmelio.common.manager;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import com.velmelio.common.R;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

public class TDialogManager {

    public static TDialog tDialog;


    /**
     * clickId lists the view ids whose clicks go to onViewClickListener; the dialog closes on an
     * outside touch, and a new call replaces the stored reference without closing a dialog still
     * on screen.
     */
    public static void show(FragmentManager fm, int layout, float dimAmount, OnBindViewListener onBindViewListener, OnViewClickListener onViewClickListener, int... clickId) {
        if (tDialog != null) {
            tDialog = null;
        }
        tDialog = new TDialog.Builder(fm)
                .setLayoutRes(layout)                     //设置dialog布局
                .setGravity(Gravity.CENTER)                 //设置dialog 位置
                .setDimAmount(dimAmount)                    //设置灰色度，范围 0~1，1为完全的黑色
                .setCancelableOutside(true)                //设置dialog触摸屏幕外部，取消dialog
                .addOnClickListener(clickId)                 //设置dialog默认布局内的控件点击监听
                .setOnBindViewListener(onBindViewListener)                //获取dialog bind view
                .setOnViewClickListener(onViewClickListener)              //自定义点击事件处理
                .setDialogAnimationRes(R.style.common_pop_anim_style)    //设置 dialog 动画
                .create();
        tDialog.show();                                        //展示dialog
    }


    //隐藏
    public static void dismiss() {
        // Only a null check guards this call, so it targets the last dialog created even after
        // that dialog has already been closed.
        if (tDialog != null) {
            tDialog.dismiss();
        }
    }
}
