/*
 * Keeps in-memory maps of local video and photo records, keyed by absolute path, and reconciles
 * them with the DAO tables and with the files actually present in videoDir and imgDir. onStart
 * must run first. It builds the maps, the three CacheTasks and the download handler, moves records
 * from legacy img/video folders, then queues ScanLocalFileTask, which calls syncLocalFiles,
 * copyMusicAssets and deleteTempFolders and feeds the Thumbnailer. After that, recordFile,
 * deleteItems and setItemsHidden change the isDeleted, isFave and isUploaded flags in the tables
 * and dispatch messages; deleteItems also re-runs every registered CacheTask. The Thumbnailer in
 * thumbQueue is shared with the scan task and is replaced by refreshThumbnailQueue whenever it is
 * missing or stopped.
 */
package com.bririrex.app.sdk.media.cache;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.location.model.JpegGpsInfo;
import com.bririrex.app.sdk.bz.cache.CacheTask;
import com.bririrex.app.sdk.bz.cache.IdleTask;
import com.bririrex.app.sdk.bz.cache.PageCache;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.bz.cache.StubTask;
import com.bririrex.app.sdk.album.db.AlbumDao;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.thumbnail.Thumbnailer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 媒体缓存管理器
 */
public class MediaCacheManager extends  BaseService implements ConfigListener{
    //列表的页缓存对象
    public PageCache imageListener;
    //空闲缓存与清理对象
    public IdleTask videoListener;
    public StubTask audioListener;
    public Object syncLock = new Object();
    //资源下载处理对象
    public ResDownloadHandler thumbnailHelper;
    //资源缩略图
    public Thumbnailer thumbQueue;
    //本地视频条目，以文件路径为键
    HashMap<String, MediaItem> videoItems;
    //本地图片条目，以文件路径为键
    HashMap<String, MediaItem> imageItems;
    /**
     * Filled by onStart in the order PageCache, IdleTask, StubTask; that is the order in which
     * deleteItems and the scan task call execute on them.
     */
    public List<CacheTask> listeners;

    /**
     * Field initializers run after super(context) returns, so each manager builds its own album,
     * video and image DAOs.
     */
    public AlbumDao thumbDb = new AlbumDao(context);
    /** The album table, under the name the device and media callers use (same object as thumbDb). */
    public AlbumDao albumDao = thumbDb;
    public VVideoDao videoDb = new VVideoDao(context);
    public VImageDao imageDb = new VImageDao(context);
    /** Addresses found by reverse geocoding, keyed by the local path of the file they belong to. */
    public LocationCache locationCache = new LocationCache();
    
    public MediaCacheManager(Context context) {
        super(context);
    }

