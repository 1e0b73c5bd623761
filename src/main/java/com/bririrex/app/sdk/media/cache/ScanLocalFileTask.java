/*
 * Startup scan submitted by onStart. It starts a new Thumbnailer, lists thumbDir, clears and
 * resyncs the manager's maps, syncs music assets and clears temp folders. It then queues thumbnail
 * jobs, runs each cache task and deletes thumbnails whose source file has no record. The steps
 * call manager methods directly, so they run on this worker thread in the order written.
 */
package com.bririrex.app.sdk.media.cache;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.cache.CacheTask;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.thumbnail.Thumbnailer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

class ScanLocalFileTask extends NamedRunnable {
    final MediaCacheManager  manager;

    ScanLocalFileTask(MediaCacheManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void doWork() {
        manager.thumbQueue = new Thumbnailer(manager.context);
        manager.thumbQueue.start();
        // thumbDir is listed before the sync, so thumbnails created during this run are never
        // candidates for the cleanup at the end.
        File thumbDir = new File(GlobalConfig.thumbDir);

        File[] listfiles = null;
        if (thumbDir.exists()) {
            listfiles = thumbDir.listFiles();
        }

        // Stale entries from an earlier scan are dropped; syncLocalFiles fills both maps again
        // from the tables and disk.
        manager.videoItems.clear();
        manager.imageItems.clear();

        manager.syncLocalFiles();
        manager.copyMusicAssets();
        manager.deleteTempFolders();
        // all thumb files to download queue
        ArrayList<VideoItem> items = new ArrayList<VideoItem>();
        for (Map.Entry<String, MediaItem> entry : manager.videoItems.entrySet()) {
            VideoItem info = (VideoItem) entry.getValue();
            // Same rule as refreshThumbnailQueue: deleted videos get jobs only while hidden.
            if (info.isDeleted && !info.isFave) continue;
            items.add(info);
        }
        manager.thumbQueue.addJobs(items);
        for (CacheTask dt : manager.listeners) {
            dt.execute();
        }
        // remove unnecessary thumbnail cache files
        if(listfiles != null && listfiles.length > 0){
            for(File resfile : listfiles){
                if(resfile.isFile()&& resfile.exists()){
                    try{
                        // Strips every "_thumb.JPG" from the name and checks the rest against
                        // stored paths. For "clip.mp4_thumb.JPG" that is "clip.mp4"; if neither
                        // the video nor the image table knows it, the file is deleted.
                        String fileName = resfile.getName().replace("_thumb.JPG", "");
                        if(!fileName.contains(".nomedia")){
                            boolean isFileExits = manager.videoDb.existsByPath(fileName);
                            if(!isFileExits){
                                isFileExits = manager.imageDb.existsByPath(fileName);
                            }
                            if(!isFileExits){
                                resfile.delete();
                            }
                        }
                    } catch (Exception e) {
                        // Errors are logged per file, so one bad entry does not stop the cleanup.
                        Logger.warn(manager.serviceName, "", e);
                    }
                }
            }
        }
    }
}
