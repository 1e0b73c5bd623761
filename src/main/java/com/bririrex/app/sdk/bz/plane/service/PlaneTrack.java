/*
 * Builds the drawn flight path of a plane as a list of point segments and extends it with virtual
 * points that follow the planned route. The waypoints come from owner.device.track.listeners, and
 * their distance fields mark the path length at which each one is reached. pathLength records how
 * far the virtual plane has gone, and flyingIndex records which waypoint it last passed. When
 * message 1114119 arrives, startGpsTimer first catches up from flyTime. A VirtualGpsTask then
 * advances one step every 500 ms until the running flag clears or the leg back to the first
 * waypoint is done.
 */
package com.bririrex.app.sdk.bz.plane.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaneTrack implements MessageListener {
    /**
     * Each inner list is one drawn polyline. Segments after the first usually start with a copy of
     * the previous segment's last point, so the drawn lines join up.
     */
    private List<List<PlanePoint>> segments;
    public int segmentSize;
    private List<PlanePoint> currentSegment;
    double pathLength;
    private long frameCount;
    PlaneService owner;
    private boolean recording;
    private Context context;
    /**
     * Index in the waypoint list of the last waypoint reached.
     */
    int flyingIndex;
    /**
     * Non-null only while the virtual-point timer is scheduled; startGpsTimer checks it, so only
     * one timer is created at a time.
     */
    private Timer gpsTimer;

    public PlaneTrack(Context context, PlaneService planeService) {
        this.segments = new ArrayList();
        this.segmentSize = 30;
        this.currentSegment = new ArrayList();
        this.pathLength = 0.0D;
        this.flyingIndex = 0;
        this.owner = planeService;
        this.context = context;
        // Registers for message 1114119, which starts the timer through onMessage.
        planeService.addListener(1114119, this);
    }

    /**
     * Catches the virtual plane up: speed × flyTime gives how far along the route it should be.
     * The method picks the last waypoint passed, then moves flyTime forward by 1.5 and adds four
     * steps. Example: speed 10 and flyTime 4 give 40. With waypoint distances 0, 30 and 60, the
     * scan picks index 1, and the steps take pathLength to 45, 50, 55 and then 60, where the point
     * snaps onto waypoint 2.
     */
    private void updateVirtualPointsBeforeLost() {
        if (this.getCurrentSegment() == null) {
            Logger.warn("PlaneTrackService", "getBeforeLostVirtualPoints getCurLatlng == null");
        } else if (!(this.owner.device.track.flyTime < 0.0F) && !this.owner.device.track.listeners.isEmpty()) {
            this.flyingIndex = 0;
            this.pathLength = 0.0D;
            this.pathLength = (double) (this.owner.device.track.speed * this.owner.device.track.flyTime);
            int i = this.owner.device.track.listeners.size() - 1;

            // Scans from the last waypoint down to index 1; if no waypoint lies behind pathLength,
            // flyingIndex stays 0.
            while (i > 0) {
                if (this.pathLength > this.owner.device.track.listeners.get(i).distance) {
                    this.flyingIndex = i;
                    break;
                }

                --i;
            }

            Logger.debug("PlaneTrackService", "devtest last point paths = " + this.pathLength + " flying_point = " + this.flyingIndex + " fly_time = " + this.owner.device.track.flyTime);
            this.owner.device.track.flyTime += PlaneConstants.TIME_STEP * 3.0F;

            // i runs from 0 to 3 inclusive, so four steps are added while flyTime moved by only
            // three TIME_STEPs.
            for (i = 0; i <= 3; ++i) {
                this.advanceVirtualPoint();
            }
        }
    }

    /**
     * Final leg back to the first waypoint, used once flyingIndex sits at the last waypoint. The
     * first waypoint's distance marks where this leg ends. Below it, the point moves one step. At
     * or past it, the point snaps onto the first waypoint and pathLength is clamped there. The
     * following call then stops the timer but still adds the first waypoint once more.
     */
    private void flyToStartPoint() {
        if (this.pathLength >= this.owner.device.track.listeners.get(0).distance) {
            Logger.warn("PlaneTrackService", "flyToStartPoint stopGetGPSTimer");
            this.stopGpsTimer();
        }

        this.pathLength += (double) (this.owner.device.track.speed * PlaneConstants.TIME_STEP);
        if (this.pathLength < this.owner.device.track.listeners.get(0).distance) {
            // Moves the last drawn point by one step, using the pointFlag of the waypoint last
            // passed.
            double[] coordinates = GpsUtils.offsetCoordinatesOfLocation(this.getLastPoint(), this.owner.device.track.speed * PlaneConstants.TIME_STEP, this.owner.device.track.listeners.get(this.flyingIndex).pointFlag);
            this.addPoint(new PlanePoint(coordinates[0], coordinates[1], this.owner.device.track.listeners.get(this.flyingIndex).segmentIndex, false), true);
        } else if (this.pathLength >= this.owner.device.track.listeners.get(0).distance) {
            this.addPoint(new PlanePoint(this.owner.device.track.listeners.get(0).position, this.owner.device.track.listeners.get(this.flyingIndex).segmentIndex, false), true);
            this.pathLength = this.owner.device.track.listeners.get(0).distance;
        }

        this.owner.device.track.flyingSegment = this.owner.device.track.listeners.get(this.flyingIndex).segmentIndex;
    }

    /**
     * Returns null before any point has been added; after clearTrack it can return an empty list.
     */
    public List<PlanePoint> getCurrentSegment() {
        return this.segments.isEmpty() ? null : this.segments.get(this.segments.size() - 1);
    }

    /**
     * Opens a new segment when pointFlag differs from the flag of the previous points, or when the
     * current segment already holds segmentSize points. Example with segmentSize 30: the 31st
     * point starts a segment holding a copy of point 30 plus the new point, so frameCount becomes
     * 2.
     */
    public void addPoint(PlanePoint planePoint, boolean pointFlag) {
        PlanePoint carriedPoint = null;
        if (this.recording != pointFlag) {
            this.recording = pointFlag;
            this.frameCount = 0L;
            if (this.currentSegment.size() > 0) {
                carriedPoint = this.currentSegment.get(this.currentSegment.size() - 1).copyPoint();
            }

            this.currentSegment = new ArrayList();
            if (carriedPoint != null) {
                ++this.frameCount;
                this.currentSegment.add(carriedPoint);
            }

            this.segments.add(this.currentSegment);
        }

        // start a new segment once the current one is full, carrying over its last point
        if (this.frameCount >= (long) this.segmentSize) {
            this.frameCount = 0L;
            if (this.currentSegment.size() > 0) {
                carriedPoint = this.currentSegment.get(this.currentSegment.size() - 1).copyPoint();
            }

            this.currentSegment = new ArrayList();
            if (carriedPoint != null) {
                this.currentSegment.add(carriedPoint);
                ++this.frameCount;
            }

            this.segments.add(this.currentSegment);
        }

        // the first point opens the track's first segment, so it is the last point at once
        if (this.segments.isEmpty()) {
            this.segments.add(this.currentSegment);
        }
        this.currentSegment.add(planePoint);
        ++this.frameCount;
    }

    /**
     * Empties every segment, but the emptied lists stay in segments. With lastPointFlag set, the
     * final point is read before clearing and added back with its own flag, so the track restarts
     * from that point.
     */
    public void clearTrack(boolean lastPointFlag) {
        this.frameCount = 0L;
        if (!this.segments.isEmpty()) {
            if (lastPointFlag) {
                PlanePoint lastPoint = this.getLastPoint();

                Object segment;
                for (Iterator iter = this.segments.iterator(); iter.hasNext(); ((List) segment).clear()) {
                    segment = iter.next();
                }

                if (lastPoint != null) {
                    this.addPoint(lastPoint, lastPoint.pointFlag);
                }
            } else {
                Object segment;
                for (Iterator iter = this.segments.iterator(); iter.hasNext(); ((List) segment).clear()) {
                    segment = iter.next();
                }
            }
        }

    }

    public List<List<PlanePoint>> getSegments() {
        return this.segments;
    }

    @Override
    public boolean onMessage(int msgID, Object msg) {
        switch (msgID) {
            case 1114119:
                this.startGpsTimer();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * With startAtBegin set and ctrModeFlag 0, returns a new point at the first waypoint's
     * position, or null if there are no waypoints. Otherwise it returns the last drawn point, or
     * null if there is none. A null owner also gives null.
     */
    public PlanePoint getStartPoint() {
        if (this.owner != null) {
            if (this.owner.device.track.startAtBegin && this.owner.device.track.ctrModeFlag == 0) {
                if (!this.owner.device.track.listeners.isEmpty()) {
                    return new PlanePoint(this.owner.device.track.listeners.get(0).position.latitude, this.owner.device.track.listeners.get(0).position.longitude, false);
                }
            } else {
                List<PlanePoint> points = this.getCurrentSegment();
                if (points != null && !points.isEmpty()) {
                    return points.get(points.size() - 1);
                }
            }
        }

        return null;
    }

    public PlanePoint getLastPoint() {
        List<PlanePoint> points = this.getCurrentSegment();
        return points != null && !points.isEmpty() ? points.get(points.size() - 1) : null;
    }

    /**
     * Does nothing if a timer is already scheduled or there are no waypoints. The catch-up runs
     * before scheduling; the first tick then fires at once, and later ticks follow every 500 ms.
     */
    public void startGpsTimer() {
        if (this.gpsTimer == null && !this.owner.device.track.listeners.isEmpty()) {
            this.updateVirtualPointsBeforeLost();
            this.gpsTimer = new CancelableTimer("getVirtualGPSTimer");
            TimerTask task = new VirtualGpsTask(this);
            this.gpsTimer.schedule(task, 0L, 500L);
            Logger.info("PlaneTrackService", "devtest startGetGPSTimer ");
        }

    }

    /**
     * Moves one TIME_STEP along the route, and is skipped while flyTime is negative or the route
     * is empty. Below the next waypoint's distance, the last point moves by speed × 0.5. Reaching
     * or passing that distance snaps onto the waypoint and increments flyingIndex, so each
     * waypoint's exact position is drawn. Example: at speed 8, a step from 28 toward a waypoint at
     * 30 reaches 32 and snaps, and pathLength keeps the 32.
     */
    public void advanceVirtualPoint() {
        if (!(this.owner.device.track.flyTime < 0.0F) && !this.owner.device.track.listeners.isEmpty()) {
            Logger.debug("PlaneTrackService", "devtest paths = " + this.pathLength + " flying_point = " + this.flyingIndex);
            if (this.flyingIndex + 1 >= this.owner.device.track.listeners.size()) {
                this.flyToStartPoint();
            } else {
                this.pathLength += (double) (this.owner.device.track.speed * PlaneConstants.TIME_STEP);
                if (this.pathLength < this.owner.device.track.listeners.get(this.flyingIndex + 1).distance) {
                    double[] coordinates = GpsUtils.offsetCoordinatesOfLocation(this.getLastPoint(), this.owner.device.track.speed * PlaneConstants.TIME_STEP, this.owner.device.track.listeners.get(this.flyingIndex).pointFlag);
                    this.addPoint(new PlanePoint(coordinates[0], coordinates[1], this.owner.device.track.listeners.get(this.flyingIndex).segmentIndex, false), true);
                } else {
                    ++this.flyingIndex;
                    this.addPoint(new PlanePoint(this.owner.device.track.listeners.get(this.flyingIndex).position, this.owner.device.track.listeners.get(this.flyingIndex).segmentIndex, false), true);
                }

                this.owner.device.track.flyingSegment = this.owner.device.track.listeners.get(this.flyingIndex).segmentIndex;
            }
        }

    }

    /**
     * Cancels and drops the timer so startGpsTimer can schedule a new one; it does nothing when no
     * timer is scheduled.
     */
    public void stopGpsTimer() {
        if (this.gpsTimer != null) {
            this.gpsTimer.cancel();
            this.gpsTimer = null;
            Logger.debug("PlaneTrackService", "devtest stopGetGPSTimer");
        }

    }
}
