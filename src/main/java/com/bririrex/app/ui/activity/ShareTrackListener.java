/*
 * Receives share-manager callbacks for the track being shared and hands UI work to the activity's
 * UI thread through small runnables. The route-address callback fills the track's start and end
 * positions and the fragment's location text, saves both records, then updates the location label.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.share.ShareCallback;

class ShareTrackListener extends ShareCallback {
    final ShareEditActivity activity;

    ShareTrackListener(final ShareEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransferComplete() {
        this.activity.runOnUiThread(new NotifyAdapterRunnable(this));
    }

    @Override
    public void onFirstAddress(final VLocationInfo address) {
        this.activity.runOnUiThread(new AddGpsPointRunnable(this, address));
    }

    @Override
    public void onRouteAddresses(final VLocationInfo start, final VLocationInfo end) {
        // Both records are saved on the calling thread before the label update is posted, so the
        // label shows an already persisted value.
        this.activity.motionTrack.startPos = start.getTemplateAddress();
        this.activity.motionTrack.endPos = end.getTemplateAddress();
        // Street addresses "A" and "B" give "A->B".
        this.activity.currentFrag.location = start.getStreetAddress() + "->" + end.getStreetAddress();
        PaiyouqManager.getInstance().resfragDao.save(this.activity.currentFrag);
        PaiyouqManager.getInstance().thumbDao.save(this.activity.motionTrack);
        this.activity.runOnUiThread(new UpdateLocationRunnable(this));
    }
}
