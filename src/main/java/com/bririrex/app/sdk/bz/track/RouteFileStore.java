/*
 * Keeps the local route files and the time spans they cover, and turns their GPS records into
 * drawable spans and playback lookups. updateRouteFiles rebuilds the file lists and spans, then
 * reads each span's files on reader threads that call back into appendPoints.
 * RouteDownloadCallback also changes routeFiles and routeFileNames under lock. Playback uses a
 * per-second map filled by loadRoutesAt on PlaybackReadThread, gated by playbackLoading.
 */
package com.bririrex.app.sdk.bz.track;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 轨迹文件缓存管理
 */
public class RouteFileStore{
    /**
     * Kept sorted ascending by name, which listFilesFrom and updateRouteFiles rely on.
     */
    ArrayList<File> routeFiles = new ArrayList<>();
    /**
     * Mirrors the names in routeFiles, so a downloaded file that is already present is not added
     * twice.
     */
    HashSet<String> routeFileNames = new HashSet<>();
    @SuppressWarnings("unused")
    private Context context;
    /**
     * Maps a time in seconds to the sentence recorded in that second; a later sentence in the same
     * second replaces an earlier one.
     */
    private HashMap<Long, GpsSentence> routeByTime;
    private long minTime;
    private long maxTime;
    private ArrayList<TimeSpanInfo> routeSpans = new ArrayList<>();

    Object lock = new Object();
    boolean playbackLoading = false;
    GpsRouteManager owner;

    public RouteFileStore(Context context, GpsRouteManager owner) {
        this.context = context;
        this.owner = owner;
    }
    
    // 在lock保护下执行此方法
    private List<File> listFilesFrom(String currName, int count) {
        List<File> files = new ArrayList<>();
        synchronized (lock) {
            File from = null;
            for (File file : routeFiles) {
                if (file.getName().compareTo(currName) >= 0) {
                    break;
                }
                from = file;
            }
            if (from != null) {
                int i = routeFiles.indexOf(from);
                if (i >= 0) {
                    int end = i + count;
                    if (end > routeFiles.size())
                        end = routeFiles.size();
                    for (; i < end; i++) {
                        files.add(routeFiles.get(i));
                    }
                }
            }
            return files;
        }
    }

    public static void sortFiles(List<File> files, boolean reverse) {
        if (files == null || files.isEmpty())
            return;
        Collections.sort(files, new FileNameComparator(reverse));
    }

    /**
     * 注意调用场合
     */
    void loadRoutesAt(long time) {
        // Loads one file: the one that starts before the requested time, where time is in seconds.
        List<File> files = listFilesFrom(
                MapUtils.formatDateTime(time * 1000, false), 1);
        // If nothing is read, both bounds stay 0, so later lookups fall outside the range and
        // start another load.
        maxTime = 0;
        minTime = 0;
        routeByTime = new HashMap<>();
        for (File file : files) {
            List<GpsSentence> sentences = MapUtils.readGpsRecords(file);
            for (GpsSentence sentence : sentences) {
                long timestamp = sentence.timestamp;
                long t = timestamp / 1000;
                routeByTime.put(t, sentence);
                if (minTime == 0)
                    minTime = t;
                maxTime = t;
            }
        }
        System.gc();
    }
    
