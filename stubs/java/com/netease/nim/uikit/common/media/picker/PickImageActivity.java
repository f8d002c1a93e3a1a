/*
 * Stand-in for the NetEase IM UI kit (never published): the picture picker. Opens the device's
 * content chooser for a picture, copies the chosen one into the app's files and returns its path
 * under "file_path" (RESULT_OK), or RESULT_CANCELED.
 */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageActivity extends Activity {
    public static final String EXTRA_FILE_PATH = "file_path";
    private static final int REQUEST_CONTENT = 1;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickImageActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CONTENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = null;
        if (requestCode == REQUEST_CONTENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = copyToFile(this, data.getData(), "jpg");
        }
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_FILE_PATH, file.getAbsolutePath()));
        }
        finish();
    }

    /** Copies the content at uri into the app's files ("picked/<time>.<extension>"); null on failure. */
    public static File copyToFile(Context context, Uri uri, String extension) {
        File dir = new File(context.getFilesDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "." + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
                // nothing left to do
            }
        }
    }
}
