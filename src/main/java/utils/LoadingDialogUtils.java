/*
 * A singleton holds at most one ProgressDialog. show closes the previous dialog before opening a
 * new one, and dismiss clears the reference so later calls do nothing.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog at a time.
 */
public class LoadingDialogUtils {
    private static final LoadingDialogUtils instance = new LoadingDialogUtils();
    private ProgressDialog dialog;

    public static LoadingDialogUtils getInstance() {
        return instance;
    }

    public void show(Activity activity, String text, boolean cancelable) {
        // Closes any earlier dialog, even one owned by another activity, before replacing it.
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Dismisses the dialog only when it was shown for this activity.
     */
    public void dismiss(Activity activity) {
        if (dialog != null && dialog.getOwnerActivity() == activity) {
            dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next dismiss, or show, starts
            // from nothing.
            dialog = null;
        }
    }
}
