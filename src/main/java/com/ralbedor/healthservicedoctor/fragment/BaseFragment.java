/*
 * Fragment base that owns at most one progress dialog at a time: showing a new one dismisses the
 * previous one, and dismissing clears the reference.
 */
package com.ralbedor.healthservicedoctor.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：进度框
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog = null;

    protected void showProgressDialog(String message) {
        showProgressDialog(message, null, null);
    }

    protected void showProgressDialog(String message, String positiveText,
                                      DialogInterface.OnClickListener positiveListener) {
        // Closes any dialog that is still showing, so repeated calls never stack dialogs or lose
        // the handle to an open one.
        dismissProgressDialog();
        // Needs a non-null getActivity(), so call this only while the fragment is attached.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        // Back and outside touches do not close it; it stays until dismissed in code or, when a
        // button is given, until that button is pressed.
        progressDialog.setCancelable(false);
        if (positiveText != null) {
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
