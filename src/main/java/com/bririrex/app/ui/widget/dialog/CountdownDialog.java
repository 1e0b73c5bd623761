package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A waiting dialog that counts seconds down: start(n) shows it and calls onTick(n-1) ... onTick(0)
 * once a second on the main thread, then stops. Subclasses update the message or act at zero.
 */
public abstract class CountdownDialog extends LoadingDialog {

    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    private int remainSeconds;
    private boolean counting = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            remainSeconds--;
            if (remainSeconds <= 0) {
                remainSeconds = 0;
                counting = false;
            } else {
                tickHandler.postDelayed(this, 1000);
            }
            onTick(remainSeconds);
        }
    };

    public CountdownDialog(Context context, String message) {
        super(context, "countdown_dlg", message);
    }

    /** Shows the dialog and counts down from the given seconds. */
    public void start(int seconds) {
        stopCountdown();
        remainSeconds = seconds;
        counting = true;
        show();
        tickHandler.postDelayed(tick, 1000);
    }

    public void stopCountdown() {
        counting = false;
        tickHandler.removeCallbacks(tick);
    }

    /** Called each second with the seconds left (0 last). */
    public abstract void onTick(int remainSeconds);

    @Override
    public void dismiss() {
        stopCountdown();
        super.dismiss();
    }
}
