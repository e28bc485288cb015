package com.velmelio.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmelio.common.R;

/**
 * The one "working..." dialog shown while a request runs: show(context, "提交中...") puts it up
 * with that message, dissmiss() takes it down.
 */
public class CustomDialogManager {

    private static Dialog dialog;

    /**
     * Shows the loading dialog on the given screen; one shown before is closed first.
     */
    public static void show(Context context, String msg) {
        dissmiss();
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_loading_msg, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        dialog = new Dialog(context, R.style.common_loading_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the loading dialog; does nothing when none is showing.
     */
    public static void dissmiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
