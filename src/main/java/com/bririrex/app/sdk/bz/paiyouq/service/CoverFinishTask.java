/*
 * Runs on the SDK executor after AvatarUploadCallback has set the cover path. It saves the user
 * through the repository's AccountService, then calls the caller's onEnd when the result is 0 and
 * onFailure with nulls otherwise.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;

/**
 * Cover upload completion queued task
 */
class CoverFinishTask extends NamedRunnable {
    final AvatarUploadCallback avatarCallback;

    CoverFinishTask(AvatarUploadCallback avatarCallback, String name) {
        super(name);

        this.avatarCallback = avatarCallback;
    }

    @Override
    public void doWork() {
        int httpRet = avatarCallback.service.userApi.modifyUser(avatarCallback.user);
        if (httpRet != 0) {
            Logger.warn("StorageService", "update avatar to b server failed.");
            avatarCallback.callback.onFailure(null, null);
            return;
        }
        avatarCallback.callback.onEnd(null);
    }
}
