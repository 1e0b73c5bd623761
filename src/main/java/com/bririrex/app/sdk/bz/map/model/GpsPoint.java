package com.bririrex.app.sdk.bz.map.model;

/**
 * A GPS position as NMEA texts ("ddmm.mmmm" / "dddmm.mmmm"), as read from a photo's EXIF data.
 */
public class GpsPoint {
    public String latitude;
    public String longitude;
}
