/*
 * Keeps the playback state of the connected device on the client: a start-ordered list of recorded
 * file ranges, an ordered list of time segments and the list of locked videos. It also sends live,
 * playback, capture, recording and lock commands through RemoteInvoker. onStart hooks it up to
 * config changes and to message 198401, whose VideoItem batches become deletions merged into the
 * file list. Merges and time-segment updates build a new list and then swap it into the field.
 * File-list changes reach the registered PlaybackListeners as event 0 and mode changes as event 2,
 * and command methods change local device fields only when the Response has faultNo 0.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import android.content.Context;
import android.util.SparseArray;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.xml.XmlMsg;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.VideoParams;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.bz.live.DecodeEndListener;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.playback.model.TimeSegment;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.transport.DownloadClient;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.Callback;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

public class PlaybackManager extends BaseService implements ConfigListener, MessageListener {
    DownloadClient player = null;
    /**
     * Keyed by event type, but the key only decides replacement and removal: dispatchEvent hands
     * every event to every registered listener.
     */
    SparseArray<PlaybackListener> listeners = new SparseArray<PlaybackListener>();
    List<DecodeEndListener> controlListeners = new ArrayList<DecodeEndListener>();
    //回放文件列表
    public List<PlaybackFileInfo> playbackFiles = new ArrayList<PlaybackFileInfo>();
    //可播放段列表
    public List<TimeSegment> timeRanges = new ArrayList<TimeSegment>();
    //已锁定的视频列表
    public List<VideoItem> videoLocks = new ArrayList<VideoItem>();

    /**
     * Receives the latest play time (Long.MAX_VALUE for live or an unparsable playback time), the
     * download root path, and the clearThumbs and resume calls made on a config change.
     */
    public ThumbManager state = new ThumbManager();

    public PlaybackManager(Context context) {
        super(context);
    }

    private boolean isPlaybackListEmpty(List<PlaybackFileInfo> fileInfos) {
        // Returns true, meaning the batch asks to clear the list, only when the connected device
        // is a PlaneDevice for which isGroupJ() holds and the start and end times of the whole
        // batch add up to zero or less; without a data manager or a connected device it returns
        // false.
        if (SdkManager.getInstance().dataManager == null
                || SdkManager.getInstance().dataManager.getConnectedDevice() == null) {
            return false;
        }
        Device device = SdkManager.getInstance().dataManager.getConnectedDevice();
        if(!(device instanceof PlaneDevice)) {
            return false;
        }

        PlaneDevice planeDevice = (PlaneDevice) device;
        if (!planeDevice.isGroupJ()) {
            return false;
        }

        // Example: one entry with start 0 and end 0 sums to 0, so the list is cleared; an entry
        // from 100 to 200 sums to 300, so the batch is merged normally.
        long totalflag = 0;
        for(PlaybackFileInfo info : fileInfos) {
            totalflag = info.startTime + info.endTime + totalflag;
        }

        if(0 < totalflag) {
            return false;
        }

        //所有起止时间之和不大于0时，视为清空列表
        Logger.debug("LiveVideoService", "ClearPlaybackFiles");
        return true;
    }

    /**
     * 添加一批文件
     *
     * @param newFileInfoList
     */
    private synchronized void mergePlaybackFiles(List<PlaybackFileInfo> newFileInfoList) {
        // A null or empty batch leaves the list untouched and sends no event.
        if (newFileInfoList == null || newFileInfoList.isEmpty()) {
            return;
        }

        if(isPlaybackListEmpty(newFileInfoList)) {
            playbackFiles.clear();
            return;
        }

        // Works on clones so that subtract and extendWith never change the entries inside a list
        // that listeners already received; the result replaces playbackFiles only at the end.
        List<PlaybackFileInfo> currentFileInfoList = new ArrayList<PlaybackFileInfo>(playbackFiles.size());
        for(PlaybackFileInfo info : playbackFiles) {
            currentFileInfoList.add((PlaybackFileInfo) info.clone());
        }
        for (PlaybackFileInfo newFileInfo : newFileInfoList) {
            long newStart = newFileInfo.startTime;
            long newEnd = newFileInfo.endTime;
            if(newFileInfo.isDelete) {
                // A deletion acts on the first current entry whose range fully contains it; a
                // deletion that straddles two entries or lies outside all of them is ignored.
                for (PlaybackFileInfo currentFileInfo : currentFileInfoList) {
                    if(newStart >= currentFileInfo.startTime && newEnd <= currentFileInfo.endTime) {
                        // An exact match drops the entry; otherwise subtract trims it in place,
                        // and for a cut from the middle the returned tail is appended, e.g.
                        // removing 150..200 from 100..300 leaves 100..149 plus a new 200..300.
                        if(newStart == currentFileInfo.startTime && newEnd == currentFileInfo.endTime) {
                            currentFileInfoList.remove(currentFileInfo);
                        }else {
                            PlaybackFileInfo splitInfo = currentFileInfo.subtract(newFileInfo);
                            if (splitInfo != null) {
                                currentFileInfoList.add(splitInfo);
                            }
                        }
                        // Leaving the loop right after remove or add avoids a
                        // ConcurrentModificationException from the for-each iterator.
                        break;
                    }
                }
            }else {
                int size = currentFileInfoList.size();
                if(size > 0) {
                    // A range that starts exactly where the last entry ends is joined onto it:
                    // 100..200 followed by 200..300 becomes 100..300 with 200 kept as a split
                    // time. The last entry is simply the last in list order, which after a
                    // previous merge has the latest start but within one batch may be an item or a
                    // split tail just appended.
                    PlaybackFileInfo lastCurrentFileInfo = currentFileInfoList.get(size - 1);
                    if(lastCurrentFileInfo.endTime == newStart) {
                        lastCurrentFileInfo.extendWith(newFileInfo);
                        continue;
                    }
                }
                // The caller's object is stored as is, so a later item of the same batch can
                // extend it in place.
                currentFileInfoList.add(newFileInfo);
            }
        }
        // Sorting goes through compareTo, i.e. by start time only.
        Collections.sort(currentFileInfoList);
        //0：列表变化
        dispatchEvent(0, currentFileInfoList);
        playbackFiles = currentFileInfoList;
    }

    /**
     * 设置直播视频参数
     */
    public Response setLiveVideoCap(Device device, VideoParams videoParams) {
        // The stream type and frame rate cached in device.capacity are only updated once the
        // device accepts the parameters.
        Response response = RemoteInvoker.invoke(device, Command.LIVE_VIDEO_CAP_SET, videoParams);
        if (response.faultNo == 0) {
            device.capacity.curStreamType = videoParams.curStreamType;
            device.capacity.curFrameRate = videoParams.curFrameRate;
        }
        return response;
    }

    /**
     * 设置抓拍尺寸
     *
     * @param snapSize
     */
    public Response setCaptureSize(Device device, String snapSize) {
        return RemoteInvoker.invoke(device, Command.SET_CAPTURE_SIZE, snapSize);
    }

    /**
     * 抓拍
     */
    public Response captureSnapshot(Device device, Callback callBack) {
        Response response = null;
        // Devices with devApiType 1 are switched to play mode 0 for the capture and back to mode 1
        // afterwards; other devices get no device command at all.
        if(device.devApiType == 1){
            boolean need_switch = switchPlayMode(device, 0);
            // If the first mode switch fails, no capture is requested, the callback is not called
            // and the method returns null.
            if(need_switch) {
                response = RemoteInvoker.invoke(device, Command.LIVE_CAMERACAPTURE, null);
                if(response.faultNo == 0 && response instanceof XmlMsg) {
                    XmlMsg xmlMsg = (XmlMsg) response;
                    NodeList nodeList = xmlMsg.document.getElementsByTagName("Status");
                    if(nodeList.getLength() > 0) {
                        // The Status element of the XML reply replaces faultNo, so a transport
                        // success with a non-zero device status still counts as failure.
                        response.faultNo = Integer.valueOf(nodeList.item(0).getTextContent());
                    }

                    if(response.faultNo == 0) {
                        NodeList nodeList2 = xmlMsg.document.getElementsByTagName("FPATH");
                        if(nodeList2.getLength() > 0) {
                            // The FPATH device path has its backslashes turned into slashes and is
                            // served over HTTP from the device address on NetConstants.httpPort;
                            // the callback fires only when this URL was built.
                            response.data = "http://" + device.ipAddress + ":" + com.bririrex.app.sdk.config.NetConstants.httpPort + FileUtils.toUrlPath(nodeList2.item(0).getTextContent().replace("\\", "/"));
                            if(callBack != null) {
                                callBack.onResult(response);
                            }
                        }else {
                            // A zero status without an FPATH element is reported as faultNo -1.
                            response.faultNo = -1;
                        }
                    }
                }
                // Runs whatever the capture result was, and its own result is not checked.
                switchPlayMode(device, 1);
            }
        }else{
            response = new Response();
            SimpleDateFormat dateFormat;
            // Here the URL comes from the local clock alone: new models add milliseconds, so the
            // name is A_ followed by 17 digits instead of 14, and the URL carries no port.
            if(ProductCatalog.isNewModel(device)) {
                dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            }else {
                dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            }
            String timeTemp = dateFormat.format(new Date());
            response.data = "http://" + device.ipAddress + "/A_" + timeTemp + ".jpg";
            if(callBack != null) {
                callBack.onResult(response);
            }
        }

        return response;
    }

    @Override
    public void onStart() {
        //初始化下载路径
        state.updateRootPath(SdkManager.getInstance().dataManager.getRootPath());
        // Needs the data manager to exist; registers this object for the config set and clear
        // callbacks and, next, for message 198401 handled in onMessage.
        SdkManager.getInstance().dataManager.addListener((ConfigListener) this);
        //198401：回放列表更新消息
        SdkManager.getInstance().bizManager.addListener(198401, 1000, this);
    }

    /**
     * 通知解码帧数
     *
     * @param retCode
     */
    public void notifyControlListeners(int retCode) {
        // Calls each DecodeEndListener in list order with the same code.
        for (int i = 0; i < controlListeners.size(); i++) {
            DecodeEndListener listener = controlListeners.get(i);
            listener.onDecodeEnd(retCode);
        }
    }

    public void registerListener(int eventType, PlaybackListener listener) {
        // One listener per event type: registering a second listener for the same type replaces
        // the first.
        listeners.put(eventType, listener);
    }

    /**
     * 从设备端查找出可回放的文件到回放列表
     *
     * @param device
     */
    public void queryPlaybackFiles(Device device) {
        // Skipped while a devApiType 1 device is recording.
        if(device.devApiType == 1 && device.recordInfo.running) {
            return;
        }
        Response response = RemoteInvoker.invoke(device, Command.PLAYBACK_FILE_LIST_QUERY, null);
        if (response.faultNo != 0) {
            return;
        }
        // On success the listeners get the current playbackFiles as event 0.
        dispatchEvent(0, playbackFiles);
    }

    /**
     * 更新时间段信息
     *
     * @param timeRange
     * @param isTimeRangeDelete
     */
    public synchronized void updateTimeRanges(TimeSegment timeRange, boolean isTimeRangeDelete) {
        // Removal matches on equal start and end times. An add is skipped only when timeRanges
        // already holds the same object, because TimeSegment does not override equals, so an
        // equal-valued new segment is still inserted.
        List<TimeSegment> newTimeRanges = new ArrayList<TimeSegment>();
        //必须先创建一份新的
        newTimeRanges.addAll(timeRanges);
        if (isTimeRangeDelete) {
            for (TimeSegment newTimeRange : newTimeRanges) {
                if (newTimeRange.startTime == timeRange.startTime && newTimeRange.endTime == timeRange.endTime) {
                    newTimeRanges.remove(newTimeRange);
                    break;
                }
            }
            timeRanges = newTimeRanges;
            return;
        } else if (timeRanges != null && timeRanges.contains(timeRange)) {
            return;
        }

        int size = newTimeRanges.size();
        // Scans from the end and inserts after the last segment with a smaller start: with starts
        // 10, 20, 30 a new 25 goes between 20 and 30, and a new 20 goes before the existing 20.
        for (int i = size - 1; i >= 0; i--) {
            TimeSegment lastTimeRange = newTimeRanges.get(i);
            //按开始时间插入到合适位置
            if (lastTimeRange.startTime < timeRange.startTime) {
                newTimeRanges.add(i + 1, timeRange);
                break;
            }
        }

        //top
        if (size == newTimeRanges.size()) {
            // No insertion happened, so the list was empty or every existing start is at least as
            // large, and the segment goes to the front.
            newTimeRanges.add(0, timeRange);
        }

        timeRanges = newTimeRanges;
    }

    public synchronized void addPlaybackFile(PlaybackFileInfo playbackFileInfo) {
        // Runs a one-item batch through the same merge, so a delete flag on the item is honoured
        // and the list event is sent.
        List<PlaybackFileInfo> tempList = new ArrayList<PlaybackFileInfo>();
        tempList.add(playbackFileInfo);
        mergePlaybackFiles(tempList);
    }

    /**
     * 将回放模式发给监听器
     *
     * @param mode
     */
    public void setPlaybackMode(PlaybackMode mode) {
        // Mode unknown, e.g. from PlaybackMode.parse on unrecognised text, sends no event.
        if (mode != PlaybackMode.unknown) {
            //2：回放模式变化
            dispatchEvent(2, mode);
        }
    }

    /**
     * 判断是否已加锁
     */
    public boolean isVideoLocked(VideoItem current) {
        // Matches by fileName only, not by object identity.
        for (VideoItem videoItem : videoLocks) {
            if (videoItem.fileName.equals(current.fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 改变当前的视频锁定状态
     */
    public boolean toggleVideoLock(Device device, VideoItem videoItem) {
        // Locked items are found by fileName. If the item is already in videoLocks but its own
        // flag says unlocked, only the flag is set to true and no command is sent. Otherwise
        // SET_VIDEO_LOCK is sent, and only on faultNo 0 are the flag flipped and videoLocks
        // updated.
        if (videoItem != null) {
            VideoItem deleteItem = null;
            for (VideoItem item : videoLocks){
                if(item.fileName.equals(videoItem.fileName)){
                    deleteItem = item;
                    break;
                }
            }
            if (deleteItem != null && !videoItem.isHidden) {
                videoItem.isHidden = true;
                return true;
            }
            //设置隐藏/公开
            Response response = RemoteInvoker.invoke(device, Command.SET_VIDEO_LOCK, videoItem);
            // On failure both the flag and videoLocks stay as they were.
            if (response.faultNo != 0) {
                return false;
            }
            //已加锁，则变为解锁
            if (videoItem.isHidden) {
                videoItem.isHidden = false;
                // deleteItem is null when the item is hidden but not in videoLocks.
                if (deleteItem != null) deleteItem.isHidden = false;
                videoLocks.remove(deleteItem);
            } else {
                videoItem.isHidden = true;
                // Newly locked items go to the front of videoLocks.
                videoLocks.add(0, videoItem);
            }
            return true;
        }
        return false;
    }

    /**
     * 切换播放模式
     *
     * @param device
     * @param newMode
     * @return
     */
    public boolean switchPlayMode(Device device, int newMode) {
        // Returns true only for faultNo 0; the mode is sent as its decimal string, e.g. "1".
        Response response = RemoteInvoker.invoke(device, Command.PLAY_MODE_SWITCH, String.valueOf(newMode));
        if (response.faultNo != 0) {
            return false;
        }
        return true;
    }

    /**
     * 直播和回放切换
     * @param device
     * @param playType 1直播 2回放
     * @param params 对于回放来说是需要传播放的时间
     * @return
     */
    public boolean switchLiveOrPlayback(Device device, int playType, String params) {
        Response response;
        // The JSON body is {"switch": "live" or "playback", "playtime": params}; any other
        // playType leaves it empty.
        JSONObject jsonObject = new JSONObject();
        if (playType == 1) {
            try {
                // Live sets the latest time to Long.MAX_VALUE and sends an empty playtime when
                // params is null.
                state.setLatestTime(Long.MAX_VALUE);
                jsonObject.put("switch", "live");
                if(params == null) {
                    params = "";
                    jsonObject.put("playtime", params);
                }else {
                    jsonObject.put("playtime", params);
                }
            } catch (JSONException e) {
                Logger.logException("LiveVideoService", e);
            }
        }else if(playType == 2) {
            try {
                try{
                    // params should be a decimal number; null or text such as "abc" makes the
                    // latest time Long.MAX_VALUE, but the JSON still carries params.
                    state.setLatestTime(Long.parseLong(params));
                }catch (Exception e) {
                    state.setLatestTime(Long.MAX_VALUE);
                }
                jsonObject.put("switch", "playback");
                jsonObject.put("playtime", params);
            } catch (JSONException e) {
                Logger.logException("LiveVideoService", e);
            }
        }

        boolean switchSuccess = false;
        // Playback on a device whose isParamsValid() holds is requested with DEV_SUPER_DOWNLOAD
        // and true, and the JSON body is then not sent.
        if(device.isParamsValid() && playType == 2) {
            //独占
            response = RemoteInvoker.invoke(device, Command.DEV_SUPER_DOWNLOAD, true);
        }else {
            //非独占
            response = RemoteInvoker.invoke(device, Command.PLAYBACK_LIVE_SWITCH, jsonObject);
        }

        if (response.faultNo == 0) {
            // curLiveMode is set before the device row is saved, so it stays changed even when no
            // row is updated.
            device.capacity.curLiveMode = playType;
            // Success needs both faultNo 0 and at least one device row updated by BSSID.
            switchSuccess = SdkManager.getInstance().dataManager.deviceStore.updateDeviceByBssid(device) > 0;
        } else {
            Logger.error("LiveVideoService", "swith to type:" + playType + " failed.");
        }

        return switchSuccess;
    }

    /**
     * 录制视频
     *
     * @param device
     * @param startRecord 0停止录制,其他开始录制
     */
    public Response setVideoRecord(Device device, int startRecord) {
        // recordInfo is only started or stopped after the device accepts the command;
        // queryPlaybackFiles reads its running flag.
        Response response = RemoteInvoker.invoke(device, Command.VIDEO_RECORD_OPT, String.valueOf(startRecord));
        if (response.faultNo == 0) {
            if (startRecord == 0) {
                device.recordInfo.stop();
            } else {
                device.recordInfo.start();
            }
        }
        return response;
    }

    /**
     * 设置录像尺寸
     *
     * @param recordSize
     */
    public Response setRecordSize(Device device, String recordSize) {
        return RemoteInvoker.invoke(device, Command.SET_RECORD_SIZE, recordSize);
    }

    /**
     * 从设备端查询出来已经锁定的video列表
     *
     * @param device
     */
    public List<VideoItem> queryVideoLockList(Device device) {
        Response response = RemoteInvoker.invoke(device, Command.QUERY_VIDEO_LOCK_LIST, null);
        List<VideoItem> videoItems;
        // On failure a fresh empty list is returned and videoLocks keeps its old content.
        if (response.faultNo != 0) {
            videoItems = new ArrayList<VideoItem>();
            return videoItems;
        }

        // On success the payload replaces videoLocks and that same list object is returned; the
        // cast requires the payload to be an ArrayList.
        videoLocks = (ArrayList<VideoItem>) response.payload;
        return videoLocks;
    }

    /**
     * 直播截取尺寸
     *
     * @param device
     * @param sliceSize
     */
    public Response setLiveSize(Device device, String sliceSize) {
        return RemoteInvoker.invoke(device, Command.SET_LIVE_SIZE, sliceSize);
    }

    /**
     * 开始播放或暂停播放
     *
     * @param device
     * @param liveCtrl
     */
    public Response setLiveControl(Device device, String liveCtrl) {
        return RemoteInvoker.invoke(device, Command.LIVE_LIVE_CTRL, liveCtrl);
    }

    public void unregisterListener(int eventType) {
        listeners.remove(eventType);
    }

    public void clearCache() {
        // Clears both lists in place, so a list earlier handed to listeners is emptied too, then
        // sends event 0 with a null value, which listeners must accept.
        if (playbackFiles != null) playbackFiles.clear();
        if (timeRanges != null) timeRanges.clear();
        dispatchEvent(0, null);
    }

    public void dispatchEvent(int eventType, Object eventValue) {
        Logger.debug("LiveVideoService", "notifyPlaybackListChanged,eventType:" + eventType + ",eventValue:" + eventValue);
        // SparseArray keeps its keys sorted, so listeners are called in ascending event-type
        // order, each with every event.
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener listener = listeners.valueAt(i);
            listener.onEvent(eventType, eventValue);
        }
    }

    @Override
    public void onConfigSet(Device device) {
        // Unlike clearCache, this empties the lists without sending an event.
        state.clearThumbs(false);
        state.resume();
        if (playbackFiles != null) playbackFiles.clear();
        if (timeRanges != null) timeRanges.clear();
    }

    @Override
    public void onConfigClear(Device device) {
        // Long.MAX_VALUE is the same latest time that a switch to live sets.
        state.setLatestTime(Long.MAX_VALUE);
    }

    public boolean initialize() {
        return false;
    }

    @Override
    public boolean onMessage(int what, Object obj) {
        switch (what) {
            case 198401:
                // Only for product type Custom_NE: each VideoItem in the message becomes a
                // deletion of its slice, and other MediaItems are skipped.
                if(GlobalConfig.productType == ProductType.Custom_NE) {
                    List<MediaItem> playbackItemList = (List<MediaItem>) obj;
                    List<PlaybackFileInfo> newPlaybackList = new ArrayList<PlaybackFileInfo>();
                    for (MediaItem playbackList : playbackItemList) {
                        if(playbackList instanceof VideoItem) {
                            VideoItem videoItem = (VideoItem) playbackList;
                            // Example: a slice from 100 to 160 becomes a range 100..160 with
                            // duration 60, to be cut out of playbackFiles.
                            PlaybackFileInfo info = new PlaybackFileInfo(videoItem.sliceStart, videoItem.sliceEnd, (videoItem.sliceEnd - videoItem.sliceStart));
                            info.isDelete = true;
                            newPlaybackList.add(info);
                        }
                    }
                    mergePlaybackFiles(newPlaybackList);
                }
                // Returns false in every case.
                return false;
            default:
                break;
        }
        return false;
    }

    /** Image quality (image_quality index: 0 high, 1 middle, 2 low) last accepted by the device. */
    public int quality;

    /** Records the image quality once the device has accepted it. */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Sets the device lock of the item to its isHidden flag (true = locked), which the caller has
     * already set; toggleVideoLock sends the change from the opposite state. The flag keeps the
     * requested value even when the device call fails.
     */
    public boolean updateLockState(Device device, VideoItem videoItem) {
        if (videoItem == null) {
            return false;
        }
        // Example: asking to lock an item that is already in videoLocks clears the flag, so
        // toggleVideoLock only sets it back without a device call; asking to unlock a listed item
        // sets the flag, so the unlock command is sent and the item leaves videoLocks.
        boolean lock = videoItem.isHidden;
        videoItem.isHidden = !lock;
        boolean result = toggleVideoLock(device, videoItem);
        videoItem.isHidden = lock;
        return result;
    }
}