    /**
     * Creates all per-run state, so the other methods and ScanLocalFileTask expect onStart to have
     * run. The maps and listeners are built before the scan task is submitted, because that task
     * clears and fills them.
     */
    @Override
    public void onStart() {
        videoItems = new HashMap<>();
        imageItems = new HashMap<String, MediaItem>();
        listeners = new ArrayList<CacheTask>();
        imageListener = new PageCache(this);
        listeners.add(imageListener);
        videoListener = new IdleTask(this);
        listeners.add(videoListener);
        audioListener = new StubTask(this);
        listeners.add(audioListener);
        thumbnailHelper = new ResDownloadHandler(this);
        // Legacy img/video folders under both appRootDir and baseDir; records found under either
        // one trigger the path migration below.
        String dir = GlobalConfig.appRootDir + "/img/";
        String dir2 = GlobalConfig.baseDir + "/img/";
        String video_dir = GlobalConfig.appRootDir + "/video/";
        String video_dir2 = GlobalConfig.baseDir + "/video/";
        // Each recorded path not already under imgDir is moved into imgDir under the same file
        // name, e.g. "/old/img/a.jpg" becomes imgDir + "a.jpg". Plain concatenation means imgDir
        // must end with a separator for the file to land inside it.
        if (imageDb.existsByPath(dir) || imageDb.existsByPath(dir2)) {
            List<String> paths = imageDb.listAllPaths();
            for (String path : paths) {
                if (path.startsWith(GlobalConfig.imgDir)) {
                    continue;
                }
                File f = new File(path);
                if (f.exists()) {
                    File replace = new File(GlobalConfig.imgDir + f.getName());
                    // The table is updated only when the rename succeeds; after a failed rename
                    // the record keeps its old path.
                    boolean ok = f.renameTo(replace);
                    if (ok) {
                        imageDb.updateFilePath(path, GlobalConfig.imgDir + f.getName());
                    }
                } else {
                    // The file is already gone, but the stored path is still pointed at imgDir, so
                    // later scans compare the record against the new location.
                    imageDb.updateFilePath(path, GlobalConfig.imgDir + f.getName());
                }
            }
        }
        // Same migration for video records into videoDir.
        if (videoDb.existsByPath(video_dir) || videoDb.existsByPath(video_dir2)) {
            List<String> paths = videoDb.getAllPaths();
            for (String path : paths) {
                if (path.startsWith(GlobalConfig.videoDir)) {
                    continue;
                }
                File f = new File(path);
                if (f.exists()) {
                    File replace = new File(GlobalConfig.videoDir + f.getName());
                    boolean ok = f.renameTo(replace);
                    if (ok) {
                        videoDb.updateFilePath(path, GlobalConfig.videoDir + f.getName());
                    }
                } else {
                    videoDb.updateFilePath(path, GlobalConfig.videoDir + f.getName());
                }
            }
        }
        //扫描本地文件
        SdkManager.getInstance().executor.submit(new ScanLocalFileTask(this, "sacnLocalFile"));
        //注册配置监听
        SdkManager.getInstance().dataManager.addConfigListener(this);
    }
    
