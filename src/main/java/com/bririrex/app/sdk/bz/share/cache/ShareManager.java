/*
 * Process-wide session state for sharing photos. loadFiles builds one GeoTask per path, taken from
 * the image database or from the file's EXIF GPS. It keeps user edits from earlier ResObjs with
 * the same path and sorts the tasks by time. startTransfer starts a single GeocodeWorker that
 * reads these lists and writes addresses back. Selection either removes photos (normal mode) or
 * keeps a capped set (select mode). addressCache keeps resolved addresses across reloads, and
 * release() sets stopped so a running worker exits.
 */
package com.bririrex.app.sdk.bz.share.cache;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.JpegGpsInfo;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.share.ShareCallback;
import com.bririrex.app.sdk.utils.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the photo list, the selection and the per-photo geocoding tasks for one share session.
 * Most access to the lists goes through lock, but the select-mode selection paths do not take it.
 */
public class ShareManager {
    private static ShareManager instance;

    /**
     * Read by the worker loop; only release() sets it.
     */
    boolean stopped = false;

    public boolean selectMode = false;

    /**
     * Cap enforced by toggleSelection in select mode.
     */
    public int maxSelected = 9;

    /**
     * Guards against two workers running at once; set by startTransfer and cleared by the worker's
     * onComplete.
     */
    boolean transmitting = false;

    public ArrayList<ResObj> resObjs = new ArrayList<>();

    public HashSet<ResObj> selectedObjs = new HashSet<>();

    Object lock = new Object();

    VLocationInfo firstAddress;

    /**
     * Keyed by file path; not cleared by loadFiles, so resolved addresses survive reloads.
     */
    HashMap<String,VLocationInfo> addressCache = new HashMap<>();

    ArrayList<GeoTask> geoTasks = new ArrayList<>();

    /** 路线起点与终点任务 */
    ArrayList<GeoTask> routeTasks = new ArrayList<>();

    private ShareManager() {
    }

    /** 单例处理 */
    public static ShareManager getInstance() {
        // Creates the instance lazily under the class lock.
        synchronized (ShareManager.class) {
            if (instance == null) {
                instance = new ShareManager();
            }
        }
        return instance;
    }

    /** 停止后台任务并释放单例 */
    public static void release() {
        // The worker keeps its own reference, so setting stopped on the old instance still ends
        // it; the next getInstance builds a fresh manager.
        if (instance != null) {
            try {
                instance.stopped = true;
                instance = null;
            } catch (Exception e) {
            }
        }
    }

    public ResObj findByLocalPath(String localPath) {
        for (ResObj resObj : resObjs) {
            if (resObj.localPath.equals(localPath)) {
                return resObj;
            }
        }
        return null;
    }

    /**
     * Rebuilds geoTasks and resObjs from the paths. resObjs keeps the input order and is returned
     * as the live list, while geoTasks is sorted by timestamp.
     */
    public ArrayList<ResObj> loadFiles(String[] paths) {
        synchronized (lock) {
            geoTasks.clear();

            ArrayList<ResObj> newObjs = new ArrayList<>();
            for (String path : paths) {
                LatLng loc = null;
                ResObj resObj;
                GeoTask geoTask = new GeoTask();
                geoTask.path = path;
                // Database rows supply the time, the coordinate text and a stored location string.
                if (SdkManager.getInstance().bizManager.imageDb.existsByPath(path)) {
                    PhotoItem photoItem = SdkManager.getInstance().bizManager.imageDb.findByPath(path);
                    resObj = ResObj.copyFromBaseFile(photoItem);
                    geoTask.fromDatabase = true;
                    geoTask.timestamp = photoItem.createTime;
                    geoTask.latitudeText = photoItem.latitude;
                    geoTask.longitudeText = photoItem.longitude;
                    loc = MapUtils.convertToLatLng(photoItem.latitude, photoItem.longitude, null);
                    if (loc != null) {
                        geoTask.hasLocation = true;
                        // Replaces an existing cache entry with the database location, unless that
                        // location is the literal ////.
                        if (!"////".equals(photoItem.location) && addressCache.containsKey(path)) {
                            addressCache.put(path, new VLocationInfo(photoItem.location));
                        }
                    }
                } else {
                    File file = new File(path);
                    JpegGpsInfo jpegGpsInfo = MapUtils.readExifGps(path);
                    // File time is the default; EXIF time replaces it when GPS data is present.
                    geoTask.timestamp = file.lastModified();
                    if (jpegGpsInfo != null) {
                        geoTask.hasLocation = true;
                        geoTask.latitudeText = jpegGpsInfo.latitude;
                        geoTask.longitudeText = jpegGpsInfo.longitude;
                        geoTask.timestamp = jpegGpsInfo.time;
                        loc = MapUtils.convertToLatLng(jpegGpsInfo.latitude, jpegGpsInfo.longitude, null);
                    }
                    resObj = ResObj.copyFromImagePath(path, jpegGpsInfo, geoTask.timestamp);
                }
                geoTask.latLng = loc;
                geoTask.resObj = resObj;
                // A cached address marks the task as done, so the worker will not look it up
                // again.
                geoTask.address = addressCache.get(path);
                geoTasks.add(geoTask);

                // Keeps description and location edits from a previous load of the same path.
                for (ResObj oldObj : resObjs) {
                    if (resObj.localPath.equals(oldObj.localPath)) {
                        resObj.des = oldObj.des;
                        resObj.location = oldObj.location;
                        resObj.latitude = oldObj.latitude;
                        resObj.longitude = oldObj.longitude;
                        resObj.gpsType = oldObj.gpsType;
                        break;
                    }
                }

                newObjs.add(resObj);
            }

            resObjs.clear();
            resObjs.addAll(newObjs);
            Collections.sort(geoTasks);
        }
        return resObjs;
    }

