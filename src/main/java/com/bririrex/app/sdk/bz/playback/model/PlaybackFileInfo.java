/*
 * Describes one recorded range of the playback list by its start and end time, with warning and
 * split points inside it. It supports the edits the manager's merge needs: extendWith joins a
 * following range, subtract cuts a contained range off the front, back or middle, and clone copies
 * the point lists so edits on a copy stay there. Entries sort by start time only.
 */
package com.bririrex.app.sdk.bz.playback.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 回放列表时，返回的信息，播放时的一个视频信息
 *
 */
public class PlaybackFileInfo implements Cloneable, Comparable{
    public String name;
    public long startTime;
    public long endTime;
    public long duration;
    //紧急录像时间点集合
    public List<Long> warnTimes = new ArrayList<Long>();
    //分片时间点集合
    public List<Long> splitTimes;
    //回放界面上的刻度
    public int scaleStart;
    public int scaleEnd;
    //回放界面上的开始坐标
    public int rowIndex;
    public int colIndex;
    //是否要删除文件
    public boolean isDelete = false;

    public PlaybackFileInfo(long startTime, long endTime, long duration) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    /**
     * An empty splitTimes argument is not kept, so the field stays null; null means no split
     * points, and subtract restores null whenever the list empties.
     */
    public PlaybackFileInfo(long startTime, long endTime, long duration, List<Long> splitTimes) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        if(splitTimes.size() > 0) {
            this.splitTimes = splitTimes;
        }
    }

    public void extendWith(PlaybackFileInfo sub) {
        // Takes over sub's end time and records sub's start, the join point, as a split time; the
        // caller has checked that sub starts where this range ends.
        endTime = sub.endTime;
        duration = endTime - startTime;
        if (splitTimes == null) {
            splitTimes = new ArrayList<Long>();
        }
        splitTimes.add(sub.startTime);
    }

    /**
     * 两个回放信息相减，若被减的是中间一段，则返回切出的后半段，否则返回null
     */
    public PlaybackFileInfo subtract(PlaybackFileInfo sub) {
        PlaybackFileInfo splitInfo = null;
        // Front cut, e.g. 100..300 minus 100..200 leaves 200..300 with duration 100; warning times
        // before 200 are dropped and so is the first split time.
        if (sub.startTime == startTime) {
            startTime = sub.endTime;
            duration = endTime - startTime;
            Iterator<Long> itw = warnTimes.iterator();
            while(itw.hasNext()) {
                Long time = itw.next();
                if(time < startTime){
                    itw.remove();
                }
            }
            if (splitTimes != null) {
                splitTimes.remove(0);
                if(splitTimes.size() == 0) splitTimes = null;
            }
        }else if(sub.endTime == endTime){
            // Back cut, e.g. 100..300 minus 200..300 leaves 100..200; warning times after 200 and
            // the last split time are dropped.
            endTime = sub.startTime;
            duration = endTime - startTime;
            Iterator<Long> itw = warnTimes.iterator();
            while(itw.hasNext()) {
                Long time = itw.next();
                if(time > endTime) {
                    itw.remove();
                }
            }
            if (splitTimes != null && splitTimes.size() > 0) {
                splitTimes.remove(splitTimes.size() - 1);
                if(splitTimes.size() == 0) splitTimes = null;
            }
        }else{
            //差集
            splitInfo = new PlaybackFileInfo(sub.endTime, endTime, endTime - sub.endTime);
            endTime = sub.startTime - 1;
            duration = endTime - startTime;
            // Warning times after the new end leave this range, and only those at or after the
            // tail's start are carried over, so in the example 170 is dropped and 250 moves to the
            // tail.
            Iterator<Long> itw = warnTimes.iterator();
            while(itw.hasNext()) {
                Long time = itw.next();
                if(time > endTime) {
                    if (time >= splitInfo.startTime) {
                        splitInfo.warnTimes.add(time);
                    }
                    itw.remove();
                }
            }
            List<Long> splitTimeList = new ArrayList<Long>();
            if (splitTimes != null) {
                Iterator<Long> itt = splitTimes.iterator();
                while(itt.hasNext()) {
                    Long time = itt.next();
                    // Split times from the new end on leave this range, and only those strictly
                    // after the tail's start move to it, so a split at exactly 200 is dropped
                    // because it is now the tail's start.
                    if(time >= endTime) {
                        if (time > splitInfo.startTime) {
                            splitTimeList.add(time);
                        }
                        itt.remove();
                    }
                }
                if(splitTimes.size() == 0) splitTimes = null;
            }
            if (splitTimeList.size() > 0) {
                splitInfo.splitTimes = splitTimeList;
            }
        }

        return splitInfo;
    }

    public int compareStart(PlaybackFileInfo another) {
        // Orders by start time only: starts 100 and 200 give -1, equal starts give 0, and a null
        // argument makes this entry compare greater.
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

    @Override
    public Object clone() {
        PlaybackFileInfo o = null;
        try {
            // A shallow copy with its own warnTimes and splitTimes lists, so subtract or extendWith
            // on a clone leaves the source's lists alone.
            o = (PlaybackFileInfo)super.clone();
            List<Long> tempWarnTimes = new ArrayList<Long>();
            tempWarnTimes.addAll(warnTimes);
            o.warnTimes = tempWarnTimes;
            if (splitTimes != null) {
                o.splitTimes = new ArrayList<Long>(splitTimes);
            }
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public int compareTo(Object another) {
        return this.compareStart((PlaybackFileInfo) another);
    }

    @Override
    public String toString() {
        return "PlaybackFileInfo [name=" + name + ", startTime=" + startTime
                + ", endTime=" + endTime + ", duration=" + duration
                + ", warnTimeList=" + warnTimes + ", splitTimeList="
                + splitTimes + ", scaleStart=" + scaleStart + ", scaleEnd="
                + scaleEnd + ", isDelete=" + isDelete + "]";
    }
}
