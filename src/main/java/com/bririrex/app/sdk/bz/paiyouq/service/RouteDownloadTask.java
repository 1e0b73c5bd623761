/*
 * Works through the manager's queue of package names on its own thread, downloading each from the
 * connected device and merging the extracted track files into one stored trace. A file leaves the
 * queue after it succeeds or after its fourth failed attempt. The loop also stops when the queue
 * empties, the manager is disabled or no device is connected. Success is signalled only through
 * the downloaded field, which the shared callback sets after extracting the archive.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.track.RouteFileStore;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

class RouteDownloadTask implements Runnable {
    /**
     * Cleared before each attempt and set by the callback; the loop in run reads it to decide
     * between dropping the file and retrying it.
     */
    boolean downloaded;
    final String routeFile;
    /**
     * Counts failed attempts for the file at the head of the queue and is reset whenever that file
     * is removed.
     */
    int retryCount;
    final TraceManager manager;
    private CancellableListener downloadCallback;

    RouteDownloadTask(final TraceManager traceManager, final String path) {
        manager = traceManager;
        routeFile = path;
        downloaded = false;
        retryCount = 0;
        downloadCallback = new RouteDownloadCallback(RouteDownloadTask.this);
    }

    public void downloadFile(String localFile, Device dev) {
        try {
            downloaded = false;
            // Kept when the device has no album; mergeTraceFiles applies an album id to an
            // existing event record only when it is zero or more.
            int albumId = -1000;
            List<Album> albums = SdkManager.getInstance().bizManager.thumbDb.queryByDevice(dev.bssid);
            if(!albums.isEmpty()) albumId = albums.get(0).id;
            File pkg = new File(manager.traceDir + localFile);
            // Skips any name whose canonical path falls outside the trace directory, such as one
            // containing ../, without setting downloaded, so it counts as a failure.
            if (!isInsideDir(new File(manager.traceDir), pkg))
                return;
            if (pkg.exists())
                pkg.delete();// 不重用已存在的文件
            dev.getTransport(Device.TYPE_DEFAULT).download(localFile, pkg, downloadCallback);
            // A failed download leaves a partial package behind, so it is removed before giving
            // up.
            if (!downloaded) {
                pkg.delete();
                return;
            }
            File routePkgDir = new File(manager.traceDir);
            if (!routePkgDir.isDirectory())
            	return;
            ArrayList<File> routeFiles = new ArrayList<File>();
            // The scan covers every file in the directory, so track files left by earlier packages
            // are merged together with the new ones.
            for (File file : routePkgDir.listFiles()) {
            	//持续日志文件
            	if (file.getName().contains("curfile")) {
                    file.delete();
                } else if (manager.trackFilePattern.matcher(file.getName()).matches()) {
                	routeFiles.add(file);
                }
            }
            if (routeFiles.isEmpty()) {
                return;
            }
            RouteFileStore.sortFiles(routeFiles, false);
            // Start is the time in the first sorted file's name; end is the last file's time plus
            // its second group read as seconds, so a last file ending in _90.gpx adds 90000 ms.
            Matcher matcher = manager.trackFilePattern.matcher(routeFiles.get(0).getName());
            // matches() must run before group() can be read; these names already passed the same
            // pattern in the scan above.
            matcher.matches();
            long start = MapUtils.parseTime(matcher.group(1), true);
            matcher = manager.trackFilePattern.matcher(routeFiles.get(routeFiles.size() - 1).getName());
            matcher.matches();
            long end = MapUtils.parseTime(matcher.group(1), true) + Integer.parseInt(matcher.group(2)) * 1000;
            // 存入合并的轨迹数据
            manager.mergeTraceFiles(routeFiles, start, end, albumId, true);
        } catch (Exception e) {
            Logger.exception(TraceManager.TAG, e);
        }
    }

    /**
     * Adding the separator keeps a sibling such as traceX from passing as inside trace.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    public void run() {
        // A null name is how onDeviceConnected starts the task; it then waits 4 s before the first
        // attempt.
        if (routeFile == null) {
            DateUtils.sleepQuietly(4000);
        }
        while (!manager.pendingFiles.isEmpty() && manager.enabled) {
            Device dev = SdkManager.getInstance().dataManager.getConnectedDevice();
            if (dev == null)
                break;
            String local = manager.pendingFiles.get(0);
            downloadFile(local, dev);
            // Tracing a file that keeps failing: retryCount goes 0, 1, 2, 3 over four attempts,
            // and the fourth failure sees 3 > 2 and drops it.
            if (downloaded || retryCount > 2) {
                retryCount = 0;
                manager.pendingFiles.remove(local);
            } else {
                // When disabled the count is left alone, and the loop condition then ends the run.
                if (manager.enabled) {
                    retryCount++;
                }
            }
        }
        // Also reached by the break when no device is connected, so downloading is cleared there
        // too.
        manager.downloading = false;
    }
}
