/*
 * Converts between media event data and JSON for the event commands and messages. buildEventJson
 * turns the request's media items into a body of file names; handleQueryResult and
 * handleEventOccurred turn event records into photo and video items and give them to
 * thumbnailHelper.addDownloadTasks; handleEventOverdue removes named files from the download
 * queues and dispatches 197893. A single event record can yield a photo, a small video and a big
 * video, with the photo linked to a video's local path.
 */
package com.bririrex.app.sdk.bz.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResMsgHandlerHelper {
    private MediaCacheManager cache;

    public ResMsgHandlerHelper(ResMsgHandler handler, MediaCacheManager mgr) {
        this.cache = mgr;
    }

    /**
     * 构造mail指令JSON格式.
     */
    public String buildEventJson(Request request) {
        JSONObject jso = new JSONObject();
        JSONArray fileArray;
        try {
            // request.extra must hold a List of MediaItem; two items named a and b yield
            // {"file":["a","b"]}.
            List ls = (List) request.extra;
            fileArray = new JSONArray();
            // The array is attached before it is filled; JSONObject keeps the reference, so names
            // added afterwards still appear in the output.
            jso.put("file", fileArray);
            for (MediaItem ii : (List<MediaItem>) ls) {
                fileArray.put(ii.fileName);
            }
        } catch (JSONException e) {
            Logger.w("ResMsgHandlerHelper", "", e);
        }
        return jso.toString();
    }

    /**
     * 处理mail响应结果.
     */
    public void handleQueryResult(Response response) {
        // Only JSON responses carry the event list; other response types are ignored.
        if (!(response instanceof JsonResponse)) return;

        final JSONArray arrays = ((JsonResponse) response).json.optJSONArray("event");
        // An empty or absent list means the device holds no events, so every local image and video
        // row in the current directory that is not yet downloaded is removed, the album page
        // cache is rebuilt, and the file count set to 0.
        if (arrays == null || arrays.length() <= 0) {
            int dirId = cache.thumbnailHelper.getDirId();
            cache.imageDb.deleteByAlbum(dirId);
            cache.videoDb.deleteByAlbum(dirId);
            cache.imageListener.execute();
            response.device.remoteFileNum = 0;
            cache.dispatchMessage(197892, response.device);
            return;
        }

        final List<MediaItem> ts = new ArrayList<>();
        for (int j = 0; j < arrays.length(); ++j) {
            final JSONObject jo = arrays.optJSONObject(j);
            // Entries that are not JSON objects are skipped.
            if (jo == null) continue;

            PhotoItem photo = null;
            // A missing or empty imgname means no photo, so a record can hold videos only.
            String name = jo.optString("imgname");
            if (!StringUtils.isEmpty(name)) {
                photo = new PhotoItem(name);
                photo.fileSize = jo.optLong("imgsize");
                ts.add(photo);
            }

            name = jo.optString("svideoname");
            if (!StringUtils.isEmpty(name)) {
                VideoItem sVideo = new VideoItem(name);
                sVideo.sliceStart = jo.optLong("sstarttime");
                sVideo.sliceEnd = jo.optLong("sendtime");
                // The span is multiplied by 1000: sstarttime 100 and sendtime 130 give duration
                // 30000; a zero or negative span leaves duration unchanged.
                long dura = sVideo.sliceEnd - sVideo.sliceStart;
                if (dura > 0L) sVideo.duration = dura * 1000L;
                sVideo.fileSize = jo.optLong("svideosize");
                // The small video gets codeRate 2 and the big video codeRate 0.
                sVideo.codeRate = 2;
                ts.add(sVideo);
                // If a big video is also present, the assignment below overwrites this link, so
                // the photo ends up pointing at the big video.
                if (photo != null) photo.attachVideoUrl = sVideo.localPath;
            }

            name = jo.optString("bvideoname");
            if (!StringUtils.isEmpty(name)) {
                VideoItem bVideo = new VideoItem(name);
                bVideo.sliceStart = jo.optLong("bstarttime");
                bVideo.sliceEnd = jo.optLong("bendtime");
                long dura = bVideo.sliceEnd - bVideo.sliceStart;
                if (dura > 0L) bVideo.duration = dura * 1000L;
                bVideo.fileSize = jo.optLong("bvideosize");
                bVideo.codeRate = 0;
                ts.add(bVideo);
                if (photo != null) photo.attachVideoUrl = bVideo.localPath;
            }
        }
        // Query results pass true then false as the flags, whereas handleEventOccurred passes true
        // for both.
        cache.thumbnailHelper.addDownloadTasks(ts, true, false);
    }

    /**
     * 处理mail指令应答.
     */
    public void handleEventOccurred(Device device, JSONObject json) {
        // Same record parsing as handleQueryResult, applied to a single pushed event instead of a
        // list.
        final List<MediaItem> ts = new ArrayList<>();
        PhotoItem photo = null;
        String name = json.optString("imgname");
        if (!StringUtils.isEmpty(name)) {
            photo = new PhotoItem(name);
            photo.fileSize = json.optLong("imgsize");
            ts.add(photo);
            // Only a photo from a non-null device that ProductCatalog reports as a new model makes
            // planeManager dispatch 1114152.
            if (device != null && ProductCatalog.isNewModel(device))
                SdkManager.getInstance().planeManager.dispatchMessage(1114152, null);
        }

        name = json.optString("svideoname");
        if (!StringUtils.isEmpty(name)) {
            VideoItem sVideo = new VideoItem(name);
            sVideo.sliceStart = json.optLong("sstarttime");
            sVideo.sliceEnd = json.optLong("sendtime");
            long dura = sVideo.sliceEnd - sVideo.sliceStart;
            if (dura > 0L)
                sVideo.duration = dura * 1000L;
            sVideo.fileSize = json.optLong("svideosize");
            sVideo.codeRate = 2;
            ts.add(sVideo);
            if (photo != null)
                photo.attachVideoUrl = sVideo.localPath;
        }

        name = json.optString("bvideoname");
        if (!StringUtils.isEmpty(name)) {
            VideoItem bVideo = new VideoItem(name);
            bVideo.sliceStart = json.optLong("bstarttime");
            bVideo.sliceEnd = json.optLong("bendtime");
            long dura = bVideo.sliceEnd - bVideo.sliceStart;
            if (dura > 0L)
                bVideo.duration = dura * 1000L;
            bVideo.fileSize = json.optLong("bvideosize");
            bVideo.codeRate = 0;
            ts.add(bVideo);
            if (photo != null)
                photo.attachVideoUrl = bVideo.localPath;
        }

        cache.thumbnailHelper.addDownloadTasks(ts, true, true);
    }

    /**
     * 处理软件内部过期事件.
     */
    public void handleEventOverdue(JSONObject json) {
        try {
            // optJSONArray returns null when "file" is missing, in which case no file is
            // removed from the queues.
            final JSONArray ja = json.optJSONArray("file");
            // If getString throws, the loop stops early, but 197893 is still dispatched because it
            // comes after the try block.
            for (int i = 0; ja != null && i < ja.length(); ++i) {
                cache.thumbnailHelper.removeFromQueues(ja.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.i("ResMsgHandlerHelper", "mailHandleEventOverdue exception: " + json.toString(), e);
        }
        cache.dispatchMessage(197893, null);
    }

}
