/*
 * A map point used for routes. It holds drawing attributes (type, size, line width, colour and
 * icon indexes, visibility), a position stored both as raw latitude/longitude and as a
 * LatLngPoint, distance and time values, and the waypoint settings. copy() gives a new point whose
 * primitive fields and position are independent, so editing a copy's waypoint settings leaves the
 * original unchanged.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.map.LatLngPoint;

public class TrackPoint implements Cloneable {
    public int pointType;
    public int pointSize;
    public int segmentIndex;
    public int lineWidth;
    public int colorIndex;
    public int iconIndex;
    public double latitude;
    public double longitude;
    public Object extraData;
    public Object tag;
    public Object meta;
    public boolean visible;
    public int pointFlag;
    public LatLngPoint position;
    public double distance;
    public double time;
    // Waypoint settings sent with API_PLANE_Ctr_PathCustom: order in the path, height, heading at
    // the point, action with its options and value, and the length of the leg ending here.
    public int order;
    public int height;
    public int direction;
    public int action;
    public int options;
    public int actionValue;
    public double pointDistance;

    /**
     * The remaining numbers start at 0, visible starts false, and position and the Object fields
     * start null.
     */
    public TrackPoint() {
        this.pointSize = 30;
        this.lineWidth = 16;
        this.colorIndex = 0;
        this.iconIndex = 0;
    }

    /**
     * Copies all fields. position gets a new LatLngPoint; the Object fields are shared, not copied.
     */
    public TrackPoint copy() {
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.pointType = this.pointType;
        trackPoint.pointSize = this.pointSize;
        trackPoint.segmentIndex = this.segmentIndex;
        trackPoint.latitude = this.latitude;
        trackPoint.longitude = this.longitude;
        trackPoint.extraData = this.extraData;
        trackPoint.tag = this.tag;
        trackPoint.meta = this.meta;
        trackPoint.visible = this.visible;
        trackPoint.lineWidth = this.lineWidth;
        trackPoint.colorIndex = this.colorIndex;
        trackPoint.iconIndex = this.iconIndex;
        trackPoint.pointFlag = this.pointFlag;
        trackPoint.distance = this.distance;
        trackPoint.time = this.time;
        trackPoint.order = this.order;
        trackPoint.height = this.height;
        trackPoint.direction = this.direction;
        trackPoint.action = this.action;
        trackPoint.options = this.options;
        trackPoint.actionValue = this.actionValue;
        trackPoint.pointDistance = this.pointDistance;
        // A point without a position still has none in the copy. The latitude and longitude fields
        // are copied separately from position and are not tied to it.
        if (this.position != null) {
            trackPoint.position = new LatLngPoint(this.position.latitude, this.position.longitude);
        }

        return trackPoint;
    }

    /**
     * Does not call super.clone, so copy()'s rules apply and no CloneNotSupportedException can
     * arise.
     */
    @Override
    public Object clone() {
        return this.copy();
    }
}
