/* Stand-in for the NetEase IM UI kit (never published): builds EasyAlertDialogs. */
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class EasyAlertDialogHelper {
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * A dialog with an OK and a Cancel button; each dismisses it and then tells listener. title
     * may be empty (no title). The caller shows it.
     */
    public static EasyAlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                       CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                                       final OnDialogActionListener listener) {
        final EasyAlertDialog dialog = new EasyAlertDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (listener != null) {
                    listener.doOkAction();
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (listener != null) {
                    listener.doCancelAction();
                }
            }
        });
        return dialog;
    }
}
