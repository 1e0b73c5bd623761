/*
 * Saves the map snapshot as the track's route thumbnail, a JPG named from the track's creation
 * time, records its path on the track and persists it, then hides the touch overlay. Nothing
 * happens if the activity is not resumed when the snapshot arrives.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;

class RouteSnapshotCallback implements SnapshotReadyCallback {
    final RouteDrawTask task;

    RouteSnapshotCallback(final RouteDrawTask task) {
        this.task = task;
    }

    @Override
    public void onSnapshotReady(final Bitmap snapshot) {
        if (this.task.activity.isResumed()) {
            final String thumbPath = GlobalConfig.routeThumbDir
                    + MapUtils.formatDateTime(this.task.activity.motionTrack.createTime, false)
                    + "_thumb.JPG";
            // A failed save or a file missing afterwards finishes the activity; the track keeps no
            // thumbnail and the overlay stays visible.
            if (!FileUtils.saveBitmapToFile(snapshot, 0, thumbPath)
                    || !new File(thumbPath).exists()) {
                this.task.activity.finish();
                return;
            }
            this.task.activity.motionTrack.thumbUrl = thumbPath;
            PaiyouqManager.getInstance().thumbDao.save(this.task.activity.motionTrack);

            // Once GONE, later runs of RouteDrawTask skip the snapshot step, since it checks this
            // visibility.
            this.task.activity.touchOverlay.setVisibility(View.GONE);
        }
    }

}
