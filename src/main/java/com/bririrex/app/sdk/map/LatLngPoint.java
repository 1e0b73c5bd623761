/*
 * Mutable latitude and longitude pair that converts to and from the Baidu and Google LatLng types
 * by copying the two doubles, with no coordinate transformation.
 */
package com.bririrex.app.sdk.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 经纬度数据类<br/>
 * 可与百度、谷歌地图的经纬度互相转换
 */
public class LatLngPoint implements Cloneable {

    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;

    public LatLngPoint() {
        latitude = 0;
        longitude= 0;
    }

    public LatLngPoint(double lat, double lng) {
        latitude = lat;
        longitude= lng;
    }

    /**
     * A null argument throws NullPointerException here, and the same holds for the Google overload
     * below.
     */
    public LatLngPoint(LatLng latlng) {
        latitude = latlng.latitude;
        longitude= latlng.longitude;
    }

    public LatLngPoint(com.google.android.gms.maps.model.LatLng latlng) {
        latitude = latlng.latitude;
        longitude= latlng.longitude;
    }

    public LatLng toBaiduLatLng() {
        return new LatLng(latitude, longitude);
    }

    public com.google.android.gms.maps.model.LatLng toGoogleLatLng() {
        return new com.google.android.gms.maps.model.LatLng(latitude, longitude);
    }

    /**
     * 复制一份当前经纬度
     * @return 复制失败时返回当前对象
     */
    public LatLngPoint copy() {
        LatLngPoint copy = null;
        try {
            // Object.clone copies both fields; the class implements Cloneable, so the catch is not
            // expected to run.
            copy = (LatLngPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy != null ? copy : this;
    }

    @Override
    public Object clone() {
        // Delegates to copy, whose super.clone reaches Object.clone, so this does not recurse.
        return copy();
    }
}
