/*
 * Runs the last step of a share after every file has been uploaded. On a background thread it
 * drops resource objects that never got a remote path and submits the owner's resfrag. Back on the
 * UI thread it dismisses the owner's progress dialog and, on success, builds a share link from the
 * returned id and hands it to ShareManager. It reads only fields of ShareUploadHandler that start
 * filled and UploadListener.onEnd rewrote, so it must run after the upload loop has finished.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.api.ResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.ShareManager;

import java.text.MessageFormat;
import java.util.Iterator;

class ShareSubmitTask extends AsyncTask<Object, Void, Result<Long>> {
    final ShareUploadHandler owner;

    ShareSubmitTask(ShareUploadHandler shareUploadHandler) {
        owner = shareUploadHandler;
    }

    @Override
    protected Result<Long> doInBackground(Object[] objects) {
        // An object keeps an empty remotePath only when its file was optional and failed every
        // attempt, so removing it keeps the submitted resfrag from pointing at local files. The
        // iterator's remove is used because removing through the list inside a for-each throws
        // ConcurrentModificationException.
        Iterator<ResObj> it = owner.resfrag.resobjs.iterator();
        while (it.hasNext()) {
            ResObj obj = it.next();
            if (StringUtils.isEmpty(obj.remotePath)) {
                it.remove();
            }
        }
        return owner.uploader.pushResfrag(owner.resfrag, false);
    }

    @Override
    protected void onPostExecute(Result<Long> result) {
        owner.progressDialog.dismiss();
        // A nonzero code leaves the activity open so the user can try again; only the success path
        // below finishes it.
        if (result.code != 0) {
            ToastUtil.showShort(R.string.uploading_resfrag_fail);
        } else {
            // result.value is appended as text, e.g. a value of 42 gives resUrl followed by "42".
            String shareUrl = ApiEndpoints.resUrl + result.value;
            if (owner.shareType == 1) {
                Logger.d("ShareUploadHandler", "the share url is :" + shareUrl);
                // The title falls back to a summary of des when empty, and the image is the local
                // path of the first upload entry, which is the cover when one was queued.
                ShareManager.getInstance().shareToWechatMoments(owner.context,
                        StringUtils.isEmpty(owner.resfrag.title) ? ResFragDao.summarize(owner.resfrag.des) : owner.resfrag.title, owner.resfrag.des,
                        owner.uploadList.get(0).localPath, shareUrl);
            } else if (owner.shareType == 2) {
                float[] latLng = null;
                // latLng stays null unless some remaining object reports a location; the first
                // non-null one wins.
                if (owner.uploadList != null && owner.uploadList.size() > 0) {
                    for (ResObj resObj : owner.resfrag.resobjs) {
                        latLng = resObj.getLanLagFromLocation();
                        if (latLng != null) {
                            break;
                        }
                    }
                }

                // Thumbnails are requested at a third of the owner's size, e.g. 1080 x 607 becomes
                // 360 x 202.
                int thumb_weibo_width = owner.thumbWidth / 3;
                int thumb_weibo_height = owner.thumbHeight / 3;
                if (owner.resfrag.track != null) {
                    ShareManager.getInstance().shareToWeibo(owner.context, owner.resfrag.location,
                            owner.resfrag.des, latLng, ImageUrlUtils.buildThumbnailUrl(owner.resfrag.track.thumbUrl, thumb_weibo_width, thumb_weibo_height), shareUrl);
                } else {
                    // Uses the first object that survived the filtering above; with none left the
                    // thumbnail stays null.
                    ResObj resObj = owner.resfrag.resobjs.isEmpty() ? null : owner.resfrag.resobjs.get(0);
                    String picThumUrl = null;
                    if (resObj != null && resObj.type == 2) {
                        picThumUrl = ImageUrlUtils.buildThumbnailUrl(resObj.thumbPath, thumb_weibo_width, thumb_weibo_height);
                    } else if (resObj != null) {
                        picThumUrl = ImageUrlUtils.buildThumbnailUrl(resObj.remotePath, thumb_weibo_width, thumb_weibo_height);
                    }
                    ShareManager.getInstance().shareToWeibo(owner.context, owner.resfrag.title,
                            owner.resfrag.des, latLng, picThumUrl, shareUrl);
                }
            }
            // failCounts ends up holding only optional files that were skipped after their last
            // attempt, so with 5 entries and 1 left in it the message reports 4 uploaded and 1
            // failed.
            if (owner.failCounts.size() > 0) {
                ToastUtil.showShort(MessageFormat.format(owner.getString(R.string.resfrag_partially_uploaded), (owner.uploadList.size() - owner
                        .failCounts.size()), owner.failCounts.size()));
            } else {
                ToastUtil.showShort(R.string.resfrag_share_success);
                SdkManager.getInstance().userManager.notifyMessage(983041, null);
            }
            // 记录成功分享的时间
            PrefsHelper.putValue("onroad_share_last_time_taglong", System.currentTimeMillis());
            owner.activity.finish();
        }
    }
}
