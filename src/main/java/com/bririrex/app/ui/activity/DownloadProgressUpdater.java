/*
 * Shows a running download's progress on its row. The wheel is made visible if needed and is set
 * to 360 * percent / 100, so 50 percent gives 180 and 25 percent gives 90.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class DownloadProgressUpdater implements DownloadViewUpdater {
    final DownloadActivity activity;
    final FileProgress task;
    DownloadProgressUpdater(DownloadActivity activity, FileProgress task){
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void update(DownloadViewHolder holder) {
        if(holder.progress.getVisibility() != View.VISIBLE){
            holder.progress.setVisibility(View.VISIBLE);
        }
        int progress = task.getProgressPercent();
        // A negative totalBytes replaces the percent text with the empty default string, but the
        // wheel is still set from getProgressPercent.
        if(task.totalBytes >= 0){
            holder.progress.setText(progress + "%");
        }else {
            holder.progress.setText(activity.getString(R.string.empty_default));
        }
        holder.progress.setProgress(360 * progress / 100);
    }
}