    /**
     * Adds valid sentences to a span's polyline. On an empty span, the first valid sentence
     * becomes both pointStart and pointEnd; otherwise drawing continues from pointEnd. After that,
     * a point is kept only when MapUtils.isJump(prev, sentence) is true, and each kept point
     * widens bounds. The method is synchronized so that reader threads do not interleave on a
     * span.
     */
    synchronized final void appendPoints(TimeSpanInfo span, List<GpsSentence> sentences) {
        if (sentences == null || sentences.isEmpty()) {
            return;
        }
        GpsSentence prev = null;
        boolean start = false;
        if (span.points == null || span.points.isEmpty()) {
            start = true;
            if (span.points == null) {
                span.points = new ArrayList<>();
            }
        } else {
            start = false;
            prev = span.pointEnd;
        }
        for (GpsSentence sentence : sentences) {
            if (!sentence.valid) {
                continue;
            }
            if (start) {
                span.pointStart = sentence;
                span.pointEnd = sentence;
                LatLng point = MapUtils.toLatLng(sentence);
                span.points.add(point);
                span.bounds.putLagLng(point);
                prev = sentence;
                start = false;
            } else {
                if (MapUtils.isJump(prev, sentence)) {
                    LatLng point = MapUtils.toLatLng(sentence);
                    span.points.add(point);
                    span.bounds.putLagLng(point);
                    prev = sentence;
                    span.pointEnd = sentence;
                }
            }
        }
        if(prev != null && !sentences.get(sentences.size()-1).equals(prev)) {
            span.points.remove(span.points.size()-1);
            LatLng point = MapUtils.toLatLng(prev);
            span.points.add(point);
            span.bounds.putLagLng(point);
            span.pointEnd = prev;
        }

        Device device = SdkManager.getInstance().dataManager.getConnectedDevice();
        // Dispatches only with a connected device and at least one point; the open "latest" span
        // is sent only while owner.enabled is true.
        if (device != null && device.isConnected && !span.points.isEmpty()
                && (owner.enabled || !span.endTime.equals("latest"))) {
            owner.dispatchMessage(720899, span);
        }
    }

    /**
     * timestamp is in seconds, matching the routeByTime keys. Inside the loaded range, this
     * returns the sentence for that exact second or null. Outside the range, it starts one
     * background load and returns null, and it keeps returning null until that load ends.
     */
    public GpsSentence getRoutePoint(long timestamp) {
        GpsSentence sentence = null;
        if(!playbackLoading) {
            if (timestamp >= minTime && timestamp <= maxTime) {
                sentence = routeByTime.get(timestamp);
            } else {
                playbackLoading = true;
                PlaybackReadThread readThread = new PlaybackReadThread(this, "readPlayBackRouteByTime", timestamp);
                readThread.start();
            }
        }
        return sentence;
    }

    public ArrayList<TimeSpanInfo> getRouteSpans() {
        return routeSpans;
    }

