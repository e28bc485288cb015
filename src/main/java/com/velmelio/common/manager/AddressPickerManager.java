/*
 * Shows a dialog with a single free-text field and, on confirm, hands the trimmed text to the
 * caller's listener. Nothing is parsed or checked beyond emptiness, so cancelling, or confirming
 * blank text, calls nothing.
 */
package com.velmelio.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 地址选择: asks for the address in a dialog and passes a non-empty entry to the listener.
 */
public class AddressPickerManager {

    public interface onAddressSelectedListener {
        void onChooseAddress(String address);
    }

    public static void showAddressPicker(Activity activity, final onAddressSelectedListener listener) {
        // The field is final so that the anonymous confirm handler can still read its text when
        // the button is pressed.
        final EditText input = new EditText(activity);
        input.setHint("省 市 区 详细地址");
        new AlertDialog.Builder(activity)
                .setTitle("选择地址")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String address = input.getText().toString().trim();
                        // With a null listener, confirm just closes the dialog.
                        if (!TextUtils.isEmpty(address) && listener != null) {
                            listener.onChooseAddress(address);
                        }
                    }
                })
                .show();
    }
}
