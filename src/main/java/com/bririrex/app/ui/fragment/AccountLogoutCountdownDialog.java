/*
 * Countdown dialog shown after a device reboot. Each tick rewrites the message from a one-number
 * template with the remaining count. At zero it dispatches a message with the device info and
 * finishes the activity.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;

import com.bririrex.app.ui.widget.dialog.CountdownDialog;

class AccountLogoutCountdownDialog extends CountdownDialog {

    AccountLogoutCountdownDialog(AccountLogoutTask accountlogouttask, Context context, String s, String s1) {
        super(context, s);
        task = accountlogouttask;
        // The superclass gets the already filled first message, while text keeps the unfilled
        // template that is refilled on each tick.
        text = s1;
    }

    @Override
    public void onTick(int i) {
        // Once the fragment is hidden the dialog is dismissed instead of updated.
        if (!task.fragment.isVisible()) {
            dismiss();
            return;
        }
        if (i > 0) {
            String s = String.format(text, Integer.valueOf(i));
            setMessage(s);
            return;
        } else {
            dismiss();
            task.fragment.accountService.dispatchMessage(262913, task.fragment.deviceInfo);
            task.fragment.getActivity().finish();
            return;
        }
    }

    final String text;
    final AccountLogoutTask task;
}
