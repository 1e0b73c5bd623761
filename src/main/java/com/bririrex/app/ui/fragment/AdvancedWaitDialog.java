/*
 * Countdown for button pairing: each tick rewrites the fragment's pendingDialog message from the
 * caption template with the remaining count.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;

import com.bririrex.app.ui.widget.dialog.CountdownDialog;

class AdvancedWaitDialog extends CountdownDialog {

    AdvancedWaitDialog(AdvancedWaitTimeTask advancedwaittimetask, Context context, String s) {
        super(context, s);
        task = advancedwaittimetask;
    }

    @Override
    public void onTick(int i) {
        // With no pendingDialog the tick changes nothing.
        if (task.fragment.pendingDialog != null) {
            String s = String.format(task.fragment.caption, new Object[]{
                Integer.valueOf(i)
            });
            task.fragment.pendingDialog.setMessage(s);
        }
    }

    final AdvancedWaitTimeTask task;
}
