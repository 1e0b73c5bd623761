/*
 * Posted to the UI thread after a cover is saved: ends the seek bar's wait state and re-enables
 * the confirm button.
 */
package com.bririrex.app.ui.activity;

class CoverSuccessRunnable implements Runnable {

    CoverSettingListener vl;


    CoverSuccessRunnable(CoverSettingListener listener) {
        vl = listener;
    }

    @Override
    public void run() {
        vl.activity.seekBar.setWaiting(false);
        vl.activity.confirmButton.setEnabled(true);
    }

}
