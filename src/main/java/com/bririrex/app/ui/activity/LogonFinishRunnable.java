/*
 * When run, finishes the logon activity; it can be passed anywhere a Runnable is accepted.
 */
package com.bririrex.app.ui.activity;

class LogonFinishRunnable implements Runnable {
    final LogonActivity activity;

    LogonFinishRunnable(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
