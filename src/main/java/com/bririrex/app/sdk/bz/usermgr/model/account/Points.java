/*
 * Holds a user's point totals and weekly ranking and flattens them into an Android Parcel field by
 * field. CREATOR reads the values back in the same order writeToParcel writes them. Serializable
 * lets the same object travel by Java serialization as well.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class Points
implements Parcelable, Serializable {
    private static final long serialVersionUID = 596602420109614791L;
    
    public long id;
    /**
     * Neither written to nor read from the parcel, so a Points rebuilt by CREATOR always has a
     * null user.
     */
    public User user;
    //总积分
    public int totalPoints = 0;
    //上次同步的积分
    @JsonIgnore
    public int lastSyncPoints = 0;
    //上周积分
    public int lastWeekPoints = 0;
    //当前周期积分
    public int curWeekPoints = 0;
    //当前周排名
    public int curWeekSort = 0;
    
    
    public static final Creator<Points> CREATOR = new Creator<Points>()
    {
        @Override
        public Points createFromParcel(Parcel in)
        {
        	// Reads must match writeToParcel exactly: one long id, then five ints in the same
        	// order. Adding a field means changing both methods together, or every later value
        	// shifts into the wrong field.
        	Points p = new Points();
            p.id = in.readLong();
            p.totalPoints = in.readInt();
            p.lastSyncPoints = in.readInt();
            p.lastWeekPoints = in.readInt();
            p.curWeekPoints = in.readInt();
            p.curWeekSort = in.readInt();
            return p;
        }
        
        @Override
        public Points[] newArray(int size)
        {
            return new Points[size];
        }
    };
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
    	parcel.writeLong(id);
    	parcel.writeInt(totalPoints);
        parcel.writeInt(lastSyncPoints);
        parcel.writeInt(lastWeekPoints);
        parcel.writeInt(curWeekPoints);
        parcel.writeInt(curWeekSort);
    }
}
