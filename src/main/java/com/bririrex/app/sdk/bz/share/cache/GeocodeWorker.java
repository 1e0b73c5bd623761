/*
 * Background job that fills in addresses for the share manager's pending geocoding tasks. Outside
 * select mode it first fetches the device's current address once per session. It then keeps
 * choosing the next task under the manager's lock: route tasks first in select mode, then photo
 * tasks, skipping any with no coordinates, an address already set, or too many failures. The
 * reverse lookup runs outside the lock. Each result goes to the route callback or is written into
 * the photo's ResObj, the path cache and the image database. The loop ends when the manager is
 * stopped or no task qualifies, and onComplete clears the manager's transmitting flag.
 */
package com.bririrex.app.sdk.bz.share.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.track.LocationModule;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.share.ShareCallback;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.NamedRunnable;

import java.util.HashMap;

/** 逆向地理编码并回写地址 */
class GeocodeWorker extends NamedRunnable {
    final ShareManager manager;
    final ShareCallback callback;
    LocationModule geoService = SdkManager.getInstance().mapManager;
    /**
     * Failure counts per task. GeoTask does not override equals or hashCode, so tasks are keyed by
     * identity.
     */
    HashMap<GeoTask, Integer> attempts = new HashMap<>();

    /**
     * The first failure records 0, so a task is skipped only after four failed lookups (0, 1, 2,
     * 3).
     */
    int maxAttempts = 3;

    GeocodeWorker(ShareManager manager, String name, ShareCallback callback) {
        super(name);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        GeoTask targetTask;

        // Skipped in select mode, and skipped once firstAddress is set, so it runs at most once
        // for each manager.
        if (!manager.selectMode && manager.firstAddress == null) {
            manager.firstAddress = geoService.getLocation(3);
            if (callback != null && manager.firstAddress != null) {
                callback.onFirstAddress(manager.firstAddress);
            }
        }

        // Checked before each pick, so release() stops the worker after the lookup that is in
        // progress.
        while (!manager.stopped) {
            synchronized (manager.lock) {
                targetTask = null;

                // In select mode route endpoints are resolved before any photo.
                if (manager.selectMode) {
                    for (GeoTask task : manager.routeTasks) {
                        if (task.latLng == null || task.address != null) {
                            continue;
                        }

                        if (attempts.containsKey(task) && attempts.get(task) >= maxAttempts) {
                            continue;
                        }
                        targetTask = task;
                        break;
                    }
                }

                if (targetTask == null) {
                    for (GeoTask task : manager.geoTasks) {
                        if (task.latLng == null || task.address != null) {
                            continue;
                        }

                        if (attempts.containsKey(task) && attempts.get(task) >= maxAttempts) {
                            continue;
                        }
                        targetTask = task;
                        break;
                    }
                }

                // Breaking inside the synchronized block releases the lock and leaves the outer
                // loop.
                if (targetTask == null) {
                    break;
                }
            }

            // Called without the lock, so other threads can change the task lists during the
            // network lookup.
            VLocationInfo addressInfo = GpsUtils.reverseGeocode(null, targetTask.latLng.latitude, targetTask.latLng.longitude, 1);
            if (callback != null) {
                // Runs on every attempt, including failed ones where addressInfo is null.
                callback.onLocated(targetTask.latLng, addressInfo, targetTask.resObj);
            }

            if (addressInfo == null) {
                if (attempts.containsKey(targetTask)) {
                    attempts.put(targetTask, attempts.get(targetTask) + 1);
                } else {
                    attempts.put(targetTask, 0);
                }
                continue;
            }

            // Setting address makes both selection loops skip this task from now on.
            targetTask.address = addressInfo;
            // Route tasks have no resObj, so the continue is needed to avoid the photo write-back
            // below. Index 0 and 1 are the pair added first by addRouteTask, and the callback
            // fires only when both are resolved.
            if (manager.routeTasks.contains(targetTask)) { //路线模式下
                VLocationInfo startInfo = manager.routeTasks.get(0).address;
                VLocationInfo endInfo = manager.routeTasks.get(1).address;
                if (startInfo != null && endInfo != null) {
                    if (callback != null) {
                        callback.onRouteAddresses(startInfo, endInfo);
                    }
                }
                continue;
            }

            targetTask.resObj.location = ResObj.formatLocation(addressInfo.getTemplateAddress(),
                    targetTask.latitudeText, targetTask.longitudeText);
            // Caching by path lets a later loadFiles of the same photo start with its address
            // already set.
            manager.addressCache.put(targetTask.path, addressInfo);
            if (targetTask.fromDatabase) {
                SdkManager.getInstance().bizManager.imageDb.updateLocation(targetTask.path,
                        addressInfo.getTemplateAddress());
            }
        }
    }

    /**
     * Clearing transmitting under the lock lets a later startTransfer launch a new worker.
     */
    @Override
    protected void onComplete() {
        synchronized (manager.lock) {
            manager.transmitting = false;
        }
        // A released manager does not report completion.
        if (!manager.stopped && callback != null) {
            callback.onTransferComplete();
        }
    }
}
