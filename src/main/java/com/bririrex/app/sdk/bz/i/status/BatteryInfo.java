/*
 * Holds one battery reading as level, scale and status, and derives a percentage, a charging flag
 * and a low-battery verdict from it. isLowBattery is built on the other two.
 */
package com.bririrex.app.sdk.bz.i.status;

import android.os.BatteryManager;

/**
 * 电量数据接口
 */
public class BatteryInfo {
    /**
     * 电池容量
     */
    public int level;
    /**
     * 电池刻度值
     */
    public int scale;
    /**
     * @see android.os.BatteryManager# EXTRA_STATUS
     * BatteryManager.BATTERY_STATUS_UNKNOWN = 1;
     * BatteryManager.BATTERY_STATUS_CHARGING = 2;
     * BatteryManager.BATTERY_STATUS_DISCHARGING = 3;
     * BatteryManager.BATTERY_STATUS_NOT_CHARGING = 4;
     * BatteryManager.BATTERY_STATUS_FULL = 5;
     */
    public int status = 1;

    public BatteryInfo() {
    }

    public BatteryInfo(int level, int scale, int force) {
        this.level = level;
        this.scale = scale;
        // The third argument becomes status, so it takes the BatteryManager status codes listed
        // above.
        this.status = force;
    }

    /**
     * 得到百分比
     */
    public int getPercent() {
        if (scale == 0) {
            return 0;
        }
        // Integer division truncates: a level of 37 with a scale of 50 gives 74. A zero scale
        // returns 0 rather than dividing.
        return (level * 100 / scale);
    }

    /**
     * 是否充电状态
     */
    public boolean isCharging() {
        //在充电状态表示
        boolean isCharging = false;
        switch (status) {
            // Only the charging code counts; full (5) and every other code give false.
            case BatteryManager.BATTERY_STATUS_CHARGING:
                isCharging = true;
        }
        return isCharging;
    }

    public boolean isLowBattery() {
        // The threshold depends on charging: at 12 percent a charging battery is not low (it must
        // be below 10), while a discharging one is (15 or less).
        if (isCharging()) {
            if (getPercent() < 10) {
                return true;
            } else {
                return false;
            }
        } else
            return getPercent() <= 15;
    }

    @Override
    public String toString() {
        return "VPatteryInfo [level=" + level + ", scale=" + scale + ", status=" + status + "]";
    }


}
