/*
 * After a successful upload, starts sharing the current fragment with the type derived from the
 * privacy toggles, the same mapping the confirm button uses.
 */
package com.bririrex.app.ui.activity;

class ShareUploadRunnable implements Runnable {
final ShareUploadListener listener;

ShareUploadRunnable(final ShareUploadListener listener) {
    this.listener = listener;
}

@Override
public void run() {
    final Boolean isFriendShare = (Boolean) this.listener.activity.privateToggle.getTag();
    final Boolean isPublicShare = (Boolean) this.listener.activity.publicToggle.getTag();
    // Friend true gives 1, else public true gives 2, else 0; a null tag throws on unboxing.
    final int type = isFriendShare.booleanValue() ? 1
            : (isPublicShare.booleanValue() ? 2 : 0);
    this.listener.activity.shareHandler.start(this.listener.activity,
            this.listener.activity.currentFrag, true, true, type);
}
}
