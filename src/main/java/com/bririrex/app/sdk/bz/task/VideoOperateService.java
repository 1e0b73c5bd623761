/*
 * Coordinates background video edits. A caller submits a job with a source, a destination and an
 * optional VideoOperateListener. The service keys that listener and a state code by path in two
 * synchronized maps, then hands a NamedRunnable to SdkManager's executor, which calls VideoLib,
 * updates the state and notifies. Callers can poll getProgress or wait for callbacks. Static
 * helpers cover synchronous trimming and single-frame grabs, temp-directory and cover naming
 * around the _vyoucrop_temp marker, a MediaStore resolution lookup and the ten-frame strip that
 * ThumbnailTask runs.
 */
package com.bririrex.app.sdk.bz.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 裁剪视频服务
 */
public class VideoOperateService extends BaseService {
    /**
     * Set by every constructor call, not only through getInstance, and read by the static
     * extractFrames to reach the listener map.
     */
    private static VideoOperateService instance = null;
    static String                      TAG      = "VideoOperateService";

    /**
     * Listener per output path (input path for thumbnails); tasks remove the entry when they
     * finish, and a later put for the same path replaces the earlier listener.
     */
    Map<String, VideoOperateListener>  listeners;
    /**
     * State per path: 0 set on submission, 1 while running, 2 on success, 3 on failure or cancel;
     * no code here ever removes an entry.
     */
    Map<String, Integer>               progresses;

    public VideoOperateService(Context context) {
        super(context);
        instance = this;
        // Callers and executor tasks both touch these maps, so each single get or put is
        // synchronized, but sequences such as a get followed by a remove are not atomic.
        listeners = Collections.synchronizedMap(new HashMap<String, VideoOperateListener>());
        progresses = Collections.synchronizedMap(new HashMap<String, Integer>());
    }

