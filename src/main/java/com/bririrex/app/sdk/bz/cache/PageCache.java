/*
 * Builds the list of album folders for the album page from the media cache manager's thumbnail,
 * image and video stores. rebuild clears and refills three shared collections: the folder list, a
 * map from each album's devName to its preview images, and a map from devName to album id. The
 * constructor, execute and getEntries(true) all run rebuild. execute and getEntries hold this
 * object's monitor while they do, and execute then posts a notification through the manager.
 * findEntry builds a single folder for one device without touching the shared state.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.media.entry.Folder;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.device.info.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageCache extends CacheTask {
    MediaCacheManager source;
    /**
     * rebuild returns this same list object and getEntries hands it out, so callers see it cleared
     * and refilled on every rebuild.
     */
    private List<Folder> entries = new ArrayList<>();
    public HashMap<String, ArrayList<MediaItem>> pageItemsByKey = new HashMap<String, ArrayList<MediaItem>>();
    public HashMap<String, Integer> pageIdByKey = new HashMap<String, Integer>();
    public Object lock = new Object();

    public PageCache(MediaCacheManager source) {
        this.source = source;
        // source must be set first, because the initial rebuild reads every store through it.
        init();
    }

    public Folder findEntry(Device d) {
        List<Album> items = source.thumbDb.queryByDevice(d.bssid);
        // A device whose bssid matches no album yields null; only the first matching album is
        // used.
        if (items.isEmpty()) {
            return null;
        }

        Album a = items.get(0);
        Folder entry = new Folder();
        PhotoItem imgItem = source.imageDb.findLatestInAlbum(a.id);
        if (imgItem != null) {
            entry.albumId = a.id;
            entry.coverFile = imgItem;

            int videoNum = source.videoDb.countInAlbum(a.id);
            entry.fileNum = source.imageDb.countInAlbum(a.id) + videoNum;
        } else {
            VideoItem videoItem = source.videoDb.findLatestInAlbum(a.id);
            if (videoItem != null) {
                entry.albumId = a.id;
                entry.coverFile = videoItem;
                entry.fileNum = source.videoDb.countInAlbum(a.id);
            }
        }

        // If the album has neither an image nor a video, the folder comes back with its default
        // fields rather than null.
        return entry;
    }

    public List<Folder> getEntries(boolean refresh) {
        if (refresh) {
            // This uses the same monitor as execute, so a refresh cannot interleave with a
            // scheduled rebuild.
            synchronized (this) {
                rebuild();
            }
        }

        return entries;
    }

    /**
     * Synchronized so concurrent executes don't interleave clears and adds on the shared lists;
     * direct callers of rebuild bypass this lock.
     */
    @Override
    public synchronized void execute() {
        rebuild();
        // The notification is posted only after rebuild returns, so listeners read the finished
        // lists.
        source.notifyMessage(197121, null);
    }

    public void init() {
        rebuild();
    }

    public List<Folder> rebuild() {

        // All three collections are cleared first, so albums removed from the store leave no stale
        // folders or keys.
        pageItemsByKey.clear();
        entries.clear();
        pageIdByKey.clear();

        if (GlobalConfig.productType != ProductType.Custom_NE
                && GlobalConfig.productType != ProductType.Custom_DOD) {

            /* 默认相册：查询 id 0，条目 id 为 -30 */
            MediaItem item1 = source.imageDb.findLatestInAlbum(0);
            VideoItem videoItem = source.videoDb.findLatestInAlbum(0);

            // The default folder is added even when it is empty, with no cover and the default
            // count.
            if (item1 == null && videoItem == null) {
                Folder f = new Folder();
                f.albumId = -30;
                entries.add(f);
            }else {
                Folder f = new Folder();
                f.albumId = -30;
                // An image is preferred as the cover; the count still sums the images and videos
                // in album 0.
                f.coverFile = item1 == null ? videoItem : item1;
                f.fileNum = source.imageDb.countInAlbum(0);
                f.fileNum += source.videoDb.countInAlbum(0);
                entries.add(f);
            }
        }

        for (Album a : source.thumbDb.queryAll()) {

            ArrayList<MediaItem> pageItems = new ArrayList<>();
            // Both maps get a key for every album, even one that ends up with no folder; a
            // repeated devName overwrites the earlier album's list and id.
            pageItemsByKey.put(a.devName, pageItems);
            pageIdByKey.put(a.devName, a.id);

            Folder entry = null;

            PhotoItem imgItem = source.imageDb.findLatestInAlbum(a.id);
            if (imgItem != null) {
                entry = new Folder();
                entry.albumId = a.id;
                entry.coverFile = imgItem;

                entry.fileNum = source.videoDb.countInAlbum(a.id) + source.imageDb.countInAlbum(a.id);

                // Preview items are filled only in the image branch, so video-only albums keep an
                // empty list.
                pageItems.addAll(source.imageDb.listByAlbum(a.id, 9));
                
                entries.add(entry);
            } else {
                VideoItem videoItem = source.videoDb.findLatestInAlbum(a.id);
                if (videoItem != null) {
                    entry = new Folder();
                    entry.albumId = a.id;
                    entry.coverFile = videoItem;
                    entry.fileNum = source.videoDb.countInAlbum(a.id);
                    entries.add(entry);
                }
            }

            // For Custom_NE, a folder whose device is not in the connected list drops its pending
            // images and active videos from the count. For example, 5 files minus 2 pending images
            // and 3 active videos gives 0, so the folder is removed.
            if (GlobalConfig.productType == ProductType.Custom_NE) {
                if (entry != null) {
                    /* 如果Ne的bssid 不在连接列表里 */
                    if (SdkManager.getInstance().dataManager.findDeviceById(a.devName) == null) {
                        /* 不计临时文件 */
                        int videoTempNum = source.videoDb.countActiveInAlbum(a.id);
                        int imagTempeNum = source.imageDb.countPendingInAlbum(a.id) + videoTempNum;
                        entry.fileNum -= imagTempeNum;
                        if (entry.fileNum <= 0) {
                            entries.remove(entry);
                        }
                    }
                } else {
                    // An album with no media still shows as an empty folder while its device is
                    // connected.
                    if (SdkManager.getInstance().dataManager.findDeviceById(a.devName) != null) {
                        /* 如果连接了Ne，则显示空文件 */
                        entry = new Folder();
                        entry.albumId = a.id;
                        entry.coverFile = null;
                        entry.fileNum = 0;
                        entries.add(entry);
                    }
                }
            }
        }

        if (GlobalConfig.productType == ProductType.Custom_NE) {
            new EntryComparator(this);
        }

        /* 全部照片 (-10) 与全部视频 (-20) */
        PhotoItem cover = source.imageDb.findLatest();
        // The all-photos folder (-10) is always added and counts downloaded images; without a
        // latest image it has no cover.
        if (cover != null) {
            Folder f = new Folder();
            f.albumId = -10;
            f.coverFile = cover;
            f.fileNum = source.imageDb.countDownloaded();
            entries.add(f);
        } else {
            Folder f = new Folder();
            f.albumId = -10;
            entries.add(f);
        }

        VideoItem cover1 = source.videoDb.findLatestCompleted();
        if (cover1 != null) {
            Folder f = new Folder();
            f.albumId = -20;
            f.coverFile = cover1;
            f.fileNum = source.videoDb.countCompleted();
            entries.add(f);
        } else {
            Folder f = new Folder();
            f.albumId = -20;
            entries.add(f);
        }
        // The final order is the default folder, then store albums in queryAll order, then -10 and
        // -20.
        return entries;
    }

}