    /**
     * Runs on the scan thread after the maps have been cleared. It loads the table records, walks
     * videoDir and imgDir to add new files, drops truncated ones and orphan cached thumbnails, and
     * finally marks records whose file has vanished as deleted.
     */
    final void syncLocalFiles(){
        final HashMap<String, VideoItem> thumbSet = new HashMap<String, VideoItem>();
        final HashMap<String, PhotoItem> imgSet = new HashMap<String, PhotoItem>();
        List<VideoItem> thumbList = videoDb.queryAllFiltered(false);
        for (VideoItem thumb : thumbList) {
            thumbSet.put(thumb.localPath, thumb);
        }
        List<PhotoItem> imgList = imageDb.listAll(false);
        for (PhotoItem img : imgList) {
            imgSet.put(img.localPath, img);
        }
        // The maps start from every stored record; entries whose file is missing are taken back
        // out at the end.
        videoItems.putAll(thumbSet);
        imageItems.putAll(imgSet);
        
        // Bare file names of low-res thumbnails that still belong to a kept video; anything else
        // in videoCacheDir is deleted below.
        List<String> vThumbs = new ArrayList<>();
        // Absolute paths of image files kept on disk; it plays the same role for images that
        // exists plays for videos.
        HashSet<String> tmpVThumbs = new HashSet<String>();
        // Absolute paths of video files kept on disk; a stored video whose path is not here at the
        // end is dropped from videoItems.
        final HashSet<String> exists = new HashSet<String>();
        
        File vFilesDir = new File(GlobalConfig.videoDir);
        File[] listfiles = vFilesDir.listFiles();
        // Only bare names are listed here, so the deletes below join each name to videoCacheDir.
        String[] aThumbSet = new File(GlobalConfig.videoCacheDir).list();
        if(listfiles != null){
            File vFile;
            for (int i = 0, size = listfiles.length; i < size; i++) {
                vFile = listfiles[i];
                if(vFile.isFile()){
                    String strPath = vFile.getAbsolutePath();
                    exists.add(strPath);
                    if (!thumbSet.containsKey(strPath)) {
                        // An unrecorded file under 1000 bytes is treated as unusable and deleted;
                        // a larger one becomes a new uploaded record with a thumbnail.
                        if(vFile.length() < 1000){
                            FileUtils.deleteFile(strPath);
                            exists.remove(strPath);
                        } else {
                            VideoItem video = new VideoItem(vFile);
                            video.createThumb();
                            video.isUploaded = true;
                            videoItems.put(video.localPath, video);
                            videoDb.save(video);
                            vThumbs.add(FileUtils.getFileName(video.getLowResPath()));
                        }
                    } else {
                        VideoItem video = thumbSet.get(strPath);
                        // A recorded file shorter than its stored fileSize (e.g. 500 bytes on disk
                        // against 2000 recorded), or one never marked uploaded, is deleted and its
                        // flags reset. Because isUploaded becomes false, the final loop removes it
                        // from the map without marking it deleted.
                        if (vFile.length() < video.fileSize || !video.isUploaded) {
                            FileUtils.deleteFile(strPath);
                            exists.remove(strPath);
                            video.isUploaded = false;
                            video.isDeleted = false;
                            video.isFave = false;
                            videoDb.update2(video);
                        } else {
                            vThumbs.add(FileUtils.getFileName(video.getLowResPath()));
                        }
                    }
                    
                }
            }
        }
        // remove cached thumbs that no longer belong to a local video
        if(aThumbSet != null && aThumbSet.length > 0){
            for (int i = 0; i < aThumbSet.length; i++) {
                // Cached thumbnail names are matched exactly against the kept videos' low-res
                // names; since list() gives bare names, the path is rebuilt from videoCacheDir.
                if(!vThumbs.contains(aThumbSet[i])){
                    FileUtils.deleteFile(new File(GlobalConfig.videoCacheDir, aThumbSet[i]).getAbsolutePath());
                }
            }
        }
        File iFilesDir = new File(GlobalConfig.imgDir);
        listfiles = iFilesDir.listFiles();
        if(listfiles != null){
            for (int i = 0, size = listfiles.length; i < size; i++) {
                File imgFile = listfiles[i];
                if(imgFile.isFile()){
                    String strPath = imgFile.getAbsolutePath();
                    tmpVThumbs.add(strPath);
                    if (!imgSet.containsKey(strPath)) {
                        // Same 1000-byte rule as for videos.
                        if(imgFile.length() < 1000){
                            FileUtils.deleteFile(strPath);
                            exists.remove(strPath);
                        } else {
                            PhotoItem image = new PhotoItem(imgFile);
                            image.createThumb();
                            JpegGpsInfo la = MapUtils.readExifGps(imgFile.getAbsolutePath());
                            if(la != null) {
                                image.latitude = la.latitude;
                                image.longitude = la.longitude;
                            }
                            // Links the photo to a recorded video taken within 5 seconds either
                            // way: a createTime of 1,000,000 searches 995,000 to 1,005,000 and
                            // stores that video's localPath, or null if none is found.
                            long start = image.createTime - 5000;
                            long end = image.createTime + 5000;
                            VideoItem nearItem = videoDb.findByDateRange(start, end);
                            image.attachVideoUrl = nearItem == null ? null : nearItem.localPath;
                            image.isUploaded = true;
                            imageItems.put(image.localPath, image);
                            imageDb.add(image);
                        }
                    } else {
                        PhotoItem image = imgSet.get(strPath);
                        // Same rule as for videos: a short or not-uploaded file is deleted and
                        // dropped from tmpVThumbs, so the record leaves imageItems below without
                        // being marked deleted.
                        if (imgFile.length() < image.fileSize || !image.isUploaded) {
                            FileUtils.deleteFile(strPath);
                            tmpVThumbs.remove(strPath);
                            image.isUploaded = false;
                            image.isDeleted = false;
                            image.isFave = false;
                            imageDb.updateRecord(image);
                        }
                    }
                }
            }
        }
        
        Set<String> videoKeys = thumbSet.keySet();
        Set<String> imgKeys = imgSet.keySet();
        
        // Reconciles stored records with disk: a path that was not kept is removed from the map,
        // and only uploaded items are persisted as deleted. Videos also lose isFave; images keep
        // it.
        for (String key : videoKeys) {
            if (!exists.contains(key)) {
                VideoItem hi = (VideoItem) videoItems.remove(key);
                if (hi.isUploaded) {
                    hi.isDeleted = true;
                    hi.isFave = false;
                    videoDb.update2(hi);
                }
            }
        }
        for (String key : imgKeys) {
            if (!tmpVThumbs.contains(key)) {
                PhotoItem hi = (PhotoItem) imageItems.remove(key);
                if (hi.isUploaded) {
                    hi.isDeleted = true;
                    imageDb.updateRecord(hi);
                }
            }
        }
        // Sent only after both maps and tables are consistent.
        dispatchMessage(196609, null);
    }

