/*
 * A DownloadViewUpdater used when a download is cancelled. It hides the row's progress wheel and
 * resets it to the empty default text and zero. It then shows a short toast built with
 * MessageFormat from download_task_cancel, with the item's file name as the first format argument.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

import java.text.MessageFormat;

class DownloadCancelUpdater implements DownloadViewUpdater {
    final DownloadActivity activity;
    DownloadCancelUpdater(DownloadActivity activity){
        this.activity = activity;
    }

    @Override
    public void update(DownloadViewHolder holder) {
        holder.progress.setVisibility(View.GONE);
        holder.progress.setText(activity.getString(R.string.empty_default));
        holder.progress.setProgress(0);
        ToastUtil.showShort(MessageFormat.format(activity.getString(R.string.download_task_cancel),
                holder.item.fileName));
    }

}
