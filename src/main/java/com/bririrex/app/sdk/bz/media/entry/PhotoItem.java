/*
 * A photo entry whose type and capture time come from its file name. The name constructor builds
 * the default path under the image directory and parses the name. The File constructor also loads
 * the real size and path, and makes the thumbnail and size text, but only when the file exists on
 * disk. Thumbnails are JPEGs under the thumbnail directory and are reused once written.
 */
package com.bririrex.app.sdk.bz.media.entry;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片
 */
public class PhotoItem extends MediaItem {

   public VideoItem attachVideo = null;
   public String attachVideoUrl = null;
   public PhotoItem() {
       super();
   }
   /**
    * The name constructor runs first, so a missing file still leaves localPath under
    * GlobalConfig.imgDir with the parsed type and time; loadFile then swaps in the absolute path.
    */
   public PhotoItem(File file) {
       this(file.getName());
       if (!file.exists()) {
           return;
       }
       loadFile(file);
    }
    public PhotoItem(String name) {
        this.fileName = name;
        this.localPath = GlobalConfig.imgDir + this.fileName;
        // The name must be G, N or A, an underscore, 14 timestamp digits with checked month, day,
        // hour, minute and second ranges, then an optional underscore with up to three digits, an
        // optional L, X or D, and the JPG extension. Group 2 is the timestamp and group 11 the
        // digits. For example, N_ followed by the 14 digits and then _12 gives type 1 and a time
        // 12000 ms later.
        Pattern pattern=Pattern.compile("(G|N|A)_((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))((_)?)([0-9]{0,3})((_)?)((L|X|D)?).JPG");
        // Matching runs on an upper-cased copy, so lower-case names still parse, while fileName
        // and localPath keep the original case.
        Matcher matcher=pattern.matcher(name.toUpperCase(Locale.getDefault()));
        if (matcher.matches()){
            if(matcher.group(1).equals("G"))
                this.type = 0;
            else if (matcher.group(1).equals("N"))
                    this.type = 1;
            else if (matcher.group(1).equals("A"))
                    this.type = 2;
            else this.type = 4;
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                // The timestamp is read in the device's default time zone.
                this.createTime =sDateFormat.parse(matcher.group(2)).getTime();
            } catch (ParseException e) {
                this.createTime = System.currentTimeMillis();
                Logger.error("VImage", e);
            }
            if(!StringUtils.isEmpty(matcher.group(11))){
                try {
                    // The extra digits are seconds added to the timestamp. At most three digits
                    // means at most 999000 ms, which fits in an int.
                    this.createTime +=Integer.parseInt(matcher.group(11))*1000;
                } catch (Exception e) {
                }
            }
        }
        else{
            // A name that does not match gets the current time and the "other" type.
            this.createTime = System.currentTimeMillis();
            this.type = 4;
        }
    }

    public static String toFileUrl (String path) {
        return path != null ? "file://"+path : "";
    }
    /**
     * The thumbnail name is the file's base name plus "_thumb.JPG". A file that is already there
     * is never decoded again, so a stale thumbnail stays until it is deleted.
     */
    @Override
    public void createThumb() {
        this.cacheImgUrl = GlobalConfig.thumbDir + FileUtils.removeExtension(FileUtils.getFileName(this.localPath)) + "_thumb.JPG";
        File file = new File(this.cacheImgUrl);
        if (!file.exists()) {
            Bitmap b;
            // The network type picks the decode size: 320x180 when it equals 1, otherwise 160x90.
            if (NetworkManager.DEFAULT_TYPE == 1) {
                b = ImageUtils.decodeFileThumbnail(this.localPath, 320, 180, false);
            }
            else
            {
                b = ImageUtils.decodeFileThumbnail(this.localPath, 160, 90, false);
            }
            ImageUtils.saveBitmapAsJpeg(b, this.cacheImgUrl);
        }
    }

    public void loadFile(File path){
        // localPath must be set before refreshFileInfo, because that method and createThumb both
        // read it.
        this.localPath = path.getAbsolutePath();
        this.fileSize = path.length();
        refreshFileInfo();
    }

    @Override
    public boolean exists2() {
        return FileUtils.isFileExist(this.localPath);
    }
    @Override
    public boolean isVideo() {
        return false;
    }

    public void refreshFileInfo() {
        // Without a path there is nothing to name, thumbnail or measure.
        if (StringUtils.isEmpty(this.localPath)) return;

        if(StringUtils.isEmpty(this.fileName)){
            this.fileName = FileUtils.getFileName(this.localPath);
        }

        createThumb();
        // The size text comes from a fresh disk read, not from fileSize, and keeps the leading
        // space.
        this.metaInfo = " " + SystemUtils.formatMegabytes(new File(this.localPath).length());
    }
    @Override
    public String toString() {
        return "VImage [attachVideo=" + attachVideo
                + ", attachVideoUrl=" + attachVideoUrl + ", id="
                + itemId + ", localUrl=" + localPath + ", remoteUrl=" + remoteUrl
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
