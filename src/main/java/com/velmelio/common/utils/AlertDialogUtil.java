/*
 * Builds and shows system AlertDialogs with fixed Chinese OK and cancel labels, and forwards the
 * button presses to one of two small callback interfaces. The two-callback variant also sets
 * whether back or an outside tap may close the dialog.
 */
package com.velmelio.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs with "确定" and "取消".
 */
public class AlertDialogUtil {

    /**
     * Only the OK button is reported.
     */
    public interface onClickListener {
        void onClickOk();
    }

    /**
     * Both buttons are reported, each to its own method.
     */
    public interface onListener {
        void onClickOk();

        void onClickDismiss();
    }

    /**
     * Asks msg; "确定" calls onClickOk, "取消" just closes.
     */
    public static void showAlertDialog(Context context, String msg, final onClickListener listener) {
        // A null title makes the shared builder skip setTitle, so the dialog has no title area.
        showAlertDialogTitle(context, msg, null, listener);
    }

    /**
     * Like showAlertDialog, with a title.
     */
    public static void showAlertDialogTitle(Context context, String msg, String title, final onClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, so a listener that
                        // opens another dialog does so after this one is gone.
                        dialog.dismiss();
                        // With a null listener, OK just closes the dialog.
                        if (listener != null) {
                            listener.onClickOk();
                        }
                    }
                })
                .setNegativeButton("取消", null);
        // The title is set only when given, so a null title leaves the dialog untitled.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Asks msg; "确定" calls onClickOk and "取消" onClickDismiss. cancelable says whether back or a
     * tap outside may close it (without calling either).
     */
    public static void showAlertDialog(boolean cancelable, Context context, String msg, final onListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClickOk();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel dismisses the dialog first, then calls onClickDismiss if a
                        // listener exists.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClickDismiss();
                        }
                    }
                })
                .show();
    }
}
