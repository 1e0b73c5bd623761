/*
 * Holds one phone or tablet client's details as public mutable fields, with value equality over
 * appUseCount, appVersion, type, imei, model and systemInfo. user and crashNum are ignored, so
 * clients that differ only there compare equal and hash alike.
 */
package com.bririrex.app.sdk.bz.usermgr.model.device;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

public class TerminalClient {
    /** 终端客户端类型-phone */
    public static final int        TER_CLIENT_PHONE_TYPE = 0;
    /** 终端客户端类型-平板 */
    public static final int        TER_CLIENT_PAD_TYPE   = 1;

    // 终端客户端使用本物理设备的个人用户
    public User                    user;

    /** 使用次数 */
    public int                     appUseCount           = 0;
    /** app的版本号 */
    public String                  appVersion            = "";
    /** 终端类型: 0-phone,1-平板 */
    public int                     type;
    /** 终端imei号 */
    public String                  imei;
    /** 终端品牌和型号 */
    public String                  model;
    /** 系统信息 */
    public String                  systemInfo;
    /** 软件崩溃数量 */
    public int                     crashNum              = 0;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        // Exact class match, so a subclass instance never equals a TerminalClient.
        if (getClass() != other.getClass()) return false;
        TerminalClient other1 = (TerminalClient) other;
        if (appUseCount != other1.appUseCount)
            return false;
        // Null equals null but never a non-null string, which matches the 0 that hashCode uses for
        // null.
        if (appVersion == null) {
            if (other1.appVersion != null) return false;
        } else if (!appVersion.equals(other1.appVersion)) return false;
        if (imei == null) {
            if (other1.imei != null) return false;
        } else if (!imei.equals(other1.imei)) return false;
        if (model == null) {
            if (other1.model != null) return false;
        } else if (!model.equals(other1.model)) return false;
        if (systemInfo == null) {
            if (other1.systemInfo != null) return false;
        } else if (!systemInfo.equals(other1.systemInfo)) return false;
        if (type != other1.type) return false;
        return true;
    }

    /**
     * Uses the same fields as equals. They are mutable, so changing one after the object is stored
     * as a HashSet entry or HashMap key leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + appUseCount;
        result = prime * result + ((appVersion == null) ? 0 : appVersion.hashCode());
        result = prime * result + ((imei == null) ? 0 : imei.hashCode());
        result = prime * result + ((model == null) ? 0 : model.hashCode());
        result = prime * result + ((systemInfo == null) ? 0 : systemInfo.hashCode());
        result = prime * result + type;
        return result;
    }

}
