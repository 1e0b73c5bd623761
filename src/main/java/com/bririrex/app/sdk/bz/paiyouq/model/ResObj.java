/*
 * Represents one media resource (photo or video) with its paths, type, text location, description,
 * time and coordinates. The factories build location as an optional address plus '@', followed by
 * two coordinate strings joined by four slashes, and getAddress and getLatLng later split that
 * string back apart. Instances move through Parcelable, Serializable or clone, and writeToParcel
 * and the CREATOR share one field order.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.location.model.JpegGpsInfo;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.GpsUtil;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;

public class ResObj implements Parcelable, Serializable, Cloneable {
    /**
     * Values for gpsType; getLatLng checks only for 1 (GPS_BAIDU) and sends every other value
     * through conversion.
     */
    public final static int  GPS_RAW                = 0,GPS_BAIDU=1,GPS_GAODE=2;
    private static final long serialVersionUID       = 1568613400197728872L;
    /** 唯一id */
    public long              id                      = -1;
    /** 访问服务器用的路径 */
    public String            remotePath;
    /** 本地路径 */
    public String            localPath;
    /** 名称 */
    public String            name;
    /** 类型 */
    public int               type;
    /** 格式:纬度////经度 */
    public String            location;
    /** 描述信息 */
    public String            des;
    /** 创建时间 */
    public long              createTime;
    /** 转成百度坐标的gps类型，0是没转 */
    public int               gpsType                 = GPS_RAW;
    /**缩略图路径*/
    public String            thumbPath;
    /**时长*/
    public long              duration;
    @JsonIgnore
    public double latitude,longitude;


    /**
     * 和图片相同的数据的类型可以联合转化
     */
    public static ResObj copyFromBaseFile(MediaItem bf) {
        ResObj ro = new ResObj();
        ro.name = bf.fileName;
        ro.localPath = bf.localPath;
        ro.createTime = bf.createTime;
        String lanLatSplit = "////";
        if(lanLatSplit.equals(bf.location)){
            ro.location =formatLocation(null, bf.latitude, bf.longitude);
        }else {
            ro.location =formatLocation(bf.location, bf.latitude, bf.longitude);
        }
        // The media type is copied first, then replaced by 1 for a PhotoItem or 2 for a VideoItem;
        // other item kinds keep bf.type.
        ro.type = bf.type;
        ro.des = bf.remark;
        if (bf instanceof PhotoItem) {
            ro.type = 1;
            ro.duration=0;
        }else if(bf instanceof VideoItem){
            ro.type = 2;
            // Only videos carry a duration and a thumbnail path; photos get a duration of 0 and no
            // thumbPath.
            ro.duration=((VideoItem) bf).duration;
            ro.thumbPath=((VideoItem) bf).getThumbPath();
        }
        return ro;
    }

    public static ResObj copyFromImagePath(String imageFile, JpegGpsInfo last,
        long createTime) {
        ResObj ro = new ResObj();
        ro.name = FileUtils.getFileName(imageFile);
        ro.createTime = createTime;
        ro.localPath = imageFile;
        ro.type = 1;
        ro.des = "";
        // Without JPEG GPS data the coordinates are written as zero strings, with no address part.
        if (last == null) {
            ro.location = ResObj.formatLocation(null, "0000.00000", "00000.00000");
        } else {
            ro.location = ResObj.formatLocation(null, last.latitude, last.longitude);
        }
        return ro;
    }

    public static String formatLocation(String addr, String lanE6,
        String latE6) {
        // Builds "first////second", and prefixes "addr@" only when addr is non-null.
        String position = lanE6 + "////" + latE6;
        if (addr != null){
            position = addr + "@" + position;
        }
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen fields in a fixed order that createFromParcel mirrors, including latitude and
        // longitude even though JSON skips them.
        dest.writeLong(this.id);
        dest.writeString(this.remotePath);
        dest.writeString(this.localPath);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.location);
        dest.writeString(this.des);
        dest.writeLong(this.createTime);
        dest.writeInt(this.gpsType);
        dest.writeString(this.thumbPath);
        dest.writeLong(this.duration);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    @Override
    public ResObj clone() {
        ResObj ro = null;
        try {
            // Gives a shallow copy; if cloning fails, the error is logged and this same instance
            // is returned, so the result is never null.
            ro = (ResObj) super.clone();
        } catch (Exception e) {
            VLog.error("ResObj.clone()", e);
        }
        return ro != null ? ro : this;
    }

    public static final Parcelable.Creator<ResObj> CREATOR = new Parcelable.Creator<ResObj>() {
        @Override
        public ResObj createFromParcel(Parcel source) {
            ResObj ro = new ResObj();
            ro.id = source.readLong();
            ro.remotePath = source.readString();
            ro.localPath = source.readString();
            ro.name = source.readString();
            ro.type = source.readInt();
            ro.location = source.readString();
            ro.des = source.readString();
            ro.createTime = source.readLong();
            ro.gpsType = source.readInt();
            ro.thumbPath = source.readString();
            ro.duration = source.readLong();
            ro.latitude=source.readDouble();
            ro.longitude=source.readDouble();
            return ro;
        }

        @Override
        public ResObj[] newArray(int size) {
            return new ResObj[size];
        }
    };

    @Override
    public String toString() {
        return "ResObj [id=" + id + ", remotePath=" + remotePath
            + ", localPath=" + localPath + ", name=" + name
            + ", type=" + type + ", location=" + location + ", des="
            + des + "]";
    }

    @JsonIgnore
    public String getAddress(){
        String address="";
        // Returns an empty string when there is no address part, meaning location is null or holds
        // no '@'.
        if (location==null){
            return address;
        }else if (!location.contains("@")){
            return address;
        }else {
            // The text before the first '@' is parsed by VLocationInfo, and its street address is
            // the result.
            VLocationInfo addressDes=new VLocationInfo(location.split("@")[0]);
            address =addressDes.getStreetAddress();
        }
        return address;
    }

    @JsonIgnore
    public float[] getLanLagFromLocation(){
        return GpsUtil.parseLatLngFloat(this.location);
    }

    @JsonIgnore
    public LatLng getLatLng() {
        LatLng latlng=null;
        // A null or empty location gives null instead of a point.
        if (StringUtils.isEmpty(location)) {
            return latlng;
        }
        String[] lanLngSplit;
        if (location.contains("@")){
            String[] split= location.split("@");
            lanLngSplit=split[1].split("////");
        }else {
            lanLngSplit = location.split("////");
        }

        // Starts from the latitude and longitude fields, which are kept when the coordinate part
        // doesn't split into exactly two pieces.
        latlng=new LatLng(latitude,longitude);
        if (lanLngSplit.length==2){
            // With gpsType 1 the strings are parsed as they are; any other value sends them
            // through GpsUtil.convertToLatLng, and its result is returned.
            if (gpsType==1){
                latlng = GpsUtil.parseLatLng(lanLngSplit[0], lanLngSplit[1]);
            }else {
                latlng = GpsUtil.convertToLatLng(lanLngSplit[0], lanLngSplit[1],null);
            }
            if (latlng ==null || latlng.latitude==0)
                return latlng;
        }
        return latlng;

    }

}
