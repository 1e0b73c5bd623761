/*
 * Posted to the UI thread when cover-frame extraction starts, to prepare the video on the cover
 * screen.
 */
package com.bririrex.app.ui.activity;

class ShowCoverRunnable implements Runnable {

    CoverFrameListener vl;


    ShowCoverRunnable(CoverFrameListener listener) {
        vl = listener;
    }

    @Override
    public void run() {
        vl.activity.prepareVideo();
    }

}
