/*
 * Click handler for the cancel dialog on the report edit screen: it dismisses the dialog, then
 * finishes the activity.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class ReportDismissListener implements View.OnClickListener
{
    final ReportEditActivity activity;
    final MessageCancelDialog dialog;

    ReportDismissListener(ReportEditActivity activity, MessageCancelDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Dismissing first keeps the dialog window from outliving its finished activity.
        dialog.dismiss();
        activity.finish();
    }
}
