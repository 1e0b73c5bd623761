/*
 * A named time span ordered by start time alone, so segments with equal starts compare as 0
 * whatever their end; a null argument makes this compare greater.
 */
package com.bririrex.app.sdk.bz.playback.model;

/**
 * 时间段（比如一小时内的连续录像）
 */
public class TimeSegment implements Comparable{
    //时间段的名称
    public String name = "";
    public long startTime = 0;
    public long endTime = 0;

    @Override
    public int compareTo(Object another) {
        return this.compareStart((TimeSegment) another);
    }

    public int compareStart(TimeSegment another) {
        int result = 1;
        if(another == null)
            return result;
        if(startTime <= another.startTime)
            if(startTime < another.startTime)
                return -1;
            else
                return 0;
        return result;
    }
}
