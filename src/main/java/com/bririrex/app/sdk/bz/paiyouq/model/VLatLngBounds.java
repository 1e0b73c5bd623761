/*
 * Tracks the smallest latitude/longitude box around the points added with putLagLng, and derives
 * its corners, center, spans and edge lengths in metres through Baidu's DistanceUtil. The box
 * stays invalid until the first non-null point arrives; until then the span, distance and center
 * methods return 0 or null, while the corner getters need isValid to be true. zoomLevel uses the
 * box to pick a Baidu map zoom level from a fixed table.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

public class VLatLngBounds{
	
	/** 有效区域东北角的纬度、经度 **/
	private double[] northeast;
	/** 有效区域西南角的纬度、经度 **/
	private double[] southwest;
	
	/**
	 * 判断当前范围是否有效的
	 * @return	true有效的
	 */
	public boolean isValid(){
		return northeast != null;
	}
	
	/**
	 * 获取当前范围纬度跨度值，北边界距离南边界的跨度
	 */
	public double getLatitudeSpan(){
		if(!isValid()){
			return 0;
		}
		return Math.abs(northeast[0] - southwest[0]);
	}
	/**
	 * 获取当前范围经度跨度值，东边界距离西边界的跨度
	 */
	public double getLongitudeSpan(){
		if(!isValid()){
			return 0;
		}
		return Math.abs(northeast[1] - southwest[1]);
	}
	
	/**
	 * Corner getters read the arrays without a validity check, so call them only after isValid
	 * returns true.
	 */
	public LatLng getNorthEast(){
		return new LatLng(northeast[0], northeast[1]);
	}
	
	public LatLng getNorthWest(){
		return new LatLng(northeast[0], southwest[1]);
	}
	
	public LatLng getSouthEast(){
		return new LatLng(southwest[0], northeast[1]);
	}
	
	public LatLng getSouthWest(){
		return new LatLng(southwest[0], southwest[1]);
	}
	
	/**
	 * 获取x轴方向的百度地图两点之间的距离
	 * @return	单位：米
	 */
	public double getXDistance(){
		if(!isValid()){
			return 0;
		}
		// Measures the northern edge, from the north-west to the north-east corner.
		LatLng point1 = new LatLng(northeast[0], southwest[1]);
		LatLng point2 = new LatLng(northeast[0], northeast[1]);
		return DistanceUtil.getDistance(point1, point2);
	}
	
	/**
	 * 获取y轴方向的百度地图两点之间的距离
	 * @return	单位：米
	 */
	public double getYDistance(){
		if(!isValid()){
			return 0;
		}
		// Measures the eastern edge, from the south-east to the north-east corner.
		LatLng point1 = new LatLng(southwest[0], northeast[1]);
		LatLng point2 = new LatLng(northeast[0], northeast[1]);
		return DistanceUtil.getDistance(point1, point2);
	}
	
	public LatLng getCenter(){
		if(!isValid()){
			return null;
		}
		return new LatLng((northeast[0] + southwest[0])/2, (northeast[1] + southwest[1])/2);
	}
	
	/**
	 * 加入受影响范围的点
	 */
	public void putLagLng(LatLng point){
		if(point == null){
			return;
		}
		// The first point creates both corners at the same position; later points widen each bound
		// on its own, e.g. adding (30,120) then (31,119) gives north-east (31,120) and south-west
		// (30,119).
		if(northeast == null){
			northeast = new double[]{point.latitude, point.longitude};
			southwest = new double[]{point.latitude, point.longitude};
		}else{
			northeast[0] = Math.max(northeast[0], point.latitude);
			northeast[1] = Math.max(northeast[1], point.longitude);
			southwest[0] = Math.min(southwest[0], point.latitude);
			southwest[1] = Math.min(southwest[1], point.longitude);
		}
	}
	
	/**
	 * 依据实际屏幕与地图距离和显示图片合适级别
	 */
	public static float zoomLevel(int displayW, int displayH, VLatLngBounds bounds){
		// A non-positive display size or an empty box falls back to zoom 15.
		if(displayW <= 0 || displayH <= 0 || bounds == null || !bounds.isValid()){
			return 15;
		}
		LatLng tmp = new LatLng(bounds.getNorthEast().latitude, bounds.getSouthWest().longitude);
		LatLng northeast = bounds.getNorthEast();
		LatLng southwest = bounds.getSouthWest();
		
		// dNe_Lat is the box width along its northern edge and dNe_Lng its height along its
		// western edge, both measured from the north-west corner.
		double dNe_Lat = DistanceUtil.getDistance(tmp, northeast);
		double dNe_Lng = DistanceUtil.getDistance(tmp, southwest);
		// Walks the table from zoom 3 upward, scaling each entry's spans by display size over the
		// table's reference size, and keeps the last zoom whose two spans both exceed the box; the
		// first miss ends the loop. Example: a 1080x1770 display and a 5000 m by 5000 m box fit at
		// 14 (8359 and 13788) but not at 15 (4181), so 14 is returned; if even zoom 3 misses, 3 is
		// returned.
		int zoom = zoomBounds.get(0).zoom;
		for (ZoomBound zoomBound : zoomBounds) {
			boolean flatFac = zoomBound.wDistance*displayW/zoomBound.mapW > dNe_Lat;
			boolean lngFac = zoomBound.hDistance*displayH/zoomBound.mapH > dNe_Lng;
			if(flatFac && lngFac){
				zoom = zoomBound.zoom;
			}else{
				break;
			}
		}
		return zoom;
	}
	
	/** 按照地图级别的宽度、高度跨度距离数据 */
	private static final ArrayList<ZoomBound> zoomBounds = new ArrayList<ZoomBound>();
	static{
    	zoomBounds.add(new ZoomBound(3, 1080, 1770, 3482134, 16532238)); 
		zoomBounds.add(new ZoomBound(4, 1080, 1770, 3319880, 12078688));
		zoomBounds.add(new ZoomBound(5, 1080, 1770, 2956466, 6771148));
		zoomBounds.add(new ZoomBound(6, 1080, 1770, 1838404, 3492681));
		zoomBounds.add(new ZoomBound(7, 1080, 1770, 1001028, 1760207));
		zoomBounds.add(new ZoomBound(8, 1080, 1770, 518847, 881851));
		zoomBounds.add(new ZoomBound(9, 1080, 1770, 263667, 441144));
		zoomBounds.add(new ZoomBound(10, 1080, 1770, 132849, 220599));
		zoomBounds.add(new ZoomBound(11, 1080, 1770, 66672, 110303));
		zoomBounds.add(new ZoomBound(12, 1080, 1770, 33398, 55150));
		zoomBounds.add(new ZoomBound(13, 1080, 1770, 16713, 27576));
		zoomBounds.add(new ZoomBound(14, 1080, 1770, 8359, 13788));
		zoomBounds.add(new ZoomBound(15, 1080, 1770, 4181, 6894));
		zoomBounds.add(new ZoomBound(16, 1080, 1770, 2090, 3447));
		zoomBounds.add(new ZoomBound(17, 1080, 1770, 1047, 1729));
		zoomBounds.add(new ZoomBound(18, 1080, 1770, 524, 862));
    }
	
	/**
	 * Table row: a zoom level, a reference map size and the width and height spans that zoomLevel
	 * compares against after scaling.
	 */
	private static class ZoomBound{
		public final int zoom;
		public final int mapW;
		public final int mapH;
		public final long wDistance;
		public final long hDistance;
		public ZoomBound(int zoom, int mapdW, int mapdH, long wDistance, long hDistance) {
			this.zoom = zoom;
			this.mapW = mapdW;
			this.mapH = mapdH;
			this.wDistance = wDistance;
			this.hDistance = hDistance;
		}
	}
	
}
