/*
 * Describes one reported traffic event and moves it between Android components through Parcel as
 * well as through Java serialization. Status holds one of the four constants below and starts at
 * the first. The display-address helpers cut the stored location string down to its last part and
 * are hidden from Jackson. writeToParcel must keep the field order that
 * TrafficEventCreator.readEvent reads, since Parcel values carry no names.
 */
package com.bririrex.app.sdk.bz.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.paiyouq.model.CarInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

public class TrafficEvent implements Parcelable, Serializable {

    private static final long serialVersionUID = -5192452075298595690L;
    
    public static final int TRAFFIC_EVT_INITED = 1;
    public static final int TRAFFIC_EVT_SUBMIITED = 2;
    public static final int TRAFFIC_EVT_ACCEPTED = 3;
    public static final int TRAFFIC_EVT_REJECTED = 4;
    
    /**
     * id and areaCode start at -1 until filled in.
     */
    public long             id = -1;
    public String           serialNum;
    public int              status = TRAFFIC_EVT_INITED;
    public int              type = TrafficEventType.defaultValue;
    public User             submitUser;
    public long             commitDate;
    public String           location;
    public int              areaCode = -1;
    public Resfrag          story;
    public CarInfo          carInfo;
    public String           contactPhone;
    /**
     * 999.0 lies outside the range any real latitude (±90) or longitude (±180) can take.
     */
    public double           latitude = 999.0;
    public double           longitude = 999.0;
    public String           userName;

    /**
     * Keeps only the part after the last "---". If that part splits on "-" into two or more
     * pieces, the last piece alone is kept when it starts with the piece before it; otherwise the
     * last two are joined by "-". Example: "P---Q---ab-abc" gives "abc", "P---Q---ab-cd" gives
     * "ab-cd", and "x-y" with no "---" comes back whole. Null or empty input gives "".
     */
    @JsonIgnore
    public static String getShowAdress(String orginalAddress){
        String showAdress = "";
        if(null == orginalAddress || orginalAddress.isEmpty()){
            return showAdress;
        }
        if (orginalAddress.contains("---")) {
            String[] tempSplit = orginalAddress.split("---");
            showAdress = tempSplit[tempSplit.length - 1];
            // String.split drops trailing empty pieces, so "ab-".split("-") yields one piece; the
            // length check keeps index length - 2 in range.
            if (showAdress.contains("-") && showAdress.split("-").length >= 2) {
                tempSplit = showAdress.split("-");
                if (tempSplit[tempSplit.length - 1].startsWith(tempSplit[tempSplit.length - 2])) {
                    showAdress = tempSplit[tempSplit.length - 1];
                }else{
                    showAdress = tempSplit[tempSplit.length - 2] +"-" + tempSplit[tempSplit.length - 1];
                }
            }
        }else{
            showAdress = orginalAddress;
        }
        return showAdress;
    }
    
    @JsonIgnore
    public String getShowAdress(){
        String showAdress = "";
        if(null == location || location.isEmpty()){
            return showAdress;
        }
        if (location.contains("---")) {
            String[] tempSplit = location.split("---");
            showAdress = tempSplit[tempSplit.length - 1];
            if (showAdress.contains("-") && showAdress.split("-").length >= 2) {
                tempSplit = showAdress.split("-");
                if (tempSplit[tempSplit.length - 1].startsWith(tempSplit[tempSplit.length - 2])) {
                    showAdress = tempSplit[tempSplit.length - 1];
                }else{
                    showAdress = tempSplit[tempSplit.length - 2] +"-" + tempSplit[tempSplit.length - 1];
                }
            }
        }else{
            showAdress = location;
        }
        return showAdress;
    }
    
    /**
     * Shallow copy of every field except story, which stays null; submitUser and carInfo are the
     * same objects as in the source, so changing them through the copy changes the original too.
     */
    public TrafficEvent copyNoStory(){
        TrafficEvent event = new TrafficEvent();
        event.id = id;
        event.serialNum = serialNum;
        event.status = status;
        event.type = type;
        event.submitUser= submitUser;
        event.commitDate= commitDate;
        event.location= location;
        event.areaCode= areaCode;
        event.carInfo= carInfo;
        event.contactPhone= contactPhone;
        event.latitude= latitude;
        event.longitude= longitude;
        event.userName= userName;
        return event;
    }
    
    /**
     * Parcelable requires this static CREATOR; Parcel.readParcelable uses it to rebuild a
     * TrafficEvent.
     */
    public static final Parcelable.Creator<TrafficEvent> CREATOR = new TrafficEventCreator();
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go through writeParcelable, which also accepts null; the read side then
        // gets null back for that slot.
        dest.writeLong(id);
        dest.writeString(serialNum);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeParcelable(submitUser, 0);
        dest.writeLong(commitDate);
        dest.writeString(location);
        dest.writeInt(areaCode);
        dest.writeParcelable(story, 0);
        dest.writeParcelable(carInfo, 0);
        dest.writeString(contactPhone);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(userName);
    }
}
