/*
 * Turns device responses into state: a login response stores the JSON acSessionId on the
 * response's Device, and an event-list response is turned into photo and video items queued with
 * the download manager. Each event may give a cover photo, a short video and a long video; a cover
 * photo is linked to the local path of the last video found in the same event. A missing or empty
 * list instead sets the device's pending-download count to zero.
 */
package com.bririrex.app.sdk.sync.msg;

import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgMsgHandlerHelper {
    
    protected Device attachSessionId(Response rsp) {
        Device device =rsp.device;
        if (rsp instanceof JsonResponse) {
            // optString yields an empty string when the key is absent; a non-JSON response leaves
            // the device unchanged.
            device.session = ((JsonResponse) rsp).json.optString("acSessionId");
        }
        return device;
    }
    
    public void handleEventList(Response rsp) {
        if (!(rsp instanceof JsonResponse)) {
            Logger.info("BgMsgHandlerHelper", "query remote res list is error. " + rsp);
            return;
        }
        JSONArray array = ((JsonResponse) rsp).json.optJSONArray("event");
        if (array==null || array.length() <= 0) {
            Logger.info("BgMsgHandlerHelper", "remote res list is empty.");
            BgProcessService.getInstance().deviceMgr.updateNeedDownNum(rsp.device.bssid, 0);
            return;
        }
        
        List<MediaItem> medias = new ArrayList<MediaItem>();
        PhotoItem picItem;
        VideoItem vItem;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (obj==null) {
                continue;
            }
            // Reset for each event so that a video is never linked to the previous event's photo.
            picItem = null;
            //封面
            String imgname = obj.optString("imgname");
            if (!StringUtils.isEmpty(imgname)) {
               picItem = new PhotoItem(imgname);
               picItem.fileSize = obj.optLong("imgsize");
               medias.add(picItem);
            }
            
            //短视频
            String sname = obj.optString("svideoname");
            if (!StringUtils.isEmpty(sname)) {
                vItem = new VideoItem(sname);
                vItem.sliceStart = obj.optLong("sstarttime");
                vItem.sliceEnd = obj.optLong("sendtime");
                long duration = vItem.sliceEnd - vItem.sliceStart;
                // Example: sstarttime 100 and sendtime 130 give 30, stored as 30000; a zero or
                // negative difference leaves duration unset.
                if (duration > 0) {
                    vItem.duration = duration *1000;
                }
                vItem.fileSize = obj.optLong("svideosize");
                vItem.codeRate = 2;
                medias.add(vItem);
                if (picItem!=null) {
                    picItem.attachVideoUrl = vItem.localPath;
               }
            }
            //大视频
            String bname = obj.optString("bvideoname");
            if (!StringUtils.isEmpty(bname)) {
                vItem = new VideoItem(bname);
                vItem.sliceStart = obj.optLong("bstarttime");
                vItem.sliceEnd = obj.optLong("bendtime");
                long duration = vItem.sliceEnd - vItem.sliceStart;
                if (duration > 0) {
                    vItem.duration = duration *1000;
                }
                vItem.fileSize = obj.optLong("bvideosize");
                vItem.codeRate = 0;
                medias.add(vItem);
                // The long video comes after the short one, so its path replaces the short one's
                // on the cover photo.
                if (picItem!=null) {
                     picItem.attachVideoUrl = vItem.localPath;
                }
            }
        }
        
        //添加到下载队列里
        BgProcessService.getInstance().downloadMgr.addDownloadTasks(medias, true, false);
    }
    
}
