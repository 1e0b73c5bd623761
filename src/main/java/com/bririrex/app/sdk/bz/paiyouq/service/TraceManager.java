/*
 * Turns GPS track files downloaded from a device into one merged trace per time block and keeps
 * track and story records in step with it. bindDevice sets the per-device trace directory and
 * starts a scan thread. Wi-Fi events switch the enabled flag. addRouteFile queues package names
 * and starts at most one download thread at a time. That thread calls the synchronized
 * mergeTraceFiles, which filters the points, writes the merged GPS file, saves the track and
 * story, and links GPS event media to the story. traceDir must be set by bindDevice before any
 * merge or scan.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.bz.i.status.NetworkStatus;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.paiyouq.api.MotionTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TraceManager implements WifiStateListener {
    final static String TAG = "TraceManager";
    private PaiyouqManager owner;
    private VImageDao gpsEventStore;

    /**
     * Always ends in "/", so file names are appended to it directly.
     */
    String traceDir;
    MotionTrackDao trackDao;
    ResfragDao resfragDao;
    private Device device;
    /**
     * The first pattern names merged traces by a 14-digit time; the second names device track
     * files by a 14-digit time plus a duration in seconds.
     */
    Pattern gpsFilePattern = Pattern.compile("GPS_([0-9]{14}).txt"),
    		trackFilePattern = Pattern.compile("([0-9]{14})_([0-9]{1,3}).gpx");
    /**
     * downloading is true while a download thread runs; it is set in addRouteFile and cleared at
     * the end of that thread's run.
     */
    boolean downloading, enabled;
    public static final String LINE_SEPARATOR = System.getProperty("line.seperator", "\n");
    /**
     * Read from its head by the download thread and appended by addRouteFile, so both threads
     * share it.
     */
    ArrayList<String> pendingFiles = new ArrayList<String>();

    public TraceManager(PaiyouqManager owner, ResfragDao resfragDao, MotionTrackDao trackDao, VImageDao gpsEventStore) {
        downloading = false;
        enabled = false;
        this.owner = owner;
        this.resfragDao = resfragDao;
        this.trackDao = trackDao;
        this.gpsEventStore = gpsEventStore;
        registerListener();
    }

    private void registerListener() {
        SdkManager.getInstance().networkManager.wifiController.addListener(this);
    }

    /**
     * Merges the given track files into the GPS file named by blockStartTime. Points are written
     * to a temporary log and a track record is kept only when the span covers at least three
     * minutes. Any existing story for that file is reused. When trimEnds is set, each source file
     * with at least two points is deleted after it is read.
     */
    final synchronized void mergeTraceFiles(ArrayList<File> trackFiles, long blockStartTime, long blockEndTime, int albumId, boolean trimEnds) {
        if (trackFiles == null || trackFiles.isEmpty()) {
            return;
        }
        GpsSentence lastPos, startPoint, lastPoint;
        // The output name depends only on the start time, so merging the same block again targets
        // the same file and record.
        String gpsDataPath = traceDir + "GPS_" + MapUtils.formatDateTime(blockStartTime, false) + ".txt";
        final File gpsFile = new File(gpsDataPath);
        MotionTrack track = trackDao.findByGpsPath(gpsDataPath);
        Resfrag story = null;
        if (track == null) {//如果指定gps gpsDataPath没有记录，则不可能有story
        	
        } else {
        	if (gpsFile.exists()) {
        		// Skips the merge when the block ends within 180000 ms after the stored last time;
        		// with no stored value the default equals blockEndTime, the difference is 0 and it
        		// returns. Stored 1,000,000 with end 1,150,000 gives 150,000 and also returns.
        		if (blockEndTime - (Long) PrefsHelper.getValue("track_last_time_taglong", blockEndTime) <= 180000L)
        			return;
        		else story = resfragDao.findByTrackId(track.id, true);
        	} else {
        		// A record whose file is gone loses its stories, and story stays null, so a new
        		// one is created below.
        		resfragDao.deleteByTrack(track);
        	}
        }

        File tmplog = new File(traceDir + "GPS_temp.txt");
        FileWriter writer = null;
        startPoint = lastPoint = null;
        float peakSpeed = 0;
        ArrayList<PhotoItem> gpsEvents = new ArrayList<PhotoItem>();
        double totalMileage = 0;
        try {
            // Opened in append mode, so anything already in the temporary log comes before the new
            // points.
            writer = new FileWriter(tmplog, true);
            lastPos = null;
            for (File trackFile : trackFiles) {
                List<GpsSentence> points = MapUtils.readGpsRecords(trackFile);
                if (points.size() < 2)
                    continue;
                // The first file with two or more points supplies the first written point, which
                // starts both the filtered path and the mileage sum.
                if (lastPos == null) {
                    lastPos = points.get(0);
                    lastPoint = lastPos;
                    writer.append(lastPos.getSentence()).append(LINE_SEPARATOR);
                    if (startPoint == null) {
                        startPoint = lastPos;
                    }
                }
                for (GpsSentence point : points) {
                    peakSpeed = Math.max(peakSpeed, point.speed);
                    // Event points are always written, with a $GPSEVT line before them, and become
                    // the new reference for isJump, but they add no mileage and do not move
                    // lastPoint.
                    if (point.location != null) {
                        // 当前位置有GPS事件
                        writer.append("$GPSEVT," + point.location.getTypeCode() + "," + point.location.fileName).append(LINE_SEPARATOR).append(point.getSentence()).append(LINE_SEPARATOR);
                        lastPos = point;
                        gpsEvents.add(point.location);
                        continue;
                    }
                    // Only points that isJump accepts relative to the last written point go into
                    // the log; mileage still counts every non-event point.
                    if (MapUtils.isJump(lastPos, point)) {
                        writer.append(point.getSentence()).append(LINE_SEPARATOR);
                        lastPos = point;
                    }
                    totalMileage += MapUtils.distanceMeters(lastPoint, point);
                    lastPoint = point;
                }
                writer.flush();
                if (trimEnds) {
                    trackFile.delete();
                }
            }
            // The final point is written so the log ends where the track ends; lastPoint stays
            // null when every file was skipped.
            if (lastPoint != null)
                writer.append(lastPoint.getSentence()).append(LINE_SEPARATOR);
            writer.flush();
        } catch (IOException e) {
            Logger.error(TAG, "Write log into file falied.", e);
            tmplog.delete();
            return;
        } finally {
            IoUtils.closeQuietly(writer);
        }
        if (startPoint != null && lastPoint != null && lastPoint.timestamp - startPoint.timestamp >= 180000L) {
            // 如果总时长不足三分钟，则为抖动，丢弃
            if (gpsFile.exists()) {
                gpsFile.delete();
            }
            // The temporary log becomes the block's GPS file, replacing any earlier merge.
            tmplog.renameTo(gpsFile);
            // 添加记录
            final MotionTrack lastTrack = new MotionTrack();
            lastTrack.createTime = blockStartTime;
            lastTrack.startPos = startPoint.latitude + "/" + startPoint.longitude;
            lastTrack.endPos = lastPoint.latitude + "/" + lastPoint.longitude;
            // Scales the peak speed by 1852, so a peak of 10 is stored as 18520.
            lastTrack.peakSpeed = (int) (1.852F * peakSpeed * 1000);
            // Duration comes from the block bounds, not from point timestamps, and is in whole
            // seconds.
            lastTrack.totalTime = (blockEndTime - blockStartTime) / (long) 1000;
            lastTrack.totalMileage = (int) totalMileage;
            // Integer division gives mileage per hour: 9000 m over 1800 s gives 9000 * 3600 / 1800
            // = 18000.
            lastTrack.avgSpeed = (int) (lastTrack.totalMileage * 3600 / lastTrack.totalTime);
            lastTrack.gpsDataPath = gpsDataPath;

            // No story means a new track and a new story titled with the start position; a story
            // without a track gets a new track linked to it; otherwise the story's track is
            // updated in place.
            if (story == null) {
                trackDao.save(lastTrack, true);
                story = new Resfrag();
                story.track = lastTrack;
                story.title = lastTrack.startPos;
                story.commitDate = lastTrack.createTime;
                resfragDao.save(story, true);
            } else {
                if (story.track == null) {
                    trackDao.save(lastTrack, true);
                    resfragDao.updateTrackId(story.id, lastTrack.id);
                } else {
                    lastTrack.id = story.track.id;
                    trackDao.updateTrack(lastTrack);
                }
            }

            // Passes the highest story rowid minus 29, so a highest rowid of 100 passes 71, with a
            // time of 0.
            long maxRowid = resfragDao.queryMaxRowid(ResfragDao.STORY_URI) - 30L + 1;
            resfragDao.deleteLowEnshrine(maxRowid, 0);

            // The stored time only moves forward; the next merge measures its three-minute gap
            // against it.
            if (blockEndTime >= (Long) PrefsHelper.getValue("track_last_time_taglong", blockEndTime)) {
                PrefsHelper.putValue("track_last_time_taglong", blockEndTime);
            }
            //插入gps 事件媒体文件
            for (PhotoItem location : gpsEvents) {
                PhotoItem gpsEvent = gpsEventStore.findByPath(location.localPath);
                if (gpsEvent == null) {
                    location.deviceIndex = (int) story.id;
                    location.albumId = albumId;
                    gpsEventStore.add(location);
                } else {
                    gpsEvent.deviceIndex = (int) story.id;
                    if (albumId >= 0 && gpsEvent.albumId != albumId) gpsEvent.albumId = albumId;
                    gpsEventStore.updateRecord(gpsEvent);
                }
            }
        } else {
            tmplog.delete();
        }
    }

    private void scanTraceDir(final String path) {
        // The thread is named from the device SSID, so a device must be bound first.
        new TraceScanThread(this, device.ssid + "_scan_native_trace", path).start();
    }

    /**
     * Rebinding drops queued names and re-enables downloads before the new directory is created
     * and scanned.
     */
    public void bindDevice(Device dev) {
        device = dev;
        pendingFiles.clear();
        enabled = true;
        traceDir = GlobalConfig.routeRootDir + FileUtils.toDirName(device.bssid) + "/";
        FileUtils.createDir(traceDir);
        scanTraceDir(traceDir);
    }

    @Override
    public void onWifiDisconnected(boolean autoConn) {
        enabled = false;
    }

    @Override
    public void onDeviceConnected(Device arg0) {
        // Passing null queues nothing and only restarts the download thread if names are still
        // waiting.
        enabled = true;
        addRouteFile(null);
    }

    @Override
    public void onInternetConnected(NetworkStatus currentStatus) {
        //没用
    }

    /**
     * Synchronized so that only one caller can see downloading as false and start a thread; the
     * name passed to the task only decides whether it waits before starting.
     */
    public synchronized void addRouteFile(String fileName) {
        if (fileName != null)
            pendingFiles.add(fileName);
        if (pendingFiles.isEmpty() || downloading || !enabled)
            return;
        downloading = true;
        new Thread(new RouteDownloadTask(this, fileName), "download_route_file_thread").start();
    }

    /**
     * Clears the queue whatever device is passed.
     */
    public void clearPendingFiles(Device dev) {
    	pendingFiles.clear();
    }
}
