/*
 * Represents a map marker by its LatLng and pixel size, projects it to a screen box through the
 * map view's projection, and groups markers whose boxes overlap. mergeMarkers tests each marker
 * against the groups found so far by calling merge. merge checks whether the two types may combine
 * and then calls isOverlap, which refreshes both boxes through updateBound. Each group is keyed by
 * its first marker and collects, in a MergeInfo, the bound objects of every marker that joined it.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.graphics.Point;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VMarker{
    public static int MARKER_TYPE_STORY = 0;
    public static int MARKER_TYPE_SHOP = 1;
    public static int MARKER_TYPE_VIDEO = 2;
    public static int MARKER_TYPE_TRAEVENT = 3;

    public Object obj;
    /**
     * Position the box is anchored to; a null position makes updateBound, and so any overlap test,
     * return false.
     */
    public final LatLng lg;
    //marker左上角和右下角
    public Point leftTop = new Point();
    public Point rightBottom = new Point();
    public int markerType = MARKER_TYPE_STORY;

    /**
     * Pixel height and width, used both for the box and for the size sums in isOverlap.
     */
    private int h;
    private int w;

    private MapView mMapView;
    /**
     * Cached on the first updateBound call that gets a non-null projection from the map, then
     * reused.
     */
    private Projection projection;
    public VMarker(MapView mapView, LatLng lg, int w, int h){
        this.mMapView = mapView;
        this.lg = lg;
        this.h = h;
        this.w = w;
        markerType = MARKER_TYPE_STORY;
    }
    public VMarker(MapView mapView, int markerType, LatLng lg, int w, int h){
        this.mMapView = mapView;
        this.lg = lg;
        this.h = h;
        this.w = w;
        this.markerType = markerType;
    }

    /**
     * Places the box with the marker's point at its bottom centre: a point projected to (100, 200)
     * with w 40 and h 60 gives leftTop (80, 140) and rightBottom (120, 200). Returns false and
     * leaves the box unchanged when there is no position or the map has no projection yet.
     */
    public boolean updateBound(){
        if(lg != null) {
            if(projection == null){
                projection = mMapView.getMap().getProjection();
                if(projection == null)  return false;
            }
            Point pt = projection.toScreenLocation(lg);
            leftTop.set(pt.x-w/2, pt.y-h);
            rightBottom.set(pt.x+w/2, pt.y);
            return true;
        }
        return false;
    }
    /**
     * Boxes overlap on an axis when the span they cover together is shorter than their two sizes
     * added: x 80..120 and 110..150, both 40 wide, span 70 < 80, so x overlaps; touching edges
     * (span equal to the sum) do not count. Both boxes are recomputed first, so the result follows
     * the current map view.
     */
    public static boolean isOverlap(VMarker vm1, VMarker vm2){
        if(vm1 != null && vm2 != null){
            if(vm1.updateBound() && vm2.updateBound()){
                boolean xOver = Math.max(vm1.rightBottom.x, vm2.rightBottom.x) - Math.min(vm1.leftTop.x, vm2.leftTop.x) < vm1.w+vm2.w;
                boolean yOver = Math.max(vm1.rightBottom.y, vm2.rightBottom.y) - Math.min(vm1.leftTop.y, vm2.leftTop.y) < vm1.h+vm2.h;
                return xOver && yOver;
            }
        }
        return false;
    }
    /**
     * Returns the non-null marker unchanged when the other is null. Returns null when both are
     * null, when the types may not combine or when the boxes do not overlap. Shop and event
     * markers combine only with their own type, while the other types combine with each other. The
     * new marker takes vm1's type and map view, the midpoint of the two positions and the average
     * size, and has no bound object.
     */
    public static VMarker merge(VMarker vm1, VMarker vm2){
        VMarker vmMerge = null;
        if(vm1 == null && vm2 == null){

        }else if(vm1 != null && vm2 == null){
            vmMerge = vm1;
        }else if(vm2 != null && vm1 == null){
            vmMerge = vm2;
        }else if((vm1.markerType != MARKER_TYPE_SHOP && vm2.markerType != MARKER_TYPE_SHOP
			&& vm1.markerType != MARKER_TYPE_TRAEVENT && vm2.markerType != MARKER_TYPE_TRAEVENT)
		        || vm1.markerType == vm2.markerType){
            if(isOverlap(vm1, vm2)){
	            double nLat = (vm1.lg.latitude + vm2.lg.latitude)/2;
	            double nLng = (vm1.lg.longitude + vm2.lg.longitude)/2;
	            int w = (vm1.w + vm2.w)/2;
	            int h = (vm1.h + vm2.h)/2;
	            vmMerge = new VMarker(vm1.mMapView, vm1.markerType, new LatLng(nLat, nLng), w, h);
            }
        }

        return vmMerge;
    }
    /**
     * Iterates over a copy of the list. A marker joins the first group, in the map's key order,
     * whose key marker it can merge with; the merged marker only signals success, and the key
     * keeps its own position and size. Keys compare by identity, since VMarker does not override
     * equals or hashCode. An empty list gives an empty map.
     */
    public static HashMap<VMarker, MergeInfo> mergeMarkers(List<VMarker> vms){
        HashMap<VMarker, MergeInfo> merged = new HashMap<>();

        List<VMarker> vmsCache = new ArrayList<>();
        vmsCache.addAll(vms);

        for(VMarker vm: vmsCache){
            VMarker vmMerge = null;
            //1.合并
            for(VMarker mvm: merged.keySet()){
                vmMerge = merge(mvm, vm);
                if(vmMerge != null){
                    merged.get(mvm).addObj(vm.obj);
                    break;
                }
            }
            //2.保存未合并
            if(vmMerge == null){
                merged.put(vm, new MergeInfo().addObj(vm.obj));
            }
        }

        return merged;
    }

    /**
     * Attaches the payload that mergeMarkers collects into the group's MergeInfo; returns this so
     * it chains after the constructor.
     */
    public VMarker bind(Object obj){
        this.obj = obj;
        return this;
    }

    /**
     * num counts addObj calls, so it matches objs.size() as long as objects are added only through
     * addObj; in mergeMarkers the first entry is the key marker's own object.
     */
    public static class MergeInfo {
        public int num;
        public final ArrayList<Object> objs = new ArrayList<>();

        MergeInfo addObj(Object obj){
            num ++;
            objs.add(obj);
            return this;
        }
        public Object firstObj(){
            return objs.isEmpty() ? null : objs.get(0);
        }
        public Object lastObj(){
            return objs.isEmpty() ? null : objs.get(objs.size()-1);
        }
    }
}
