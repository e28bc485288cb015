/*
 * Builds and shows CommonPopupWindow popups from a layout resource, and the static methods differ
 * only in size, animation, outside-touch setting and where the window is placed. Every show method
 * stores its new window in the shared static field before showing it, and dismiss() acts on
 * whatever that field holds, so only the most recently created popup can be closed through this
 * class. Child views reach callers through onGetViewListener, while setNoCancelSate separately
 * changes touch handling of any PopupWindow passed to it.
 */
package com.velmelio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velmelio.common.R;
import com.velmelio.common.view.pop.CommonPopupWindow;

public class PopUpManager {
    /**
     * Holds only the last window created by any show method; a later call overwrites it without
     * dismissing the earlier one.
     */
    public static CommonPopupWindow popupWindow; //PopWindow


    /**
     * Shows the popup as a dropdown under view, as wide as the parent and as tall as its content;
     * listener may be null, in which case child views are not passed out.
     */
    public static void showPop(Context context, int layoutId, float popWindowBgAlpha, View view, onGetViewListener listener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.common_popwindow_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // The builder's ViewInterface callback is forwarded only when a listener
                        // was given; every show method repeats this null guard.
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // showAsDropDown positions the window against the anchor view, by default just below its
        // bottom-left corner.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Centers a content-sized popup on screen by using the activity's decor view as parent;
     * context builds the window while activity only supplies that parent.
     */
    public static void showPop(Context context, int layoutId, float popWindowBgAlpha, Activity activity, onGetViewListener listener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.common_pop_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Gravity.CENTER with zero offsets puts the window's center on the decor view's center,
        // whatever size the content gives the window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }




    /**
     * Same as the centered content-sized variant but forced to the full parent width, so only the
     * height follows the layout.
     */
    public static void showPopByMatchParent(Context context, int layoutId, float popWindowBgAlpha, Activity activity, onGetViewListener listener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.common_pop_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }



    /**
     * Centered content-sized popup that also reports when it closes, through onDismissListener if
     * one is given.
     */
    public static void showPop(Context context, int layoutId, float popWindowBgAlpha, Activity activity, onGetViewListener listener, onDismissListener onDismissListener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.common_pop_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // The platform dismiss listener is wrapped so a null onDismissListener is skipped instead
        // of called, and it is set before showing so no dismissal happens without it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //不可取消
    public static void showPopWithNoCancel(Context context, int layoutId, float popWindowBgAlpha, Activity activity, onGetViewListener listener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        // Centered, content-sized popup with outside touches turned off in the builder.
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(layoutId)
                .setOutsideTouchable(false)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.common_pop_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(false)
                .create();
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //不可取消
    public static void showPopWithMatch(Context context, int layoutId, float popWindowBgAlpha, Activity activity, onGetViewListener listener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        // Fills the parent in both directions with outside touches off; with MATCH_PARENT both
        // ways, centering on the decor view leaves no visible offset.
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.common_pop_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(false)
                .create();
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Bottom-sheet style: full width, content height and the bottom animation, placed on the
     * bottom edge of the activity's decor view; the activity also serves as the builder context.
     */
    public static void showPop(Activity activity, int layoutId, float popWindowBgAlpha, onGetViewListener listener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //设置宽
                .setAnimationStyle(R.style.common_bottompopwindow_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Gravity.BOTTOM with zero offsets puts the window's bottom edge on the bottom of the
        // decor view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same dropdown placement as the first showPop, but the window takes its content width instead
     * of the parent width.
     */
    public static void showPopsort(Context context, int layoutId, float popWindowBgAlpha, View view, onGetViewListener listener) {
        //PopWindow for common
        if (popupWindow != null) {
            popupWindow = null;
        }
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.common_popwindow_anim_style)
                .setBackGroundLevel(popWindowBgAlpha)//取值范围0.0f-1.0f 值越小，背景越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (listener != null) {
                            listener.getChildView(view, layoutResId);
                        }
                    }
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAsDropDown(view);
    }

    //隐藏
    public static void dismiss() {
        // isShowing() skips a window that is already closed or was never shown; a null field means
        // no show method has run yet.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    //点击外部不可取消
    public static void setNoCancelSate(PopupWindow popWindow, final int mWidth, final int mHeight) {
        // Makes a popup ignore touches outside its content: mWidth and mHeight are the content
        // size in pixels, compared with touch coordinates relative to the popup's own view. On
        // Android 6.0 and above a touch interceptor consumes those touches; below that only a key
        // listener returning false is attached, which leaves key and touch handling as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.0以上设置空白区域是否可点击
            popWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // Down events outside the content bounds return true, so the default handling
                    // does not close the popup. Bounds are [0, mWidth) by [0, mHeight), so with mWidth
                    // 300, x = 300 already counts as outside.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= mWidth) || (y < 0) || (y >= mHeight))) {
                        return true;
                    }
                    // ACTION_OUTSIDE is delivered for touches beyond the window's bounds;
                    // returning true consumes it so the popup stays open.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e("test", "out side ...");
                        return true;
                    }
                    // All other events, including touches inside the content, fall through to
                    // normal handling.
                    return false;
                }
            });
        } else {
            // android 6.0以下设置空白区域是否可点击
            popWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning false consumes no key, so the back key and all other keys keep
                    // their default behaviour.
                    return false;
                }
            });
        }

    }


    /**
     * Receives the popup's view and its layout resource id whenever CommonPopupWindow calls back,
     * so callers can look up child views and set click handlers.
     */
    public interface onGetViewListener {
        void getChildView(View view, int layoutResId);
    }


    /**
     * Called when a popup shown by the showPop overload that takes this listener is dismissed.
     */
    public interface onDismissListener {
        void onDismiss();
    }
}