    /**
     * Makes musicDir match the "music" asset folder: each asset missing locally or differing in
     * length is copied over, and each local music file without a matching asset name is deleted.
     */
    final void copyMusicAssets(){
        Logger.debug(serviceName, "scanMusicFile: ");
        try {
            //copy music to music folder
            File musicDir = new File(GlobalConfig.musicDir);
            FilenameFilter filter = new MusicFileFilter(this);
            String[] filterMusicFiles = musicDir.list(filter);

            AssetManager assetMg = context.getAssets();
            String[] aMusicFiles = assetMg.list("music");
            boolean bDiffFile;
            //copy the asset music files that are missing or differ in size
            for(int i = 0; i < aMusicFiles.length; i++){
                Logger.debug(serviceName, ": " + aMusicFiles[i]);
                bDiffFile = true;
                // Linear name match against the local music files that MusicFileFilter accepted.
                for(int j = 0; j < filterMusicFiles.length;j++){
                    if(aMusicFiles[i].equals(filterMusicFiles[j])){
                        bDiffFile = false;
                        break;
                    }
                }
                if(bDiffFile == false){
                    File file = new File(GlobalConfig.musicDir + aMusicFiles[i]);
                    AssetFileDescriptor aFile = assetMg.openFd("music/"+aMusicFiles[i]);
                    // A same-named file still counts as different when its length does not match
                    // the asset descriptor's length.
                    if(file.length() != aFile.getLength()){
                        bDiffFile = true;
                    }
                }
                
                if(bDiffFile){
                    Logger.debug(serviceName, "copy: " + aMusicFiles[i]);
                    //delete
                    FileUtils.deleteFile(GlobalConfig.musicDir + aMusicFiles[i]);
                    //copy
                    InputStream is = assetMg.open("music/"+aMusicFiles[i]);
                    // Copied in 1 KB chunks; names are joined to musicDir by concatenation, the
                    // same as for the delete above.
                    FileOutputStream fos = new FileOutputStream(new File(GlobalConfig.musicDir + aMusicFiles[i]));
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    is.close();
                    fos.close();
                }
            }
            
            //delete the music files that are not in the assets
            for(int i = 0; i < filterMusicFiles.length; i++){
                bDiffFile = true;
                for(int j = 0; j < aMusicFiles.length;j++){
                    if(filterMusicFiles[i].equals(aMusicFiles[j])){
                        bDiffFile = false;
                        break;
                    }
                }
                if(bDiffFile == true){
                    Logger.debug(serviceName, "deleteFile: " + filterMusicFiles[i]);
                    FileUtils.deleteFile(GlobalConfig.musicDir + filterMusicFiles[i]);
                }
            }
        } catch (IOException e1) {
            // Any IOException ends the whole sync, so assets and local files after the failing one
            // are left as they are.
            Logger.logException(serviceName, e1);
        } 
    }
    
    /**
     * Clears crop temp entries from tmpDir and empties compressDir.
     */
    final void deleteTempFolders(){
        //delete crop image temp file
        File tmpDir = new File(GlobalConfig.tmpDir);
        FilenameFilter tmpFilter = new CropTempFileFilter(this);
        String[] myFiles = tmpDir.list(tmpFilter);
        for (String strFileName : myFiles) {
            // Each entry is wrapped in its own try, so one failed delete is logged and the rest
            // are still removed.
            try {
                FileUtils.deleteFolder(GlobalConfig.tmpDir+strFileName, null);
            }catch (Exception e) {
                Logger.error(serviceName, "DeleteFolder error:" + GlobalConfig.tmpDir+strFileName + '-' + e);
            }
        }
        // clean up the compress folder, keeping .nomedia
        FileUtils.deleteFolder(GlobalConfig.compressDir, new String[] { ".nomedia" });
    }

