/*
 * Keeps the Baidu map overlays in step with owner.markers. Each refresh merges the markers into
 * groups, reuses or creates one map Marker and one inflated icon view per group, and removes
 * groups that are gone. A group is identified by a key built from latitude, longitude and marker
 * type. The markers, holders and mergeInfos maps are indexed by that key, and the same key is
 * stored in each Marker's extra bundle under anchor_key. Icon views of removed groups go into
 * recycledHolders and may be reused later for a group of the same type. After a refresh, a
 * MarkerRefreshTask is posted to hide the marker info unless a single shop or traffic-event group
 * is the selected marker.
 */
package com.bririrex.app.ui.handlerview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.VMarker;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.VNetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

class MarkerManager {
    final OnRoadNearbyHandlerView owner;
    /**
     * All maps here are keyed by the group key built in refreshMarkers; markers and holders always
     * gain and lose a key together.
     */
    private HashMap<String, Marker> markers;
    private HashMap<String, MarkerViewHolder> holders;
    /**
     * Holders of removed groups, appended in removal order; obtainHolder takes from here before
     * inflating a new view.
     */
    private LinkedList<MarkerViewHolder> recycledHolders;
    private HashMap<String, VMarker.MergeInfo> mergeInfos;
    MarkerManager(OnRoadNearbyHandlerView owner) {
        this.owner = owner;
        mergeInfos = new HashMap<>();
        markers = new HashMap<>();
        holders = new HashMap<>();
        recycledHolders = new LinkedList<>();
    }

    /**
     * Shop and traffic-event types get the traffic layout with a plain ImageView and a background
     * view. All other types get the photo layout with a network image and a video icon. In each
     * kind, the view fields used only by the other layout stay null, and updateHolder touches only
     * the fields that match the type.
     */
    private MarkerViewHolder obtainHolder(int markerType) {
        MarkerViewHolder holder = null;
        if ((holder = pollRecycledHolder(markerType)) == null) {
            holder = new MarkerViewHolder(owner);
            if (markerType == VMarker.MARKER_TYPE_SHOP || markerType == VMarker.MARKER_TYPE_TRAEVENT) {
                holder.root = View.inflate(owner.hostActivity, R.layout.view_marker_type_traffic, null);
                holder.image = (ImageView) holder.root.findViewById(R.id.image);
                holder.background = holder.root.findViewById(R.id.background);
            } else {
                holder.root = View.inflate(owner.hostActivity, R.layout.view_marker_type_photo, null);
                holder.image = (VNetworkImageView) holder.root.findViewById(R.id.image);
                holder.videoIcon = holder.root.findViewById(R.id.video_icon);
                ((VNetworkImageView) holder.image).setOnLoadedListener(owner);
            }
            holder.markerType = markerType;
            holder.countText = (TextView) holder.root.findViewById(R.id.count_text);
            holder.countLayout = holder.root.findViewById(R.id.count_layout);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is tagged with its root, and refreshMarkers tags the root with its Marker,
            // so code holding only the image view can reach the marker.
            holder.image.setTag(holder.root);
        }
        return holder;
    }

    // Reuses a pooled holder of this type only once at least three of them are pooled.
    private MarkerViewHolder pollRecycledHolder(int markerType) {
        MarkerViewHolder holder = null;
        // Example: the pool holds four holders, and two of them match the type. Size 4 passes this
        // check, but num 2 is below 3, so null is returned and a new view is inflated. With three
        // matches, the oldest matching holder is taken, because the list is appended at its tail
        // and scanned from its head.
        if (recycledHolders.size() > 2) {
            MarkerViewHolder first = null;
            int num = 0;
            for (MarkerViewHolder entry : recycledHolders) {
                if (entry.markerType == markerType) {
                    first = first != null ? first : entry;
                    num++;
                }
            }
            if (num >= 3) {
                holder = first;
            }
        }
        if (holder != null) {
            recycledHolders.remove(holder);
        }
        return holder;
    }

    public VMarker.MergeInfo getMergeInfo(String key) {
        return mergeInfos.get(key);
    }

