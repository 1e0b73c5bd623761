/*
 * Holds one car record for a user: its id, plate number, plate colour, brand code and text, and
 * owner. It moves between Android components as a Parcelable or through Java serialization, and
 * writeToParcel and the CREATOR handle the same six fields in the same order, so adding a field
 * means changing both together.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

/**
 * 我的爱车信息
 */
public class CarInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 5498189643612144457L;
    /** 蓝牌 */
    public static final int   BLUE_PLATE      = 0;
    /** 黄牌 */
    public static final int   YELLOW_PLATE    = 1;
    /**  爱车id	长整形	*/
    public long               id              = -1;
    /**  车牌号	*/
    public String             plate;
    /**  0:蓝牌1:黄牌	*/
    public int                type            = BLUE_PLATE;
    /**  品牌代号	整形	*/
    public int                brandCode;
    /**  车辆品牌描述	*/
    public String             brandDes;
    /**  用户资料	*/
    public User               user;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout that createFromParcel reads back, and reordering
        // either side shifts every later read.
        dest.writeLong(this.id);
        dest.writeString(this.plate);
        dest.writeInt(this.type);
        dest.writeInt(this.brandCode);
        dest.writeString(this.brandDes);
        dest.writeParcelable(this.user, 0);
    }

    public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel source) {
            // The owner is rebuilt with this Creator's class loader, matching the writeParcelable
            // call that stored it last.
            ClassLoader loader = this.getClass().getClassLoader();
            CarInfo car = new CarInfo();
            car.id = source.readLong();
            car.plate = source.readString();
            car.type = source.readInt();
            car.brandCode = source.readInt();
            car.brandDes = source.readString();
            car.user = source.readParcelable(loader);

            return car;
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };
}
