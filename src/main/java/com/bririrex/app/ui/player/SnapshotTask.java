/*
 * Takes a photo in the background. In playback mode 1 the device captures it through pushManager
 * and the result arrives later via SnapshotResultHandler. Otherwise the player saves a frame to a
 * timestamped file, which is recorded through bizManager. On completion a failure shows a toast,
 * and a saved local frame is shown while the activity is still resumed.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.connect.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照：模式为1时由设备拍照，否则从播放画面截图保存
 */
class SnapshotTask extends AsyncTask {
    final LiveMediaController owner;
    String filePath;

    SnapshotTask(LiveMediaController controller) {
        // The path is fixed when the task is built: imgDir plus A_, the time as yyyyMMddHHmmss,
        // and .jpg.
        this.filePath = GlobalConfig.imgDir + "A_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        this.owner = controller;
    }

    protected Integer saveSnapshot(Object... params) {
        int res;
        // In mode 1 the result is only the capture request's faultNo; the picture comes back
        // separately, and filePath is not written in this branch.
        if (owner.playbackMode == 1) {
            res = SdkManager.getInstance().pushManager.captureSnapshot(owner
                    .deviceInfo, new SnapshotResultHandler(this)).faultNo;
        } else {
            boolean p = owner.player.snapshot(filePath);
            File f = new File(this.filePath);
            // The snapshot call must succeed and the file must exist; either one failing gives -1.
            if (!p || !f.exists()) {
                res = -1;
            } else {
                SdkManager.getInstance().bizManager.recordFile(f, false, true);
                res = 0;
            }
        }
        return Integer.valueOf(res);
    }

    protected void onSnapshotSaved(Integer res) {
        // Mode 1 success shows nothing here; a local frame is shown only while the activity, which
        // must be an AbsPlayerActivity, is resumed and not finishing.
        if (res.intValue() != 0) {
            ToastUtil.showLong(R.string.hachome_camera_takephotoed_fail);
        } else if (owner.playbackMode != 1 && ((AbsPlayerActivity) owner.activity).isResumed() && !owner
                .activity.isFinishing()) {
            ((AbsPlayerActivity) owner.activity).showSnapshot(this.filePath);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveSnapshot(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onSnapshotSaved((Integer) o);
    }
}
