/*
 * Queues media from the current device and downloads it on background threads. addDownloadTasks
 * skips paths it has already seen and records new items in the photo or video store. Items that
 * are not yet deleted or uploaded go into sorted image and video lists, and a delayed round
 * starts. The round thread runs startDownloadThreads, which keeps one image worker and one video
 * worker going while canDownload holds; each worker downloads the head item of its list, and the
 * callbacks remove that item on success or after the third failure. lock guards the lists, and
 * setDownloadSource must run first because most methods read downloadSource and taskRecord.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * Description:文件下载管理
 */
public class DownloadManager {
    /** 当前下载源 */
    Device                                downloadSource;
    /**
     * Holds the local paths passed to addDownloadTasks since the last clearQueues; a repeated path
     * is skipped there. removeTask drops a path so that it can be queued again.
     */
    private HashSet<String>               queuedPaths     = new HashSet<String>();
    /**
     * Gives access to the photo store (liveMgr), the video store (recordMgr), the album store
     * (wifiMgr), the device store and the Wi-Fi check that canDownload uses.
     */
    BgProcessService                      service;
    // 视频下载
    ArrayList<MediaItem>                  pendingVideos;
    // 图片下载
    ArrayList<MediaItem>                  pendingImages;
    /** 缩略图下载 */
    ArrayList<String>                     thumbPaths;
    /** 缩略图下载线程是否正在运行 */
    boolean                               thumbThreadRunning = false;
    /**
     * Optional, and every use checks for null. The callbacks call onAlbumAdd when the total length
     * is known, onAlbumRemove on each progress check, onAlbumChanged on a stop, onAlbumSync on an
     * error and onAlbumUpdate when the file is complete.
     */
    public AlbumListener                  downloadListener;
    /**
     * Guards the pending lists when tasks are added, removed or cleared, and when a worker reads
     * the head item.
     */
    Object                                lock            = new Object();
    /** 视频下载进度 */
    FileProgress                          videoProgress;
    /** 图片下载进度 */
    FileProgress                          imgProgress;
    /**
     * Set by startDownloadThreads before it starts a worker and cleared by that worker when its
     * loop ends, so no second video worker is started while one runs; imgThreadRunning does the
     * same for images.
     */
    boolean                               videoThreadRunning = false;
    boolean                               imgThreadRunning   = false;
    /** 一轮下载任务是否正在执行 */
    boolean                               delayedDownloadPending = false;
    /** 是否自动下载 */
    private boolean                       autoDownloadEnabled = false;
    /** 当前下载记录信息 */
    private Album                         taskRecord;
    /**
     * Makes the check and the setting of delayedDownloadPending in startDelayedDownload happen
     * together, so two callers cannot both start a round.
     */
    private Object                        delayLock       = new Object();
    /** 停止下载图片标志 */
    boolean                               imgStopped         = false;
    /** 停止下载视频标志 */
    boolean                               videoStopped       = false;
    /**
     * Held for the whole of one video download, so video transfers run one after another;
     * imgDownloadLock does the same for images.
     */
    private Object                        videoDownloadLock = new Object();
    private Object                        imgDownloadLock   = new Object();

    /**
     * Creates empty lists and progress objects; downloadSource and taskRecord stay null until
     * setDownloadSource runs.
     */
    public DownloadManager(BgProcessService service) {
        this.service = service;
        pendingImages = new ArrayList<MediaItem>();
        pendingVideos = new ArrayList<MediaItem>();
        thumbPaths = new ArrayList<String>();
        videoProgress = new FileProgress();
        imgProgress = new FileProgress();
    }
    
