/*
 * Cleans a device's trace directory in the background and seeds the last-trace time marker. It
 * first passes a cutoff seven days back to deleteLowEnshrine, then deletes every file that is not
 * a merged GPS file known to the track table. Finally it hands the marker's time span to the track
 * manager.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描本地gps轨迹文件线程
 */
class TraceScanThread extends Thread {
    final String dirPath;
    final TraceManager manager;

    TraceScanThread(TraceManager traceManager, String name, String path) {
        super(name);
        this.manager = traceManager;
        dirPath = path;
    }

    @Override
    public void run() {
        final File dir = new File(dirPath);
        if (!(dir.exists() && dir.isDirectory()))
            return;

        // 604800000 ms is seven days.
        long maxRevalidTime = System.currentTimeMillis() - 604800000L;
        // 删除所有的失效图集
        long maxRowid = manager.resfragDao.queryMaxRowid(ResfragDao.STORY_URI) - 30L + 1;
        manager.resfragDao.deleteLowEnshrine(maxRowid, maxRevalidTime);
        // 删除没有图集引用的轨迹文件
        for (final File file : dir.listFiles()) {
            // Anything not named like a merged trace is deleted too, including leftover track
            // files and the temporary log.
            if (!manager.gpsFilePattern.matcher(file.getName()).matches() || !manager.trackDao.existsGpsPath(file.getAbsolutePath())) {
                file.delete();
            }
        }
        long lastTraceVTime = (Long) PrefsHelper.getValue("track_last_time_taglong", maxRevalidTime);
        // The marker equals the cutoff only when it was read back as the default, and storing it
        // fixes the cutoff as the starting point.
        if (lastTraceVTime == maxRevalidTime)
            PrefsHelper.putValue("track_last_time_taglong", maxRevalidTime);// 重设上次的时间戳
        // 记录全局轨迹的联网标记时间段
        ArrayList<TimeSpanInfo> tspans = new ArrayList<TimeSpanInfo>();
        // Formats the marker as the start of the span tagged track_tag.
        tspans.add(new TimeSpanInfo(MapUtils.formatDateTime(lastTraceVTime, false), "track_tag"));
        SdkManager.getInstance().trackManager.setPackbackFiles(tspans);
    }
}
