/*
 * Keeps an UploadInfo and the caller's Callback for uploadResfrag. The progress override stores
 * progress and total on info and calls onStart with it each time. The exception override passes
 * the error to onFailure. The JSON override sets info.remotePath to the download prefix for the
 * resource type plus the remote name, logs the response, then calls onEnd.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.callback.Callback;
import com.bririrex.app.sdk.bz.usermgr.model.account.SvrToken;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * 异步回调
 */
class UploadCallback extends com.a.a.d {
    final PaiyouqRepository service;
    final UploadInfo info;
    final Callback callback;
    final String remoteName;

    UploadCallback(PaiyouqRepository service, UploadInfo info, Callback callback, String remoteName) {
        this.service = service;
        this.info = info;
        this.callback = callback;
        this.remoteName = remoteName;
    }

    @Override
    public void a(long progress, long total) {
        this.info.total = total;
        this.info.current = progress;
        callback.onStart(info);
    }

    @Override
    public void a(Exception e) {
        callback.onFailure(info, e);
    }

    @Override
    public void a(JSONObject response) {
        // hash and x:a default to empty strings when absent and are used only for the log line;
        // neither is stored on info.
        String hash = response.optString("hash", "");
        String cut = response.optString("x:a", "");
        String preview = SvrToken.getDownPre(0, info.resType) + hash;
        info.remotePath = SvrToken.getDownPre(0, info.resType) + remoteName;
        Logger.info("StorageService", "hash:" + hash + ",value:" + cut + ",redirect:" + preview);
        callback.onEnd(info);
    }
}
