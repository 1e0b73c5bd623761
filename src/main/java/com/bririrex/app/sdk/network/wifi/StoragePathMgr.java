/*
 * Chooses the storage root for app data, prepares directories through GlobalConfig, announces the
 * chosen path, and answers questions about storage space and stored media. init must run before
 * hasEnoughSpace, isSpaceLow or notifyLowSpace, because it creates storageCheck. resolvePath uses
 * the internal data directory when external storage is not mounted. Otherwise it picks the largest
 * volume returned by StorageManager's getVolumePaths, which it reaches through reflection.
 * externalAvailable records which of these two branches was taken.
 */
package com.bririrex.app.sdk.network.wifi;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.bz.i.status.FileCountStats;
import com.bririrex.app.sdk.bz.i.status.StorageInfo;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TarUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 存储路径管理者
 */
public class StoragePathMgr extends NetworkComponent {

    private Context  context;
    private NetworkManager dispatcher;
    private StorageInfo storageCheck;
    /**
     * Set only by resolvePath: false for the data directory, and true whenever external storage
     * was mounted, even if the fallback path was used.
     */
    public boolean externalAvailable=false;
    
    public StoragePathMgr(NetworkManager d, Context c) {
        this.dispatcher = d;
        this.context = c;
    }
    
    //判断是否有外置内存卡
    public static boolean isSdCardMounted(){
    	return TarUtils.isExternalStorageMounted();
    }
       

    /**
     * 获得最大存储空间的文件夹路径
     */
    private String resolvePath() {
        StorageManager mStorageManager;
        Method method;
        StatFs statFs;
        // Stays empty until a volume is chosen; an empty value is what triggers the fallback in
        // the catch block.
        String path = "";

        if (!TarUtils.isExternalStorageMounted()) {// SD卡未挂载
            path = Environment.getDataDirectory().getAbsolutePath();
            externalAvailable=false;
        }
        else {
            try {
                mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);

                // getVolumePaths is reached through reflection; any failure in this block jumps to
                // the catch block.
                method = StorageManager.class.getMethod("getVolumePaths");
                method.setAccessible(true);
                String[] filesPaths = (String[]) method.invoke(mStorageManager);
                long currentTarage = 0;
                for (String str : filesPaths) {
                    statFs = new StatFs(str);
                    // getBlockCount is the total number of blocks, so target is the volume's total
                    // size in bytes, not its free space. Example: 1,000,000 blocks of 4096 bytes
                    // gives 4,096,000,000.
                    long availableBlocks = statFs.getBlockCount();
                    long blocks = statFs.getBlockSize();

                    long target = availableBlocks * blocks;
                    // Because the test uses <=, a later volume of equal size replaces an earlier
                    // one, and the first volume is taken even if its size is 0.
                    if (currentTarage <= target) {
                        currentTarage = target;
                        path = str;
                        
                    }
                }
            }
            catch (Exception e) {
            	// If the exception came after a volume was already chosen, that choice stands;
            	// otherwise the path falls back to the external storage directory.
            	if (StringUtils.isEmpty(path)) {
            		path = "" + Environment.getExternalStorageDirectory();

                }
            }
            externalAvailable=true;
        }
        return path;
    }

    /**
     * 计算录制记录
     */
    public FileCountStats countRecords(VVideoDao videoDao, VImageDao imgDao) {
    	// Counts photos and videos from full DAO queries and skips deleted items. New items are
    	// included in the totals as well as in their own counts. Example: videos of type 0 new,
    	// type 1, and type 0 deleted give videoCount 2, newVideoCount 1, defaultTypeVideoCount 1
    	// and newDefaultTypeVideoCount 1.
    	FileCountStats records = new FileCountStats();

        List<PhotoItem> photos = imgDao.queryAll();
        for (PhotoItem bss_photoItem : photos) {
        	if (bss_photoItem.isDeleted) {
        		continue;
            }
            records.photoCount++;
            if (bss_photoItem.isNew) {
                records.newPhotoCount++;
            }
        }

        List<VideoItem> videos = videoDao.queryAll();
        for (VideoItem bss_videoItem : videos) {
        	if (bss_videoItem.isDeleted) {
        		continue;
            }
            records.videoCount++;
            if (bss_videoItem.isNew) {
                records.newVideoCount++;
            }
            // type 0 (G) is counted separately, in addition to the overall totals.
            if (bss_videoItem.type == 0) {
                records.defaultTypeVideoCount++;
                if (bss_videoItem.isNew) {
                    records.newDefaultTypeVideoCount++;
                }
            }
        }
        return records;
    }

    /**
     * 组件初始化
     */
    public void init() {
        String path = resolvePath();
        // 存储路径准备
        GlobalConfig.setupDirectories(path,context);

        // 检查剩余空间
        storageCheck = new StorageInfo();
        // Announces the chosen root path as message 131329 once the directories are prepared.
        dispatcher.dispatchMessage(131329, path,false);
    }

    

    /**
     * 是否有足够的存储空间
     */
    public boolean hasEnoughSpace(long needSize) {
        return storageCheck.hasEnoughSpace(needSize);
    }

    /**
     * 存储空间是否满足最小要求
     */
    public boolean isSpaceLow() {
        // Uses the same threshold test as notifyLowSpace, with dispatcher.settings.appStorageSize
        // as the minimum, but dispatches nothing.
        return !storageCheck.hasEnoughSpace(dispatcher.settings.appStorageSize);
    }

    /**
     * 通知存储空间低空状态
     * 
     * @return 是否为低空状态
     */
    public boolean notifyLowSpace() {
        // Dispatches message 131331 in both cases, carrying true when space is short and false
        // otherwise.
        boolean fewSpace = !hasEnoughSpace(dispatcher.settings.appStorageSize);
        //这里是设置存储空间不足的提醒
        dispatcher.dispatchMessage(131331, fewSpace, false);
        return fewSpace;
    }
}