    /** 下载单个图片文件 */
    public PhotoItem downloadImage(PhotoItem imgItem) {
        // Returns null without downloading for a null item, and also for an HTTP device that is
        // recording.
        if (imgItem == null) { return null; }
        synchronized (imgDownloadLock) {
            // In HTTP mode (devApiType 1) a device that is recording stops any new download.
            if (downloadSource.devApiType == 1 && downloadSource.recordInfo.running) {
                return null;
            }
            // Resets the stop flag for this transfer; a stopDownload(false) call during the
            // transfer makes the callback's isCancelled return true.
            imgStopped = false;
            File file = new File(imgItem.localPath);
            // A new progress object for each file; getProgress and stopForPath compare against its
            // file path.
            imgProgress = new FileProgress(imgItem.localPath, imgItem.fileName);
            ImageDownloadCallback callback = new ImageDownloadCallback(this, imgItem, file);
            // A file that already exists locally counts as downloaded: the task is dropped and the
            // listener is sent a complete progress instead.
            if (!file.exists()) {
                try {
                    // devApiType 0 fetches by file name over the device transport; devApiType 1
                    // fetches over HTTP from the device's IP, with backslashes in remoteUrl turned
                    // into slashes before encoding, so "\DCIM\a.jpg" becomes the path
                    // "/DCIM/a.jpg".
                    if (downloadSource.devApiType == 0) {
                        downloadSource.getTransport(Device.TYPE_DEFAULT).download(imgItem.fileName, file, callback);
                    } else if (downloadSource.devApiType == 1) {
                        HttpDownloader downloader = new HttpDownloader();
                        String url = "http://" + downloadSource.ipAddress + FileUtils.encodeUrlPath(imgItem.remoteUrl.replace("\\", "/"));
                        downloader.download(url, file, callback);
                    }
                } catch (Exception e) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else {
                removeDownloadTask(imgItem.fileName);
                if (downloadListener != null) {
                    // Both byte counts are set to the file length so the listener sees the file as
                    // finished.
                    imgProgress.doneBytes = imgProgress.totalBytes = file.length();
                    downloadListener.onAlbumUpdate(imgProgress);
                }
                Logger.debug("DownloadMgr", "file " + imgItem.fileName + " has exist.");
            }
            PhotoItem item = null;
            // The result is the stored record if there is one, otherwise a new item built from the
            // file; either way its thumbnail is created. A missing file gives null.
            if (file.exists()) {
                item = service.liveMgr.findByPath(imgItem.localPath, false);
                if (item == null) {
                    item = new PhotoItem(file);
                }
                item.createThumb();
            }
            return item;
        }
    }
    
    /** 下载单个视频文件 */
    public VideoItem downloadVideo(VideoItem videoItem) {
        // Follows the same flow as downloadImage, but uses the video lock, stop flag and progress,
        // and the video store (recordMgr).
        if (videoItem == null) { return null; }
        synchronized (videoDownloadLock) {
            // Same rule as for images: an HTTP-mode device that is recording gets no new download.
            if (downloadSource.devApiType == 1 && downloadSource.recordInfo.running) {
                return null;
            }
            videoStopped = false;
            File file = new File(videoItem.localPath);
            videoProgress = new FileProgress(videoItem.localPath, videoItem.fileName);
            VideoDownloadCallback callback = new VideoDownloadCallback(this, videoItem, file);
            if (!file.exists()) {
                try {
                    if (downloadSource.devApiType == 0) {
                        downloadSource.getTransport(Device.TYPE_DEFAULT).download(videoItem.fileName, file, callback);
                    } else if (downloadSource.devApiType == 1) {
                        HttpDownloader downloader = new HttpDownloader();
                        String url = "http://" + downloadSource.ipAddress + FileUtils.encodeUrlPath(videoItem.remoteUrl.replace("\\", "/"));
                        downloader.download(url, file, callback);
                    }
                } catch (Exception e) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else {
                removeDownloadTask(videoItem.fileName);
                if(downloadListener!=null) {
                    videoProgress.doneBytes = videoProgress.totalBytes = file.length();
                    downloadListener.onAlbumUpdate(videoProgress);
                }
                Logger.debug("DownloadMgr", "file " + videoItem.fileName + " has exist.");
            }
            VideoItem item = null;
            if (file.exists()) {
                item = service.recordMgr.findByPathChecked(videoItem.localPath, false);
                if (item == null) {
                    item = new VideoItem(file);
                }
                item.createThumb();
            }
            return item;
        }
    }
    
    /**
     * Unchecks the item, drops it from the pending lists and from queuedPaths, and then, unless
     * its type is 3, sends the delete event for it on a background thread.
     */
    void removeTask(MediaItem item) {
        if (item == null) { return; }
        ArrayList<MediaItem> fts = new ArrayList<MediaItem>();
        fts.add(item);
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        for (MediaItem o : fts) {
            MediaItem ft = o;
            ft.checked = false;
            removeDownloadTask(ft.fileName);
            queuedPaths.remove(ft.localPath);
            if (ft.type != 3) {
                list.add(ft);
            }
        }
        notifyResDelete(list);
    }
    
    /**
     * Removes and returns the first item whose fileName matches and sets its checked flag; with no
     * match it returns null, and remove(null) leaves the list unchanged unless the list holds a
     * null.
     */
    private MediaItem takeTaskByPath(List<MediaItem> taskList, String fileName, boolean checked) {
        if (taskList == null || taskList.isEmpty()) { return null; }
        MediaItem task = null;
        for (MediaItem ft : taskList) {
            if (ft.fileName.equals(fileName)) {
                ft.checked = checked;
                task = ft;
                break;
            }
        }
        taskList.remove(task);
        return task;
    }
    
    /** 加入缩略图下载队列 */
    private void queueThumbs(ArrayList<MediaItem> tasks) {
        // Queues each local file name without its extension; ThumbDownloadThread builds the remote
        // and local thumbnail names from it. A new thread starts only when none is running,
        // because the running thread drains the whole list.
        for (MediaItem item : tasks) {
            thumbPaths.add(FileUtils.getFileNameNoExtension(item.localPath));
        }
        if (!thumbThreadRunning) {
            thumbThreadRunning = true;
            new ThumbDownloadThread(this, "downloadThumb").start();
        }
    }
    
    /**
     * The copy gives the background thread a list of its own.
     */
    private void notifyResDelete(final List<MediaItem> ftList) {
        final List<MediaItem> items = new ArrayList<MediaItem>();
        items.addAll(ftList);
        new ResEventDelThread(this, "res_event_del", items).start();
    }
    
    /**
     * Marks each item checked, adds it to the video or image list unless an equal item is already
     * there, re-sorts both lists in their natural order and starts a round with no delay. It
     * returns false only for a null collection.
     */
    private boolean enqueueTasks(Collection<MediaItem> tasks) {
        if (tasks == null) { return false; }
        for (MediaItem item : tasks) {
            item.checked = true;
            if (item.isVideo()) {
                if (!pendingVideos.contains(item)) {
                    pendingVideos.add(item);
                }
            } else {
                if (!pendingImages.contains(item)) {
                    pendingImages.add(item);
                }
            }
        }
        Collections.sort(pendingVideos);
        Collections.sort(pendingImages);
        // Does nothing while a round is already pending, because startDelayedDownload returns
        // false in that case.
        startDelayedDownload(0);
        return true;
    }
    
    /** 下载完成后是否需要通知设备删除资源事件 */
    boolean isValidTask(MediaItem task) {
        // True for a non-null task whose type is neither 0 nor 3, unless the product type is
        // Custom_NE; on success the callbacks then call removeTask, which sends the delete event.
        return task != null && task.type != 3 && task.type != 0 && GlobalConfig.productType != ProductType.Custom_NE;
    }
    
    /**
     * Turns auto download off and empties all lists and queuedPaths, so the worker loops end at
     * their next check; a transfer already running is not stopped here.
     */
    private void clearQueues() {
        synchronized (lock) {
            setAutoDownloadEnabled(false);
            thumbPaths.clear();
            pendingVideos.clear();
            pendingImages.clear();
            queuedPaths.clear();
        }
    }
    
    /**
     * This is called from download callbacks when an HTTP device starts recording; it also unchecks
     * every pending item.
     */
    final synchronized void clearPending() {
        // Leaves queuedPaths and thumbPaths as they are, so addDownloadTasks keeps skipping these
        // paths until clearQueues or removeTask runs.
        synchronized (lock) {
            for (MediaItem albumItem : pendingVideos) {
                albumItem.checked = false;
            }
            for (MediaItem albumItem : pendingImages) {
                albumItem.checked = false;
            }
            pendingVideos.clear();
            pendingImages.clear();
        }
    }
    
    /** 开启下载线程 */
    final boolean startDownloadThreads() {
        // Runs on the round thread and loops until canDownload fails. It waits one second on each
        // pass while any worker runs and starts a worker for each non-empty list that has none; it
        // always returns false.
        while (canDownload()) {
            if (videoThreadRunning || imgThreadRunning) {
                DateUtils.sleepQuietly(1000L);
            }
            if (!videoThreadRunning && !pendingVideos.isEmpty()) {
                videoThreadRunning = true;
                Thread videoDownload = new VideoDownloadThread(this, "doAutoDownload_video_thread");
                videoDownload.setPriority(Thread.MIN_PRIORITY);
                videoDownload.start();
            }

            if (!imgThreadRunning && !pendingImages.isEmpty()) {
                imgThreadRunning = true;
                Thread imgDownload = new ImageDownloadThread(this, "doAutoDownload_img_thread");
                imgDownload.setPriority(Thread.MIN_PRIORITY);
                imgDownload.start();
            }
        }
        return false;
    }   
    
    /** 设置下载源 */
    public void setDownloadSource(Device download) {
        // Clears queues left from the previous device and turns auto download off, loads or
        // creates the album record for the new device, and then asks the service to query the
        // device's events.
        downloadSource = download;
        clearQueues();
        loadTaskRecord(downloadSource);
        service.queryEvents(downloadSource);
    }
    
    /** 停止下载 */
    public void stopForPath(String path) {
        // Acts only while a round is pending. It compares the given file name with the file name
        // of the current video progress first and then of the image progress, and sets the
        // matching stop flag that isCancelled returns.
        if(!isDelayedDownloadPending()) { return; }
        if(path==null) {return;}
        if (path.equals(FileUtils.getFileName(getProgress(true).filePath))) {
            stopDownload(true);
        } else if(path.equals(FileUtils.getFileName(getProgress(false).filePath))) {
            stopDownload(false);
        }
    }
    
    /**
     * 添加指定任务列表
     * <p>
     * <p>
     * @param downloads
     * @param thumbLody 是否接着加载缩略图
     * @param file
     */
    public void addDownloadTasks(List<MediaItem> downloads, boolean thumbLody, boolean file) {
        synchronized (lock) {
            // Sorts the caller's list in place.
            Collections.sort(downloads);
            ArrayList<MediaItem> activeList = new ArrayList<MediaItem>();
            ArrayList<MediaItem> downList = new ArrayList<MediaItem>();
            for (MediaItem item : downloads) {
                // A path seen before is skipped; for a photo, only a changed attachVideoUrl is
                // copied into its stored record.
                if (!queuedPaths.add(item.localPath)) {
                    if (!item.isVideo()) {
                        // 关联视频特殊处理
                        PhotoItem photo = (PhotoItem)item;
                        if(!StringUtils.isEmpty(photo.attachVideoUrl)) {
                            PhotoItem pic = service.liveMgr.findByPath(item.localPath, false);
                            // 更新远程关联视频地址
                            if(pic!=null&&!photo.attachVideoUrl.equals(pic.attachVideoUrl)) {
                                pic.attachVideoUrl = photo.attachVideoUrl;
                                service.liveMgr.update(pic);
                            }
                        }
                    }
                    continue;
                }
                // taskRecord comes from setDownloadSource, which must have run before this.
                item.albumId = taskRecord.id;
                item.checked = true;
                activeList.add(item);
                // An item goes to downList when the store has no record of it (the record is
                // inserted here) or when its record is neither deleted nor uploaded; other items
                // stay in queuedPaths but are not downloaded.
                if (item.isVideo()) {
                    VideoItem video = (VideoItem)item;
                    VideoItem dbVideo = service.recordMgr.findByPathChecked(item.localPath, false);
                    // 数据库中没有数据
                    if (dbVideo == null) {
                        service.recordMgr.insert(video);
                        downList.add(item);
                    } else if (dbVideo != null && !dbVideo.isDeleted && !dbVideo.isUploaded) {
                        downList.add(item);
                    }
                } else {
                    PhotoItem photo = (PhotoItem)item;
                    PhotoItem dbPhoto = service.liveMgr.findByPath(item.localPath, false);
                    // 数据库中没有数据
                    if (dbPhoto == null) {
                        service.liveMgr.insert(photo);
                        downList.add(item);
                    } else if (dbPhoto != null && !dbPhoto.isDeleted && !dbPhoto.isUploaded) {
                        downList.add(item);
                    }
                }
            }
            // Stores the number of items from this call that need downloading for the device's
            // bssid; removeDownloadTask later sets it to the total left in both lists.
            service.deviceMgr.updateNeedDownNum(downloadSource.bssid, downList.size());
            Logger.debug("DownloadMgr", "new need Down size: " + downList.size());
            if (!downList.isEmpty()) {
                enqueueTasks(downList);
                // thumbLody decides whether the thumbnails for the same items are queued as well.
                if (thumbLody) queueThumbs(downList);
            }
        }
    }
    
    public void setAutoDownloadEnabled(boolean enabled) {
        autoDownloadEnabled = enabled;
    }
    
    public boolean isDelayedDownloadPending() {
        return delayedDownloadPending;
    }
    
    /**
     * 启动下载线程
     * 
     * @param delay 延迟时间
     */
    public boolean startDelayedDownload(int delay) {
        // Turns auto download on even when no round starts. It returns false when there is no
        // source, when a round is already pending or when canDownload fails; otherwise it marks a
        // round pending and starts a thread that waits delay milliseconds, named after the device,
        // so a device "Cam1" gives "Cam1_download_thread".
        setAutoDownloadEnabled(true);
        synchronized (delayLock) {
            if (downloadSource == null) { return false; }
            if (isDelayedDownloadPending() || !canDownload()) { return false; }
            Logger.info("DownloadMgr", "start download remote file after delay " + delay + " millisecond.");
            delayedDownloadPending = true;
            String threadName = downloadSource.deviceName + "_" + "download" + "_thread";
            new Thread(new DelayedDownloadRunnable(this, delay), threadName).start();
            return true;
        }
    }
    
    public FileProgress getProgress(boolean isVideo) {
        // Returns the progress of the latest video or image download; each new download replaces
        // the object.
        return isVideo ? videoProgress : imgProgress;
    }
    
    /** 清除当前下载节点任务 */
    public void removeDownloadTask(String fileName) {
        // Stops the transfer if it belongs to this file, removes the first matching item from the
        // video list or else from the image list, and then reports the count left in both lists to
        // the device store.
        if (StringUtils.isEmpty(fileName)) { return; }
        stopForPath(fileName);
        synchronized (lock) {
            MediaItem task = takeTaskByPath(pendingVideos, fileName, false);
            if (task == null) {
                takeTaskByPath(pendingImages, fileName, false);
            }
        }
        int dlSize = pendingVideos.size() + pendingImages.size();
        service.deviceMgr.updateNeedDownNum(downloadSource.bssid, dlSize);
    }
    
    /** 加载任务记录信息 */
    private void loadTaskRecord(Device download) {
        // Uses the first album stored for the device's bssid. If there is none, it inserts a new
        // one named from the ssid and reads it back so that taskRecord carries the stored id; it
        // keeps the unsaved object if the read finds nothing.
        if (download == null) { return; }
        List<Album> albums = service.wifiMgr.queryByDevice(download.bssid);
        if (albums.isEmpty()) {
            taskRecord = new Album();
            taskRecord.name = ProductCatalog.stripModelPrefix(download.ssid, download);
            taskRecord.devName = download.bssid;
            taskRecord.createTime = System.currentTimeMillis();
            service.wifiMgr.insert(taskRecord);
            List<Album> saved = service.wifiMgr.queryByDevice(download.bssid);
            if (!saved.isEmpty()) {
                taskRecord = saved.get(0);
            }
        } else {
            taskRecord = albums.get(0);
        }
    }
    
    /** 是否允许下载 */
    public boolean canDownload() {
        // Every part must hold: auto download is on, the network is available, the device is
        // connected, at least one list is non-empty, and in HTTP mode the device is not recording.
        if (autoDownloadEnabled&&service.syncMgr.wifiController.wifiHelper.isWifiConnected()&&downloadSource.isConnected&&(!pendingVideos.isEmpty() || !pendingImages.isEmpty())) {
            if(downloadSource.devApiType == 1&&downloadSource.recordInfo.running) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 停止下载
     * <p>
     * <p>
     * @param isVideo
     */
    public void stopDownload(boolean isVideo) {
        // The flag is read by the matching callback's isCancelled on each progress check and reset
        // at the start of the next download of that kind.
        if (isVideo) {
            videoStopped = true;
        } else {
            imgStopped = true;
        }
    }
}
