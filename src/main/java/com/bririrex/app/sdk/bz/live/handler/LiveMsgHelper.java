/*
 * Builds JSON bodies for live and playback requests, and parses device replies and pushed events
 * into SDK state. Each builder casts request.extra, so extra must already hold the expected type.
 * Parsers either write into the device's capacity VideoParams or pass results to the push manager
 * of the SdkManager singleton, as events, playback files and timeline segments.
 * parsePlaybackFileList is the longest path. It sorts files by name, merges back-to-back files
 * into groups, and may start thumbnail downloads.
 */
package com.bririrex.app.sdk.bz.live.handler;

import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackMode;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.playback.model.TimeSegment;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.VideoParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播消息的解析与报文构建
 */
public class LiveMsgHelper {
    /**
     * 将请求附带的 JSON 转为报文
     */
    public String toJson(Request request) {
        // request.extra must be a JSONObject; its text is sent unchanged.
        JSONObject obj = (JSONObject) request.extra;
        String s = obj.toString();
        return s;
    }

    /**
     * 对拍照事件消息的处理
     */
    public void notifyCaptureImage(Device dev, JSONObject data) {
        String imgName = data.optString("imgname");
        // If imgname is missing or empty, no notification is sent.
        if (!StringUtils.isEmpty(imgName)) {
            String filePath = "http://" + dev.ipAddress + ":" + NetConstants.httpPort + "/" + imgName;
            SdkManager.getInstance().pushManager.notifyMessage(264450, filePath);
        }
    }

    /**
     * 回放切换时间片对上层的通知
     */
    public void onPlaybackFileSwitched(JSONObject data) {
        // Times arrive as strings, and a missing or non-numeric value makes Long.valueOf throw
        // NumberFormatException. Duration is end minus start: 100 to 160 gives 60.
        long starttime = Long.valueOf(data.optString("starttime"));
        long endtime = Long.valueOf(data.optString("endtime"));
        PlaybackFileInfo pbInfo = new PlaybackFileInfo(starttime, endtime, endtime - starttime);
        SdkManager.getInstance().pushManager.dispatchEvent(1, pbInfo);
    }

    /**
     * 用于 sdk 内部协议报文构建
     */
    public String buildCaptureJson(Request request) {
        VideoParams videoParams = (VideoParams) request.extra;
        JSONObject data = new JSONObject();
        try {
            data.put("stream_type", videoParams.curStreamType);
            data.put("frmrate", videoParams.curFrameRate);
        } catch (JSONException e) {
            Logger.error("LiveMsgHandlerHelper", "", e);
        }
        return data.toString();
    }

    /**
     * 根据回应更新 capacity 的直播模式、码流类型和帧率
     *
     * @param response 协议状态回应。
     */
    public void applyLiveMode(Response response) {
        // A non-JSON reply leaves capacity untouched.
        if (!(response instanceof JsonResponse)) {return;}
        JsonResponse resp = (JsonResponse) response;
        JSONObject data = resp.json;
        Device dev = response.device;
        String playmode = data.optString("playmode");
        // Only the exact value playback selects mode 2. Any other value, including a missing key,
        // selects 1.
        dev.capacity.curLiveMode =
                playmode.equals("playback") ? 2 : 1;
        dev.capacity.curStreamType = data.optInt("stream_type");
        dev.capacity.curFrameRate = data.optInt("frmrate");
    }

    /**
     * 解析协议报文，其中视频参数是该模块比较重要的约定参数。
     *
     * @param response 协议状态回应。
     * @return 返回视频参数
     */
    protected VideoParams parseCaptureInfo(Response response) {
        // Writes into the device's own capacity object, not a copy, and returns that same object;
        // a non-JSON reply returns it unchanged. Missing keys take the optInt and optString
        // defaults.
        VideoParams videoParams = response.device.capacity;
        if (!(response instanceof JsonResponse)) {
            return videoParams;
        }
        JsonResponse resp = (JsonResponse) response;
        JSONObject data = resp.json;
        String aud_pt = data.optString("aud_pt");
        videoParams.audioType = aud_pt;
        int bs_bitrat = data.optInt("bs_bitrat");
        videoParams.bitRate = bs_bitrat;
        int bs_frmrate = data.optInt("bs_frmrate");
        videoParams.frameRate = bs_frmrate;
        String bs_pixel = data.optString("bs_pixel");
        videoParams.resolutionRatio = bs_pixel;
        int aud_samplerate = data.optInt("aud_samplerate");
        videoParams.sampleRate = aud_samplerate;
        return videoParams;
    }

