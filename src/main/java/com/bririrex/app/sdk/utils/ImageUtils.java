package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.bririrex.app.sdk.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    // ------------------------------------------------------------------ decoding

    /**
     * Decodes the file with the largest power-of-two subsampling that keeps it at least
     * reqWidth x reqHeight; null when it is not an image.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the file so that it fits into width x height, keeping its aspect ratio; null when
     * it is not an image.
     */
    public static Bitmap decodeFileScaled(String path, int width, int height) {
        return fitInto(decodeSampledBitmap(path, width, height), width, height);
    }

    /**
     * A thumbnail of the image file: with crop the centre of the image cut to exactly
     * width x height, otherwise the whole image fitted into width x height.
     */
    public static Bitmap decodeFileThumbnail(String path, int width, int height, boolean crop) {
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        return crop ? cropInto(bitmap, width, height) : fitInto(bitmap, width, height);
    }

    /**
     * Same as decodeFileThumbnail, for a drawable resource.
     */
    public static Bitmap decodeResourceThumbnail(Context context, int resId, int width, int height, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        return crop ? cropInto(bitmap, width, height) : fitInto(bitmap, width, height);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fitInto(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap cropInto(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    // ------------------------------------------------------------------ saving

    /**
     * Writes the bitmap to path as JPEG (quality 90); true on success.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Logger.error(TAG, "save jpeg " + path + " failed", e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * A copy of the image scaled so that its longer side is at most maxSize, as a JPEG in the
     * temp directory; the path of the copy, or null when the image could not be decoded or
     * saved.
     */
    public static String compressImageFile(String path, int maxSize) {
        Bitmap bitmap = decodeFileScaled(path, maxSize, maxSize);
        if (bitmap == null) {
            return null;
        }
        FileUtils.mkdirs(GlobalConfig.tmpDir);
        String outPath = GlobalConfig.tmpDir + Md5Utils.stringMd5(path) + "_" + maxSize + ".jpg";
        boolean ok = saveBitmapAsJpeg(bitmap, outPath);
        bitmap.recycle();
        return ok ? outPath : null;
    }

    // ------------------------------------------------------------------ video

    /**
     * The frame at timeUs (microseconds) of the video; null when it cannot be read.
     */
    public static Bitmap getVideoFrame(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            Logger.warn(TAG, "getVideoFrame failed: " + path, e);
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * Whether the system can make a thumbnail of the video.
     */
    public static boolean hasVideoThumbnail(String path) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        bitmap.recycle();
        return true;
    }

    /**
     * Whether the file is a readable video: it has a video track and a positive duration.
     */
    public static boolean isValidVideo(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return "yes".equals(hasVideo) && duration != null && Long.parseLong(duration) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // ignored
        }
    }
}
