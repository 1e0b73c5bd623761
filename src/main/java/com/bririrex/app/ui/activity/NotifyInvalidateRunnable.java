/*
 * Invalidates the download list adapter, then posts message 5 so that DownloadHandler calls
 * notifyDataSetChanged afterwards.
 */
package com.bririrex.app.ui.activity;

class NotifyInvalidateRunnable implements Runnable {

    final DownloadActivity activity;

    NotifyInvalidateRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.adapter.notifyDataSetInvalidated();
        this.activity.handler.sendEmptyMessage(5);
    }

}
