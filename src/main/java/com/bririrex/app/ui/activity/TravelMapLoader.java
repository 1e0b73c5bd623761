/*
 * Builds the story's map route off the UI thread, then shows the result. collectTracks removes
 * duplicate tracks by createTime, and collectResObjs removes duplicate media by name while growing
 * activity.mapBounds. buildSegments reads each track's GPS file, converts the fixes to Baidu
 * coordinates and pins media to route points; media outside every track become single-point
 * segments. doInBackground adds start and end markers and links the segments while holding the
 * activity's overlays lock. onPostExecute shows or hides the map and sets its zoom. A loader whose
 * requestId no longer equals activity.selectedIndex returns -1 and changes no views.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bririrex.app.R;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.ui.imagecache.CacheManager;
import com.bririrex.app.ui.map.overlay.WorldMaskOverlay;
import com.bririrex.app.ui.widget.MapWrapView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Builds Baidu map overlays for the travel's route segments off the UI thread.
 */
class TravelMapLoader extends AsyncTask<Object, Void, Integer> {
	final OnroadTravelDetailActivity activity;
	/**
	 * Filled by buildSegments and sorted with RouteSegment's natural ordering before drawing.
	 */
	ArrayList<RouteSegment> segments;
	final int requestId;

	TravelMapLoader(OnroadTravelDetailActivity activity, int requestId) {
		this.segments = new ArrayList<RouteSegment>();
		this.activity = activity;
		this.requestId = requestId;
	}

	@SuppressLint("UseSparseArrays")
	private ArrayList<MotionTrack> collectTracks() {
		ArrayList<MotionTrack> tracks = new ArrayList<MotionTrack>();
		{
			// Tracks are keyed by createTime. When child stories share a key, the track with the
			// larger totalTime wins: totalTime 60 and 90 at the same key keeps 90. The parent
			// story's own track is put last and replaces any child track at its key whatever its
			// totalTime.
			HashMap<Long, MotionTrack> trackMap = new HashMap<Long, MotionTrack>();
			if (activity.travelFrag.childStorys != null) {
				for (Resfrag child : activity.travelFrag.childStorys) {
					if (child.track != null) {
						if (trackMap.containsKey(child.track.createTime)) {
							if (trackMap.get(child.track.createTime).totalTime < child.track.totalTime)
								trackMap.put(child.track.createTime, child.track);
						} else
							trackMap.put(child.track.createTime, child.track);
					}
				}
			}
			if (activity.travelFrag.track != null)
				trackMap.put(activity.travelFrag.track.createTime, activity.travelFrag.track);
			tracks.addAll(trackMap.values());
			Collections.sort(tracks, new TrackTimeComparator(this));
		}
		return tracks;
	}

	@SuppressLint("UseSparseArrays")
	private ArrayList<ResObj> collectResObjs() {
		ArrayList<ResObj> resObjs = new ArrayList<ResObj>();
		{
			// Media are keyed by name, so a later object with the same name replaces an earlier
			// one. Objects without a LatLng are skipped and do not widen mapBounds.
			HashMap<String, ResObj> objMap = new HashMap<String, ResObj>();
			for (ResObj obj : activity.mediaObjects) {
				if (obj.getLatLng() != null) {
					activity.mapBounds.putLagLng(obj.getLatLng());
					objMap.put(obj.name, obj);
				}
			}
			resObjs.addAll(objMap.values());
			Collections.sort(resObjs, new ResObjTimeComparator(this));
		}
		return resObjs;
	}

