package com.bririrex.app.sdk.location.model;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimeSpanInfo {
    public String startTime, endTime;
    public GpsSentence pointStart, pointEnd;
    public List<LatLng> points;
    public ArrayList<File> files;
    public VLatLngBounds bounds = new VLatLngBounds();

    public TimeSpanInfo() {

    }

    public TimeSpanInfo(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Equality and hash use only startTime and endTime; points, files and bounds are ignored, so
     * two spans with different tracks still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (this.getClass() != o.getClass())
            return false;

        TimeSpanInfo other = (TimeSpanInfo) o;
        if (this.endTime == null) {
            if (other.endTime != null)
                return false;
        } else if (!this.endTime.equals(other.endTime)) {
            return false;
        }
        if (this.startTime == null) {
            if (other.startTime != null)
                return false;
        } else if (!this.startTime.equals(other.startTime)) {
            return false;
        }
        return true;
    }

    /**
     * Must stay consistent with equals: hash only the same two fields, in any order, with null as
     * 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
        result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TimeSpanInfo [startTime=" + startTime + ", endTime=" + endTime + ", pointStart="
                + pointStart + ", pointEnd=" + pointEnd + ", points=" + (points == null ? "null" : points.size())
                + "]";
    }
}