    /**
     * 更新缩略图队列
     */
    final synchronized void refreshThumbnailQueue() {
        // Synchronized so concurrent callers do not both start a Thumbnailer. A new one is started
        // when none exists or the current one reports stopped, and its jobs are rebuilt from
        // videoItems.
        boolean newThread = false;
        Queue<VideoItem> queue = null;
        if (thumbQueue == null) {
            newThread = true;
        } else {
            // Read from the current Thumbnailer before any replacement, so a stopped instance's
            // backlog can be added to the new one.
            queue = thumbQueue.getPendingJobs();
            newThread = thumbQueue.stopped;
        }
        if (newThread) {
            thumbQueue = new Thumbnailer(context);
            thumbQueue.start();
        }
        ArrayList<VideoItem> jobs = new ArrayList<VideoItem>();
        for (Map.Entry<String, MediaItem> entry : videoItems.entrySet()) {
            VideoItem info = (VideoItem) entry.getValue();
            // Skips videos that are deleted and not hidden; deleted but hidden (isFave) videos
            // still get thumbnails.
            if (info.isDeleted && !info.isFave) continue;
            jobs.add(info);
        }
        thumbQueue.addJobs(jobs);
        // Fresh jobs are queued first, then the earlier pending jobs.
        if (queue != null) thumbQueue.addJobs(queue);
    }

    /**
     * Returns the name field of the first Album with that id, or null when no album has it.
     */
    public String getThumbPath(int albumId) {
        List<Album> list = thumbDb.queryById(albumId);
        String uri = null;
        if (!list.isEmpty()) {
            Album d = list.get(0);
            uri = d.name;
        }
        return uri;
    }
    
    /**
     * Looks up PageCache's items by the device's bssid and returns a new empty list when none are
     * stored.
     */
    public ArrayList<MediaItem> getItemsOf(Device desc) {
        ArrayList<MediaItem> hashSet = imageListener.pageItemsByKey.get(desc.bssid);
        if (hashSet == null) { return new ArrayList<MediaItem>(); }
        return hashSet;
    }

    /**
     * Returns -1000 when PageCache has no id for the bssid; recordFile uses the same value for "no
     * album".
     */
    public int getMediaId(Device desc) {
        Integer id = imageListener.pageIdByKey.get(desc.bssid);
        if (id == null) { return -1000; }
        return (int) id;
    }

