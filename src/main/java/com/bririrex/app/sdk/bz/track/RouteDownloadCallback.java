/*
 * Handles a finished route download. It maps the saved file name back to a span, unpacks the
 * archive into the task's temporary directory, moves new files into the route directory, and
 * starts reading them for that span. Errors are only logged, and the callback never asks for
 * cancellation.
 */
package com.bririrex.app.sdk.bz.track;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TarUtils;

import java.io.File;
import java.util.ArrayList;

class RouteDownloadCallback implements CancellableListener {
    final RouteDownloadTask task;

    RouteDownloadCallback(RouteDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onTotalLength(long totalLength) {
    }

    @Override
    public void onError(DownloadException ex) {
        Logger.error("RouteMrg", ex);
    }

    @Override
    public void onSuccess(String saveFilePath) {
        // 解压下载文件
        String name = FileUtils.getFileName(saveFilePath);
        // Example: a saved file named "gps_X" is looked up as span X. With no match, the file and
        // the temporary directory are removed.
        name = name.replace("gps_", "");
        TimeSpanInfo span = task.routeFileStore.findRouteSpan(name);
        if (span == null) {
            FileUtils.deleteFile(saveFilePath);
            FileUtils.deleteDirectory(task.downloadDir, (String[]) null);
            Logger.info("RouteMrg", name + " can not find time span, delete "+saveFilePath);
            return;
        }
        String tarFilePath = FileUtils.getFileNameNoExt(saveFilePath)+".tar";
        File tarFile = new File(saveFilePath);
        // The file is renamed to the .tar path that untar is then given.
        tarFile.renameTo(new File(tarFilePath));
        TarUtils.untar(tarFilePath, task.downloadDir, true);
        // 移动解压后文件到原来目录
        ArrayList<File> files = new ArrayList<>();
        // Uses the same lock as updateRouteFiles, so the lists are not rebuilt during the move. A
        // name already in routeFileNames is skipped; its file stays behind and is deleted with the
        // temporary directory.
        synchronized (task.routeFileStore.lock) {
            File downloads[] = new File(task.downloadDir).listFiles();
            for (File file : downloads) {
                if (task.routeFileStore.routeFileNames.add(file.getName())) {
                    File dest = new File(task.routeFileStore.owner.getRouteDir()
                            + file.getName());
                    file.renameTo(dest);
                    files.add(dest);
                }
            }
            task.routeFileStore.routeFiles.addAll(files);
            RouteFileStore.sortFiles(task.routeFileStore.routeFiles,false);
        }
        // 轨迹绘制显示
        task.routeFileStore.readRouteFiles(span, files);
        FileUtils.deleteDirectory(task.downloadDir, (String[]) null);
    }

    @Override
    public void onComplete(String arg0) {
    }

    @Override
    public boolean isCancelled(long currentLength) {
        return false;
    }
}