	private void buildSegments() {
		ArrayList<MotionTrack> tracks = collectTracks();
		ArrayList<ResObj> resObjs = collectResObjs();
		{
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			for (MotionTrack track : tracks) {
				// If the GPS file is not on disk, CacheManager supplies a cached path built from
				// the story owner's login name and the original path.
				File gpsFile = new File(track.gpsDataPath);
				if (!gpsFile.exists()) {
					String optPath = CacheManager.getInstance().cacheTrackFile(activity.travelFrag.user.loginName, track.gpsDataPath);
					gpsFile = new File(optPath);
				}
				ArrayList<PhotoItem> markerSrcs = new ArrayList<PhotoItem>();
				// Besides the fixes, the reader fills markerSrcs with photo items found in the GPS
				// file.
				List<GpsSentence> gpsPoints = MapUtils.readGpsRecordsWithEvents(gpsFile, markerSrcs);
				// A track with fewer than two fixes cannot draw a line and gets no segment.
				if (gpsPoints.size() < 2) {
					continue;
				}
				// A track with 10000 or more fixes is cut to its first 9999.
				if (gpsPoints.size() >= 10000) {
					gpsPoints = gpsPoints.subList(0, 10000 - 1);
				}
				GpsSentence first = gpsPoints.get(0);
				GpsSentence last = gpsPoints.get(gpsPoints.size() - 1);
				RouteSegment segment = new RouteSegment(activity);
				segments.add(segment);
				segment.isComplete = true;
				segment.points = new ArrayList<LatLng>();
				segment.startTime = first.timestamp;
				// duration holds the last fix's timestamp, not a length, so the window test below
				// checks startTime <= createTime <= last timestamp.
				segment.duration = last.timestamp;
				segment.firstPoint = MapUtils.convertToLatLng(first.latitude, first.longitude, converter);
				segment.lastPoint = MapUtils.convertToLatLng(last.latitude, last.longitude, converter);
				ArrayList<ResObj> markers = new ArrayList<ResObj>();
				for (ResObj obj : resObjs) {
					if (segment.startTime <= obj.createTime && obj.createTime <= segment.duration) {
						markers.add(obj);
					}
				}
				// Media whose name ends with a photo file name from the GPS file go into
				// segment.markers. They are then removed from both lists, so they are neither
				// placed by time nor left over as separate segments.
				for (PhotoItem photo : markerSrcs) {
					for (ResObj resObj : markers) {
						if (resObj.name.endsWith(photo.fileName)) {
							segment.markers.add(resObj);
						}
					}
				}
				markers.removeAll(segment.markers);
				resObjs.removeAll(segment.markers);
				{
					GpsSentence prevGpsPoint = null;
					LatLng prevPoint = null;
					int markerIdx = 0;
					// Walks the fixes in order with one index over the time-sorted markers. Each
					// fix takes every remaining marker whose createTime is not after its own
					// timestamp.
					for (GpsSentence gps : gpsPoints) {
						LatLng point = MapUtils.convertToLatLng(gps.latitude, gps.longitude, converter);
						activity.mapBounds.putLagLng(point);
						segment.points.add(point);
						while (markerIdx < markers.size()) {
							ResObj obj = markers.get(markerIdx);
							if (obj.createTime == gps.timestamp) {
								segment.pointMarkers.put(point, obj);
								++markerIdx;
							} else if (obj.createTime < gps.timestamp) {
								// A marker between two fixes is placed on the straight line
								// between them. With the previous fix at t=10, lat 30.0 and the
								// current at t=20, lat 30.1, a marker at t=15 gives deltaLat
								// 0.1/10*5 = 0.05 and lands at 30.05. A marker before the first
								// fix is pinned to that fix.
								if (prevGpsPoint != null) {
									// interpolate the media position between the previous and the current fix
									double deltaLat = point.latitude - prevPoint.latitude;
									deltaLat /= gps.timestamp - prevGpsPoint.timestamp;
									double deltaLng = point.longitude - prevPoint.longitude;
									deltaLng /= gps.timestamp - prevGpsPoint.timestamp;
									deltaLat *= gps.timestamp - obj.createTime;
									deltaLng *= gps.timestamp - obj.createTime;
									segment.pointMarkers.put(new LatLng(point.latitude - deltaLat, point.longitude - deltaLng), obj);
								} else {
									segment.pointMarkers.put(point, obj);
								}
								++markerIdx;
							} else {
								// This marker is later than the current fix, so it waits for a
								// later one.
								break;
							}
						}
						prevPoint = point;
						prevGpsPoint = gps;
					}
				}
				// Markers inside this track's window are removed, so resObjs ends up holding only
				// media that fell outside every track.
				resObjs.removeAll(markers);
			}
			// Each leftover media object becomes an incomplete segment whose first and last point
			// are its own location.
			for (ResObj resObj : resObjs) {
				RouteSegment segment = new RouteSegment(activity);
				segments.add(segment);
				segment.isComplete = false;
				segment.startTime = resObj.createTime;
				segment.firstPoint = resObj.getLatLng();
				segment.lastPoint = resObj.getLatLng();
				segment.markers.add(resObj);
			}
			Collections.sort(segments);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		buildSegments();
		// The staleness check comes after the build, so a newer request supersedes this one even
		// when the build takes a long time.
		if (activity.selectedIndex != requestId) {
			return -1;
		}
		// -2 tells onPostExecute to hide the map, because nothing can be drawn.
		if (segments.isEmpty()) {
			return -2;
		}
		// Overlays are added to baiduMap from this background thread while holding
		// activity.overlays.
		synchronized (activity.overlays) {
			LatLng lastPoint = null;
			activity.markers.clear();
			for (RouteSegment segment : segments) {
				// The start marker goes only on the first segment's first point.
				if (lastPoint == null) {
					View head = View.inflate(activity.getContext(), R.layout.activity_onroad_track_head, null);
					head.setBackgroundResource(R.drawable.pyq_location_pic_begin);
					BitmapDescriptor headIcon = BitmapDescriptorFactory
							.fromView(head);
					activity.baiduMap.addOverlay(new MarkerOptions().position(segment.firstPoint).icon(headIcon));
				}
				// Links the previous segment's end to this segment's start. For the first segment
				// lastPoint is still null.
				activity.drawGapLine(lastPoint, segment.firstPoint);
				// buildOverlays returns the segment's end point, which the next gap line and the
				// tail marker use.
				lastPoint = segment.buildOverlays();
			}
			if (lastPoint != null) {
				View tail = View.inflate(activity.getContext(), R.layout.activity_onroad_track_head, null);
				tail.setBackgroundResource(R.drawable.pyq_location_pic_end);
				BitmapDescriptor tailIcon = BitmapDescriptorFactory.fromView(tail);
				activity.baiduMap.addOverlay(new MarkerOptions().position(lastPoint).icon(tailIcon));
			}
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A stale request leaves every view as it is.
		if (result == -1) {
			return;
		}
		MapWrapView mapWrapper = (MapWrapView) activity.mapWrapper.findViewById(R.id.map_wrapper_id);
		// With no segments, the bottom bar and map container are hidden and the map view is taken
		// out of its wrapper.
		if (result == -2) {
			activity.bottomBar.setVisibility(View.GONE);
			activity.mapContainer.setVisibility(View.GONE);
			if (mapWrapper.getChildCount() > 0) {
				mapWrapper.removeView(activity.baiduMapView);
			}
			return;
		}
		activity.hasMapData = true;
		activity.bottomBar.setVisibility(View.VISIBLE);
		activity.mapContainer.setVisibility(View.VISIBLE);
		// Puts the map view back at index 0 if an earlier empty result removed it.
		if (mapWrapper.getChildCount() == 0) {
			mapWrapper.addView(activity.baiduMapView, 0);
		}
		try {
			activity.baiduMap.addOverlay(WorldMaskOverlay.createWorldMask());
			LatLng center = activity.mapBounds.getCenter();
			int headerH = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
			// The screen width with the action-bar height is the fallback used while the map view
			// has not been laid out and reports width 0.
			float zoomW = VLatLngBounds.zoomLevel(activity.screenMetrics.widthPixels, headerH, activity.mapBounds);
			float zoom = activity.baiduMapView.getWidth() != 0
					? VLatLngBounds.zoomLevel(activity.baiduMapView.getWidth(), activity.baiduMapView.getHeight(), activity.mapBounds)
					: zoomW;
			activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
			activity.drawMarkers();
		} catch (Exception e) {
			Logger.error("OnroadTravelDetailActivity", e);
		}
	}
}