    /**
     * Reverse lookup: finds the first bssid mapped to this id, then returns the device from
     * dataManager with an equal bssid, or null if either step fails.
     */
    public Device getMediaFileById(int id) {
        String ssid = null;
        Set<Map.Entry<String, Integer>> entrySet = imageListener.pageIdByKey.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            // The Integer is unboxed for ==, so ids are compared by value.
            if (entry.getValue() == id) {
                ssid = entry.getKey();
                break;
            }
        }
        if (ssid == null) return null;
        List<Device> dbLite = SdkManager.getInstance().dataManager.getDevices();
        for (Device d : dbLite) {
            if (d.bssid.equals(ssid)) return d;
        }
        return null;
    }
    
    /**
     * Only clears isNew and saves it; the item stays in the maps, the table and on disk.
     */
    public void removeItem(MediaItem item) {
        if(item != null) {
            item.isNew = false;
            if (item.isVideo()) {
                videoDb.update2((VideoItem)item);
            } else {
                imageDb.updateRecord((PhotoItem)item);
            }
        }
    }
    
    //recordToAlbum: 是否记录到album
    public void recordFile(File file, boolean isVideo, boolean recordToAlbum) {
        // -1000 means no album. It is kept unless recordToAlbum finds or creates the current
        // device's album.
        int albumId = -1000;
        if(recordToAlbum) {
            Device wlan = SdkManager.getInstance().dataManager.getCurrentDevice();
            // Without a current device nothing is recorded at all, not even the file.
            if(wlan == null) return;
            List<Album> albums = thumbDb.queryByDevice(wlan.bssid);
            Album album = null;
            if(albums.isEmpty()) {
                album = new Album();
                // A missing album is inserted and then queried again by bssid to get its stored
                // id; if that query comes back empty, the new object's own id is used.
                album.name = ProductCatalog.stripModelPrefix(wlan.ssid, wlan);
                album.devName = wlan.bssid;
                album.createTime = System.currentTimeMillis();
                thumbDb.insertAlbum(album);
                albums = thumbDb.queryByDevice(wlan.bssid);
                if(!albums.isEmpty()) {
                    album = albums.get(0);
                }
            } else {
                album = albums.get(0);
            }
            albumId = album.id;
        }
        if (isVideo) {
            // An existing record is revived: it is undeleted, its size is refreshed, and its album
            // changes only if one was resolved. Otherwise a new uploaded record is saved. Both
            // paths call scanFiles and dispatch the same message.
            VideoItem record = videoDb.findByPath(file.getAbsolutePath());
            // record existed(deleted item)
            if(record != null) {
                record.isDeleted = false;
                if(albumId != -1000) record.albumId = albumId;
                record.fileSize = file.length();
                videoDb.update2(record);
                videoDb.scanFiles(new String[]{record.localPath});
                dispatchMessage(196611, null);
            } else {
                record = new VideoItem(file);
                record.isUploaded = true;
                record.fileSize = file.length();
                record.albumId = albumId;
                videoDb.save(record);    
                videoDb.scanFiles(new String[]{record.localPath});
                dispatchMessage(196611, null);
            }
            // Both revived and new videos are queued for a thumbnail.
            thumbQueue.addJob(record);
        } else {
            // Same revive-or-create logic for photos; EXIF GPS is read only for new records.
            PhotoItem image = imageDb.findByPath(file.getAbsolutePath());
            if(image != null) {
                image.isDeleted = false;
                if(albumId != -1000) image.albumId = albumId;
                image.fileSize = file.length();
                imageDb.updateRecord(image);
                imageDb.scanFiles(new String[] { image.localPath });
                dispatchMessage(196611, null);
            } else {
                image = new PhotoItem(file);
                image.isUploaded = true;
                image.fileSize = file.length();
                image.albumId = albumId;
                JpegGpsInfo la = MapUtils.readExifGps(file.getAbsolutePath());
                if (la != null) {
                    image.latitude = la.latitude;
                    image.longitude = la.longitude;
                }
                imageDb.add(image);
                imageDb.scanFiles(new String[] { image.localPath });
                dispatchMessage(196611, null);
            }
        }
    }
    
    /**
     * A path with no record adds null, which setItemsHidden skips.
     */
    public void setImageHidden(String path, boolean hidden) {
        List<MediaItem> items = new ArrayList<>();
        items.add(imageDb.findByPath(path));
        setItemsHidden(items, hidden);
    }
    
    /**
     * Only items that are hidden (isFave) or for which exists2 holds are handled. Each is marked
     * deleted. Its row is kept and updated when it is not uploaded, is hidden, or has type 0;
     * otherwise the row is removed. The file itself is not touched here.
     */
    synchronized public void deleteItems(Collection<MediaItem> items) {
        if(items == null || items.isEmpty())
            return;
        ArrayList<MediaItem> recoverList = null;
        for (MediaItem item : items) {
            if(item.isFave || item.exists2()) {
                if (!item.isUploaded) {
                    // Items never uploaded are collected so their pending downloads and the device
                    // counts can be adjusted below.
                    if (recoverList == null) recoverList = new ArrayList<>();
                    recoverList.add(item);
                }
                Logger.debug(serviceName, "delete file: " + item.localPath);
                item.isDeleted = true;
                if (item.isVideo()) {
                    if (!item.isUploaded || item.isFave || item.type == 0) {
                        videoDb.update2((VideoItem)item);
                    } else {
                        videoDb.deleteByPath(item.localPath);
                    }
                } else {
                    if (!item.isUploaded || item.isFave || item.type == 0) {
                        imageDb.updateRecord((PhotoItem)item);
                    } else {
                        imageDb.deleteByPath(item.localPath);
                    }
                }
            }
        }
        if ( recoverList != null && !recoverList.isEmpty()) {
            HashMap<Device, ArrayList<MediaItem>> deviceMap = new HashMap<>();
            for (MediaItem item : recoverList) {
                // Items are grouped by the device resolved from albumId; items whose album has no
                // known device are dropped from this step. Grouping depends on Device equality.
                Device device = getMediaFileById(item.albumId);
                if(device != null) {
                    if(!deviceMap.containsKey(device)) {
                        ArrayList<MediaItem> hiddenFiles = new ArrayList<MediaItem>();
                        hiddenFiles.add(item);
                        deviceMap.put(device, hiddenFiles);
                    } else {
                        deviceMap.get(device).add(item);
                    }
                }
            }
            Iterator<Map.Entry<Device, ArrayList<MediaItem>>> iter = deviceMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Device, ArrayList<MediaItem>> entry = iter.next();
                Device device = entry.getKey();
                if (device.isConnected) {
                    thumbnailHelper.removeDownloads(entry.getValue(), true);
                }
                // Recounts the device's remote files as pending photos plus active videos in that
                // device's album, then dispatches the device.
                int imgnum = imageDb.countPendingInAlbum(getMediaId(device));
                int videonum = videoDb.countActiveInAlbum(getMediaId(device));
                device.remoteFileNum = imgnum + videonum;
                dispatchMessage(197892, device);
            }
        }
        dispatchMessage(196611, null);
        // The cache tasks run last, after the tables and the dispatched counts reflect the
        // deletion.
        for (CacheTask dt : listeners) {
            dt.execute();
        }
    }
    
    /**
     * Only non-null uploaded items are changed, and isFave is set to the hidden flag. Unhiding an
     * item already marked deleted removes its file; if its type is not 0, the row is also deleted
     * and no update follows.
     */
    public void setItemsHidden(Collection<MediaItem> items, boolean hidden) {
        if(items == null || items.isEmpty())
            return;
        for (MediaItem item : items) {
            if(item != null && item.isUploaded) {
                item.isFave = hidden;
                if (item.isVideo()) {
                    if (hidden == false && item.isDeleted) {
                        FileUtils.deleteFile(item.localPath);
                        if (item.type != 0) {
                            videoDb.deleteByPath(item.localPath);
                            continue;
                        }
                    }
                    videoDb.update2((VideoItem)item);
                } else {
                    if (hidden == false && item.isDeleted) {
                        FileUtils.deleteFile(item.localPath);
                        if (item.type != 0) {
                            imageDb.deleteByPath(item.localPath);
                            continue;
                        }
                    }
                    imageDb.updateRecord((PhotoItem)item);
                }
            }
        }
    }
    
    /** Deletes the photo or video recorded at {@code path}; false when neither is known. */
    synchronized public boolean deleteFile(String path) {
        // Short-circuits: the video table is searched only when no photo record matches.
        return deleteImage(path) || deleteVideo(path);
    }

    /**
     * Java monitors are reentrant, so calling the synchronized deleteItems while holding this lock
     * does not block.
     */
    synchronized public boolean deleteImage(String path) {
        PhotoItem record = imageDb.findByPath(path);
        if(record == null)
            return false;
        ArrayList<MediaItem> deleteList = new ArrayList<MediaItem>(1);
        deleteList.add(record);
        deleteItems(deleteList);
        return true;
    }
    
    /**
     * Same as deleteImage but for the video table.
     */
    synchronized public boolean deleteVideo(String path) {
        VideoItem record = videoDb.findByPath(path);
        if(record == null)
            return false;
        ArrayList<MediaItem> deleteList = new ArrayList<MediaItem>(1);
        deleteList.add(record);
        deleteItems(deleteList);
        return true;
    }
    
    /**
     * Like setImageHidden; a path with no record becomes a null item that is skipped.
     */
    public void setVideoHidden(String path, boolean hidden) {
        List<MediaItem> items = new ArrayList<>();
        items.add(videoDb.findByPath(path));
        setItemsHidden(items, hidden);
    }
    
    /**
     * Rebuilds the thumbnail queue on the shared executor rather than the caller's thread.
     */
    public void initialize() {
        SdkManager.getInstance().executor.submit(new RedoThumbTask(this, "redothumbUtil"));
    }

    /**
     * Resets the download handler.
     */
    @Override
    public void onConfigSet(Device device) {
        thumbnailHelper.reset();
    }
    
    @Override
    public void onConfigClear(Device device) {
        // A null device is ignored; otherwise the download handler is pointed at it.
        if(device == null)
            return;
        thumbnailHelper.setDevice(device);
    }
}
