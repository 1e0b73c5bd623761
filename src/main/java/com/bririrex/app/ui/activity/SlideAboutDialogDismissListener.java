/*
 * Positive button handler for the no-file dialog built by SlideAboutShowDialogRunnable. A click
 * only dismisses the dialog passed to the constructor.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

final class SlideAboutDialogDismissListener implements View.OnClickListener {
    final SlideAboutShowDialogRunnable outer;
    final ConfirmDialog dialog;

    SlideAboutDialogDismissListener(SlideAboutShowDialogRunnable slideaboutshowdialogrunnable, ConfirmDialog confirmdialog) {
        outer = slideaboutshowdialogrunnable;
        dialog = confirmdialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
