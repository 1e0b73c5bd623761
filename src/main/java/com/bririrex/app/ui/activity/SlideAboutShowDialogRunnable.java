/*
 * Closes the loading dialog and refreshes the file list. It then requests a file refresh when
 * update info exists, or otherwise shows a single-button dialog saying there are no files.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogButtonType;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

final class SlideAboutShowDialogRunnable implements Runnable {
    final SlideAboutActivity activity;

    SlideAboutShowDialogRunnable(SlideAboutActivity activity) {
        this.activity = activity;
    }

    public void run() {
        LoadingDialog.dismissInstance();
        // 更新文件状态
        activity.refreshFileList();
        // 获取文件列表
        if (activity.fileManager.updateInfoList.size() > 0)
            activity.requestFileRefresh();
        else {
            ConfirmDialog.dismissAll();
            // The dialog is looked up by its tag, so repeated runs reuse one dialog and re-show it
            // only if it is hidden, instead of stacking new ones.
            final ConfirmDialog cd = ConfirmDialog.findByTag("general_single_button_dlg");
            if (cd == null) {
                final ConfirmDialog dialog = new ConfirmDialog(activity,
                        "general_single_button_dlg");
                dialog.setButtonType(DialogButtonType.ONE_BUTTON_VIEW);
                dialog.setMessage(activity.getString(R.string.app_err_no_file));
                // The single button only closes the dialog.
                dialog.setPositiveListener(new SlideAboutDialogDismissListener(this, dialog));
                dialog.show();
            } else {
                if (!cd.isShowing())
                    cd.show();
            }
        }
    }
}
