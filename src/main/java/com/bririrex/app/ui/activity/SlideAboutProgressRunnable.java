/*
 * Closes open confirm dialogs and stores a new 100-step ProgressDialog, set to 40, in
 * activity.loadingDialog. SlideAboutHandler needs that field to be non-null before it reports
 * upload progress.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;

final class SlideAboutProgressRunnable implements Runnable {
    final SlideAboutActivity activity;

    SlideAboutProgressRunnable(SlideAboutActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String msg = activity.getString(2131099934);

        ConfirmDialog.dismissAll();
        activity.loadingDialog = new ProgressDialog(activity.getSafeContext(), 100, msg);
        activity.loadingDialog.setProgress(40);
    }
}
