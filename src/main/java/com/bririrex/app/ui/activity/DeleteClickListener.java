/*
 * Click handler for the delete confirmation dialog. It closes the dialog and starts a
 * ShareDeleteTask, which reads the activity and resfrag held here to delete that share and update
 * the list.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class DeleteClickListener implements View.OnClickListener{
    final MineShareActivity activity;
    final MessageCancelDialog dialog;
    final Resfrag resfrag;

    DeleteClickListener(MineShareActivity activity, MessageCancelDialog dialog, Resfrag resfrag) {
        this.activity = activity;
        this.dialog = dialog;
        this.resfrag = resfrag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SystemUtils.executeTask(new ShareDeleteTask(this));
    }
}
