/*
 * Receives upload callbacks for ShareUploadHandler and turns them into changes to its state:
 * progress updates, retry counting and, on success, writing each remote path back into the
 * handler's resfrag before advancing the loop.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.callback.Callback;
import com.bririrex.app.sdk.utils.Logger;

class UploadListener implements Callback {
    final ShareUploadHandler owner;

    UploadListener(ShareUploadHandler shareUploadHandler) {
        owner = shareUploadHandler;
    }

    @Override
    public void onSuccess(Object obj) {
        owner.showProgress((UploadInfo) obj);
    }

    @Override
    public void onFailure(Object obj, Exception exception) {
        boolean isFailed = false;
        UploadInfo info = (UploadInfo) obj;
        // The first failure records 0, so an entry is retried while the count is 0 to 3 and gives
        // up on the fifth failure, at count 4. A required entry then aborts; an optional one is
        // skipped and stays in failCounts.
        int errorNum = owner.failCounts.containsKey(info) ? owner.failCounts.get(info) + 1 : 0;
        owner.failCounts.put(info, errorNum);
        if (errorNum < 4) {
            owner.currentIndex--;
        } else if (owner.requiredInfos.contains(info)) {
            isFailed = true;
        }
        owner.onUploadFinished(isFailed);
        Logger.d("ShareUploadHandler", "error to upload num " + errorNum + " " + info.localPath);
    }

    @Override
    public void onStart(Object obj) {
        owner.showProgress((UploadInfo) obj);
    }

    @Override
    public void onEnd(Object obj) {
        UploadInfo info = (UploadInfo) obj;
        // A path can match the cover and also a track or resource field, so the cover update does
        // not stop the matching below.
        if (owner.coverInfo != null && owner.coverInfo.localPath.equals(info.localPath)) {
            owner.resfrag.coverPath = info.remotePath;
        }
        if (info.resType == 3) {
            owner.resfrag.track.gpsDataPath = info.remotePath;
        } else if (info.resType == 4) {
            owner.resfrag.track.thumbUrl = info.remotePath;
        } else {
            for (ResObj resObj : owner.resfrag.resobjs) {
                if (resObj.localPath.equals(info.localPath)) {
                    resObj.remotePath = info.remotePath;
                }
                // 如果是视频，则使用上传的图片做视频封面
                if (info.localPath.equals(resObj.thumbPath)) {
                    resObj.thumbPath = info.remotePath;
                }
            }
        }
        owner.uploadedByPath.put(info.localPath, info);
        Logger.d("ShareUploadHandler", "upload success: " + info.localPath);
        // Removing the entry after a retried success keeps it out of the partial-upload count in
        // ShareSubmitTask.
        owner.failCounts.remove(info);
        owner.onUploadFinished(false);
    }
}
