/*
 * Handles a tap on a folder in the folder popup: it closes the popup, marks loading as started,
 * selects the tapped bucket, records its bucket id as current and reloads the images for it.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareImageItemClickListener implements AdapterView.OnItemClickListener {
    final SharingImageSelectActivity activity;


    ShareImageItemClickListener(SharingImageSelectActivity imageActivity) {
        activity = imageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.folderPopup.dismiss();
        activity.loaderStarted = true;
        activity.selectFolder(activity.folderAdapter.getBucket(position));
        activity.currentBucketId = activity.folderAdapter.getBucket(position).bucketId;
        activity.reloadImage(activity.folderAdapter.getBucket(position));
    }

}
