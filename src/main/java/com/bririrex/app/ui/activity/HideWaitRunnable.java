/*
 * Posted to the UI thread when cover-frame extraction succeeds: stops the seek bar's waiting
 * display and re-enables the confirm button.
 */
package com.bririrex.app.ui.activity;

class HideWaitRunnable implements Runnable {

    CoverFrameListener vl;


    HideWaitRunnable(CoverFrameListener listener) {
        vl = listener;
    }

    @Override
    public void run() {
        vl.activity.seekBar.setWaiting(false);
        vl.activity.confirmButton.setEnabled(true);
    }

}
