/*
 * Background worker that turns queued map regions into refreshed location lists and markers for
 * the tab selected in OnRoadNearbyHandlerView. doWork takes each start and end pair from
 * pendingRequests, refreshes the markers and hands the pair to loadByType. loadByType queries the
 * service for the selected type, merges the result into that type's cached list and rebuilds the
 * shared markers list. The refresh flag, fixed at construction, decides whether empty or unchanged
 * results still force a rebuild. When the queue runs dry, onComplete clears dataLoading.
 */
package com.bririrex.app.ui.handlerview;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

class NearbyDataThread extends NamedRunnable {
    final OnRoadNearbyHandlerView view;
    final boolean refresh;

    NearbyDataThread(OnRoadNearbyHandlerView view, String name, boolean refresh) {
        super(name);
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void doWork() {
        // The unlocked isEmpty test only drives the loop. The pair is taken under the lock with a
        // second check, so if another thread drained the queue first, pair stays null and the
        // iteration just sleeps.
        while (!view.pendingRequests.isEmpty()) {
            LatLngPair pair = null;
            synchronized (view.pendingRequests) {
                if (!view.pendingRequests.isEmpty()) {
                    pair = view.pendingRequests.removeFirst();
                }
            }
            if (pair != null) {
                view.refreshMarkers();
                // selectedIndex is read when the pair is processed, not when it was queued, so a
                // request queued before a tab switch loads data for the new tab.
                loadByType(pair, view.selectedIndex, refresh);
            }

            DateUtils.sleepQuietly(100);
        }
    }

    // Merges newly queried locations into the cached list (at most 100 kept, new ones first) and rebuilds the markers
    void loadByType(LatLngPair pair, int type, boolean refresh) {
        try {
            switch (type) {
                case 1:
                    List<VShopLocation> locations = view.nearbyService.tagApi.queryShopLocations(pair.start, pair.end, 30);
                    // Without refresh, an empty answer leaves the current list and markers
                    // untouched.
                    if (locations == null || locations.isEmpty()) {
                        if (!refresh) {
                            return;
                        }
                    }

                    // The union removes duplicates through the location type's equals and
                    // hashCode. If it is no larger than the cached list, the query added nothing
                    // new and, without refresh, the method stops here.
                    HashSet<VShopLocation> sets = new HashSet<VShopLocation>();
                    sets.addAll(view.shopLocations);
                    sets.addAll(locations);
                    if (sets.size() == view.shopLocations.size() && !refresh) {
                        return;
                    }

                    view.shopLocations.clear();
                    // Capped path: the new query results go in first, then union entries not yet
                    // present are added until 100 is reached. For example, 90 cached and 30 new
                    // with 10 in common give a union of 110; the list takes the 30 new ones and
                    // then 70 others, picked in the HashSet's unspecified order. Below 100, the
                    // whole union is kept.
                    if (sets.size() >= 100) {
                        view.shopLocations.addAll(locations);
                        for (VShopLocation location : sets) {
                            if (!view.shopLocations.contains(location)) {
                                view.shopLocations.add(location);
                                if (view.shopLocations.size() >= 100) break;
                            }
                        }
                    } else {
                        view.shopLocations.addAll(sets);
                    }
                    view.markers.clear();
                    // Sorting reorders the kept entries, so the new-first order only decides which
                    // entries survive the cap. markers is cleared first because it holds markers
                    // for one type only.
                    Collections.sort(view.shopLocations, view.shopComparator);
                    for (VShopLocation location : view.shopLocations) {
                        view.markers.add(new VMarker(view.mapView, VMarker.MARKER_TYPE_SHOP, new LatLng(location.latitude, location.longitude), view.markerSize, view.markerSize).bind(location));
                    }

                    break;
                case 2:
                    List<VTraEventLocation> traEventLocations = view.trafficService.getLocations(pair.start, pair.end, 30);
                    if (traEventLocations == null || traEventLocations.isEmpty()) {
                        if (!refresh) {
                            return;
                        }
                    }

                    HashSet<VTraEventLocation> trasets = new HashSet<VTraEventLocation>();
                    trasets.addAll(view.trafficLocations);
                    trasets.addAll(traEventLocations);
                    if (trasets.size() == view.trafficLocations.size() && !refresh) {
                        return;
                    }

                    view.trafficLocations.clear();
                    if (trasets.size() >= 100) {
                        view.trafficLocations.addAll(traEventLocations);
                        for (VTraEventLocation location : trasets) {
                            if (!view.trafficLocations.contains(location)) {
                                view.trafficLocations.add(location);
                                if (view.trafficLocations.size() >= 100) break;
                            }
                        }
                    } else {
                        view.trafficLocations.addAll(trasets);
                    }
                    view.markers.clear();
                    Collections.sort(view.trafficLocations, view.trafficComparator);
                    for (VTraEventLocation location : view.trafficLocations) {
                        view.markers.add(new VMarker(view.mapView, VMarker.MARKER_TYPE_TRAEVENT, location.getLatLng(), view.markerSize, view.markerSize).bind(location));
                    }

                    break;
                default:
                    List<ResLocation> reslist = view.nearbyService.resfragApi.listFragLocations(pair.start, pair.end, 30);
                    if (reslist == null || reslist.isEmpty()) {
                        if (!refresh) {
                            return;
                        }
                    }

                    HashSet<ResLocation> resSets = new HashSet<>();
                    resSets.addAll(view.storyLocations);
                    resSets.addAll(reslist);
                    if (resSets.size() == view.storyLocations.size() && !refresh) {
                        return;
                    }

                    view.storyLocations.clear();
                    if (resSets.size() >= 100) {
                        view.storyLocations.addAll(reslist);
                        for (ResLocation location : resSets) {
                            if (!view.storyLocations.contains(location)) {
                                view.storyLocations.add(location);
                                if (view.storyLocations.size() >= 100) break;
                            }
                        }
                    } else {
                        view.storyLocations.addAll(resSets);
                    }

                    view.markers.clear();


                    Collections.sort(view.storyLocations, view.resLocationComparator);
                    for (ResLocation location : view.storyLocations) {
                        // Story locations with contentType 1 get a video marker and all others a
                        // story marker; both are sized by thumbHeight rather than markerSize.
                        if (location.contentType == 1) {
                            view.markers.add(new VMarker(view.mapView, VMarker.MARKER_TYPE_VIDEO, new LatLng(location.latitude, location.longitude), view.thumbHeight, view.thumbHeight).bind(location));
                        } else {
                            view.markers.add(new VMarker(view.mapView, VMarker.MARKER_TYPE_STORY, new LatLng(location.latitude, location.longitude), view.thumbHeight, view.thumbHeight).bind(location));
                        }
                    }

                    break;
            }

            view.refreshMarkers();
        } catch (Exception e) {
            Logger.error("OnRoadNearbyHandlerView", e);
            ToastUtil.showLong(R.string.xlistview_footer_error);
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Reset once the request queue has been drained, whatever the outcome of each load.
        view.dataLoading = false;
    }
}
