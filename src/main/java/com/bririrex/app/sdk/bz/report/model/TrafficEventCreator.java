/*
 * Rebuilds a TrafficEvent from a Parcel for TrafficEvent.CREATOR, reading fields in exactly the
 * order TrafficEvent.writeToParcel writes them; adding or moving a field on one side only shifts
 * every later read.
 */
package com.bririrex.app.sdk.bz.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.paiyouq.model.CarInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

final class TrafficEventCreator implements Parcelable.Creator<TrafficEvent> {
    @Override
    public TrafficEvent createFromParcel(Parcel source) {
        return readEvent(source);
    }

    @Override
    public TrafficEvent[] newArray(int size) {
        return newEventArray(size);
    }

    public TrafficEvent readEvent(Parcel in) {
        // The nested User, Resfrag and CarInfo values are loaded with this class's loader; each
        // cast assumes the slot holds that type or null.
        ClassLoader classLoader = getClass().getClassLoader();
        TrafficEvent event = new TrafficEvent();
        event.id = in.readLong();
        event.serialNum = in.readString();
        event.status = in.readInt();
        event.type = in.readInt();
        event.submitUser = (User) in.readParcelable(classLoader);
        event.commitDate = in.readLong();
        event.location = in.readString();
        event.areaCode = in.readInt();
        event.story = (Resfrag) in.readParcelable(classLoader);
        event.carInfo = (CarInfo) in.readParcelable(classLoader);
        event.contactPhone = in.readString();
        event.latitude = in.readDouble();
        event.longitude = in.readDouble();
        event.userName = in.readString();
        return event;
    }

    public TrafficEvent[] newEventArray(int size) {
        // Every slot of the new array starts as null.
        return new TrafficEvent[size];
    }
}
