/*
 * Holds one story fragment: a ResLocation extended with author, text, counters, attached ResObj
 * items, an optional MotionTrack and nested child fragments, and moves it between Android
 * components through a Parcel. writeToParcel and CREATOR.createFromParcel must write and read the
 * same fields in the same order, so any new field needs a matching line at the same position in
 * both. createFragByResLocation lifts a plain ResLocation into a Resfrag, cleanLocalIds resets the
 * ids of the fragment, its track and its resource objects to -1, and compareTo orders fragments
 * newest first by commitDate.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Resfrag extends ResLocation implements Parcelable, Serializable, Cloneable, Comparable<Resfrag>{

	
	private static final long serialVersionUID = -697483427670199416L;
	public static final int STROY_HEALTH = 1;
	public static final int STROY_REPORT = 2;
	public static final int STROY_FORBIDDEN = 3;
	
	public User user;
	public String title = "";
	public String des;
	public long favCount;
	public long enshrineCount;
	public long commentCount;
	public long viewedCount;
	public int weight;
	public int typeId;
	public String adLink;
    /**资源列表*/
	public List<ResObj> resobjs;
	public MotionTrack track;
	
	//创建时间
	public long commitDate;
	public String remoteLink;
	public boolean favByMe = false;
	public boolean enshrineByMe = false;
	@JsonIgnore
	public boolean isDeleted = false;
	public String location = "";
	@JsonIgnore
	public long trackFileSize;
	public TrafficEvent trafficEvt;
	/**
	 * Starts at 1, the same value as STROY_HEALTH.
	 */
	public int status = 1;
	public long showViewedCount;
	/**
	 * Nested fragments; isDataOk counts a non-empty list as content, and writeToParcel writes each
	 * element with this same layout.
	 */
	public List<Resfrag> childStorys;
	public long parentStoryId;
	
	public Resfrag() {
	}
	
	/**
	 * Returns the argument itself, not a copy, when it is already a Resfrag; otherwise builds a
	 * new fragment with only id, cover path, coordinates, show type and content type copied and an
	 * empty resobjs list, leaving every other field at its default. A null argument fails with
	 * NullPointerException at temp.id.
	 */
	public static Resfrag createFragByResLocation(ResLocation temp) {
		Resfrag resfrag = null;
		if (temp instanceof Resfrag) {
			resfrag = (Resfrag)temp;
		} else {
			resfrag = new Resfrag();
			resfrag.id = temp.id;
			resfrag.coverPath = temp.coverPath;
			resfrag.latitude = temp.latitude;
			resfrag.longitude = temp.longitude;
			resfrag.storyShowType = temp.storyShowType;
			resfrag.contentType = temp.contentType;
			resfrag.resobjs = new ArrayList<ResObj>();
		}
		
		return resfrag;
	}
	/**
	 * 清除本地主键id(设置为-1)
	 */
	public Resfrag cleanLocalIds(){
		id = -1;
		if(track != null){
			track.id = -1;
		}
		
		if(resobjs != null){
			for (ResObj resobj : resobjs) {
				resobj.id = -1;
			}
		}
		// childStorys are left unchanged; returning this lets calls be chained.
		return this;
	}
	
	
	/**
	 * True when at least one source of content is present: a non-empty resobjs list, else a
	 * non-null track, else a non-empty childStorys list; a fragment with only text returns false.
	 */
	@JsonIgnore
	public boolean isDataOk(){
		boolean res = false;
		res = resobjs != null && !resobjs.isEmpty();
		if(!res){
			res = track != null;
		}
		if(!res){
			res = childStorys != null && !childStorys.isEmpty();
		}
		return res;
	}
	
	@JsonIgnore
	public boolean isEnshrine(){
		return enshrineCount > 0;
	}
	
	/**
	 * 是否是是本地资源
	 */
	@JsonIgnore
	public boolean isLocalResFrag(){
		return StringUtils.isEmpty(remoteLink);
	}
	
	/**
	 * Copies the fragment through super.clone and then gives the copy its own track via
	 * MotionTrack.clone; no other reference field is replaced here. If cloning throws, the error
	 * is logged and the original instance is returned instead of null, so the result is never null
	 * but may be this.
	 */
	public Resfrag clone(){
		Resfrag resfrag = null;
		try {
			resfrag = (Resfrag)super.clone();
			if (track != null) {
				resfrag.track = track.clone();
			}
		} catch (Exception e) {
			Logger.error("Resfrag.clone()", e);
		}
		return resfrag == null ? this : resfrag;
	}
	
	@Override
	public String toString() {
		return "Resfrag [id=" + id + ", user=" + user + ", title=" + title
				+ ", des=" + des + ", favCount=" + favCount
				+ ", enshrineCount=" + enshrineCount + ", commentCount="
				+ commentCount + ", resobjs=" + resobjs + ", track=" + track + ", commitDate=" + commitDate + ", remoteLink=" + remoteLink 
				+ ", favByMe=" + favByMe + ", enshrineByMe=" + enshrineByMe + ", isDeleted=" + isDeleted + ", location=" + location +",childStorys="+childStorys+ "]";
	}

	/**
	 * Sorts by commitDate descending: the later fragment gets -1 and comes first, e.g. 200 against
	 * 100 gives l = 100 and returns -1.
	 */
	@SuppressWarnings("unused")
	@Override
	public int compareTo(Resfrag o) {
		long l = commitDate - o.commitDate;
		return l > 0 ? -1 : l < 0 ? 1 : 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the exact order createFromParcel reads them. Null resobjs or childStorys
	 * are replaced by empty lists on this object itself before writing, so serialising changes the
	 * fragment.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeParcelable(user, 0);
		dest.writeString(title);
		dest.writeString(des);
		dest.writeLong(favCount);
		dest.writeLong(enshrineCount);
		dest.writeLong(commentCount);
		dest.writeLong(viewedCount);
		dest.writeInt(weight);
		dest.writeInt(typeId);
		dest.writeString(adLink);
		dest.writeString(coverPath);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		if(resobjs == null){
			resobjs = new ArrayList<>();
		}
		ResObj[] resObjs = new ResObj[resobjs.size()];
		resobjs.toArray(resObjs);
        dest.writeParcelableArray(resObjs, 0);
        dest.writeParcelable(track, 0);
        dest.writeLong(commitDate);
        dest.writeString(remoteLink);
        // Booleans go through writeValue as boxed values, matched by the Boolean casts after
        // readValue in the reader.
        dest.writeValue(Boolean.valueOf(favByMe));
        dest.writeValue(Boolean.valueOf(enshrineByMe));
        dest.writeString(location);
        dest.writeValue(Boolean.valueOf(isDeleted));
        dest.writeLong(trackFileSize);
        dest.writeInt(contentType);
        dest.writeInt(storyShowType);
        dest.writeLong(parentStoryId);
        if(childStorys == null){
        	childStorys = new ArrayList<>();
        }
		Resfrag[] childrenStorysTemp = new Resfrag[childStorys.size()];
		childStorys.toArray(childrenStorysTemp);
        dest.writeParcelableArray(childrenStorysTemp, 0);
        dest.writeLong(showViewedCount);
        dest.writeInt(status);
	    dest.writeParcelable(trafficEvt, 0);
	}
	
	public static final Parcelable.Creator<Resfrag> CREATOR = new Parcelable.Creator<Resfrag>() {  
        //实现从source中创建出类的实例的功能  
        public Resfrag createFromParcel(Parcel source) {
        	// The creator's own class loader is passed to every nested read so User, ResObj,
        	// MotionTrack, child Resfrag and TrafficEvent objects can be rebuilt.
        	ClassLoader classLoader = getClass().getClassLoader();
        	
            Resfrag p = new Resfrag();
            p.id = source.readLong();
            p.user = ((User)source.readParcelable(classLoader));
            p.title = source.readString();
            p.des = source.readString();
            p.favCount = source.readLong();
            p.enshrineCount = source.readLong();
            p.commentCount = source.readLong();
            p.viewedCount = source.readLong();
            p.weight = source.readInt();
            p.typeId = source.readInt();
            p.adLink = source.readString();
            p.coverPath = source.readString();
            p.latitude = source.readDouble();
            p.longitude = source.readDouble();
            Object[] parcels = source.readParcelableArray(classLoader);
            p.resobjs = new ArrayList<ResObj>();
            // The array comes back with Parcelable elements; copying it into a ResObj[] through
            // toArray makes the list typed, and an element of another type would raise
            // ArrayStoreException.
            p.resobjs.addAll(Arrays.asList(Arrays.asList(parcels).toArray(new ResObj[parcels.length])));
            p.track = (MotionTrack)source.readParcelable(classLoader);
            p.commitDate = source.readLong();
            p.remoteLink = source.readString();
            p.favByMe = (Boolean) source.readValue(classLoader);
            p.enshrineByMe = (Boolean) source.readValue(classLoader);
            p.location = source.readString();
            p.isDeleted = (Boolean) source.readValue(classLoader);
            p.trackFileSize = source.readLong();
            p.contentType = source.readInt();
            p.storyShowType = source.readInt();
            p.parentStoryId = source.readLong();
            Object[] childStoryArray = source.readParcelableArray(classLoader);
            p.childStorys = new ArrayList<Resfrag>();
            p.childStorys.addAll(Arrays.asList(Arrays.asList(childStoryArray).toArray(new Resfrag[childStoryArray.length])));
            p.showViewedCount  = source.readLong();
            p.status =  source.readInt();
    	    p.trafficEvt = (TrafficEvent)source.readParcelable(classLoader);
            return p;   
        }  

        public Resfrag[] newArray(int size) {   
            return new Resfrag[size];  
        }
    };
	
    /**
	 * 拷贝此Resfrag的值到other
	 */
	public void copyToOther(Resfrag other){
		// Assigns references, so other shares user, track and both lists with this fragment;
		// trafficEvt is the one parcelled field not copied.
		other.id = id;
		other.user = user;
		other.title = title;
		other.des = des;
		other.favCount = favCount;
		other.enshrineCount = enshrineCount;
		other.commentCount = commentCount;
		other.viewedCount = viewedCount;
		other.weight = weight;
		other.typeId = typeId;
		other.adLink = adLink;
		other.coverPath = coverPath;
		other.latitude = latitude;
		other.longitude = longitude;
		other.resobjs = resobjs;
		other.track = track;
		other.commitDate = commitDate;
		other.remoteLink = remoteLink;
		other.favByMe = favByMe;
		other.enshrineByMe = enshrineByMe;
		other.location = location;
		other.isDeleted = isDeleted;
		other.trackFileSize = trackFileSize;
		other.storyShowType = storyShowType;
		other.parentStoryId = parentStoryId;
		other.childStorys = childStorys;
		other.showViewedCount =showViewedCount;
		other.contentType = contentType;
		other.status = status;
	}
}
