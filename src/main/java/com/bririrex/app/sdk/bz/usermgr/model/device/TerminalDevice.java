/*
 * Holds one physical device's product, name, identifiers, dates, run time, version and linked user
 * as public mutable fields, with value equality. equals and hashCode use macAddr, name, product,
 * runTime, user, uuid and version, so devices that differ only in the two dates compare equal.
 * product and user are compared through their own equals and hashCode, which must stay consistent
 * for this class to be.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.util.Date;

public class TerminalDevice {
    /** 设备产品类型：未知设备 */
    public static final int  PRO_TYPE_UNKNOWN       = -1;
    /** 设备产品类型：记录仪 */
    public static final int  PRO_TYPE_DRIVER_RECORD = 0;
    /** 设备产品类型：网络摄像机 */
    public static final int  PRO_TYPE_IP_CAMERA     = 1;
    /** 设备产品类型：无线音乐播放器 */
    public static final int  PRO_TYPE_WIFI_PLAYER   = 2;

    /** 终端设备品牌和型号 */
    public Product           product;
    /** 终端设备的用户自命名 */
    public String            name;
    /** 终端设备的唯一标识 */
    public String            uuid;
    /** 终端设备MAC地址 */
    public String            macAddr;
    /** 终端设备硬件激活时间 */
    public Date              activiteDate;
    /** 终端设备生产日期 */
    public Date              productDate;
    /** 终端设备运行时间 */
    public int               runTime;
    /** 终端设备版本 */
    public String            version;
    /** 物理设备的链接的个人用户 */
    public User              user;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        // Exact class match, so subclass instances never equal a TerminalDevice.
        if (getClass() != other.getClass()) return false;
        TerminalDevice other1 = (TerminalDevice) other;
        if (macAddr == null) {
            if (other1.macAddr != null) return false;
        } else if (!macAddr.equals(other1.macAddr)) return false;
        if (name == null) {
            if (other1.name != null) return false;
        } else if (!name.equals(other1.name)) return false;
        if (product == null) {
            if (other1.product != null) return false;
        } else if (!product.equals(other1.product)) return false;
        if (runTime != other1.runTime) return false;
        if (user == null) {
            if (other1.user != null) return false;
        } else if (!user.equals(other1.user)) return false;
        if (this.uuid == null) {
            if (other1.uuid != null) return false;
        } else if (!this.uuid.equals(other1.uuid)) return false;
        if (version == null) {
            if (other1.version != null) return false;
        } else if (!version.equals(other1.version)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field adds its hash to 31 times the running result, with null counting 0. With all
        // fields null and runTime 0 the result is 31 to the seventh power, which wraps around in
        // int arithmetic.
        result = prime * result + ((macAddr == null) ? 0 : macAddr.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((product == null) ? 0 : product.hashCode());
        result = prime * result + runTime;
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        return result;
    }

}
