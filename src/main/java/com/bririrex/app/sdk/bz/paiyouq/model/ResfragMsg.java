/*
 * Describes a message about a fragment: who caused it, its text, the fragment id and title, the
 * owner's user id and a commit date; it is parcelled field by field and sorts newest first.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

public class ResfragMsg implements Parcelable, Comparable<ResfragMsg> {
    public long id = -1;
    public User occurUser;
    public String msg;
    public long fragId;
    public String fragTitle;
    public long ownerUserId;
    public long commitDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(ResfragMsg another) {
        // A later commitDate returns -1 so it precedes; equal dates return 0.
        long l = commitDate - another.commitDate;
        return l > 0 ? -1 : (l < 0 ? 1 : 0);
    }

    /**
     * Field order here must match createFromParcel below; occurUser is written as a nested
     * Parcelable and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(occurUser, 0);
        dest.writeString(msg);
        dest.writeLong(fragId);
        dest.writeString(fragTitle);
        dest.writeLong(ownerUserId);
        dest.writeLong(commitDate);
    }

    public static final Parcelable.Creator<ResfragMsg> CREATOR = new Parcelable.Creator<ResfragMsg>() {
        public ResfragMsg createFromParcel(Parcel source) {
            // Uses the creator's class loader to rebuild the nested User.
            ClassLoader classLoader = getClass().getClassLoader();

            ResfragMsg p = new ResfragMsg();
            p.id = source.readLong();
            p.occurUser = ((User) source.readParcelable(classLoader));
            p.msg = source.readString();
            p.fragId = source.readLong();
            p.fragTitle = source.readString();
            p.ownerUserId = source.readLong();
            p.commitDate = source.readLong();
            return p;
        }

        public ResfragMsg[] newArray(int size) {
            return new ResfragMsg[size];
        }
    };
}
