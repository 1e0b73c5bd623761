/*
 * Models a comment tied to fragId, with its author, an optional reply target and a commit time. It
 * parcels both users through writeParcelable. It sorts newest first by commitDate and treats two
 * comments as equal when their ids match.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

public class ResComment implements Parcelable, Serializable, Comparable<ResComment> {
    private static final long serialVersionUID = 6568377650023894860L;
    public long               id               = -1;
    public User               user;
    public long               fragId;
    public String             comment;
    public User               replyToUser;
    public long               commitDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.user, 0);
        dest.writeLong(this.fragId);
        dest.writeString(this.comment);
        dest.writeParcelable(this.replyToUser, 0);
        dest.writeLong(this.commitDate);
    }

    public static final Parcelable.Creator<ResComment> CREATOR = new Parcelable.Creator<ResComment>() {
        @Override
        public ResComment createFromParcel(Parcel source) {
            ResComment comment = new ResComment();
            comment.id = source.readLong();
            // Both users are rebuilt with this Creator's class loader, in the order writeToParcel
            // stored them.
            comment.user = source.readParcelable(getClass().getClassLoader());
            comment.fragId = source.readLong();
            comment.comment = source.readString();
            comment.replyToUser = source.readParcelable(getClass().getClassLoader());
            comment.commitDate = source.readLong();
            return comment;
        }

        @Override
        public ResComment[] newArray(int size) {
            return new ResComment[size];
        }
    };

    /**
     * 按创建时间从新到旧的顺序排序
     */
    @Override
    public int compareTo(ResComment another) {
        // Sorts newest first: with commitDate 200 against 100 the difference is positive, and -1
        // puts this comment earlier; equal dates give 0 even when the ids differ.
        return commitDate - another.commitDate > 0 ? -1 : commitDate - another.commitDate < 0 ? 1 : 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 31 + (high ^ low); for the default id -1 the two halves cancel
        // to 0, which gives 31.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ResComment other = (ResComment) obj;
        // Only id decides equality, in step with hashCode, so two comments that both still have id
        // -1 are equal.
        if (id != other.id) return false;
        return true;
    }

}
