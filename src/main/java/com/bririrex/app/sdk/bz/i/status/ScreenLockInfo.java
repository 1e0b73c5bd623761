/*
 * Holds the screen-on and locking flags, starting as screen on and not locking.
 */
package com.bririrex.app.sdk.bz.i.status;

/**
 * 屏幕锁屏信息
 */
public class ScreenLockInfo {
    public boolean isScreenOn = true; // 默认亮屏
    public boolean isScreenLocking = false;

    public ScreenLockInfo() {

    }

    public ScreenLockInfo(boolean isScrrenOn, boolean isScreenLocking) {
        this.isScreenOn = isScrrenOn;
        this.isScreenLocking = isScreenLocking;
    }

    public boolean isLocked() {
        // Reports locked when the screen is off or the locking flag is set. Only screen on and not
        // locking gives false.
        return !isScreenOn || isScreenLocking;
    }

    @Override
    public String toString() {
        return "VScreenLockInfo [isScrrenOn=" + isScreenOn + ", isScreenLocking=" + isScreenLocking + "]";
    }

}
