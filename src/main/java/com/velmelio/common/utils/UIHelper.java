package com.velmelio.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.velmelio.common.R;

/**
 * Toasts and the one loading dialog that screens show while they upload or load.
 */
public class UIHelper {

    private static LoadingDialog dialog;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loading dialog with the message; a dialog already showing is closed first.
     */
    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dialog = new LoadingDialog(context, R.style.common_base_loading_dialog);
        dialog.setMsg(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