    /**
     * Appends a start/end pair. The worker treats only index 0 and 1 as the route, so later pairs
     * never trigger onRouteAddresses.
     */
    public void addRouteTask(LatLng start, LatLng end) {
        synchronized (lock) {
            GeoTask startTask = new GeoTask();
            GeoTask endTask = new GeoTask();
            startTask.latLng = start;
            endTask.latLng = end;
            routeTasks.add(startTask);
            routeTasks.add(endTask);
        }
    }

    /**
     * Check-and-set under the lock; a call made while a worker runs returns without effect.
     */
    public void startTransfer(ShareCallback callback) {
        synchronized (lock) {
            if (transmitting) return;
            transmitting = true;
        }
        GeocodeWorker worker = new GeocodeWorker(this, "share_once_mgr_trans", callback);
        worker.submit();
    }

    /**
     * Null or empty paths and null addresses are ignored; the write does not take the lock.
     */
    public void putAddress(String path, VLocationInfo address) {
        if (path == null || path.isEmpty()) {
            return;
        }
        if (address == null) {
            return;
        }

        addressCache.put(path, address);
    }

    /**
     * In normal mode this removes the matching photo and its task and returns true. In select mode
     * it toggles membership and returns false only when adding past maxSelected, for example a
     * 10th photo when 9 are selected.
     */
    public boolean toggleSelection(ResObj resObj) {
        if (!selectMode) {
            synchronized (lock) {
                for (GeoTask task : geoTasks) {
                    if (task.resObj.equals(resObj)) {
                        // Breaking right after the removal prevents the for-each loop from
                        // stepping again and throwing ConcurrentModificationException.
                        geoTasks.remove(task);
                        resObjs.remove(task.resObj);
                        break;
                    }
                }
            }
        } else {
            if (selectedObjs.contains(resObj)) {
                selectedObjs.remove(resObj);
            } else {
                if (selectedObjs.size() >= maxSelected) {
                    return false;
                }
                selectedObjs.add(resObj);
            }
        }

        return true;
    }

    /**
     * In route mode firstAddress is added before the photo addresses, which follow the time order
     * of the tasks. The return value reports whether firstAddress exists, even when addresses is
     * null.
     */
    public boolean collectAddresses(List<VLocationInfo> addresses, boolean routeMode) {
        synchronized (lock) {
            if (addresses != null) {
                if (routeMode && firstAddress != null) {
                    addresses.add(firstAddress);
                }
                for (GeoTask task : geoTasks) {
                    if (task.address != null) {
                        addresses.add(task.address);
                    }
                }
            }
        }

        return firstAddress != null;
    }

    /**
     * Select mode returns a new list in load order; otherwise the live resObjs list is returned.
     */
    public ArrayList<ResObj> getSelectedObjs() {
        if (selectMode) {
            ArrayList<ResObj> objs = new ArrayList<>();
            for (ResObj obj : resObjs) {
                if (selectedObjs.contains(obj)) {
                    objs.add(obj);
                }
            }

            return objs;
        }

        return resObjs;
    }

    /**
     * Outside select mode every photo counts as selected.
     */
    public boolean isSelected(ResObj resObj) {
        if (selectMode) {
            return selectedObjs.contains(resObj);
        }
        return true;
    }

    /**
     * Matches by local path and returns the first task found, or null.
     */
    public GeoTask findGeoTask(ResObj resObj) {
        if (resObj == null) {
            return null;
        }
        for (GeoTask task : geoTasks) {
            if (resObj.localPath.equals(task.resObj.localPath)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Keeps only tasks with coordinates, in timestamp order, filtered by the selection in select
     * mode.
     */
    public ArrayList<GeoTask> getGeoTasks() {
        ArrayList<GeoTask> tasks = new ArrayList<>();
        for (GeoTask task : geoTasks) {
            if (task.latLng == null) {
                continue;
            }
            if (selectMode) {
                if (selectedObjs.contains(task.resObj)) {
                    tasks.add(task);
                }
            } else {
                tasks.add(task);
            }
        }

        return tasks;
    }
}
