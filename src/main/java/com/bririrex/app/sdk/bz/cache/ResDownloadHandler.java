/*
 * Tracks the media files a connected device offers and downloads them into the local album
 * database. setDevice rebuilds the handler for one device: it clears all queues, loads or creates
 * that device's Album, asks the device for its resource list, and removes local records and files
 * that are no longer queued. Pending files are held in downloadQueue, and addDownloadTasks inserts
 * new batches there. They also go into per-kind work queues (image, video, lock video) that worker
 * threads drain through downloadImage and downloadVideo. Those two methods each hold their own
 * lock and fetch one file over the device transport or HTTP, depending on devApiType. The boolean
 * flags are shared with those threads and stop them from being started twice, so setDevice must
 * run before any method that reads device or cacheInfo.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.bz.i.status.NetworkStatus;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResDownloadHandler implements WifiStateListener, MessageListener {
    MediaCacheManager repository;
    /**
     * Each item that addDownloadTasks accepts for the first time by local path is appended here,
     * including items it then leaves off the download queues. The copy-on-write list can be
     * iterated while another thread appends. reset clears it.
     */
    public List<MediaItem> completedList = new CopyOnWriteArrayList();
    /**
     * Master list of files still pending on the device, including type 3 items. New batches are
     * inserted at the front. getPendingDownloads and getPendingLockVideos read filtered, sorted
     * copies of it under listLock.
     */
    private ArrayList<MediaItem> downloadQueue;
    /**
     * The three work queues are what the download threads consume. Each is re-sorted by
     * MediaItem's natural order after an add. Membership checks use equals, but takeByPath removes
     * by fileName.
     */
    ArrayList<MediaItem> imageQueue;
    ArrayList<MediaItem> videoQueue;
    ArrayList<MediaItem> lockVideoQueue;
    /**
     * Local paths already accepted in this session. The boolean returned by add is the duplicate
     * test in addDownloadTasks, and setDevice treats paths absent from this set as no longer
     * pending.
     */
    private HashSet<String> queuedPaths = new HashSet();
    /**
     * Set to true before the thumbnail thread starts, so later calls to queueThumbnails only
     * append paths and start no second thread.
     */
    boolean thumbTaskRunning = false;
    ArrayList<String> thumbPaths;
    /**
     * Guards downloadQueue, lockVideoQueue, queuedPaths and the other queue edits made inside the
     * synchronized blocks.
     */
    Object listLock = new Object();
    Device device;
    /**
     * The Album row for the current device. getDirId reads its id, so loadCacheInfo (called from
     * setDevice) must have set it first or a NullPointerException follows.
     */
    private Album cacheInfo;
    public AlbumListener callback;
    /**
     * Both objects are replaced each time a transfer starts. stopDownloadOf matches a file name
     * against their filePath to decide which transfer to stop.
     */
    FileProgress videoProgress, imageProgress;
    /**
     * Each running flag is set before its thread starts, so a concurrent caller that sees true
     * does not start a second thread of the same kind.
     */
    boolean lockVideoDownloading = false;
    boolean videoThreadRunning = false;
    boolean imageThreadRunning = false;
    boolean remoteDownloadRunning = false;
    /**
     * One of the conditions in canAutoDownload. startRemoteDownloadDelayed sets it, while reset,
     * stopAll and onWifiDisconnected clear it.
     */
    private boolean autoDownload = false;
    /**
     * Makes the check-then-start in startRemoteDownloadDelayed atomic, so two callers cannot both
     * see remoteDownloadRunning as false and each start a thread.
     */
    private Object delayLock = new Object();
    /**
     * Going by stopDownloadOf, remoteStopped is raised for the image transfer and localStopped for
     * the video transfer. downloadImage and downloadVideo clear them again when a new transfer
     * begins.
     */
    boolean remoteStopped = false;
    boolean localStopped = false;
    /**
     * One image and one video transfer can run at the same time, but never two of the same kind.
     */
    private Object videoLock = new Object();
    private Object imageLock = new Object();

    /**
     * Listener registration happens inside initHandler during construction, so wifi and message
     * callbacks can arrive before setDevice has set device.
     */
    public ResDownloadHandler(MediaCacheManager cache) {
        this.repository = cache;
        this.initHandler();
    }

    public int getDirId() {
        return cacheInfo.id;
    }

    /**
     * Returns whichever object the most recent transfer of that kind created. Before any transfer
     * it is the empty FileProgress made in initHandler.
     */
    public FileProgress getProgressInfo(boolean isVideo) {
        return isVideo ? videoProgress : imageProgress;
    }

    final void onSyncState(boolean downloadable) {
        if (SyncConfig.rebootRequired) {
        }
    }

    /**
     * Keeps looping while canAutoDownload holds. On each pass it starts a minimum-priority worker
     * for every non-empty queue whose running flag is false, so it returns, always with false,
     * only after autoDownload is cleared, wifi or the device drops, or both queues empty.
     */
    private boolean runAutoDownloadLoop() {
        while (canAutoDownload()) {
            if (videoThreadRunning || imageThreadRunning) {
                // The loop sleeps one second only while a worker is running. When neither is
                // running and a queue is non-empty, the blocks below start a worker on this same
                // pass.
                DateUtils.sleepQuietly(1000l);
            }
            if (!videoThreadRunning && !videoQueue.isEmpty()) {
                // The flag is raised before start so the next pass of this loop does not spawn a
                // duplicate.
                videoThreadRunning = true;
                Thread vThread = new PendingDownloadThread(this, "doAutoDownload_video_thread");
                vThread.setPriority(Thread.MIN_PRIORITY);
                vThread.start();
            }

            if (!imageThreadRunning && !imageQueue.isEmpty()) {
                imageThreadRunning = true;
                Thread iThread = new ImageQueueThread(this, "doAutoDownload_img_thread");
                iThread.setPriority(Thread.MIN_PRIORITY);
                iThread.start();
            }
        }
        return false;
    }

    /**
     * Runs the loop on the caller's thread, so this call blocks until canAutoDownload turns false.
     */
    final void kickAutoDownload() {
        runAutoDownloadLoop();
    }

    private void initHandler() {
        this.downloadQueue = new ArrayList();
        this.imageQueue = new ArrayList();
        this.videoQueue = new ArrayList();
        this.lockVideoQueue = new ArrayList();
        this.thumbPaths = new ArrayList();
        this.videoProgress = new FileProgress();
        this.imageProgress = new FileProgress();
        SdkManager.getInstance().networkManager.wifiController.addListener(this);
        // All three message ids registered here are dispatched in onMessage.
        SdkManager.getInstance().dataManager.addListener(263169, this);
        SdkManager.getInstance().dataManager.addListener(263170, this);
        SdkManager.getInstance().dataManager.addListener(263171, this);
    }

    /**
     * Order matters here. reset empties every queue and queuedPaths, then cacheInfo is loaded so
     * getDirId works, then the device is queried, and only after that are local records reconciled
     * against queuedPaths.
     */
    public void setDevice(Device device) {
        this.device = device;
        reset();
        loadCacheInfo(this.device);
        queryResInfo(this.device);
        // Collects deleted records that are still queued and not of type 0, so they can be deleted
        // on the device after the loops.
        ArrayList<MediaItem> deleteQueue = new ArrayList();
        ArrayList<MediaItem> temp = new ArrayList();
        temp.addAll(repository.imageDb.listDeletedByAlbum(getDirId()));
        temp.addAll(repository.videoDb.queryDeletedByAlbum((long) getDirId()));
        for (Iterator item = temp.iterator(); item.hasNext(); ) {
            MediaItem mediaItem = (MediaItem) item.next();
            if (!queuedPaths.contains(mediaItem.localPath)) {
                // Favourite items that are marked deleted and no longer queued keep both their
                // file and their database record.
                if (!mediaItem.isFave) {
                    FileUtils.deleteFile(mediaItem.localPath);
                    if (mediaItem.isVideo()) {
                        repository.videoDb.deleteByPath(mediaItem.localPath);
                    } else {
                        repository.imageDb.deleteByPath(mediaItem.localPath);
                    }
                }
            } else if (mediaItem.type != 0) {
                deleteQueue.add(mediaItem);
            }
        }
        // The second pass removes each downloaded or completed record of this album whose path is
        // not queued, together with its file, whether or not it is a favourite.
        temp.clear();
        temp.addAll(repository.imageDb.listDownloadedByAlbum(getDirId()));
        temp.addAll(repository.videoDb.queryCompletedByAlbum(getDirId()));
        boolean delete = false;
        for (Iterator item = temp.iterator(); item.hasNext(); ) {
            MediaItem mediaItem = (MediaItem) item.next();
            if (!queuedPaths.contains(mediaItem.localPath)) {
                FileUtils.deleteFile(mediaItem.localPath);
                delete = true;
                if (mediaItem.isVideo()) {
                    repository.videoDb.deleteByPath(mediaItem.localPath);
                } else {
                    repository.imageDb.deleteByPath(mediaItem.localPath);
                }
            }
        }
        // Listeners are refreshed and remoteFileNum is recomputed only when the second pass
        // deleted something. Deletions in the first pass alone do not trigger this.
        if (delete) {
            this.repository.imageListener.execute();
            this.repository.dispatchMessage(197893, null);
            this.device.remoteFileNum = getPendingDownloads().size();
            this.repository.dispatchMessage(197892, this.device);
        }
        // Device-side deletion runs on its own thread, so setDevice does not wait for the device.
        deleteRemoteFilesAsync(deleteQueue, true);
    }

    /**
     * Converts each item's local path to its thumbnail path and appends it to thumbPaths. Only the
     * first call while thumbTaskRunning is false starts a thread.
     */
    private void queueThumbnails(ArrayList<MediaItem> newPhotos) {
        for (MediaItem item : newPhotos) {
            thumbPaths.add(FileUtils.getThumbPath(item.localPath));
        }
        if (!this.thumbTaskRunning) {
            this.thumbTaskRunning = true;
            new ThumbDownloadThread(this, "res_down_thumb").start();
        }
    }

    /**
     * Returns false and changes nothing when files is null or wifi is not connected. Otherwise it
     * marks every item as checked and routes it by isVideo alone, so type 3 videos land in
     * videoQueue here, unlike in addToQueue. disableAutoDownload lets addDownloadTasks fill the
     * queues without starting a download, because it starts one itself after a delay.
     */
    private boolean addToQueues(Collection<MediaItem> files, boolean disableAutoDownload) {
        if (files == null) {
            return false;
        }
        if (!SdkManager.getInstance().networkManager.wifiController.wifiHelper.isWifiConnected()) {
            return false;
        }
        for (MediaItem file : files) {
            file.checked = true;
            if (file.isVideo()) {
                if (!videoQueue.contains(file)) {
                    videoQueue.add(file);
                }
            } else {
                if (!imageQueue.contains(file)) {
                    imageQueue.add(file);
                }
            }
        }
        Collections.sort(videoQueue);
        Collections.sort(imageQueue);
        if (!disableAutoDownload) {
            startRemoteDownloadDelayed(0);
        }
        return true;
    }

    /**
     * Despite the parameter name, the match is on fileName, and only the first match is taken and
     * given the downloading value as checked. When nothing matches, item stays null, remove(null)
     * is called, and the method returns null.
     */
    private MediaItem takeByPath(List<MediaItem> list, String mPaht, boolean downloading) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (mPaht == null) {
            return null;
        }
        MediaItem item = null;
        for (MediaItem each : list) {
            if (mPaht.equals(each.fileName)) {
                item = each;
                each.checked = downloading;
                break;
            }
        }
        list.remove(item);
        return item;
    }

    /**
     * Wraps the single item in a list so it follows the same path as removeDownloads.
     */
    public void removeDownload(MediaItem file, boolean remRemote) {
        if (file != null) {
            ArrayList<MediaItem> files = new ArrayList();
            files.add(file);
            removeDownloads(files, remRemote);
        }
    }

    /**
     * forceDownload makes isForcedDownload true, so downloadVideo will switch on super download
     * for this item. A same-named item already in lockVideoQueue skips the enqueue, but the
     * priority thread is still started if none is flagged as running.
     */
    public void addLockVideo(VideoItem item) {
        if (item != null) {
            item.forceDownload = true;
            synchronized (this.listLock) {
                boolean has = false;
                Iterator it = this.lockVideoQueue.iterator();
                while (it.hasNext()) {
                    if (((MediaItem) it.next()).fileName.equals(item.fileName)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    // addToQueue does nothing without wifi, but the downloadQueue insert below
                    // still happens in that case.
                    addToQueue(item);
                    it = this.downloadQueue.iterator();
                    while (it.hasNext()) {
                        if (((MediaItem) it.next()).fileName.equals(item.fileName)) {
                            has = true;
                            break;
                        }
                    }
                    if (!has) {
                        this.downloadQueue.add(item);
                    }
                }
            }
            // Checked outside listLock. onWifiDisconnected clears this flag, so the next call
            // after a reconnect starts a fresh priority thread.
            if (!this.lockVideoDownloading) {
                this.lockVideoDownloading = true;
                new PriorityDownloadThread(this, "downloadLockVideo").start();
            }
        }
    }

    /**
     * Without wifi or with a null item it returns false and changes nothing. A type 3 video goes
     * only to lockVideoQueue, which canAutoDownload does not look at, so the delayed start below
     * does not begin a download for it.
     */
    public boolean addToQueue(MediaItem mediaItem) {
        if (mediaItem != null && SdkManager.getInstance().networkManager.wifiController.wifiHelper.isWifiConnected()) {
            mediaItem.checked = true;
            if (mediaItem.isVideo()) {
                if (mediaItem.type == 3) {
                    if (!this.lockVideoQueue.contains(mediaItem)) {
                        this.lockVideoQueue.add((VideoItem) mediaItem);
                        Collections.sort(lockVideoQueue);
                    }
                } else if (!this.videoQueue.contains(mediaItem)) {
                    this.videoQueue.add(mediaItem);
                    Collections.sort(videoQueue);
                }
            } else if (!this.imageQueue.contains(mediaItem)) {
                this.imageQueue.add(mediaItem);
                Collections.sort(imageQueue);
            }

            // A no-op when a remote download is already running or canAutoDownload is false, apart
            // from setting autoDownload to true.
            startRemoteDownloadDelayed(0);
            return true;
        }
        return false;
    }

    /**
     * Stops the running transfer when it is for this file, then removes the item from its work
     * queue only. downloadQueue keeps it, so it still counts in getPendingDownloads, unlike
     * removeFromQueues.
     */
    public void cancelDownload(MediaItem item) {
        if (item != null) {
            this.stopDownloadOf(item.fileName);
            item.checked = false;
            if (item.isVideo()) {
                if (item.type == 3) {
                    this.takeByPath(this.lockVideoQueue, item.fileName, false);
                } else {
                    this.takeByPath(this.videoQueue, item.fileName, false);
                }
            } else {
                this.takeByPath(this.imageQueue, item.fileName, false);
            }
        }
    }

    /**
     * True for items flagged by addLockVideo, and for every non-null item when the product type is
     * the one compared here.
     */
    public boolean isForcedDownload(VideoItem item) {
        return item != null && (item.forceDownload || GlobalConfig.productType == ProductType.Custom_NE);
    }

    /**
     * The parameter shadows the cacheInfo field, so inside this method cacheInfo is the photo to
     * fetch. Returns null when the item is null, when an API-type-1 device is recording, or when
     * no file exists after the attempt. Otherwise it returns the database record, or a new
     * PhotoItem wrapping the file, after creating its thumbnail.
     */
    public PhotoItem downloadImage(PhotoItem cacheInfo) {
        PhotoItem item = null;
        if (cacheInfo != null) {
            synchronized (this.imageLock) {
                if (device.devApiType == 1 && device.recordInfo.running) {
                } else {
                    // Clears the image stop flag that stopDownloadOf raises, before the new
                    // transfer starts.
                    this.remoteStopped = false;
                    File imageFile = new File(cacheInfo.localPath);
                    // Replacing the progress object here is what lets stopDownloadOf match this
                    // file by name.
                    imageProgress = new FileProgress(cacheInfo.localPath, cacheInfo.fileName);
                    ImageDownloadListener listener = new ImageDownloadListener(this, cacheInfo, imageFile);
                    if (!imageFile.exists()) {
                        try {
                            // API type 0 downloads by file name over the device transport, and API
                            // type 1 builds an HTTP URL. Any other devApiType downloads nothing,
                            // so only an existing file yields a result.
                            if (device.devApiType == 0) {
                                device.getTransport(Device.TYPE_DEFAULT).download(cacheInfo.fileName, imageFile, listener);
                            } else if (device.devApiType == 1) {
                                HttpDownloader http = new HttpDownloader();
                                // Backslashes become slashes before encoding. For example, a
                                // remoteUrl of \DCIM\a.jpg becomes /DCIM/a.jpg, which is passed to
                                // encodePath and appended after the host and httpPort.
                                http.download("http://" + device.ipAddress + ":" + com.bririrex.app.sdk.config.NetConstants.httpPort + FileUtils.encodePath(cacheInfo.remoteUrl.replace("\\", "/")), imageFile, listener);
                            }
                        } catch (Exception ex) {
                            // A partial file is deleted so the next attempt does not take the
                            // already-exists branch and report a truncated file as complete.
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                        }
                    } else {
                        removeFromQueues(cacheInfo.fileName);
                        if (callback != null) {
                            // Setting totalBytes and doneBytes to the same file length reports the
                            // existing file as fully downloaded.
                            imageProgress.totalBytes = imageProgress.doneBytes = imageFile.length();
                            callback.onAlbumUpdate(imageProgress);
                        }
                        Logger.debug("ResDownloadHandler", "file " + cacheInfo.fileName + " has exist.");
                    }
                    // Checked after both branches, so a failed transfer that left no file keeps
                    // item null.
                    if (imageFile.exists()) {
                        item = repository.imageDb.findByPath(cacheInfo.localPath, false);
                        if (item == null) {
                            item = new PhotoItem(imageFile);
                        }
                        item.createThumb();
                        this.repository.dispatchMessage(198145, item.localPath);
                        this.repository.dispatchMessage(196611, null);
                    }
                }
            }
        }
        return item;
    }

    /**
     * Like downloadImage but holds videoLock and clears localStopped. Forced items switch on super
     * download for the device, and a type 3 item on API type 0 is fetched by file name over HTTP
     * instead of through the transport.
     */
    public VideoItem downloadVideo(VideoItem cacheInfo) {
        VideoItem item = null;
        if (cacheInfo != null) {
            synchronized (this.videoLock) {
                if (device.devApiType == 1 && device.recordInfo.running) {
                } else {
                    if (isForcedDownload(cacheInfo)) {
                        SdkManager.getInstance().dataManager.setSuperDownload(device, true);
                    }
                    this.localStopped = false;
                    File videoFile = new File(cacheInfo.localPath);
                    videoProgress = new FileProgress(cacheInfo.localPath, cacheInfo.fileName);
                    VideoDownloadListener listener = new VideoDownloadListener(this, cacheInfo, videoFile);
                    if (!videoFile.exists()) {
                        try {
                            if (device.devApiType == 0) {
                                // Lock videos are fetched over plain HTTP on the device's http port
                                if (cacheInfo.type == 3) {
                                    HttpDownloader http = new HttpDownloader();
                                    http.bufferMode = 1;
                                    StringBuilder url = new StringBuilder();
                                    url.append("http://").append(device.ipAddress);
                                    // For a fileName of LOCK001.MP4 the URL ends in
                                    // :httpPort/LOCK001.MP4. bufferMode 1 is set only on this
                                    // path.
                                    url.append(":").append(NetConstants.httpPort).append("/").append(cacheInfo.fileName);
                                    http.download(url.toString(), videoFile, listener);
                                } else {
                                    device.getTransport(Device.TYPE_DEFAULT).download(cacheInfo.fileName, videoFile, listener);
                                }
                            } else if (device.devApiType == 1) {
                                HttpDownloader http = new HttpDownloader();
                                http.download("http://" + device.ipAddress + ":" + com.bririrex.app.sdk.config.NetConstants.httpPort + FileUtils.encodePath(cacheInfo.remoteUrl.replace("\\", "/")), videoFile, listener);
                            }
                        } catch (Exception ex) {
                            if (videoFile.exists()) {
                                videoFile.delete();
                            }
                        }
                    } else {
                        removeFromQueues(cacheInfo.fileName);
                        if (callback != null) {
                            videoProgress.totalBytes = videoProgress.doneBytes = videoFile.length();
                            callback.onAlbumUpdate(videoProgress);
                        }
                        Logger.debug("ResDownloadHandler", "file " + cacheInfo.fileName + " has exist.");
                    }
                    // This runs after the transfer call returns. Super download is switched off
                    // only when neither videoQueue nor lockVideoQueue holds any item.
                    if (videoQueue.isEmpty() && lockVideoQueue.isEmpty()) {
                        SdkManager.getInstance().dataManager.setSuperDownload(device, false);
                    }
                    if (videoFile.exists()) {
                        item = repository.videoDb.findByPathChecked(cacheInfo.localPath, false);
                        if (item == null) {
                            item = new VideoItem(videoFile);
                        }
                        item.createThumb();
                        this.repository.dispatchMessage(196611, null);
                    }
                }
            }
        }
        return item;
    }

    /**
     * Does nothing for a null or empty list. The copy separates the worker thread's list from the
     * caller's, and delete is passed through to the thread.
     */
    private void deleteRemoteFilesAsync(List<MediaItem> noteDeleteQueue, boolean delete) {
        if (noteDeleteQueue == null || noteDeleteQueue.isEmpty()) {
            return;
        }
        List<MediaItem> deleteList = new ArrayList<MediaItem>();
        deleteList.addAll(noteDeleteQueue);
        new EventDeleteThread(this, "deleteRemoteFiles", deleteList, delete).start();
    }

    /**
     * Acts only while a remote or lock video download is flagged as running. The video progress is
     * compared first, so a name matching both progress objects stops only the video transfer.
     */
    public void stopDownloadOf(String filePath) {
        if ((this.isRemoteDownloading() || this.isLockVideoDownloading()) && filePath != null) {
            if (filePath.equals(FileUtils.getFileName(this.getProgressInfo(true).filePath))) {
                this.setStopped(true);
            } else if (filePath.equals(FileUtils.getFileName(this.getProgressInfo(false).filePath))) {
                this.setStopped(false);
            }
        }
    }

    /**
     * Does nothing when device is null. Each item is removed from every queue, which also stops
     * its transfer and republishes the count, and its path is forgotten. Type 3 records are
     * deleted only from the local database, and all other items are sent for device-side deletion
     * on a background thread.
     */
    public void removeDownloads(List<MediaItem> fileLst, boolean delete) {
        if (fileLst != null && !fileLst.isEmpty() && device != null) {
            ArrayList<MediaItem> noteDeleteQueue = new ArrayList();
            for (MediaItem file : fileLst) {
                file.checked = false;
                this.removeFromQueues(file.fileName);
                this.queuedPaths.remove(file.localPath);
                if (file.type == 3) {
                    if (file.isVideo()) {
                        this.repository.videoDb.deleteByPath(file.localPath);
                    } else {
                        this.repository.imageDb.deleteByPath(file.localPath);
                    }
                } else {
                    noteDeleteQueue.add(file);
                }
            }
            deleteRemoteFilesAsync(noteDeleteQueue, delete);
        }
    }

    /**
     * Sorts the caller's list in place and reads device.isUpgrading, so setDevice must already
     * have set device. Items are marked checked only when the device is upgrading and wifi is
     * connected, and those same two conditions decide whether the batch goes straight into the
     * work queues without starting a download.
     */
    public void addDownloadTasks(List<MediaItem> files, boolean downThumb, boolean filter) {
        synchronized (this.listLock) {
            Collections.sort(files);
            List<MediaItem> addedFiles = new ArrayList();
            ArrayList<MediaItem> filesQueue = new ArrayList();
            boolean isUpgrading = device.isUpgrading;
            boolean checked = SdkManager.getInstance().networkManager.wifiController.wifiHelper.isWifiConnected();
            for (MediaItem item : files) {
                item.albumId = getDirId();
                // add returns false for a path already seen, so a repeated item is neither
                // recorded in completedList nor queued again. Only its attachVideoUrl may be
                // updated, in the else branch below.
                if (queuedPaths.add(item.localPath)) {
                    item.checked = isUpgrading && checked;
                    addedFiles.add(item);
                    if (item.isVideo()) {
                        VideoItem video = (VideoItem) item;
                        VideoItem exist = repository.videoDb.findByPathChecked(item.localPath, false);
                        if (exist == null) {
                            repository.videoDb.insert(video);
                            filesQueue.add(item);
                        } else if (!exist.isDeleted && !exist.isUploaded) {
                            filesQueue.add(item);
                        }
                    } else {
                        PhotoItem photo = (PhotoItem) item;
                        PhotoItem exist = repository.imageDb.findByPath(item.localPath, false);
                        if (exist == null) {
                            repository.imageDb.insert(photo);
                            filesQueue.add(item);
                        } else {
                            // An empty incoming URL never overwrites the stored one. For example,
                            // an incoming URL b against a stored URL a updates the record to b.
                            if (!StringUtils.isEmpty(photo.attachVideoUrl) && !photo.attachVideoUrl.equals(exist.attachVideoUrl)) {
                                exist.attachVideoUrl = photo.attachVideoUrl;
                                repository.imageDb.update(exist);
                            }
                            if (!exist.isDeleted && !exist.isUploaded) {
                                filesQueue.add(item);
                            }
                        }
                    }
                } else if (!item.isVideo()) {
                    PhotoItem photo = (PhotoItem) item;
                    if (!StringUtils.isEmpty(photo.attachVideoUrl)) {
                        PhotoItem exist = repository.imageDb.findByPath(item.localPath, false);
                        if (exist != null && !photo.attachVideoUrl.equals(exist.attachVideoUrl)) {
                            exist.attachVideoUrl = photo.attachVideoUrl;
                            repository.imageDb.update(exist);
                        }
                    }
                }
            }
            Logger.debug("ResDownloadHandler", "new need Down ande remote file size: " + filesQueue.size() + " " + completedList.size());
            if (!filesQueue.isEmpty()) {
                // Inserting at index 0 puts the newest batch ahead of older pending files, in the
                // order given by the sort above.
                downloadQueue.addAll(0, filesQueue);
                // For that product type, photos are also put straight into imageQueue, and each
                // addToQueue call also attempts an immediate start.
                if (GlobalConfig.productType == ProductType.Custom_NE) {
                    for (MediaItem media : filesQueue) {
                        if (!media.isVideo()) {
                            addToQueue(media);
                        }
                    }
                }
                if (isUpgrading && checked) {
                    addToQueues(filesQueue, true);
                }
                if (downThumb) {
                    this.queueThumbnails(filesQueue);
                }
                // The five-second start is a no-op if a download is already running or
                // canAutoDownload is false.
                startRemoteDownloadDelayed(5000);
            }
            this.completedList.addAll(addedFiles);
        }
        // The count is recomputed after the lock is released, from downloadQueue with type 3 items
        // excluded, and then broadcast with the device.
        this.repository.imageListener.execute();
        this.repository.dispatchMessage(197893, null);
        device.remoteFileNum = getPendingDownloads().size();
        repository.dispatchMessage(197892, device);
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * autoDownload is set to true even when this returns false. It returns true only when it
     * started a thread, which requires a device, no running remote download, and canAutoDownload.
     * The delay is handed to RoundFinishTask.
     */
    public boolean startRemoteDownloadDelayed(int delayTime) {
        this.setAutoDownload(true);
        synchronized (this.delayLock) {
            if (this.device != null && !this.isRemoteDownloading() && this.canAutoDownload()) {
                Logger.info("ResDownloadHandler", "start download remote file after delay " + delayTime + " millisecond.");
                this.remoteDownloadRunning = true;
                String tName = this.device.deviceName + "_download_thread";
                RoundFinishTask dt = new RoundFinishTask(this, delayTime);
                new Thread(dt, tName).start();
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with equals against videoQueue for videos and imageQueue otherwise. lockVideoQueue
     * is never consulted, so an item held only there reports false.
     */
    public boolean isQueued(MediaItem item) {
        if (item == null) {
            return false;
        }
        Iterator itemList;
        if (item.isVideo()) {
            itemList = this.videoQueue.iterator();
            do {
                if (!itemList.hasNext()) {
                    return false;
                }
            } while (!item.equals(itemList.next()));
            return true;
        } else {
            itemList = this.imageQueue.iterator();
            do {
                if (!itemList.hasNext()) {
                    return false;
                }
            } while (!item.equals(itemList.next()));
        }
        return true;
    }

    /**
     * Raises both stop flags and empties every queue and set. The running flags and progress
     * objects are left as they are.
     */
    public void reset() {
        synchronized (this.listLock) {
            this.setAutoDownload(false);
            this.setStopped(true);
            this.setStopped(false);
            this.thumbPaths.clear();
            this.completedList.clear();
            this.downloadQueue.clear();
            this.imageQueue.clear();
            this.videoQueue.clear();
            this.lockVideoQueue.clear();
            this.queuedPaths.clear();
        }
    }

    /**
     * Always returns false. The first id resets the handler and publishes a count of 0, because
     * downloadQueue was just cleared, while the other two rebuild the list on a separate thread.
     * Both paths assume device is set.
     */
    @Override
    public boolean onMessage(int msgId, Object arg4) {
        switch (msgId) {
            case 263169: {
                this.reset();
                this.device.remoteFileNum = this.getPendingDownloads().size();
                this.repository.dispatchMessage(197892, this.device);
                break;
            }
            case 263170:
            case 263171: {
                new ResDownloadRunner(this, "updateDownloadList").start();
                break;
            }
        }
        return false;
    }

    /**
     * True only for non-null items whose type is neither 3 nor 0, and never for the product type
     * compared here.
     */
    boolean shouldDeleteRemote(MediaItem item) {
        return item != null && item.type != 3 && item.type != 0 && GlobalConfig.productType != ProductType.Custom_NE;
    }

    /**
     * The download start is scheduled one second ahead. The first queued lock video is then handed
     * to addLockVideo, which ignores null, or for an item already queued only restarts the
     * priority thread if it is not running.
     */
    @Override
    public void onDeviceConnected(Device device) {
        if (device != null && device.isConnected) {
            startRemoteDownloadDelayed(1000);
            VideoItem lock = null;
            synchronized (this.listLock) {
                if (this.lockVideoQueue != null && !this.lockVideoQueue.isEmpty()) {
                    lock = (VideoItem) this.lockVideoQueue.get(0);
                }
            }
            this.addLockVideo(lock);
        }
    }

    /**
     * Clearing autoDownload makes canAutoDownload false, so runAutoDownloadLoop exits on its next
     * check. Clearing the lock video flag lets the next addLockVideo start a new thread.
     */
    @Override
    public void onWifiDisconnected(boolean switchNet) {
        setAutoDownload(false);
        this.lockVideoDownloading = false;
    }

    @Override
    public void onInternetConnected(NetworkStatus info) {
    }

    /**
     * Unlike addDownloadTasks, this passes false so a download start is attempted immediately.
     */
    public boolean enqueue(Collection<MediaItem> queue) {
        return this.addToQueues(queue, false);
    }

    /**
     * With a null device the connected device is used instead, but if cacheInfo is still null an
     * empty Album is installed and the method returns. Otherwise the album is looked up by bssid,
     * and when none exists one is created from the ssid and bssid, inserted, and re-read so
     * cacheInfo carries the stored id.
     */
    private void loadCacheInfo(Device device) {
        List<Album> dirs;
        if (device == null) {
            device = SdkManager.getInstance().dataManager.getConnectedDevice();
            if (this.cacheInfo == null) {
                this.cacheInfo = new Album();
                return;
            }
        }
        dirs = this.repository.thumbDb.queryByDevice(device.bssid);
        if (dirs.isEmpty()) {
            this.cacheInfo = new Album();
            this.cacheInfo.name = ProductCatalog.stripModelPrefix(device.ssid, device);
            this.cacheInfo.devName = device.bssid;
            this.cacheInfo.createTime = System.currentTimeMillis();
            this.repository.thumbDb.insert(this.cacheInfo);
            dirs = this.repository.thumbDb.queryByDevice(device.bssid);
            // If the re-query still finds nothing, cacheInfo stays as the unsaved Album built
            // above.
            if (dirs.isEmpty()) {
                return;
            } else {
                this.cacheInfo = dirs.get(0);
            }
        } else {
            this.cacheInfo = dirs.get(0);
        }
    }

    /**
     * Sends RES_EVENT_QUERY with no arguments. setDevice and retryDownloads both ignore the
     * returned Response.
     */
    public Response queryResInfo(Device device) {
        return RemoteInvoker.invoke(device, Command.RES_EVENT_QUERY, null);
    }

    /**
     * A null or empty name is ignored. The item always leaves downloadQueue, and a match in
     * lockVideoQueue returns early, so remoteFileNum is not recomputed on that path. Otherwise
     * videoQueue is tried before imageQueue.
     */
    public void removeFromQueues(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        this.stopDownloadOf(fileName);
        synchronized (this.listLock) {
            this.takeByPath(downloadQueue, fileName, false);
            if (this.takeByPath(this.lockVideoQueue, fileName, false) != null) {
                return;
            }
            if (this.takeByPath(this.videoQueue, fileName, false) == null) {
                this.takeByPath(this.imageQueue, fileName, false);
            }
        }
        this.device.remoteFileNum = getPendingDownloads().size();
        this.repository.dispatchMessage(197892, this.device);
    }

    public boolean isRemoteDownloading() {
        return this.remoteDownloadRunning;
    }

    public boolean isLockVideoDownloading() {
        return this.lockVideoDownloading;
    }

    /**
     * Only raises flags. true sets localStopped, which stopDownloadOf uses for the video transfer,
     * and false sets remoteStopped, used for the image transfer.
     */
    public void setStopped(boolean local) {
        if (local) {
            this.localStopped = true;
        } else {
            this.remoteStopped = true;
        }
    }

    /**
     * Returns a new sorted list of the type 3 videos in downloadQueue, so the caller can iterate
     * it without holding listLock.
     */
    public List<VideoItem> getPendingLockVideos() {
        synchronized (listLock) {
            List<VideoItem> videoList = new ArrayList<VideoItem>();
            for (MediaItem item : downloadQueue) {
                if (item.isVideo() && item.type == 3) {
                    videoList.add((VideoItem) item);
                }
            }
            Collections.sort(videoList);
            return videoList;
        }
    }

    /**
     * Excludes type 3 items. The size of this list is what is published as remoteFileNum.
     */
    public List<MediaItem> getPendingDownloads() {
        synchronized (this.listLock) {
            ArrayList<MediaItem> files = new ArrayList();
            for (MediaItem item : this.downloadQueue) {
                if (item.type == 3) continue;
                files.add(item);
            }
            Collections.sort(files);
            return files;
        }
    }

    /**
     * Every condition must hold. lockVideoQueue is not counted, so pending lock videos alone never
     * enable auto download, and the method dereferences device.
     */
    public boolean canAutoDownload() {
        return this.autoDownload && SdkManager.getInstance().networkManager.wifiController.wifiHelper.isWifiConnected() && device.isConnected && (!this.imageQueue.isEmpty() || !this.videoQueue.isEmpty()) && !(device.devApiType == 1 && device.recordInfo.running);
    }

    /**
     * Re-adds all of downloadQueue to the work queues, with type 3 videos routed into videoQueue,
     * and attempts a start. Without wifi, addToQueues changes nothing and this returns false.
     */
    public boolean refreshAndCheck() {
        this.enqueue(this.downloadQueue);
        return this.canAutoDownload();
    }

    /**
     * Unlike reset, downloadQueue, lockVideoQueue and queuedPaths are kept, so the pending count
     * is unchanged and only the two work queues are emptied.
     */
    public void stopAll() {
        this.setAutoDownload(false);
        this.setStopped(true);
        this.setStopped(false);
        this.clearQueues();
    }

    /**
     * Synchronizes on the handler itself, not on listLock. checked is cleared on each item before
     * it is dropped.
     */
    public synchronized void clearQueues() {
        Iterator it = this.videoQueue.iterator();
        while (it.hasNext()) {
            ((MediaItem) it.next()).checked = false;
        }
        it = this.imageQueue.iterator();
        while (it.hasNext()) {
            ((MediaItem) it.next()).checked = false;
        }
        this.videoQueue.clear();
        this.imageQueue.clear();
    }

    /**
     * Does nothing while a remote download is flagged as running. Otherwise it queries the device
     * again, but only when the device is connected.
     */
    public void retryDownloads() {
        if (this.isRemoteDownloading()) {
            Logger.debug("ResDownloadHandler", "is downloading event, wait next five minute.");
            return;
        }
        if (device != null && device.isConnected) {
            this.queryResInfo(this.device);
        }
    }
}
