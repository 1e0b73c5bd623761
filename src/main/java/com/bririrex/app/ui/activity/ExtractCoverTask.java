package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.video.VideoLib;

/**
 * 导出封面帧任务类
 */
class ExtractCoverTask extends AsyncTask<Object, Void, Integer> {
    /**
     * Extracts one cover frame at videoStartTime, then starts only the newest queued request.
     */
    ShareVideoSettingCoverActivity activity;

    ExtractCoverTask(ShareVideoSettingCoverActivity coverActivity) {
        activity = coverActivity;
    }

    @Override
    protected void onPostExecute(Integer code) {
        onCoverExtracted(code);
    }

    @Override
    protected Integer doInBackground(Object[] params) {
        return extractCover(params);
    }

    /**
     * Runs off the UI thread; the old cover file is deleted first so a failed extraction cannot
     * leave a stale image to display.
     */
    protected Integer extractCover(Object... params) {
        activity.inProgress = true;
        activity.coverPath = VideoOperateService.getLastCoverPath(activity.srcVideoPath);
        FileUtils.deleteFile(activity.coverPath);
        int code;
        if (activity.keepResolution) {
            activity.defaultTitle = VideoOperateService.getVideoResolution(activity.srcVideoPath);
            // Falls back to 1920x1080 when the resolution cannot be read.
            activity.defaultTitle = activity.defaultTitle == null ? "1920x1080" : activity.defaultTitle;
            // videoStartTime is in milliseconds and this call takes seconds, so 2500 becomes 2.5.
            code = VideoLib.getInstance().extractImgFromVideo(activity.srcVideoPath, activity.coverPath, activity.defaultTitle,
                    activity.videoStartTime / 1000f);
        } else {
            // This path sizes the frame to the cover view and passes the time unconverted.
            code = VideoOperateService.extractFrame(activity.srcVideoPath, activity.coverPath, activity.coverLayoutParams.width,
                    activity.coverLayoutParams.height, activity.videoStartTime);
        }
        return code;
    }

    /**
     * A code of 0 means success; on any other code the old bitmap stays.
     */
    protected void onCoverExtracted(Integer code) {
        if (code == 0 && !activity.finishing) {
            activity.coverImageView
                    .setImageBitmap(ImageUtils.decodeFileScaled(activity.coverPath, activity.coverLayoutParams.width, activity.coverLayoutParams.height));
        }
        // Older requests are dropped, so only the last seek position is extracted; for example,
        // three queued tasks become one.
        if (activity.taskQueue.size() > 0) {
            // 只保留最后一个待执行任务
            while (activity.taskQueue.size() > 1) {
                activity.taskQueue.remove();
            }
            activity.runningTask = activity.taskQueue.poll();
            SystemUtils.executeTask(activity.runningTask);
        }

        // Reset after dispatch, so the inProgress flag shows false even while the newly started
        // task runs.
        activity.unusedFlag = false;
        activity.inProgress = false;
    }
}
