/*
 * Device notification codes, each with a level, that fromCode looks up and
 * NvtDeviceMsgHandler.onParsed acts on.
 */
package com.bririrex.app.sdk.response;

import com.bririrex.app.sdk.utils.Logger;

/**
 * 应答系统通知消息code
 */
public enum RspCode {
    REC_STARTED(1, 1),//设备开始录像
    REC_STOPPED(2, 1),//设备停止录像
    WIFIAPP_RET_DISCONNET(3, 1),//客户端被断开
    WIFIAPP_RET_POWER_OFF(6, 1),//设备断电
    OTHER_USER_LOGIN(7, 1),//其它手机登录
    WIFIAPP_RET_MOVIE_FULL(-7, 1),//设备SD卡空间已满
    WIFIAPP_RET_MOVIE_WR_ERROR(-8, 1),//设备SD卡错误
    WIFIAPP_RET_MOVIE_SLOW(-9, 1),//设备SD卡卡
    WIFIAPP_RET_BATTERY_LOW(-10, 1),//设备电量低
    /**
     * The only entry with level -1; all others have level 1.
     */
    MSG_UNKNOW(-256, -1);
    
    public int code;
    public int level;
    
    private RspCode(final int code, final int level) {
        this.code = code;
        this.level = level;
    }
    
    /**
     * Linear search over values(); a code with no entry returns null, not MSG_UNKNOW, unless the
     * code is -256.
     */
    public static RspCode fromCode(final int code) {
        try {
            for (final RspCode e : RspCode.values()) {
                if (e.code == code) {
                    return e;
                }
            }
        } catch (final Exception e) {
            Logger.error("MailMsg", "unknow msg:" + code);
        }
        return null;
    }
}
