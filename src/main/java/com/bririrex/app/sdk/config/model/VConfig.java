/*
 * Mutable settings record that VConfigProvider stores as a single row; the initial values here are
 * what a newly inserted default row receives.
 */
package com.bririrex.app.sdk.config.model;

import com.bririrex.app.sdk.GlobalConfig;

public class VConfig {
    /**
     * Stays -1 until the object is filled from the _id column by queryAll.
     */
    public int configId = -1;
    public String language = null;
    public String country = null;
    /**
     * Takes GlobalConfig.autoUpdateEnabled at construction time; queryAll forces it to false for
     * some product types.
     */
    public boolean autoDownFileOnWifi = GlobalConfig.autoUpdateEnabled;
    //wifi时的后台下载
    public boolean bgDownload = false;
    public long appStorageSize = 500;
    public String appStoragePath = null;
    public boolean downFull1080p = false;
    public int supportNativePlay = -1;      //0=不支持,1=支持,-1=未知
    public boolean supportThumb = false;
    public int appUseTimes = 0;
    public int crashNum = 0;
    public int paraUnit = 1;
    public boolean showOffMap = false;   //地图偏移是否已处理过
    public int operationMode = 1;
    public boolean openAlarm = true;    //报警开关
    public double picTime = 1000;
    /**
     * VConfigProvider neither writes nor reads the fields from here down, so after a reload they
     * always hold these initial values.
     */
    public int languageIndex = 0;
    public int modeIndex = 0;
    public int planeType = 0;
    public boolean planeSupported = false;
    public boolean supportOfflineMap = false;
    public boolean voiceEnabled = true;

    @Override
    public String toString() {
        return "VConfig [id=" + configId + ", language=" + language
                + ", country=" + country + ", isAutoDownFileOnWifi="
                + autoDownFileOnWifi + ", appStorageSize=" + appStorageSize
                + ", appStoragePath=" + appStoragePath + ", isDownFull1080p="
                + downFull1080p + ", isSupportNativePlay="
                + supportNativePlay + ", isSupportThumb=" + supportThumb + ", appUseTimes=" + appUseTimes
                + ", crashNum=" + crashNum + ", paraUnit=" + paraUnit + "]";
    }

}