    public void onPlaybackListUpdate(Device device, JSONObject data) {
        // An action other than delete or add skips the file update but still updates the timeline
        // below. It is treated as an addition there, because isDelete is false.
        boolean isDelete = data.optString("action").equals("delete");
        boolean isAdd = data.optString("action").equals("add");
        String startTime = data.optString("starttime");
        String endTime = data.optString("endtime");
        PlaybackFileInfo pbInfo =
                new PlaybackFileInfo(Long.valueOf(startTime), Long.valueOf(endTime), Long.valueOf(endTime)
                        - Long.valueOf(startTime));
        // 更新回放文件
        if (isDelete) {
            // A deleted file is still passed to addPlaybackFile, marked by isDelete, and its
            // thumbnail group is then removed.
            pbInfo.isDelete = true;
            SdkManager.getInstance().pushManager.addPlaybackFile(pbInfo);
            // 更新对应的缩略图
            SdkManager.getInstance().pushManager.state.removeGroup(pbInfo, false);
        } else if (isAdd) {
            pbInfo.isDelete = false;
            SdkManager.getInstance().pushManager.addPlaybackFile(pbInfo);
            // 下载文件缩略图
            SdkManager.getInstance().pushManager.state.startDownloadThread(device);
        }
        // 更新回放时间线
        TimeSegment segment = new TimeSegment();
        segment.startTime = Long.valueOf(startTime);
        segment.endTime = Long.valueOf(endTime);
        segment.name = data.optString("name");
        SdkManager.getInstance().pushManager.updateTimeRanges(segment, isDelete);
    }

    public void onPlaybackLiveSwitch(JSONObject data) {
        // PlaybackMode.parse combines the switch value and the reported play time into the mode
        // stored on the push manager.
        String switchStr = data.optString("switch");
        String currentReplayTime = data.optString("playtime");
        SdkManager.getInstance().pushManager.setPlaybackMode(PlaybackMode.parse(switchStr, currentReplayTime));
    }

    /**
     * 构建视频加锁/解锁的 http 消息
     */
    public String buildVideoLockJson(Request req) {
        VideoItem videoItem = (VideoItem) req.extra;
        JSONObject data = new JSONObject();
        try {
            // A hidden item gives an unlock request and a visible one a lock request. Items from
            // parseVideoLockList are all hidden, so they map to unlock.
            String sw = videoItem.isHidden ? "unlock" : "lock";
            data.put("switch", sw);
            data.put("filename", videoItem.fileName);
        } catch (JSONException e) {
            Logger.error("LiveMsgHandlerHelper", "", e);
        }
        return data.toString();
    }

