package com.bririrex.app.sdk.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * Position helpers of the model classes (ResObj, CityCode). Positions are stored as NMEA texts
 * "ddmm.mmmm" / "dddmm.mmmm"; a location string is "lat////lng" or "address@lat////lng".
 */
public class GpsUtil {

    private static final String SEPARATOR = "////";

    /**
     * The position of a location string as decimal degrees {lat, lng}; null when it has none.
     */
    public static float[] parseLatLngFloat(String location) {
        if (StringUtils.isEmpty(location)) {
            return null;
        }
        String coords = location.contains("@") ? location.substring(location.indexOf('@') + 1) : location;
        String[] parts = coords.split(SEPARATOR);
        if (parts.length != 2) {
            return null;
        }
        try {
            float lat = (float) MapUtils.nmeaToDegrees(parts[0]);
            float lng = (float) MapUtils.nmeaToDegrees(parts[1]);
            if (isInvalidLocation(lat, lng)) {
                return null;
            }
            return new float[] { lat, lng };
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * NMEA texts already in map (BD-09) coordinates to a LatLng, without conversion; null when
     * they cannot be parsed.
     */
    public static LatLng parseLatLng(String latitude, String longitude) {
        try {
            return new LatLng(MapUtils.nmeaToDegrees(latitude), MapUtils.nmeaToDegrees(longitude));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * NMEA WGS-84 texts to a Baidu (BD-09) LatLng; see MapUtils.convertToLatLng.
     */
    public static LatLng convertToLatLng(String latitude, String longitude, CoordinateConverter converter) {
        return MapUtils.convertToLatLng(latitude, longitude, converter);
    }

    /**
     * True for 0,0 and for values outside the latitude/longitude ranges.
     */
    public static boolean isInvalidLocation(double latitude, double longitude) {
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return true;
        }
        if (latitude == 0 && longitude == 0) {
            return true;
        }
        return Math.abs(latitude) > 90 || Math.abs(longitude) > 180;
    }
}