    /**
     * 裁剪视频
     * 
     * @param startTime 开始时间,毫秒
     * @param endTime 结束时间,毫秒
     * @param duration 总时长,毫秒
     * @param inputFile 原文件
     * @param outPutFile 输出文件
     * @param isInclude 是否包含start~end之间的帧
     */
    public static int cutVideo(long startTime, long endTime, long duration, String inputFile,
            String outPutFile, boolean isInclude) {
        Logger.log(TAG, "inputFile=" + inputFile + ",outPutFile=" + outPutFile + ",isInclude="
                + isInclude);
        int cutResult = 0;
        try {
            // Keep mode: the kept piece starts at startTime and spans endTime - startTime, so
            // 2000..5000 ms becomes splitVideo(2.0, 3.0).
            if (isInclude) {
                cutResult = VideoLib.getInstance().splitVideo(startTime / 1000f,
                        (endTime - startTime) / 1000f, inputFile, outPutFile);
            } else {
                // Removing a leading range keeps the tail: start 0, end 4000 and duration 10000
                // give splitVideo(4.0, 6.0).
                if (startTime == 0) {
                    cutResult = VideoLib.getInstance().splitVideo(endTime / 1000f,
                            (duration - endTime) / 1000f, inputFile, outPutFile);
                } else if (endTime == duration) {
                    cutResult = VideoLib.getInstance().splitVideo(0f, startTime / 1000f, inputFile,
                            outPutFile);
                } else {
                    // A middle range goes to delVideo with both bounds as absolute seconds, so
                    // 3000..5000 ms becomes delVideo(3.0, 5.0).
                    cutResult = VideoLib.getInstance().delVideo(startTime / 1000f, endTime / 1000f,
                            inputFile, outPutFile);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            // An exception becomes -1; otherwise the VideoLib value is returned as is, where the
            // tasks in this package treat 0 as success.
            cutResult = -1;
        }
        return cutResult;
    }

    /**
     * 从视频中截取单帧图片
     */
    public static int extractFrame(String inputVideoFile, String outPutJpegFile, int width,
            int height, long sec) {
        // Builds the size string and converts milliseconds to seconds: width 96, height 54 and sec
        // 1500 give "96x54" at 1.5f.
        return VideoLib.getInstance().extractImgFromVideo(inputVideoFile, outPutJpegFile,
                width + "x" + height, sec / 1000f);
    }

    /**
     * Synchronized lazy creation; the context matters only on the first call, and a service built
     * directly with the constructor also becomes the instance.
     */
    public synchronized static VideoOperateService getInstance(Context context) {
        if (instance == null) {
            instance = new VideoOperateService(context);
        }
        return instance;
    }

    /**
     * Names the file after the current millisecond plus the input's extension, placed either
     * beside the input or in its temp directory, which getTempDir also creates. Two calls in the
     * same millisecond return the same path.
     */
    public static String generateOutputPath(String inputPath, boolean isInPlace) {
        if (isInPlace) {
            return FileUtils.getParentPath(inputPath) + "/" + System.currentTimeMillis() + "."
                    + FileUtils.getExtension(inputPath);
        }
        return getTempDir(inputPath) + "/" + System.currentTimeMillis() + "."
                + FileUtils.getExtension(inputPath);
    }

    public int getProgress(String videoPath) {
        int progress = 0;
        try {
            // A missing entry reads as 0, the same value as a freshly submitted job.
            progress = progresses.get(videoPath) == null ? 0 : progresses.get(videoPath);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return progress;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A null or empty path, or a null listener, is ignored without clearing any existing entry.
     */
    public void setListener(String videoPath, VideoOperateListener listener) {
        if (videoPath != null && !videoPath.isEmpty() && listener != null) {
            listeners.put(videoPath, listener);
        }
    }

    public void removeListener(String videoPath) {
        if (videoPath != null && !videoPath.isEmpty()) {
            listeners.remove(videoPath);
        }
    }

    /**
     * Writes any value without checking it; operateVideo uses it to report 2 when no work is
     * needed.
     */
    public void setProgress(String videoPath, int progress) {
        progresses.put(videoPath, progress);
    }

    public void getVideoThumbnail(float durationSecond, String inputPath, String tmpDirPath,
            VideoOperateListener listener) {
        // Returns without any callback for a null or empty path.
        if (inputPath == null || inputPath.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(inputPath, listener);
        }
        // Listener and state are keyed by the input video path, which ThumbnailTask and
        // extractFrames look up.
        progresses.put(inputPath, 0);
        SdkManager.getInstance().executor.submit(new ThumbnailTask(this, "getVideoThum:" + FileUtils.getFileName(inputPath),
                inputPath, durationSecond, tmpDirPath));
    }

    /**
     * Returns the whole listing of getTempDir(inputPath), not only images. Each .jpeg entry other
     * than covers is rewritten to a full path and every other entry stays a bare name. Null means
     * no such image was found, or the input is not an existing video file.
     */
    public static String[] listTempImages(String inputPath) {
        if (inputPath == null || inputPath.isEmpty() || !FileUtils.isVideoFile(inputPath)) {
            return null;
        }
        if (!(new File(inputPath)).exists()) {
            return null;
        }
        String outDir = getTempDir(inputPath);
        File rootDir = new File(outDir);
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            return null;
        }
        boolean hasImg = false;
        String[] imgs = rootDir.list();
        for (int i = 0; i < imgs.length; i++) {
            // Cover files from the get*CoverPath methods all contain this suffix, so they stay
            // bare names and do not count toward hasImg.
            if (imgs[i].contains("_temp_cover.jpeg")) {
                continue;
            }
            if (imgs[i].endsWith(".jpeg")) {
                imgs[i] = outDir + "/" + imgs[i];
                hasImg = true;
            }
        }
        return hasImg ? imgs : null;
    }

    /**
     * Maps a state code to a callback without touching either map: 1 reports progress 0 with no
     * data, 2 and 3 map to onSuccess and onFailure, and 0 or unknown codes do nothing.
     */
    public void notifyListener(String path, int state) {
        VideoOperateListener listener = listeners.get(path);
        if (listener != null) {
            switch (state) {
                case 1:
                    listener.onProgress(path, 0, null);
                    break;
                case 2:
                    listener.onSuccess(path);
                    break;
                case 3:
                    listener.onFailure(path);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Grabs ten 96x54 JPEG frames at i * seconds for i = 0..9, saved as crop_00.jpeg to
     * crop_09.jpeg; with seconds 1.5 the frames are taken at 0, 1.5, ... 13.5 s. It then lists
     * outDir like listTempImages. A cancel is signalled by throwing.
     */
    public static String[] extractFrames(float seconds, String inputFilePath, String tmpDirPath,
            VideoOperateListener listener) throws Exception {
        if (inputFilePath == null || inputFilePath.isEmpty()
                || !FileUtils.isVideoFile(inputFilePath)) {
            return null;
        }
        if (!(new File(inputFilePath)).exists()) {
            return null;
        }
        Logger.log(TAG, "extractImgsFromVideo:" + inputFilePath);
        Logger.log(TAG, "extractImgsFromVideo start: " + System.currentTimeMillis());
        String outDir = null;
        // Without tmpDirPath the shared temp directory is used; otherwise a <name>_vyoucrop_temp
        // folder is made under tmpDirPath, with no .nomedia file added.
        if (tmpDirPath == null || tmpDirPath.isEmpty()) {
            outDir = getTempDir(inputFilePath);
        } else {
            outDir = tmpDirPath + "/" + FileUtils.getNameWithoutExtension(inputFilePath) + "_vyoucrop_temp";
        }
        FileUtils.createDir(outDir);
        String outputFile = outDir + "/crop_";
        for (int i = 0; i < 10; i++) {
            // Reads through the static instance, so a service must have been constructed first;
            // fetching the listener for each frame lets a cancel or a new listener take effect
            // between frames.
            VideoOperateListener newListen = instance.listeners.get(inputFilePath);
            if (newListen != null && newListen.isCancelled()) {
                throw new Exception("extractImgsFromVideo end failed.");
            }
            // The literal "0" yields two-digit names only because i stays below 10.
            String path = outputFile + "0" + i + ".jpeg";
            int result = VideoLib.getInstance().extractImgFromVideo(
                    inputFilePath, path, "96x54", i * seconds);
            if (newListen != null) {
                // Progress climbs 10, 20, ... 100 and carries the frame's file path as the extra
                // argument.
                newListen.onProgress(inputFilePath, (i + 1) * 10, path);
            }
            // Only ERR_JNI_STOP_CONVERT aborts the run. Other nonzero results still advance and report progress.
            if (result == VideoLib.ERR_JNI_STOP_CONVERT) {
                throw new Exception("extractImgsFromVideo end failed.");
            }
        }
        Logger.log(TAG, "extractImgsFromVideo end: " + System.currentTimeMillis());

        File rootDir = new File(outDir);
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            return null;
        }
        boolean hasImg = false;
        // Any other .jpeg already in outDir is returned along with the ten frames.
        String[] imgs = rootDir.list();
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i].contains("_temp_cover.jpeg")) {
                continue;
            }
            if (imgs[i].endsWith(".jpeg")) {
                imgs[i] = outDir + "/" + imgs[i];
                hasImg = true;
            }
        }
        return hasImg ? imgs : null;
    }

    /**
     * Builds and creates the per-video temp directory: GlobalConfig.tmpDir joined directly, with
     * no separator added, to the file name without extension and _vyoucrop_temp. A path that
     * already contains the marker maps instead to itself without extension plus the marker. Null
     * input gives null.
     */
    public static String getTempDir(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        String tmpDir;
        tmpDir = GlobalConfig.tmpDir + FileUtils.getNameWithoutExtension(videoPath) + "_vyoucrop_temp";
        if (videoPath.contains("_vyoucrop_temp")) {
            tmpDir = FileUtils.getPathWithoutExtension(videoPath) + "_vyoucrop_temp";
        }
        FileUtils.createDir(tmpDir);
        if (!new File(tmpDir + ".nomedia").exists()) {
            // The .nomedia file goes inside the directory; if creating it fails, this is only
            // logged and the path is still returned.
            try {
                (new File(tmpDir, ".nomedia")).createNewFile();
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
        }
        return tmpDir;
    }

    /**
     * Cover names come in three forms sharing one rule: prefix 0 here, none in getCoverPath, 2 in
     * getLastCoverPath. Each ends in _temp_cover.jpeg so listings skip it. A path outside a temp
     * directory gets its cover in getTempDir's directory, which this call creates.
     */
    public static String getFirstCoverPath(String inputFilePath) {
        if (inputFilePath == null) {
            return null;
        }
        return inputFilePath.contains("_vyoucrop_temp") ? FileUtils
                .getPathWithoutExtension(inputFilePath) + "0_temp_cover.jpeg" : getTempDir(inputFilePath)
                + "/" + FileUtils.getNameWithoutExtension(inputFilePath) + "0_temp_cover.jpeg";
    }

    /**
     * Same rule as getFirstCoverPath with no digit before _temp_cover.jpeg.
     */
    public static String getCoverPath(String inputFilePath) {
        if (inputFilePath == null) {
            return null;
        }
        return inputFilePath.contains("_vyoucrop_temp") ? FileUtils
                .getPathWithoutExtension(inputFilePath) + "_temp_cover.jpeg" : getTempDir(inputFilePath)
                + "/" + FileUtils.getNameWithoutExtension(inputFilePath) + "_temp_cover.jpeg";
    }

    /**
     * Same rule as getFirstCoverPath with the digit 2.
     */
    public static String getLastCoverPath(String inputFilePath) {
        if (inputFilePath == null) {
            return null;
        }
        return inputFilePath.contains("_vyoucrop_temp") ? FileUtils
                .getPathWithoutExtension(inputFilePath) + "2_temp_cover.jpeg" : getTempDir(inputFilePath)
                + "/" + FileUtils.getNameWithoutExtension(inputFilePath) + "2_temp_cover.jpeg";
    }

    /**
     * Runs StopConvertTask on the executor so the caller is not held by its wait of up to 3
     * seconds; callbacks carry a null path.
     */
    public void stopConvert(VideoOperateListener listener) {
        SdkManager.getInstance().executor
                .submit(new StopConvertTask(this, "stop covert....", listener));
    }

    /**
     * Stops any conversion still running in VideoLib.
     */
    public void stopConversion() {
        // Unlike stopConvert, this neither waits for the stop nor notifies a listener.
        VideoLib.getInstance().stopAsync();
    }

    /**
     * Looks the file up in MediaStore by its DATA path and returns that row's RESOLUTION string.
     * Returns null for an empty path, when no row matches, or when the cursor is null. Requires
     * SdkManager's context; the result can be passed as zipVideo's videoResolution.
     */
    public static String getVideoResolution(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String resolution = null;
        String where = android.provider.MediaStore.Video.Media.DATA + "=?";
        String id[] = { path };
        // Newest first, and only the first matching row is read.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " desc";
        ContentResolver contentResolver = SdkManager.getInstance().context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                where, id, sortOrder);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                resolution = cursor.getString(
                        cursor.getColumnIndex(
                                android.provider.MediaStore.Video.VideoColumns.RESOLUTION));
            }
            cursor.close();
        }
        Logger.log(TAG, "resolution=" + resolution);
        return resolution;
    }

