/*
 * Handles taps on map markers that each stand for a merged group of nearby items. The marker's
 * "anchor_key" extra finds the group through roadView.locationListener, and the type of the
 * group's first item picks the reaction. Resource groups open a detail or a list, shop groups
 * select or zoom, and traffic-event groups select, zoom or show a card. The method returns true
 * whenever a group is found, consuming the tap; markers without extra info or without a group
 * return false.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker.MergeInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final OnRoadNearbyHandlerView roadView;

    MarkerClickListener(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean isHandled = false;
        if (marker.getExtraInfo() != null) {
            MergeInfo mergeInfo;
            // The lookup holds the monitor of roadView.locationListener, so it is serialised with
            // any other block that locks the same object.
            synchronized (roadView.locationListener) {
                mergeInfo = roadView.locationListener.getMergeInfo(marker.getExtraInfo().getString("anchor_key"));
            }
            if (mergeInfo != null) {
                if ((mergeInfo.firstObj() instanceof ResLocation)) {
                    if (mergeInfo.num == 1) {
                        ResLocation resloc = (ResLocation) mergeInfo.firstObj();
                        roadView.openDetail(resloc);
                    } else if (mergeInfo.num > 1) {
                        // The adapter is invalidated before allLocations is swapped and then told
                        // the data changed, so the tip list redraws with the new group.
                        roadView.thumbAdapter.notifyDataSetInvalidated();
                        roadView.tipView.setVisibility(View.VISIBLE);
                        roadView.allLocations = mergeInfo.objs;
                        roadView.thumbAdapter.notifyDataSetChanged();
                    }
                } else if ((mergeInfo.firstObj() instanceof VShopLocation)) {
                    if (mergeInfo.num == 1) {
                        // The marker is stored before refreshMarkers, so the redraw sees the new
                        // selection.
                        roadView.selectedMarker = marker;
                        roadView.refreshMarkers();
                        VShopLocation shopLocation = (VShopLocation) mergeInfo.firstObj();
                        roadView.showShopInfoWindow(marker, shopLocation);
                    } else if (mergeInfo.num > 1) {
                        // A group of several shops zooms in one step over 300 ms instead of
                        // opening anything.
                        roadView.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), 300);
                    }
                } else if ((mergeInfo.firstObj() instanceof VTraEventLocation)) {
                    if (mergeInfo.num == 1) {
                        roadView.selectedMarker = marker;
                        roadView.refreshMarkers();
                        VTraEventLocation traffEvt = (VTraEventLocation) mergeInfo.firstObj();
                        roadView.showTrafficEventCard(true, traffEvt);
                    } else if (mergeInfo.num > 1) {
                        // Traffic groups keep zooming in while the current zoom is below the map's
                        // maximum. At the maximum, the first event's card is shown instead.
                        if(roadView.baiduMap.getMaxZoomLevel() > roadView.baiduMap.getMapStatus().zoom) {
                            roadView.baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn(), 300);
                            return true;
                        }
                        VTraEventLocation traffEvt = (VTraEventLocation) mergeInfo.firstObj();
                        roadView.showTrafficEventCard(true, traffEvt);
                    }
                }
                // Any group that is found counts as handled, including one whose first item
                // matches none of the branches.
                isHandled = true;
            }
        }
        return isHandled;
    }
}
