package com.velmelio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.velmelio.common.base.BaseApplication;

/**
 * Small UI helpers used all over the app.
 */
public class UiUtils {

    private static long lastFastClickTime;
    private static boolean fastClicked;
    private static long lastFasterClickTime;
    private static boolean fasterClicked;

    /**
     * Shows a toast through the application context; isLong picks the long duration.
     */
    public static void Toast(String text, boolean isLong) {
        android.widget.Toast.makeText(BaseApplication.context, text,
                isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int dp2px(int dp) {
        float density = BaseApplication.context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * False for a click within a second of the last one that passed, so repeated taps send once.
     */
    public static boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (fastClicked && now - lastFastClickTime < 1000) {
            return false;
        }
        fastClicked = true;
        lastFastClickTime = now;
        return true;
    }

    /**
     * Like isNotFastClick, with half a second.
     */
    public static boolean isNotFasterClick() {
        long now = SystemClock.elapsedRealtime();
        if (fasterClicked && now - lastFasterClickTime < 500) {
            return false;
        }
        fasterClicked = true;
        lastFasterClickTime = now;
        return true;
    }

    /**
     * Dims the activity behind a pop-up (alpha below 1) or brings it back (1).
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
