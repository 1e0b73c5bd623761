/*
 * A video entry whose type, capture time, bitrate class, start offset and duration come from its
 * file name. The File constructor also sets the real path and size, tries to copy a matching
 * device thumbnail, computes the cached low-res path and formats the size. Low-res copies live in
 * the video cache directory under an MD5 of the base name. The duration text is worked out once
 * and cached.
 */
package com.bririrex.app.sdk.bz.media.entry;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.Md5Utils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 虚拟视频
 */
public class VideoItem extends MediaItem {

   /**
    * 码率: B 为 0, S 为 2, T 为 4
    */
    public int codeRate = 0;
    /** 视频段开始点 */
    public long sliceStart = 0;
    /** 视频段结束点 */
    public long sliceEnd = 0;
    /** 时长:毫秒 */
    public long duration = 0;
    /** 用户要求优先下载(锁定/截取视频), set by ResDownloadHandler.addLockVideo */
    public boolean forceDownload = false;
    /**
     * Memo for getDurationText; it stays empty until the duration is positive.
     */
    private String cachedDuration = "";
    /**
     * 低分辨率视频路径
     */
    private String lowResPath =null;
    public VideoItem() {
        super();
    }
    /**
     * As with photos, a missing file keeps the default path under GlobalConfig.videoDir with the
     * parsed fields, and skips the thumbnail and low-res path setup.
     */
    public VideoItem(File file) {
        this(file.getName());
        if (!file.exists()) {
            return;
        }
        loadFile(file);
    }

