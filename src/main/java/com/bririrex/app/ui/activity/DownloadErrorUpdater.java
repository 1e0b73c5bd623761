/*
 * A DownloadViewUpdater for a failed download. It always resets the wheel's text to the empty
 * default and its value to zero.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;

class DownloadErrorUpdater implements DownloadViewUpdater {
    final DownloadActivity activity;
    DownloadErrorUpdater(DownloadActivity activity){
        this.activity = activity;
    }

    @Override
    public void update(DownloadViewHolder holder) {
        // The wheel is hidden and the download_file_error toast naming the file is shown only when
        // the manager reports no remote download in progress. Otherwise the wheel stays visible.
        if(!activity.downloadManager.isRemoteDownloading()){
            holder.progress.setVisibility(View.GONE);
            ToastUtil.showShort(MessageFormat.format(activity.getString(R.string.download_file_error), holder.item.fileName));
        }
        holder.progress.setText(activity.getString(R.string.empty_default));
        holder.progress.setProgress(0);

    }
}
