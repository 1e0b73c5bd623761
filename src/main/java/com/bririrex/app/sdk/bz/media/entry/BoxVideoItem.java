package com.bririrex.app.sdk.bz.media.entry;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A video file from the phone's gallery, at its own path, with a thumbnail kept in the thumb dir.
 */
public class BoxVideoItem {
    public String localPath;
    public String thumbLocalPath;

    public BoxVideoItem(File file) {
        this.localPath = file.getAbsolutePath();
        this.thumbLocalPath = GlobalConfig.thumbDir + FileUtils.removeExtension(file.getName()) + "_thumb.JPG";
    }

    /**
     * Makes the thumbnail from the video's first frame unless it already exists.
     */
    public void createThumb() {
        File thumb = new File(thumbLocalPath);
        if (thumb.exists()) {
            return;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(localPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumb);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            Logger.error("BoxVideoItem", e);
        } finally {
            IoUtils.closeQuietly(fos);
            bitmap.recycle();
        }
    }

    public String getThumbPath() {
        return new File(thumbLocalPath).exists() ? thumbLocalPath : null;
    }
}
