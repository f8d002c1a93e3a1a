/*
 * Stand-in for the NetEase IM UI kit (never published): asks for a picture. A dialog (titled by
 * the option) offers "从相册选择", and with pickImageWithClear also a clearing item; the chosen
 * picture comes back to the activity's onActivityResult(requestCode, RESULT_OK, data) with its
 * copied file's path under "file_path" (see PickImageActivity).
 */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;

public class PickImageHelper {
    public static class PickImageOption {
        /** the dialog's title */
        public int titleResId = 0;
        /** whether several pictures may be chosen (the stand-in returns one) */
        public boolean multiSelect = true;
        /** whether the picture is cropped (the stand-in does not crop) */
        public boolean crop = false;
    }

    public static void pickImage(Activity activity, int requestCode, PickImageOption option) {
        pickImageWithClear(activity, requestCode, option, null, null);
    }

    public static void pickImageWithClear(final Activity activity, final int requestCode, PickImageOption option,
                                          String clearText, CustomAlertDialog.OnSeparateItemClickListener clearListener) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        if (option != null && option.titleResId != 0) {
            dialog.setTitle(activity.getString(option.titleResId));
        }
        dialog.addItem("从相册选择", new CustomAlertDialog.OnSeparateItemClickListener() {
            @Override
            public void onClick() {
                PickImageActivity.start(activity, requestCode);
            }
        });
        if (clearText != null) {
            dialog.addItem(clearText, clearListener);
        }
        dialog.show();
    }
}