    public void refreshMarkers() {
        // Each entry pairs a representative VMarker with the MergeInfo of its group, whose num is
        // the number of merged markers.
        Map<VMarker, VMarker.MergeInfo> mergedMarkers = VMarker.mergeMarkers(owner.markers);
        HashSet<String> newKeys = new HashSet<String>();
        MarkerViewHolder holder;
        Marker marker = null;
        boolean removeData = false;
        for (Map.Entry<VMarker, VMarker.MergeInfo> entry : mergedMarkers.entrySet()) {
            VMarker vmarker = entry.getKey();
            int markerNum = entry.getValue().num;
            LatLng position = vmarker.lg;
            // Example: a group at (31.2, 121.5) gets the key "31.2/121.5-" followed by its type.
            // Two groups at the same point with different types therefore get separate markers,
            // and a reused holder always has the layout of its type.
            String key = position.latitude + "/" + position.longitude + "-" + vmarker.markerType;
            Logger.log("OnRoadNearbyHandlerView", "anchorKey=" + key + ",num=" + markerNum);
            newKeys.add((key));
            // Overwritten on every refresh, so getMergeInfo returns the latest count even for
            // markers that were not recreated.
            mergeInfos.put(key, entry.getValue());
            holder = holders.get(key);
            if (holder != null) {
                marker = markers.get(key);
                Bundle bundle = marker.getExtraInfo();
                bundle.putString("anchor_key", key);
                // removeData holds an OR over all groups processed so far.
                removeData |= updateHolder(holder, vmarker, markerNum, marker);
                // fromView renders the view into a bitmap, so the icon must be rebuilt after
                // updateHolder has changed the view.
                marker.setIcon(BitmapDescriptorFactory.fromView(holder.root));
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("anchor_key", key);
                // This may be a recycled holder that still shows a previous group's state;
                // updateHolder and the steps below reset what is visible.
                holder = obtainHolder(vmarker.markerType);
                // A new group has no overlay yet, so there is no marker to compare with the
                // selection.
                removeData |= updateHolder(holder, vmarker, markerNum, null);
                MarkerOptions markerOptions;
                if (vmarker.markerType == VMarker.MARKER_TYPE_SHOP || vmarker.markerType == VMarker.MARKER_TYPE_TRAEVENT) {
                    BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromView(holder.root);
                    markerOptions = new MarkerOptions().position(vmarker.lg).extraInfo(bundle).icon(bdMarker);
                } else {
                    // Set here because a reused photo holder may still show the video icon state
                    // of its previous group.
                    if (vmarker.markerType == VMarker.MARKER_TYPE_VIDEO) {
                        holder.videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoIcon.setVisibility(View.GONE);
                    }
                    BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromView(holder.root);
                    // Only photo-style markers use owner.anchorRatios; shop and event markers keep
                    // the map's default anchor.
                    markerOptions = new MarkerOptions().position(vmarker.lg).extraInfo(bundle).icon(bdMarker).
                            anchor(owner.anchorRatios[0], owner.anchorRatios[1]);
                }
                marker = (Marker) owner.baiduMap.addOverlay(markerOptions);
                markers.put(key, marker);
                holders.put(key, holder);
                // This overwrites any marker tag left on a reused holder by its previous group.
                holder.root.setTag(marker);
                if (holder.markerType != VMarker.MARKER_TYPE_SHOP && holder.markerType != VMarker.MARKER_TYPE_TRAEVENT) {
                    // The thumbnail loads only when the group is created, from the first merged
                    // object's coverPath, so existing markers keep their image across refreshes.
                    // The merged objects of photo groups must be ResLocation.
                    String coverPath = ((ResLocation) entry.getValue().firstObj()).coverPath;
                    ((VNetworkImageView) holder.image).setImageUrl(ImageUrlUtils.buildThumbnailUrl(coverPath, owner.thumbSize, owner.thumbSize), VApplication.getInstance().imageLoader);
                }
            }
        }
        if (!removeData) {
            // Queued on uiHandler instead of being called directly.
            owner.uiHandler.post(new MarkerRefreshTask(this));
        }
        // This runs after the loop, so holders freed here are pooled only after every new group in
        // this refresh already has its holder.
        removeStaleMarkers(newKeys);
    }

    void removeStaleMarkers(HashSet<String> newKeys) {
        // Keys are collected first and removed afterwards, because removing from markers while
        // iterating its entrySet would throw ConcurrentModificationException.
        ArrayList<String> removedKeys = new ArrayList<String>();
        for (Map.Entry<String, Marker> entry : markers.entrySet()) {
            Logger.log("OnRoadNearbyHandlerView", "Key=" + entry.getKey());
            if (!newKeys.contains(entry.getKey())) {
                Logger.log("OnRoadNearbyHandlerView", "empty Key=" + entry.getKey());
                removedKeys.add(entry.getKey());
            }
        }
        for (String key : removedKeys) {
            Marker marker = markers.remove(key);
            // Takes the overlay off the map; the holder is kept with its views for reuse.
            marker.remove();
            MarkerViewHolder holder = holders.remove(key);
            recycledHolders.add(holder);
        }
    }

    // Returns true when the given marker is the selected one and stays highlighted.
    boolean updateHolder(MarkerViewHolder holder, VMarker vmarker, int markerNum, Marker marker) {
        boolean removeData = false;
        // Example: a shop group with markerNum 4 shows the badge "4", hides the image and gets the
        // normal merchant background. Photo types keep the image visible and only toggle the video
        // icon. This branch never returns true.
        if (markerNum > 1) {
            holder.countText.setText(markerNum + "");
            holder.countLayout.setVisibility(View.VISIBLE);
            if (holder.markerType == VMarker.MARKER_TYPE_SHOP) {
                holder.image.setVisibility(View.GONE);
                holder.background.setBackgroundResource(R.drawable.mc_merchant_bind_bt_bg_normal);
            } else if (holder.markerType == VMarker.MARKER_TYPE_TRAEVENT) {
                holder.image.setVisibility(View.GONE);
                holder.background.setBackgroundResource(R.drawable.bg_party_marker);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                if (holder.markerType == VMarker.MARKER_TYPE_VIDEO) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                }
            }
        } else {
            holder.countLayout.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // vmarker.markerType equals holder.markerType here because the group key includes the
            // type.
            if (vmarker.markerType == VMarker.MARKER_TYPE_SHOP) {
                if (owner.selectedMarker != null && owner.selectedMarker.equals(marker)) {
                    holder.background.setBackgroundResource(R.drawable.mc_merchant_bind_bt_bg_selected);
                    holder.image.setVisibility(View.GONE);
                    removeData = true;
                } else {
                    holder.background.setBackgroundResource(R.drawable.mc_merchant_bind_bt_bg_normal);
                    holder.image.setVisibility(View.VISIBLE);
                }
            }
            // A single traffic event never shows its image; only its background changes when it is
            // selected.
            if (vmarker.markerType == VMarker.MARKER_TYPE_TRAEVENT) {
                holder.image.setVisibility(View.GONE);
                if (owner.selectedMarker != null && owner.selectedMarker.equals(marker)) {
                    holder.background.setBackgroundResource(R.drawable.bg_marker_click);
                    removeData = true;
                } else {
                    holder.background.setBackgroundResource(R.drawable.bg_party_marker_normal);
                }
            }
        }
        return removeData;
    }
}