    /**
     * Builds one span per playback item plus an open span ending in "latest". It then scans the
     * route directory, deleting "curfile" files and subdirectories and keeping .gpx files. Next it
     * matches files to spans, deletes files that fit no span, and sends the span list to the
     * device. After the lock is released, it reads each span's files on its own thread.
     */
    public void updateRouteFiles(Device device, List<PlaybackFileInfo> items) {
        synchronized (lock) {
            routeFiles.clear();
            routeFileNames.clear();
            routeSpans.clear();
            minTime = 0;
            maxTime = 0;
            TimeSpanInfo lastSpan = null;
            //以传入的列表的轨迹初始化
            for (PlaybackFileInfo file : items){
                TimeSpanInfo span = new TimeSpanInfo();
                // Item times are in seconds and are scaled to milliseconds before formatting.
                span.startTime = MapUtils.formatDateTime(file.startTime * 1000, true);
                span.endTime = MapUtils.formatDateTime(file.endTime * 1000, true);
                routeSpans.add(span);
                lastSpan = span;
            }
            if(lastSpan==null){
                //以当前时间为基准减3分钟
                long t = System.currentTimeMillis()-180000;
                String startTime = MapUtils.formatDateTime(t, false);
                lastSpan = new TimeSpanInfo(startTime, "latest");
            }else{
                lastSpan = new TimeSpanInfo(lastSpan.endTime, "latest");
            }
            routeSpans.add(lastSpan);
            //以sd卡实际存在的轨迹修正更新
            File dir = new File(owner.getRouteDir());
            // listFiles returns null when the directory is missing or unreadable.
            File routes[] = dir.listFiles();
            if (dir.exists() && routes != null) {
                for (File file : routes) {
                    String name = file.getName();
                    if(name.contains("curfile")){
                        file.delete();
                    }else if(file.isDirectory()) {
                        FileUtils.deleteDirectory(file.getAbsolutePath(), (String[]) null);
                    }else if (name.endsWith(".gpx")) {
                        routeFiles.add(file);
                        routeFileNames.add(name);
                    }
                }
                // 按文件名升序排
                RouteFileStore.sortFiles(routeFiles, false);
            }
            // With no local files, or with only the open span, the spans are sent unchanged and
            // nothing is read. In the open-span-only case, all local files are also deleted.
            if(routeFiles.isEmpty() || routeSpans.size()==1) {
                // send to device
                owner.setPackbackFiles(routeSpans);
                if(routeSpans.size()==1) {
                    for (File file : routeFiles) {
                        file.delete();
                    }
                    routeFiles.clear();
                    routeFileNames.clear();
                }
                return;
            }
            // 剔除非法的日期项
            List<TimeSpanInfo> removeSpans = new ArrayList<>();
            HashSet<File> removeFiles = new HashSet<>();
            int index = 0;
            // Names are compared as strings against startTime and endTime, so file names and
            // formatted times must sort the same way. Files that sort before a span's start are
            // deleted. index moves to the first file beyond a span's end, so the next span
            // continues from there.
            for (TimeSpanInfo span : routeSpans) {
                span.files = new ArrayList<>();
                for (int i=index; i<routeFiles.size(); i++) {
                    File file = routeFiles.get(i);
                    String newName = file.getName();
                    if (newName.compareTo(span.startTime) < 0) {
                        removeFiles.add(file);
                        continue;
                    }
                    // 前面已经按文件名升序排序
                    if (span.endTime.compareTo(newName) < 0) {
                        index = i;
                        break;
                    }
                    span.files.add(file);
                    index = i + 1;
                }
                // Example: for a span ending at 10:00, a last file named at or after 09:57 in the
                // same format drops the span from the list sent to the device. The span is still
                // read locally.
                if (!span.files.isEmpty() && !"latest".equals(span.endTime)) {
                    String lastName = span.files
                            .get(span.files.size() - 1).getName();
                    long t = MapUtils.parseTime(span.endTime, true)
                            - (3 * 60 * 1000);
                    String max = MapUtils.formatDateTime(t, false);
                    if (lastName.compareTo(max) >= 0)
                        removeSpans.add(span);
                }
            }
            for (File file : removeFiles) {
                routeFileNames.remove(file.getName());
                routeFiles.remove(file);
                file.delete();
            }
            ArrayList<TimeSpanInfo> allSpans = new ArrayList<>();
            allSpans.addAll(routeSpans);
            allSpans.removeAll(removeSpans);
            // send to device
            owner.setPackbackFiles(allSpans);
        }
        
        // Runs outside the lock. Each reader thread keeps its own reference to the list, so
        // clearing span.files afterwards does not affect it.
        for (TimeSpanInfo span : routeSpans) {
            readRouteFiles(span, span.files);
            span.files = null;
        }
    }

    public void readRouteFiles(TimeSpanInfo span, List<File> files) {
        new ReadRouteFilesThread(this, "read_notify_route_thread_" + span.startTime, files, span).start();
    }

    public void downloadRouteFile(String routeFileName) {
        new Thread(new RouteDownloadTask(this, routeFileName), "download_route_file_thread").start();
    }

    /**提取gps点和事件*/
    public void updateLocations(List<String> sentences) {
        if (sentences == null)
            return;
        // The copy lets the caller clear its own list right away, as addSentence does.
        List<String> tmp = new ArrayList<>();
        tmp.addAll(sentences);
        LocationUpdateThread readThread = new LocationUpdateThread(this, "update_location_thread", tmp);
        readThread.start();
    }

    /**
     * "latest" is matched against endTime, checking the last span first; any other value must
     * equal a span's startTime. Returns null on null input or when nothing matches.
     */
    public TimeSpanInfo findRouteSpan(String startTime) {
        if (startTime == null)
            return null;
        boolean latest = startTime.equals("latest");
        if (latest && !routeSpans.isEmpty()
                && routeSpans.get(routeSpans.size() - 1).endTime
                        .equals(startTime)) {
            return routeSpans.get(routeSpans.size() - 1);
        }
        for (TimeSpanInfo span : routeSpans) {
            if (latest) {
                if (span.endTime.equals(startTime)) {
                    return span;
                }
            } else {
                if (span.startTime.equals(startTime)) {
                    return span;
                }
            }
        }
        return null;
    }
}
