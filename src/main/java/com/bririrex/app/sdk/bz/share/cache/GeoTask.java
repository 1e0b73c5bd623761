/*
 * Mutable record for one geocoding job, tied to a photo path or a route point, that orders jobs by
 * timestamp so a sorted list runs oldest first.
 */
package com.bririrex.app.sdk.bz.share.cache;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

public class GeoTask implements Comparable {
    public long timestamp;
    public String path;
    public String latitudeText;
    public String longitudeText;
    public LatLng latLng;
    public VLocationInfo address;
    public boolean hasLocation;
    public boolean fromDatabase;
    public ResObj resObj;

    /**
     * Ascending order: for example, 5 against 9 gives -1, 9 against 5 gives 1, and equal gives 0;
     * a null argument also gives 1.
     */
    public int compareTimestamp(GeoTask another) {
        if (another != null) {
            if (timestamp <= another.timestamp) {
                return  timestamp < another.timestamp ? -1 : 0;
            }
        }
        return 1;
    }

    @Override
    public int compareTo(Object another) {
        // Casts without checking, so comparing with anything other than a GeoTask throws
        // ClassCastException.
        return compareTimestamp((GeoTask) another);
    }
}