    public VideoItem(String name) {
        this.fileName = name;
        this.localPath = GlobalConfig.videoDir + this.fileName;
        // The name takes an optional G, N, L, UE or ND prefix and underscore, then 14 timestamp
        // digits, an underscore, an optional B, S or T, then two optional digit runs of up to five
        // digits each, then FLV or MP4. Group 5 is the timestamp, group 12 the rate letter, and
        // groups 16 and 19 the digit runs.
        Pattern pattern=Pattern.compile("((G|N|L|UE|ND)?)((_)?)((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))_((B|S|T)?)((_)?)([0-9]{0,5})((_)?)([0-9]{0,5}).(FLV|MP4)");
        Matcher matcher=pattern.matcher(name.toUpperCase(Locale.getDefault()));
        if (matcher.matches()){
            // An empty prefix still matches and gives type 4.
            if(matcher.group(1).equals("G"))
                this.type = 0;
            else if (matcher.group(1).equals("N"))
                this.type = 1;
            else if (matcher.group(1).equals("L"))
                this.type = 3;
            else if (matcher.group(1).equals("UE"))
                this.type = 5;
            else if (matcher.group(1).equals("ND"))
                this.type = 6;
            else this.type = 4;
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                this.createTime =sDateFormat.parse(matcher.group(5)).getTime();
            } catch (ParseException e) {
                this.createTime = System.currentTimeMillis();
                Logger.error("VVideo", e);
            }
            String tempStr = matcher.group(12);
            if (tempStr.equals("B")) {
                codeRate = 0;
            } else if (tempStr.equals("S")) {
                codeRate = 2;
            } else if (tempStr.equals("T")) {
                codeRate = 4;
            } else {
                codeRate = 0;
            }
            // 有两组数字时, 第一组为秒数偏移, 第二组为时长
            tempStr = matcher.group(16);
            // For a tail of _B_30_60, group 16 is 30 and group 19 is 60: createTime gains 30000 ms
            // and the duration becomes 60000 ms. For _B_60, group 19 is empty, so 60 is read as
            // the duration and no offset is added. A failed parse of the offset leaves createTime
            // as it was.
            if(!StringUtils.isEmpty(matcher.group(19))){
                try {
                    this.createTime +=Integer.parseInt(tempStr)*1000;
                } catch (Exception e) {
                }
                tempStr = matcher.group(19);
            }
            // The same tempStr now holds either the only digit run or the second one. Empty means
            // the duration stays 0.
            if(!StringUtils.isEmpty(tempStr)){
                try {
                    this.duration = Long.parseLong(tempStr) * 1000;
                } catch (Exception e2) {
                }
            }
        }
        else{
            this.createTime = System.currentTimeMillis();
            this.type = 4;
        }
    }

    public static String toFileUrl (String path) {
        // Unlike the photo version, a null path gives null here, not an empty string.
        return path != null ? "file://"+path : null;
    }

    /**
     * The low-res copy is named by the MD5 of the base name without extension, plus "_low.mp4".
     * The path is returned only when that file exists and is non-empty, so null means no usable
     * copy yet.
     */
    public static String lowResPathOf(String path){
        String outPath = GlobalConfig.videoCacheDir +
                Md5Utils.stringMd5(FileUtils.getFileNameNoExt(path)) + "_low.mp4";
        File cacheFile = new File(outPath);
        return cacheFile.exists() && cacheFile.length() > 0 ? outPath: null;
    }
    @Override
    public void createThumb() {
        // cacheImgUrl is set before any early return, so getThumbPath and saveThumb always have a
        // target path even when no thumbnail is made here.
        if (StringUtils.isEmpty(this.fileName)) {
            this.fileName = FileUtils.getFileName(this.localPath);
        }
        this.cacheImgUrl = GlobalConfig.thumbDir + FileUtils.removeExtension(this.fileName) + "_thumb.JPG";
        // No thumbnail work happens while sync is running.
        if (SyncConfig.getStarted()) {
            return;
        }
        File file = new File(this.cacheImgUrl);
        if (file.exists()) {
            return;
        }
        Album album = null;
        // -1000 means no album, so no database lookup is made and, with album null, no thumbnail
        // is created.
        if (this.albumId != -1000) {
            album = SdkManager.getInstance().bizManager.thumbDb.findById(this.albumId);
        }
        if(album != null){
            Device device = SdkManager.getInstance().dataManager.getConnectedDevice();
            // The device thumbnails apply only when the connected device's bssid matches the
            // album's devName.
            if (device == null || !device.bssid.equals(album.devName)) {
                return;
            }
            // 在视频时长内逐秒查找可用的图片作为缩略图
            long createTime = this.createTime;
            // One lookup per whole second of duration, each at createTime shifted by the raw time
            // zone offset (daylight saving ignored). For a 5000 ms video this tries five times,
            // one second apart, and copies the first hit. A duration under 1000 ms tries none.
            long timeLen = duration / 1000;
            for (int i=0; i<timeLen; i++) {
                String fileName = SdkManager.getInstance().pushManager.state.
                        findThumbPath(createTime + TimeZone.getDefault().getRawOffset());
                createTime += 1000;
                if (!StringUtils.isEmpty(fileName)) {
                    FileUtils.copyFile(fileName, cacheImgUrl);
                    return;
                }
            }
        }
    }

    /**
     * Writes to cacheImgUrl, so createThumb must have run first to set that path.
     */
    public void saveThumb(Bitmap b){
        ImageUtils.saveBitmapAsJpeg(b, this.cacheImgUrl);
    }

    public void loadFile(File file){
        // The path is set first, because createThumb and makeLowResPath derive fileName from it
        // when it is empty.
        this.localPath = file.getAbsolutePath();
        this.fileSize = file.length();
        createThumb();
        makeLowResPath();
        setMetaSize(file);
    }

    public void setMetaSize(File path) {
        if(null != path)
            this.metaInfo = " " + SystemUtils.formatMegabytes(path.length());
    }


    @Override
    public boolean exists2() {
        // The result is true exactly when localPath exists; both branches after this one return
        // true.
        boolean b = FileUtils.isFileExist(this.localPath);
        if (!b) {
            return b;
        }
        if (!FileUtils.isFileExist(this.lowResPath)) {
            return true;
        }
        return b;
    }
    @Override
    public boolean isVideo() {
        return true;
    }

    public String getThumbPath(){
        File file = new File(this.cacheImgUrl);
        if (file.exists()) {
            return cacheImgUrl;
        }
        return null;
    }

    /**
     * 创建低分辨率文件路径
     */
    public void makeLowResPath(){
        // Always builds the path, whether or not the low-res file exists, unlike lowResPathOf.
        if (StringUtils.isEmpty(fileName)) {
            this.fileName = FileUtils.getFileName(this.localPath);
        }
        lowResPath = GlobalConfig.videoCacheDir + Md5Utils.stringMd5(FileUtils.removeExtension(fileName)) + "_low.mp4";
    }
    /*
     * 获取低分辨率文件路径
     */
    public String getLowResPath(){
        // Built lazily on first request when loadFile has not set it.
        if(StringUtils.isEmpty(lowResPath)){
            makeLowResPath();
        }
        return lowResPath;
    }

    public String getDurationText() {
        // Once cached, later changes to duration are not reflected. A zero duration returns ""
        // without caching, so a duration set later is still picked up.
        if (!StringUtils.isEmpty(cachedDuration)) {
            return cachedDuration;
        }
        if (duration > 0) {
            cachedDuration = DateUtils.formatDuration(duration);
            return cachedDuration;
        }
        return "";
    }


    @Override
    public String toString() {
        return "VVideo [codeRate=" + codeRate + ", id=" + itemId
                + ", localUrl=" + localPath + ", remoteUrl=" + remoteUrl
                + ", name=" + fileName + ", fileAttr=" + fileAttr + ", isNeedDelete="
                + needDelete + ", fileSize=" + fileSize + ", type="
                + type + ", albumsId=" + albumId + ", isNew=" + isNew
                + ", isFave=" + isFave + ", isDeleted=" + isDeleted
                + ", location=" + location + ", longitude=" + longitude
                + ", latitude=" + latitude + ", createTime=" + createTime
                + ", metaInfo=" + metaInfo + ", cacheImgUrl=" + cacheImgUrl
                + ", isCheck=" + checked + "]";
    }
}
