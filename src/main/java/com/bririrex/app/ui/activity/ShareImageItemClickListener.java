package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareImageItemClickListener implements AdapterView.OnItemClickListener {
    final SharingImageSelectActivity activity;


    ShareImageItemClickListener(SharingImageSelectActivity imageActivity) {
        activity = imageActivity;
    }

    /**
     * Switches to the chosen folder, records its bucket id and reloads its images.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.folderPopup.dismiss();
        activity.loaderStarted = true;
        // The position must be valid for folderAdapter.
        activity.selectFolder(activity.folderAdapter.getFolder(position));
        activity.currentBucketId = activity.folderAdapter.getFolder(position).bucketId;
        activity.reloadImage(activity.folderAdapter.getFolder(position));
    }

}