    public void deleteTempFiles(String inputPath) {
        if (inputPath != null) {
            int index = inputPath.indexOf("_vyoucrop_temp");
            if (index >= 0) {
                // Cuts the path just after the first marker, so a/clip_vyoucrop_temp/crop_01.jpeg
                // deletes the whole a/clip_vyoucrop_temp directory; paths without the marker are
                // left alone.
                String toDelPath = inputPath.substring(0, index + "_vyoucrop_temp".length());
                FileUtils.deleteFile(toDelPath, (String[])null);
            }
        }
    }

    /**
     * The *Async methods below share one shape. An empty source or destination makes them return
     * without a callback. Otherwise the listener and state 0 are keyed by the destination before
     * submission, and the task receives the destination as its path and the source as its other
     * path.
     */
    public void zipVideoAsync(String sourceFile, String compressedFileDest,
            VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || compressedFileDest == null
                || compressedFileDest.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(compressedFileDest, listener);
        }
        progresses.put(compressedFileDest, 0);
        SdkManager.getInstance().executor.submit(new ZipVideoTask(this, "zipVideo:" + FileUtils.getFileName(sourceFile),
                compressedFileDest, sourceFile));
    }

    public void zipAndReplaceAudioAsync(String sourceFile, String compressedFileDest,
            String newAudioPath, long audioDuration, VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || compressedFileDest == null
                || compressedFileDest.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(compressedFileDest, listener);
        }
        progresses.put(compressedFileDest, 0);
        SdkManager.getInstance().executor.submit(new AudioReplaceTask(this, "zipAndReplaceAudio:" + FileUtils.getFileName(sourceFile),
                compressedFileDest, sourceFile, newAudioPath, audioDuration));
    }

    public void zipAndMuteVideoAsync(String sourceFile, String compressedFileDest,
            VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || compressedFileDest == null
                || compressedFileDest.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(compressedFileDest, listener);
        }
        progresses.put(compressedFileDest, 0);
        SdkManager.getInstance().executor.submit(new ZipAndMuteVideoTask(this, "zipAndMuteVideo:" + FileUtils.getFileName(sourceFile),
                compressedFileDest, sourceFile));
    }

    /**
     * duration is in milliseconds; ZipAndMixAudioTask converts it to seconds before calling
     * VideoLib.
     */
    public void zipAndMixAudioAsync(String sourceFile, String compressedFileDest, String audioPath,
            long duration, VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || compressedFileDest == null
                || compressedFileDest.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(compressedFileDest, listener);
        }
        progresses.put(compressedFileDest, 0);
        SdkManager.getInstance().executor.submit(new ZipAndMixAudioTask(this, "zipAndMixAudio:" + FileUtils.getFileName(sourceFile),
                compressedFileDest, sourceFile, audioPath, duration));
    }

    /**
     * audioDuration is in milliseconds; ReplaceAudioTask hands VideoLib seconds.
     */
    public void replaceAudioAsync(String sourceFile, String newFileDest, String newAudioPath,
            long audioDuration, VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || newFileDest == null
                || newFileDest.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(newFileDest, listener);
        }
        progresses.put(newFileDest, 0);
        SdkManager.getInstance().executor.submit(new ReplaceAudioTask(this, "replaceAudio:" + FileUtils.getFileName(sourceFile),
                newFileDest, sourceFile, newAudioPath, audioDuration));
    }

    public void muteVideoAsync(String sourceFile, String newFileDest,
            VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || newFileDest == null
                || newFileDest.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(newFileDest, listener);
        }
        progresses.put(newFileDest, 0);
        SdkManager.getInstance().executor.submit(new MuteVideoTask(this, "zipAndMuteVideo:" + FileUtils.getFileName(sourceFile),
                newFileDest, sourceFile));
    }

    public void mixAudioAsync(String sourceFile, String newFileDest, String audioPath,
            long duration, VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || newFileDest == null
                || newFileDest.isEmpty()) {
            return;
        }
        if (listener != null) {
            listeners.put(newFileDest, listener);
        }
        progresses.put(newFileDest, 0);
        SdkManager.getInstance().executor.submit(new MixAudioTask(this, "mixAudio:" + FileUtils.getFileName(sourceFile),
                newFileDest, sourceFile, audioPath, duration));
    }

    /**
     * 压缩剪辑好的视频: cropInfo is ffmpeg output options for the part kept (for example
     * "-ss 2 -t 3"), put into the compressor's filter slot; a source smaller than 960x540
     * (videoResolution "WxH") keeps its own size instead of being scaled up. With musicInfo (an
     * audio file) the sound is replaced when muted, otherwise mixed in, over the source's length;
     * those command lines take no filter. Progress and the listener are keyed by outputPath.
     */
    public void zipVideo(final String sourceFile, final String outputPath, String cropInfo,
            final boolean mute, final String musicInfo, String videoResolution,
            VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || outputPath == null
                || outputPath.isEmpty()) {
            return;
        }
        String filter = cropInfo == null ? "" : cropInfo;
        String[] size = videoResolution == null ? new String[0] : videoResolution.split("x");
        // Both parts must be plain digits before parsing. "640x360" is 230400 pixels, under
        // 518400, so " -s 640x360" is appended; "1280x720" or a malformed value such as "640x"
        // adds nothing.
        if (size.length == 2 && size[0].matches("\\d+") && size[1].matches("\\d+")
                && Integer.parseInt(size[0]) * Integer.parseInt(size[1]) < 960 * 540) {
            filter += " -s " + videoResolution;
        }
        // Copied into a final local so the anonymous task can read it.
        final String zipFilter = filter;
        if (listener != null) {
            listeners.put(outputPath, listener);
        }
        // no reset to queued: CopyVideoTask marks the output running before it copies, and the
        // cover screen waits for the compression while it reads running
        SdkManager.getInstance().executor.submit(new NamedRunnable("zipVideo:" + FileUtils.getFileName(sourceFile)) {
            @Override
            public void doWork() {
                // The listener fetched here gets onStart, but the final notifyListener looks it up
                // again by outputPath.
                VideoOperateListener listener = listeners.get(outputPath);
                progresses.put(outputPath, 1);
                if (listener != null) {
                    if (listener.isCancelled()) {
                        progresses.put(outputPath, 3);
                        return;
                    }
                    listener.onStart(outputPath);
                }
                VideoLib lib = VideoLib.getInstance();
                int result;
                if (musicInfo != null && !musicInfo.isEmpty()) {
                    // The source's own length from getDuraion, divided by 1000, is passed as
                    // seconds; no caller-given duration is used on this path.
                    float seconds = lib.getDuraion(sourceFile) / 1000f;
                    result = mute ? lib.zipAndReplaceAudio(sourceFile, musicInfo, outputPath, seconds)
                            : lib.zipAndMixAudio(sourceFile, musicInfo, outputPath, seconds);
                } else {
                    result = mute ? lib.zipAndMuteVideoPlusFilter(sourceFile, outputPath, zipFilter)
                            : lib.zipVideoPlusFilter(sourceFile, outputPath, zipFilter);
                }
                // Zero means 2 and onSuccess, anything else 3 and onFailure; notifyListener leaves
                // the map untouched, hence the explicit remove.
                progresses.put(outputPath, result == 0 ? 2 : 3);
                notifyListener(outputPath, result == 0 ? 2 : 3);
                listeners.remove(outputPath);
            }
        });
    }

    /**
     * Routes by three flags to one *Async method, each keyed by outputPath. With usePreciseMode
     * the audio is replaced, or the video muted when no audio is given; otherwise audio is mixed
     * in, or the video left as is. needCompress true picks the plain variant (replaceAudio,
     * muteVideo, mixAudio); false picks the zip variant.
     */
    public void operateVideo(String sourceFile, String outputPath, boolean needCompress,
            boolean usePreciseMode, String newAudioPath, long audioDuration,
            VideoOperateListener listener) {
        if (sourceFile == null || sourceFile.isEmpty() || outputPath == null
                || outputPath.isEmpty()) {
            return;
        }
        if (usePreciseMode) {
            if (newAudioPath != null && !newAudioPath.isEmpty()) {
                if (needCompress) {
                    replaceAudioAsync(sourceFile, outputPath, newAudioPath, audioDuration, listener);
                } else {
                    zipAndReplaceAudioAsync(sourceFile, outputPath, newAudioPath, audioDuration, listener);
                }
            } else {
                if (needCompress) {
                    muteVideoAsync(sourceFile, outputPath, listener);
                } else {
                    zipAndMuteVideoAsync(sourceFile, outputPath, listener);
                }
            }
        } else {
            if (newAudioPath != null && !newAudioPath.isEmpty()) {
                if (needCompress) {
                    mixAudioAsync(sourceFile, outputPath, newAudioPath, audioDuration, listener);
                } else {
                    zipAndMixAudioAsync(sourceFile, outputPath, newAudioPath, audioDuration, listener);
                }
            } else {
                if (needCompress) {
                    // Non-precise, no new audio and needCompress true: nothing runs. State 2 and
                    // onSuccess are delivered on the caller's thread, the listener is not
                    // registered, and nothing is written to outputPath.
                    setProgress(outputPath, 2);
                    if (listener != null) {
                        listener.onSuccess(outputPath);
                    }
                } else {
                    zipVideoAsync(sourceFile, outputPath, listener);
                }
            }
        }
    }

}
