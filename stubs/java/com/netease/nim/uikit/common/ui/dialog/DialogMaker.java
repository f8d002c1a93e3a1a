/* Stand-in for the NetEase IM UI kit (never published): one progress dialog at a time. */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogMaker {
    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    /** As showProgressDialog(context, message), cancelable by the back key only when canCancel. */
    public static ProgressDialog showProgressDialog(Context context, String message, boolean canCancel) {
        ProgressDialog dialog = showProgressDialog(context, message);
        dialog.setCancelable(canCancel);
        return dialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
