/*
 * Runs after an upload failure. It calls uploadVideo again unless an upload is flagged as running,
 * closes any loading dialog, and shows a long toast from a string resource.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.connect.ToastUtil;

class ShareFailureRunnable implements Runnable {
final ShareUploadListener listener;

ShareFailureRunnable(final ShareUploadListener listener) {
    this.listener = listener;
}

@Override
public void run() {
    if (!this.listener.activity.isVideoUploading) {
        this.listener.activity.uploadVideo();
    }
    if (this.listener.activity.loadingDialog != null) {
        this.listener.activity.loadingDialog.dismiss();
    }
    ToastUtil.showLong(2131100495);
}
}
