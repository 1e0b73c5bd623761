/*
 * Runs the crop screen's export off the UI thread. It copies the cropped clip to the activity's
 * videoPath and extracts cover frames from that copy. It then compresses the cropped clip into
 * outPath using the activity's crop, mute, music and resolution settings. Finally it hands outPath
 * to the cover chooser. Progress for outPath is set to 1 at the start, and progress for videoPath
 * is set to 2 once frames are extracted.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 视频剪辑复制任务类
 */
class CopyVideoTask extends AsyncTask<Object, Void, Integer> {

    /**
     * Owner screen; every input except outPath is read from it while the task runs, not captured
     * in the constructor.
     */
    ShareVideoCropActivity activity;
    String outPath;

    CopyVideoTask(ShareVideoCropActivity cropActivity, String out) {
        activity = cropActivity;
        outPath = out;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // 1.先复制到对应目录
        Logger.debug("ShareVideoCropActivity", "start to copy:" + activity.videoPath + "--" + System.currentTimeMillis());
        activity.videoService.setProgress(outPath, 1);
        FileUtils.copyFile(activity.getCropVideoPath(), activity.videoPath);
        // the cover screen's frames of the working copy, taken before the compression (a conversion
        // stops the one running)
        try {
            // The time argument is outputDurationMs divided by 10000, so 30000 passes 3.0. A
            // failed extraction is only logged, so compression still runs but the progress mark of
            // 2 is skipped.
            VideoOperateService.extractFrames(activity.outputDurationMs / 10000f, activity.videoPath, null, null);
            activity.videoService.setProgress(activity.videoPath, 2);
        } catch (Exception e) {
            Logger.error("ShareVideoCropActivity", e);
        }
        Logger.debug("ShareVideoCropActivity", "copy end--" + System.currentTimeMillis());
        // 2.再压缩
        Logger.debug("ShareVideoCropActivity", "start to zipVideo:mute=" + activity.mute + ",curSeltMusicPos=" + activity.curSelMusicPos
                + ":" + activity.getCropVideoPath());
        activity.videoService.zipVideo(activity.getCropVideoPath(), outPath, activity.cropInfo,
                activity.mute, activity.musicInfo, activity.videoResolution, null);
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Skips the cover step when the screen was destroyed while the work ran.
        if (!activity.destroyed) {
            activity.chooseCover(outPath);
        }
    }
}
