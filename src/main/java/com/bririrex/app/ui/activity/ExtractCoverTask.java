/*
 * Produces the cover image for the current seek position. The background step marks the screen
 * extracting and replaces the last-cover file with a new frame, either at the source's own
 * resolution or sized to the cover view. The UI step shows that file on success, starts pending
 * work, then clears the pending-seek and extracting flags.
 */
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
class ExtractCoverTask extends AsyncTask<Object, Boolean, Integer> {
    /**
     * Extracts one cover frame at seekProgress, then starts only the newest queued request.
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

    protected Integer extractCover(Object... params) {
        activity.isExtracting = true;
        activity.coverPath = VideoOperateService.getLastCoverPath(activity.srouceVideoPath);
        // Deleted first, so any file found afterwards can only come from this extraction.
        FileUtils.deleteFile(activity.coverPath);
        int code;
        if (activity.isKeepOriginResolution) {
            activity.videoTitle = VideoOperateService.getVideoResolution(activity.srouceVideoPath);
            // A missing resolution falls back to 1920x1080; the value is stored in videoTitle.
            activity.videoTitle = activity.videoTitle == null ? "1920x1080" : activity.videoTitle;
            // seekProgress is in milliseconds and this call takes seconds, so 2500 becomes 2.5.
            code = VideoLib.getInstance().extractImgFromVideo(activity.srouceVideoPath, activity.coverPath, activity.videoTitle,
                    activity.seekProgress / 1000f);
        } else {
            // This branch passes seekProgress unconverted.
            code = VideoOperateService.extractFrame(activity.srouceVideoPath, activity.coverPath, activity.coverLayoutParams.width,
                    activity.coverLayoutParams.height, activity.seekProgress);
        }
        return code;
    }

    protected void onCoverExtracted(Integer code) {
        // Only a result code of 0 counts as success; with any other code the cover view keeps its
        // old image.
        if (code == 0 && !activity.isFinishing) {
            activity.coverImageView
                    .setImageBitmap(ImageUtils.decodeFileScaled(activity.coverPath, activity.coverLayoutParams.width, activity.coverLayoutParams.height));
        }
        if (activity.taskQuene.size() > 0) {
            // 只保留最后一个待执行任务
            while (activity.taskQuene.size() > 1) {
                activity.taskQuene.remove();
            }
            // Example: with three queued tasks, two are removed, and the third is kept as
            // runingTask and started.
            activity.runingTask = activity.taskQuene.poll();
            SystemUtils.executeTask(activity.runingTask);
        }

        // Reset after dispatch, so the isExtracting flag shows false even while the newly started
        // task runs.
        activity.isConfitmBtnClicked = false;
        activity.isExtracting = false;
    }
}
