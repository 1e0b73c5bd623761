/*
 * Receives the map snapshot requested by TrackDrawTask and saves it as a JPG in the route
 * thumbnail directory, named from the track's creation time. Only when saving succeeds and the
 * file exists is the path stored as thumbUrl and the track updated through thumbDao. After that,
 * TraceAdapter shows the file instead of redrawing the route.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;

class SnapshotCallback implements BaiduMap.SnapshotReadyCallback {
    final TrackDrawTask task;

    SnapshotCallback(TrackDrawTask task) { this.task = task; }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        String path = GlobalConfig.routeThumbDir + MapUtils.formatDateTime(
                task.track.createTime, false) + "_thumb.JPG";
        if (FileUtils.saveBitmap(snapshot, 0, path) && new File(path).exists()) {
            task.track.thumbUrl = path;
            task.adapter.activity.resfragService.thumbDao.updateTrack(task.track);
        }
    }
}
