/*
 * Countdown dialog shown after a successful reboot request; each tick rewrites its text from a
 * template, and at zero it stops, dispatches a device message and closes the config activity.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;

import com.bririrex.app.ui.widget.dialog.CountdownDialog;

class PerfeCountdownDialog extends CountdownDialog
{
    final PerfeCheckTask parent;
    final String message;

    PerfeCountdownDialog(PerfeCheckTask parent, Context context, String message, String stubMessage)
    {
        super(context, message);
        this.parent = parent;
        // This field holds the unfilled template, not the first shown text, so each tick can
        // format the remaining seconds into it.
        this.message = stubMessage;
    }

    @Override
    public void onTick(int remainSeconds)
    {
        if (remainSeconds > 0)
        {
            setMessage(String.format(message, remainSeconds));
        }
        else
        {
            stopCountdown();
            parent.activity.deviceManager.dispatchMessage(262913,
                    parent.activity.device);
            parent.activity.finish();
        }
    }
}
