package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.map.LatLngPoint;

/**
 * A map coordinate that also carries a level and a flag.
 */
public class PlanePoint extends LatLngPoint {
    public int pointLevel;
    public boolean pointFlag;

    public PlanePoint(double lat, double lng, int level, boolean flag) {
        this.latitude = lat;
        this.longitude = lng;
        this.pointLevel = level;
        this.pointFlag = flag;
    }

    /**
     * Leaves pointLevel at its default of 0.
     */
    public PlanePoint(double lat, double lng, boolean flag) {
        this.latitude = lat;
        this.longitude = lng;
        this.pointFlag = flag;
    }

    public PlanePoint(LatLngPoint src, int level, boolean flag) {
        this.latitude = src.latitude;
        this.longitude = src.longitude;
        this.pointLevel = level;
        this.pointFlag = flag;
    }

    /**
     * Keeps pointLevel, changing only the position and the flag.
     */
    public void updatePoint(LatLngPoint src, boolean flag) {
        this.latitude = src.latitude;
        this.longitude = src.longitude;
        this.pointFlag = flag;
    }

    @Override
    public LatLngPoint copy() {
        return this.copyPoint();
    }

    @Override
    public Object clone() {
        return this.copyPoint();
    }

    /**
     * Drops the level and flag, keeping only the coordinate.
     */
    public LatLngPoint toBasePoint() {
        return new LatLngPoint(this.latitude, this.longitude);
    }

    public PlanePoint copyPoint() {
        return new PlanePoint(this.latitude, this.longitude, this.pointLevel, this.pointFlag);
    }

    /** Option id (a fly mode, a channel...) when the point is used as an icon option. */
    public int id;
    /** Drawable shown for the option. */
    public int iconRes;

    /** An icon option for OptionAdapter lists: the id it stands for and its drawable. */
    public PlanePoint(int id, int iconRes) {
        this.id = id;
        this.iconRes = iconRes;
    }
}
