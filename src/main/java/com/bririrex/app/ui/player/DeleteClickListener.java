/*
 * Handles the confirm button of the delete prompt for a local file. If the favorite button is
 * hidden, it first toggles the file's favorite state through the controller. It then asks the SDK
 * to delete the path and shows a toast for the outcome. On success it closes the player screen,
 * and in either case it dismisses the dialog.
 */
package com.bririrex.app.ui.player;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class DeleteClickListener implements View.OnClickListener {
    final LocalMediaController controller;
    final String filePath;
    final MessageCancelDialog dialog;

    DeleteClickListener(LocalMediaController ctrl, String str, MessageCancelDialog messagecanceldialog) {
        controller = ctrl;
        filePath = str;
        dialog = messagecanceldialog;
    }

    @Override
    public void onClick(View view) {
        if (controller.favoriteHidden) {
            controller.toggleFavorite();
        }
        if (SdkManager.getInstance().bizManager.deleteVideo(filePath)) {
            ToastUtil.showShort(R.string.file_delete_success);
            controller.activity.finish();
        } else {
            ToastUtil.showShort(R.string.sdk_local_file_deletefail);
        }
        dialog.dismiss();
    }
}