    /**
     * 解析回放文件列表消息
     */
    public List<PlaybackFileInfo> parsePlaybackFileList(Response response) {
        if (!(response instanceof JsonResponse)) {
            return null;
        }
        JsonResponse resp = (JsonResponse) response;
        JSONObject json = resp.json;
        List<PlaybackFileInfo> result = new ArrayList<PlaybackFileInfo>();
        List<TimeSegment> segments = new ArrayList<TimeSegment>();
        JSONArray playbackArrays = json.optJSONArray("file");
        // Returns null when the reply has no file entries.
        if (playbackArrays != null && playbackArrays.length() > 0) {
            ArrayList<JSONObject> sortedList = new ArrayList<JSONObject>();
            for (int i = 0; i < playbackArrays.length(); ++i) {
                sortedList.add(playbackArrays.optJSONObject(i));
            }
            // Sorting by name has to come first, because merging compares each file only with the
            // group built from the files before it.
            Collections.sort(sortedList, new PlaybackFileNameComparator(this));
            List<Long> cutList = new ArrayList<Long>();
            boolean isFirst = true;
            // startTime and endTime track the open group. endTime1 keeps the end of the latest
            // file, for the final group.
            long startTime = 0, endTime = 0, endTime1 = 0;
            for (JSONObject info : sortedList) {
                long startTime1 = Long.valueOf(info.optString("starttime"));
                endTime1 = Long.valueOf(info.optString("endtime"));
                TimeSegment timeSegment = new TimeSegment();
                timeSegment.startTime = startTime1;
                timeSegment.endTime = endTime1;
                timeSegment.name = info.optString("name");
                // Every file becomes a timeline segment, even one that overlaps the open group.
                segments.add(timeSegment);
                if (isFirst) {
                    isFirst = false;
                    startTime = startTime1;
                    endTime = endTime1;
                    continue;
                }
                // A file that starts before the open group's end matches neither branch, so it
                // neither extends nor closes the group.
                if (startTime1 >= endTime) {
                    if (startTime1 == endTime) {
                        // Back-to-back files merge, and the joining time is recorded as a cut
                        // point. For example, 100-200, 200-300 and 400-500 give a group 100-300
                        // with cut 200, then a group 400-500.
                        cutList.add(startTime1);
                        // merge
                        endTime = endTime1;
                    } else {
                        // close current group
                        PlaybackFileInfo info1 = new PlaybackFileInfo(startTime, endTime, endTime - startTime, cutList);
                        result.add(info1);
                        // inital next group
                        cutList = new ArrayList<Long>();
                        startTime = startTime1;
                        endTime = endTime1;
                    }
                }
            }
            // last group, ends at the end time of the last file
            PlaybackFileInfo info2 = new PlaybackFileInfo(startTime, endTime1, endTime1 - startTime, cutList);
            // The final group ends at the last file's end, even if that file overlapped and was
            // skipped by grouping.
            result.add(info2);
            // 设置到pushManager
            SdkManager.getInstance().pushManager.timeRanges = segments;
            // 下载文件缩略图
            if (response.device.capacity.isAudioOn) {
                // Thumbnail work starts only when the device's capacity has isAudioOn set. A
                // separate thread then runs updateThumbs with the grouped list.
                new PlaybackThumbThread(this, "down_playback_thumb", response, result).start();
                SdkManager.getInstance().pushManager.state.startDownloadThread(response.device);
            }
            return result;
        }
        return null;
    }

    /**
     * 该方法调用于分辨率回调
     */
    public void onPbResolutionChanged(JSONObject data) {
        // Only the playtime string goes with the event; other fields are ignored.
        SdkManager.getInstance().pushManager.dispatchEvent(3, data.optString("playtime"));
    }

    public Object parseVideoLockList(Response response) {
        // Requires a JsonResponse; any other response type fails this cast with
        // ClassCastException.
        JsonResponse resp = (JsonResponse) response;
        JSONObject json = resp.json;
        ArrayList<VideoItem> result = new ArrayList<VideoItem>();
        JSONArray arr = json.optJSONArray("file");
        // A missing or empty file array gives an empty list, not null.
        if (arr == null || arr.length() == 0) {
            return result;
        }
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            String name = obj.optString("filename");
            VideoItem item = new VideoItem(name);
            // Every listed file is marked hidden, which is the state buildVideoLockJson turns into
            // unlock.
            item.isHidden = true;
            result.add(item);
        }
        return result;
    }

    public String buildRecordOptJson(Request request) {
        JSONObject data = new JSONObject();
        try {
            // Only an extra equal to the string 0 turns recording off. Any other value turns it
            // on.
            String sw = request.extra.equals("0") ? "off" : "on";
            data.put("record_status", sw);
        } catch (JSONException e) {
            Logger.error("LiveMsgHandlerHelper", "", e);
        }
        return data.toString();
    }
}
