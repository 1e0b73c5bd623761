/*
 * When run, passes the download activity's launch intent extras to its lockView's start4 method.
 */
package com.bririrex.app.ui.activity;

class DownloadQueueStartRunnable implements Runnable {

    final DownloadActivity activity;

    DownloadQueueStartRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        this.activity.lockView.start4(this.activity.getIntent().getExtras());
    }
}
