/*
 * Confirm button of the on-road delete dialog for one Resfrag. It closes the dialog at once and
 * hands the removal to an OnroadDeleteTask running in the background, which reads this listener's
 * fragment and resfrag fields.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class OnroadDeleteConfirmListener implements View.OnClickListener {

    final CollectOnroadFragment onroadFragment;
    final MessageCancelDialog dialog;
    final Resfrag resfrag;

    OnroadDeleteConfirmListener(CollectOnroadFragment fragment, MessageCancelDialog cancelDialog, Resfrag resfrag) {
        onroadFragment = fragment;
        dialog = cancelDialog;
        this.resfrag = resfrag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SystemUtils.executeTask(new OnroadDeleteTask(this));
    }

}
