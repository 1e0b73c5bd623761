/*
 * Resets photo-capture state on the image selection screen. When a capture was running and not
 * interrupted, it deletes the pending placeholder entry if one exists and clears the capture file
 * URI. Both flags are then cleared in every case.
 */
package com.bririrex.app.ui.activity;

class ShareCleanupRunnable implements Runnable {

    final SharingImageSelectActivity activity;


    ShareCleanupRunnable(SharingImageSelectActivity imageActivity) {
        activity = imageActivity;
    }

    @Override
    public void run() {
        //如果正在拍照且未中断，删除占位Uri
        if (activity.capturing && !activity.captureInterrupted) {
            if (activity.pendingCaptureUri != null) {
                activity.getContentResolver().delete(activity.pendingCaptureUri, null, null);
            }
            activity.captureFileUri = null;
        }

        activity.capturing = false;
        activity.captureInterrupted = false;
    }

}
