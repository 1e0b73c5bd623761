/*
 * Describes one recorded trip: its endpoints, thumbnail, path of the GPS point file, duration,
 * speeds, mileage and creation time. It also keeps in-memory display data (points, map overlays,
 * bounds, validTime, isDone) that Jackson skips through @JsonIgnore. The object can be cloned,
 * parceled or serialized. Parceling carries the stored trip fields plus devBssid and isDeleted, so
 * the display data comes back at its defaults.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.map.OverlayOptions;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动轨迹
 */
public class MotionTrack implements Parcelable, Cloneable, Serializable {
    /**
     * Separator between the two coordinate strings; it is the same four slashes ResObj puts
     * between its coordinates.
     */
    public final static String          LATLNG_SPLIT    = "////";
    private static final long           serialVersionUID = 1245520596150057958L;
    public long                         id              = -1;
    public String                       thumbUrl;
    public String                       startPos;
    public String                       endPos;
    /**gps点数据文件的路径*/
    public String                       gpsDataPath;
    @JsonIgnore
    public String                       devBssid;
    /** 行程耗时 */
    public long                         totalTime;
    /**平均速度*/
    public int                          avgSpeed        = 0;
    /**巅峰速度*/
    public int                          peakSpeed       = 0;
    /** 行程里程 */
    public int                          totalMileage    = 0;
    public long                         createTime;
    @JsonIgnore
    public List<GpsSentence> gpsPoints;
    @JsonIgnore
    public long                         validTime;
    @JsonIgnore
    public ArrayList<OverlayOptions> overlays;
    @JsonIgnore
    public VLatLngBounds bounds;
    @JsonIgnore
    public boolean                      isDeleted       = false;
    @JsonIgnore
    public boolean                      isDone          = false;

    public void initGpsData() {}


    @Override
    public MotionTrack clone() {
        MotionTrack gt = null;
        // Object.clone copies fields shallowly, so the copy shares gpsPoints, overlays and bounds
        // with this track; on failure the error is logged and null is returned.
        try {
            gt = (MotionTrack) super.clone();
        } catch (Exception e) {
            VLog.error("MotionTrack.clone()", e);
        }
        return gt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.startPos);
        dest.writeString(this.endPos);
        dest.writeString(this.gpsDataPath);
        // devBssid is left out of JSON but still travels in the parcel.
        dest.writeString(this.devBssid);
        dest.writeLong(this.totalTime);
        dest.writeInt(this.avgSpeed);
        dest.writeInt(this.peakSpeed);
        dest.writeInt(this.totalMileage);
        dest.writeLong(this.createTime);
        // isDeleted travels as an int, 1 for true and 0 for false, and createFromParcel treats
        // only 1 as true.
        dest.writeInt(this.isDeleted?1:0);
    }

    public static final Parcelable.Creator<MotionTrack> CREATOR = new Parcelable.Creator<MotionTrack>() {
        @Override
        public MotionTrack createFromParcel(Parcel source) {
            // Reads in the same order writeToParcel writes; gpsPoints, overlays, bounds and
            // validTime stay null or 0, and isDone stays false.
            MotionTrack gt = new MotionTrack();
            gt.id = source.readLong();
            gt.thumbUrl = source.readString();
            gt.startPos = source.readString();
            gt.endPos = source.readString();
            gt.gpsDataPath = source.readString();
            gt.devBssid = source.readString();
            gt.totalTime = source.readLong();
            gt.avgSpeed = source.readInt();
            gt.peakSpeed = source.readInt();
            gt.totalMileage = source.readInt();
            gt.createTime = source.readLong();
            gt.isDeleted = source.readInt() == 1?true:false;

            return gt;
        }

        @Override
        public MotionTrack[] newArray(int size) {
            return new MotionTrack[size];
        }
    };

}
