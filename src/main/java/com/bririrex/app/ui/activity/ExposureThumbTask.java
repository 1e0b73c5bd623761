/*
 * Prepares cover images for a chosen video before the report editor opens. If the cover file is
 * missing, it extracts a frame at 0 seconds. With an attachment, it then copies GPS data from the
 * attachment's photo into that cover. Without one, it extracts a first-cover frame at 5 seconds if
 * that file is missing. The editor opens when the task ends, whatever the result.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.location.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.io.File;

/**
 * 照片缩略图加载任务
 */
class ExposureThumbTask extends AsyncTask<Object, Void, Integer> {

    final SharingExposureSelectActivity activity;
    final String path;
    final String outputPath;

    ExposureThumbTask(SharingExposureSelectActivity exposureSelectActivity, String inputPath, String out) {
        activity = exposureSelectActivity;
        path = inputPath;
        outputPath = out;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return extractThumbnail(params);
    }

    protected Integer extractThumbnail(Object... params) {
        // Stays 0 when no extraction runs. When both extractions run, the second result replaces
        // the first.
        int code = 0;
        try {
            String outPath = VideoOperateService.getCoverPath(path);
            File file = new File(outPath);
            if (!file.exists()) {
                code = VideoLib.getInstance().extractImgFromVideo(path, outPath, outputPath, 0);
            }
            if (activity.attachmentInfo != null) {
                JpegGpsInfo gpsInfo = MapUtils.readExifGps(activity.attachmentInfo.localPath);
                MapUtils.writeGpsToExif(VApplication.getContext(), outPath, gpsInfo);
            } else {
                String tmpOutpath = VideoOperateService.getFirstCoverPath(path);
                File tmpfile = new File(tmpOutpath);
                if (!tmpfile.exists()) {
                    code = VideoLib.getInstance().extractImgFromVideo(path, tmpOutpath, outputPath, 5);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the code reached so far is returned, so the editor still
            // opens.
            Logger.exception("SharingExposureSelectActivity", e);
        }

        return code;
    }

    protected void onPostExecute(Integer thumb) {
        super.onPostExecute(thumb);
        activity.openReportEditor();
    }
}
