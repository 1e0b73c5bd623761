/*
 * Runs on the UI thread after saving a cover fails: it clears the seek bar's wait state and
 * re-enables the confirm button.
 */
package com.bririrex.app.ui.activity;

class CoverFailRunnable implements Runnable {

    CoverSettingListener vl;

    CoverFailRunnable(CoverSettingListener listener) {
        vl = listener;
    }

    @Override
    public void run() {
        vl.activity.seekBar.setWaiting(false);
        vl.activity.confirmButton.setEnabled(true);
    }

}
