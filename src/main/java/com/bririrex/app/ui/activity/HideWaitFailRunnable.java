/*
 * Posted to the UI thread when cover-frame extraction fails: stops the seek bar's waiting display
 * and re-enables the confirm button.
 */
package com.bririrex.app.ui.activity;

class HideWaitFailRunnable implements Runnable {

    CoverFrameListener vl;


    HideWaitFailRunnable(CoverFrameListener listener) {
        vl = listener;
    }

    @Override
    public void run() {
        vl.activity.seekBar.setWaiting(false);
        vl.activity.confirmButton.setEnabled(true);
    }

}
