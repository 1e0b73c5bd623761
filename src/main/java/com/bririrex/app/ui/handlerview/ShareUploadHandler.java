/*
 * Uploads the files of a resfrag one at a time and then shares it. start copies the resfrag and
 * builds uploadList from the cover, the track's map image and GPS file, and each resource object,
 * adding a separate thumbnail entry for type 2 objects. It then shows a progress dialog and
 * launches UploadTokenTask, which sends the entry at currentIndex to uploader. UploadListener
 * reports each result back, and onUploadFinished advances currentIndex and calls uploadNext until
 * the list is done, then runs ShareSubmitTask. currentIndex, failCounts, uploadedByPath and
 * requiredInfos are shared state read and written by all four classes.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.bz.usermgr.callback.Callback;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 上传服务器处理器
 */
public class ShareUploadHandler extends BaseHandlerView {
    Resfrag resfrag;
    AbsActionbarActivity activity;
    /**
     * When false, start makes every queued entry required, so the final failure of any file aborts
     * the whole share.
     */
    private boolean uploadAllFiles;
    private boolean allowCompress;

    PaiyouqRepository uploader;
    UploadInfo coverInfo;
    LoadingDialog progressDialog = null;

    int thumbWidth = 0;
    int thumbHeight = 0;

    /**
     * Time of construction or of the last accepted start, used to ignore start calls less than a
     * second apart.
     */
    private long lastActionTime;

    /**
     * 当前文件的索引
     */
    int currentIndex = 0;
    /**
     * 当前文件的失败次数
     */
    HashMap<UploadInfo, Integer> failCounts = new HashMap<UploadInfo, Integer>();
    /**
     * 当前上传列表
     */
    List<UploadInfo> uploadList = new ArrayList<UploadInfo>();
    /**
     * 当前已上传列表
     */
    HashMap<String, UploadInfo> uploadedByPath = new HashMap<>();
    /**
     * Entries whose final failure aborts the share; an entry outside this set is skipped after its
     * last attempt and stays in failCounts.
     */
    HashSet<UploadInfo> requiredInfos = new HashSet<>();

    /**
     * 回调
     */
    Callback uploadCallback = new UploadListener(this);

    /**
     * 分享类型 1.朋友圈 2.微博
     */
    int shareType;

    public ShareUploadHandler(Context context, View handlerView) {
        super(context, handlerView);
        lastActionTime = System.currentTimeMillis();
        uploader = SdkManager.getInstance().userManager.paiyouqManager;
    }

    /**
     * Past the end of the list this does nothing. A local path already in uploadedByPath is not
     * sent again, including one from an earlier start, since start does not clear that map. Its
     * earlier UploadInfo goes straight to onEnd, which fills in the remote paths and advances the
     * loop.
     */
    private void uploadNext() {
        if (currentIndex >= uploadList.size()) {
            return;
        }
        UploadInfo uploadFile = uploadList.get(currentIndex);
        UploadInfo uploadedFile = uploadedByPath.get(uploadFile.localPath);
        if (uploadedFile != null) {
            showProgress(uploadedFile);
            uploadCallback.onEnd(uploadedFile);
            return;
        }
        showProgress(uploadFile);
        uploader.uploadResfrag(uploadFile, uploadCallback);
    }

    /**
     * Percent uses integer division on longs, e.g. current 512 of total 2048 at index 1 of 5 gives
     * "(2/5) 25%". A zero total shows 0% instead of dividing by zero.
     */
    void showProgress(UploadInfo uploadFile) {
        if (0 != uploadFile.total) {
            long percent = uploadFile.current * 100L / uploadFile.total;
            progressDialog.setMessage(
                    String.format(getString(R.string.uploading_resfrag), "(" + (currentIndex + 1) + "/" + uploadList.size() + ") " + percent + "%"));
        } else {
            progressDialog.setMessage(
                    String.format(getString(R.string.uploading_resfrag), "(" + (currentIndex + 1) + "/" + uploadList.size() + ") " + 0 + "%"));
        }
    }

    /**
     * Called by UploadListener after every attempt. A retry works because onFailure first lowers
     * currentIndex, so the increment here lands on the same entry again. When the list is done but
     * every entry is still in failCounts, nothing is submitted.
     */
    void onUploadFinished(boolean isFailed) {
        if (isFailed) {
            progressDialog.dismiss();
            ToastUtil.showShort(R.string.uploading_resfrag_fail);
            return;
        }
        currentIndex++;
        if (currentIndex < uploadList.size()) {
            uploadNext();
        } else {
            if (failCounts.size() == uploadList.size()) {
                progressDialog.dismiss();
                ToastUtil.showShort(R.string.uploading_resfrag_fail);
                return;
            }
            SystemUtils.executeTask(new ShareSubmitTask(this));
        }
    }

