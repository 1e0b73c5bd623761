package com.bririrex.app.ui.map;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saving and comparing Baidu map statuses (centre and zoom), kept in preferences as JSON.
 */
public class MapStatusUtil {
    /** Where a map opens when no position is known: the centre of Beijing. */
    public static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);
    public static final float DEFAULT_ZOOM = 12.0f;

    private MapStatusUtil() {
    }

    public static String toJson(MapStatus status) {
        JSONObject json = new JSONObject();
        try {
            if (status != null && status.target != null) {
                json.put("lat", status.target.latitude);
                json.put("lng", status.target.longitude);
            }
            json.put("zoom", status == null ? DEFAULT_ZOOM : (double) status.zoom);
        } catch (JSONException e) {
            Logger.error("MapStatusUtil", e);
        }
        return json.toString();
    }

    /** The status saved by toJson; the default centre and zoom where the text lacks them. */
    public static MapStatus fromJson(String text) {
        double lat = DEFAULT_CENTER.latitude;
        double lng = DEFAULT_CENTER.longitude;
        float zoom = DEFAULT_ZOOM;
        try {
            JSONObject json = new JSONObject(text);
            lat = json.optDouble("lat", lat);
            lng = json.optDouble("lng", lng);
            zoom = (float) json.optDouble("zoom", zoom);
        } catch (Exception e) {
            Logger.error("MapStatusUtil", e);
        }
        return new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build();
    }

    /** Same centre (to about a metre) and same zoom; two nulls are the same. */
    public static boolean isSameStatus(MapStatus a, MapStatus b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (Math.abs(a.zoom - b.zoom) > 0.001f) {
            return false;
        }
        if (a.target == null || b.target == null) {
            return a.target == b.target;
        }
        return Math.abs(a.target.latitude - b.target.latitude) < 1e-5
                && Math.abs(a.target.longitude - b.target.longitude) < 1e-5;
    }
}
