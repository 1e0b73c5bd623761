/*
 * Keeps the repository, user, remote cover path and caller's Callback for
 * PaiyouqRepository.uploadCover. The JSON override sets the user's cover path and queues a
 * CoverFinishTask on the SDK executor, and the exception override reports failure straight away.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.callback.Callback;
import com.bririrex.app.sdk.bz.usermgr.model.account.SvrToken;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * 封面上传异步回调
 */
class AvatarUploadCallback extends com.a.a.d {
    final PaiyouqRepository service;
    final User user;
    final String coverPath;
    final Callback callback;

    AvatarUploadCallback(PaiyouqRepository service, User user, String coverPath, Callback callback) {
        this.service = service;
        this.user = user;
        this.coverPath = coverPath;
        this.callback = callback;
    }

    @Override
    public void a(long progress, long total) {

    }

    @Override
    public void a(Exception e) {
        callback.onFailure(null, e);
        Logger.error("StorageService", e);
    }

    @Override
    public void a(JSONObject response) {
        // The remote path already holds the user and type folders from buildRemotePath; only the
        // prefix from SvrToken.getDownPre for resource type 1, the type uploadCover uses, is
        // added.
        user.coverPath = SvrToken.getDownPre(0,1)+coverPath;
        SdkManager.getInstance().executor.submit(new CoverFinishTask(this, "cover_finish"));

    }
}
