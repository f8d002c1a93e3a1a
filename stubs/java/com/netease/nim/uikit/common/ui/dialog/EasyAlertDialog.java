/* Stand-in for the NetEase IM UI kit (never published): a plain alert dialog (title, message, buttons). */
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class EasyAlertDialog extends AlertDialog {
    public EasyAlertDialog(Context context) {
        super(context);
    }
}