    /**
     * A call within 1000 ms of the previous accepted call, or of construction, returns at once.
     * synchronized keeps two callers from building the lists at the same time.
     */
    public synchronized void start(AbsActionbarActivity activity, Resfrag resfrag, boolean allowCompress, boolean uploadAllFiles, int type) {
        if (System.currentTimeMillis() - lastActionTime < 1000L)
            return;
        lastActionTime = System.currentTimeMillis();
        this.resfrag = resfrag.clone();
        this.activity = activity;
        this.allowCompress = allowCompress;
        this.uploadAllFiles = uploadAllFiles;
        shareType = type;
        // The copy gets a fresh list filled with cloned objects, so the filtering in
        // ShareSubmitTask and the paths written by onEnd land in this list, not in the caller's.
        this.resfrag.resobjs = new ArrayList<>();
        if (resfrag.resobjs != null && resfrag.resobjs.size() > 0) {
            for (ResObj object : resfrag.resobjs) {
                this.resfrag.resobjs.add(object.clone());
            }
        }

        currentIndex = 0;
        uploadList.clear();
        failCounts.clear();
        requiredInfos.clear();
        coverInfo = null;
        // A cover that is already a URL needs no upload and gets no entry.
        if (!StringUtils.isEmpty(this.resfrag.coverPath) && !StringUtils.isUrl(this.resfrag.coverPath)) {
            coverInfo = new UploadInfo();
            coverInfo.resType = 1;
            coverInfo.localPath = this.resfrag.coverPath;
            coverInfo.createTime = System.currentTimeMillis();
            coverInfo.duration = 0;
            coverInfo.isAllowCompress = allowCompress;
            uploadList.add(coverInfo);
            requiredInfos.add(coverInfo);
        }

        if (this.resfrag.track != null) {
            boolean thumbAdded = false;
            if (!StringUtils.isEmpty(this.resfrag.track.thumbUrl) && new File(this.resfrag.track.thumbUrl).exists()) {
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.resType = 4;
                uploadInfo.localPath = this.resfrag.track.thumbUrl;
                uploadInfo.createTime = this.resfrag.track.createTime;
                uploadInfo.duration = this.resfrag.track.totalTime * 1000L;
                uploadInfo.isAllowCompress = allowCompress;
                // 如果封面uri跟地图uri相同，则把封面类型设置成地图类型
                if (coverInfo != null && coverInfo.localPath.equals(uploadInfo.localPath)) {
                    coverInfo.resType = uploadInfo.resType;
                    coverInfo.createTime = uploadInfo.createTime;
                    coverInfo.duration = uploadInfo.duration;
                } else {
                    uploadList.add(uploadInfo);
                    requiredInfos.add(uploadInfo);
                }
                thumbAdded = true;
            }

            boolean gpsAdded = false;
            if (thumbAdded && !StringUtils.isEmpty(this.resfrag.track.gpsDataPath) && new File(this.resfrag.track.gpsDataPath).exists()) {
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.resType = 3;
                uploadInfo.localPath = this.resfrag.track.gpsDataPath;
                uploadInfo.createTime = this.resfrag.track.createTime;
                uploadInfo.duration = this.resfrag.track.totalTime * 1000L;
                uploadInfo.isAllowCompress = allowCompress;
                uploadList.add(uploadInfo);
                requiredInfos.add(uploadInfo);
                gpsAdded = true;
            }

            // A track missing either its map image or its GPS file stops start here, before any
            // dialog or upload. Entries already added stay in uploadList until the next start
            // clears it.
            if (!gpsAdded) {
                ToastUtil.showLong(R.string.resfrag_upload_fail_tips);
                return;
            }
        }

        for (ResObj obj : this.resfrag.resobjs) {
            UploadInfo uploadInfo = new UploadInfo();
            uploadInfo.resType = obj.type;
            uploadInfo.localPath = obj.localPath;
            uploadInfo.des = obj.des;
            uploadInfo.createTime = obj.createTime;
            uploadInfo.duration = obj.duration;
            uploadInfo.isAllowCompress = allowCompress;
            // 如果封面已经作为资源上传，则直接使用上传后的图片
            if (coverInfo != null && coverInfo.localPath.equals(uploadInfo.localPath)) {
                coverInfo.resType = uploadInfo.resType;
                coverInfo.des = uploadInfo.des;
                coverInfo.createTime = uploadInfo.createTime;
                coverInfo.duration = uploadInfo.duration;
                // continue skips both the thumbnail and the object's own entry. When the cover
                // finishes, onEnd still matches the object by localPath, because the cover keeps
                // that path.
                continue;
            }

            // Type 2 objects are always required. So is a separate entry for their thumbPath,
            // queued ahead of them, unless that path is already the cover.
            if (uploadInfo.resType == 2) {
                requiredInfos.add(uploadInfo);
                if (coverInfo == null || !coverInfo.localPath.equals(obj.thumbPath)) {
                    UploadInfo thumbnail = new UploadInfo();
                    thumbnail.resType = 1;
                    thumbnail.localPath = obj.thumbPath;
                    thumbnail.createTime = obj.createTime;
                    thumbnail.duration = obj.duration;
                    thumbnail.isAllowCompress = allowCompress;
                    requiredInfos.add(thumbnail);
                    uploadList.add(thumbnail);
                }
            }

            uploadList.add(uploadInfo);
        }

        if (!uploadAllFiles) {
            for (UploadInfo info : uploadList) {
                requiredInfos.add(info);
            }
        }
        progressDialog = LoadingDialog.show(context, String.format(getString(R.string.uploading_resfrag), ""));
        progressDialog.setTimeout(300);

        DisplayMetrics metrics = UiUtils.getRealMetrics(activity);
        // Uses the shorter screen side as the width and a 16:9 height, e.g. 1920 x 1080 in either
        // orientation gives 1080 x 607.
        int min = Math.min(metrics.widthPixels, metrics.heightPixels);
        metrics.heightPixels = Math.max(metrics.widthPixels, metrics.heightPixels);
        metrics.widthPixels = min;
        thumbWidth = metrics.widthPixels;
        thumbHeight = thumbWidth * 9 / 16;
        // Uploading begins in UploadTokenTask at currentIndex 0 rather than through uploadNext.
        SystemUtils.executeTask(new UploadTokenTask(this));
    }
}
