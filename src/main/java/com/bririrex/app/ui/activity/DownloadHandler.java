/*
 * Turns album events posted as messages into calls on the download screen. DownloadStatusListener
 * sends codes 1 to 4, which carry a FileProgress in obj. Code 5, posted by
 * NotifyInvalidateRunnable, only redraws the list.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.ui.widget.WeakHandler;

class DownloadHandler extends WeakHandler<DownloadActivity> {

    final DownloadActivity activity;

    DownloadHandler(DownloadActivity activity, DownloadActivity owner) {
        super(owner);

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        case 1:
            // The casts in codes 1 to 4 expect obj to be a FileProgress.
            this.activity.removeItem((FileProgress) msg.obj);
            break;
        case 2:
            this.activity.changeItem((FileProgress) msg.obj);
            break;
        case 3:
            this.activity.syncItem((FileProgress) msg.obj);
            break;
        case 4:
            this.activity.updateItem((FileProgress) msg.obj);
            break;
        case 5:
            this.activity.adapter.notifyDataSetChanged();
        default:
            break;
        }
    }
}
