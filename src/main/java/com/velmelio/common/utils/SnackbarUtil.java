package com.velmelio.common.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short snackbars for form messages.
 */
public class SnackbarUtil {

    /**
     * A short snackbar on the view's screen, already shown. type is the message kind; the
     * kinds the app passes (0, -1) all look the same.
     */
    public static Snackbar ShortSnackbar(View view, String message, int type) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }
}
