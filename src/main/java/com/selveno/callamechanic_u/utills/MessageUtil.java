/*
 * Wraps a screen's feedback UI: a blocking progress dialog, short toasts, and a message dialog
 * with a single Ok button. The progress dialog is the only state kept. Each showProgressDialog
 * needs a matching hideProgressDialog, or the dialog stays up.
 */
package com.selveno.callamechanic_u.utills;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

public class MessageUtil {

    private final Context context;
    private ProgressDialog progressDialog;

    public MessageUtil(Context context) {
        this.context = context;
    }

    // One dialog per screen: a second request started while it shows keeps the same dialog.
    public void showProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // Built from the context argument, not the stored field.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the back key cannot close it. Only hideProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog was ever shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The error, success and information toasts are identical: short text with no styling per
     * kind.
     */
    public void showErrorToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showInformationToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessageDialog(String title, String message) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText("Ok")
                .show();
    }
}
