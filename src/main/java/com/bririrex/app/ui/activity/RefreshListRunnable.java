/*
 * Rebuilds the download list: pending downloads come first, then the uploaded items kept from the
 * old list, sorted.
 */
package com.bririrex.app.ui.activity;

import java.util.Collections;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

class RefreshListRunnable implements Runnable {

    final DownloadActivity activity;

    RefreshListRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.adapter.notifyDataSetInvalidated();

        // Uploaded items are saved before downloads is cleared; otherwise they would be lost.
        this.activity.uploadedItems.clear();
        for (MediaItem m : this.activity.downloads) {
            if (m.isUploaded) {
                this.activity.uploadedItems.add(m);
            }
        }
        this.activity.downloads.clear();
        // If fetching or sorting throws, the list keeps what was added so far and the adapter is
        // still notified.
        try {
            this.activity.downloads.addAll(this.activity.downloadManager.getPendingDownloads());
            Collections.sort(this.activity.uploadedItems);
            this.activity.downloads.addAll(this.activity.uploadedItems);
        } catch (Exception e) {
        }

        this.activity.adapter.notifyDataSetChanged();
    }
}
