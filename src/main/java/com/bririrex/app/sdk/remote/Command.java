/*
 * Catalogues the commands the SDK can send to a device. Each constant pairs a group number with
 * two request forms: an API name, and a query string made of custom=1, a cmd number and sometimes
 * an open par= or str= key with no value attached. RemoteInvoker reads the group, together with
 * the device's API type, to pick a RequestHandler from HandlerFactory, and that handler builds the
 * request from the constant. Either form may be empty, so a command can exist in only one of them.
 */
package com.bririrex.app.sdk.remote;

public enum Command {
    /**
     * Built with the two-argument constructor, so its query string is empty rather than null.
     */
    MAIL_CMD(4, "API_GetMailboxData"),
    G_DEV_TYPE(1, "query_devinfo", "query_devinfo"),
    DEV_LOGIN_AUTH(1, "API_RequestCertificate", ""),
    DEV_LOGIN_MODIFY_AUTH_USER(1, "API_AuthModify", "custom=1&cmd=3003&str="),
    DEV_LOGIN_MODIFY_AUTH_PWD(1, "API_AuthModify", "custom=1&cmd=3004&str="),
    DEV_LOGIN_SESSION_REQ(1, "API_RequestSessionID", "custom=1&cmd=3023"),
    DEV_ROUTER_AUTH_SET(1, "API_SetRouterAuth", ""),
    DEV_ROUTER_STATUS_QUERY(1, "API_GetRouterStatus", ""),
    DEV_LOGOUT(1, "API_Logout", ""),
    DEV_HEARTBEAT(1, "", "custom=1&cmd=3016"),
    DEV_GET_BASE_INFO(1, "API_GetBaseInfo", "custom=1&cmd=3014"),
    DEV_REBOOT(1, "API_Reboot", ""),
    DEV_REBOOT_WIFI(1, "API_RestartWifi", "custom=1&cmd=3018"),
    /**
     * DEV_GENERAL_QUERY_PARAM and DEV_QUERY_RUN_TIME both use API_GeneralQuery, and the save side
     * shares API_GeneralSave with DEV_SEND_PHONE_IMEI, so the constant rather than the API name
     * tells these commands apart.
     */
    DEV_GENERAL_QUERY_PARAM(1, "API_GeneralQuery", ""),// 通用参数查询
    DEV_GENERAL_SAVE_PARAM(1, "API_GeneralSave", ""),// 通用参数保存
    DEV_SPERAKER_TURN(1, "API_SpeakerTurn", ""),
    DEV_SEND_MD5_CODE(1, "API_UpdFileMd5", ""),
    DEV_SEND_UPDATE_CMD(1, "", "custom=1&cmd=3013"),
    DEV_SEND_PHONE_IMEI(1, "API_GeneralSave", ""),
    DEV_SEND_LOGON_INFO(1, "API_SetLogonInfo", ""),
    DEV_SDCARD_FORMAT(1, "API_MmcFormat", "custom=1&cmd=3010&par=1"),
    DEV_SUPER_DOWNLOAD(1, "API_SuperDownload", ""),
    DEV_STOP_DOWNLOAD_PROGRESS(1, "APP_StopDownload", ""),
    SETTING_ButtonMatch(1, "API_ButtonMatch", ""),
    DEV_QUERY_RUN_TIME(1, "API_GeneralQuery", ""),
    DEV_QUERY_TrackInfo(1, "API_TrackInfoQuery", ""),
    DEV_GET_STORAGE_INFO(1, "API_GetStorageInfo", ""),
    DEV_GetLogonInfo(1, "API_GetLogonRecord", ""),
    DEV_MIC_SWITCH(1, "", "custom=1&cmd=2007&par="),// 录音开关
    DEV_DATA_IMPRINT_SWITCH(1, "", "custom=1&cmd=2008&par="),
    DEV_AUTO_RECODE_SWITCH(1, "", "custom=1&cmd=2012&par="),
    DEV_MOTION_DET_SWITCH(1, "", "custom=1&cmd=2006&par="),// 动体检测开关
    DEV_WDR_SWITCH(1, "", "custom=1&cmd=2004&par="),// 设置宽动态
    DEV_RESET_FACTORY(1, "", "custom=1&cmd=3011"),// 恢复出厂设置
    DEV_GET_VERSION(1, "", "custom=1&cmd=3012"),
    DEV_SET_DATE(1, "API_SyncDate", "custom=1&cmd=3005&str="),// 同步设备本地时间
    DEV_SET_TIME(1, "", "custom=1&cmd=3006&str="),// 更改设备时间
    DEV_SET_TVMODE(1, "", "custom=1&cmd=3009&par="),// 输出制式更改
    DEV_SET_RECORD_INTERVAL_TIME(1, "", "custom=1&cmd=2003&par="),
    API_GetStorageInfo(1, "API_GetStorageInfo", ""),
    DEV_SET_GSENSOR_SENSITIVITY(1, "", "custom=1&cmd=2011&par="),
    DEV_GET_BATTERY_STATUS(1, "", "custom=1&cmd=3019"),// 获取设备电池状态
    DEV_S3_BUCKET_AUTH_SET(1, "API_S3_AuthSet", ""),
    DEV_S3_BUCKET_AUTH_GET(1, "API_S3_AuthGet", ""),
    DEV_SDCARD_STATUS_QUERY(1, "", "custom=1&cmd=3024"),
    DEV_QUERY_UPDATE_SOURCE(1, "", "custom=1&cmd=3025"),
    DEV_QUERY_UPDATE_UPLOAD_URL(1, "", "custom=1&cmd=3026"),
    DEV_SET_UUID(1, "API_SetUuid", ""),
    DEV_RECORD_STATUS_QUERY(1, "", "custom=1&cmd=2016"),
    /**
     * The one-argument constructor sets only the group, so apiName and queryParams stay null here,
     * unlike every other constant, which uses a string that may be empty.
     */
    SERVER_LOGOUT(4),

    // live
    LIVE_VIDEO_CAP_SET(3, "APP_AvCapSet", ""),// 修改音频/视频捕获参数
    LIVE_VIDEO_CAP_REQ(3, "APP_AvCapReq", ""),// 获取当前音频/视频编码参数
    LIVE_MODE_QUERY(3, "API_PlayModeQuery", ""),
    LIVE_CAMERACAPTURE(3, "API_CameraCapture", "custom=1&cmd=1001"),
    LIVE_LIVE_CTRL(3, "", "custom=1&cmd=2015&par="),// 直播控制
    PLAYBACK_FILE_LIST_QUERY(3, "APP_PlaybackListReq", ""),// 回看视频列表查询
    PLAYBACK_LIVE_SWITCH(3, "APP_PlaybackLiveSwitch", ""),
    SET_VIDEO_LOCK(3, "API_SetLockFile", ""),// 文件加锁
    QUERY_VIDEO_LOCK_LIST(3, "APP_LockedListReq", ""),// 保护文件列表
    SET_CAPTURE_SIZE(3, "", "custom=1&cmd=1002&par="),// 设置拍照尺寸
    SET_RECORD_SIZE(3, "", "custom=1&cmd=2002&par="),
    SET_LIVE_SIZE(3, "", "custom=1&cmd=2010&par="),// 设置直播尺寸
    PLAY_MODE_SWITCH(3, "", "custom=1&cmd=3001&par="),// 模式切换
    VIDEO_RECORD_OPT(3, "API_RecordOpt", "custom=1&cmd=2001&par="),// 设备录像开关

    // GPS
    GPS_STATE_QUERY(5, "API_GetGpsState", ""),
    GPS_SET_PACKBACK_FILE(5, "API_SetGpsDownloadInfo", ""), // 回看轨迹文件
    GPS_SET_TrackDivideTime(5, "API_TrackDivideTime", ""),

    // resource
    RES_EVENT_DEL(2, "APP_DeleteEvent", "custom=1&cmd=4003&str="),
    RES_EVENT_QUERY(2, "APP_EventListReq", "custom=1&cmd=3015"),

    API_PLANE_CTR_QUERYVER(6, "API_PLANE_Ctr_QueryVer", ""),
    API_PLANE_CTR_TRACKUNDOWN(6, "API_PLANE_Ctr_TrackUndown", ""),
    API_PLANE_CTR_QUERYCONFIG(6, "API_PLANE_Ctr_QueryConfig", ""),
    API_PLANE_QUERYPT(6, "API_PLANE_QueryPT", ""),
    API_PLANE_GetDisplayInfo(6, "API_PLANE_GetDisplayInfo", ""),
    /**
     * Placed in group 1 with the device commands despite sharing the API_PLANE prefix of the group
     * 6 entries above; handler lookup uses the group number, not the name.
     */
    DEV_WIFI_CHANNEL_QUERY(1, "API_PLANE_GetWifiInfo", ""),
    DEV_WIFI_CHANNEL_SET(1, "API_PLANE_SetWifi", "");

    public String apiName;
    public String queryParams;
    /**
     * Combined with Device.devApiType in HandlerFactory.getHandler to choose the handler when the
     * caller passes none.
     */
    public int group;

    Command(int group, String apiName, String queryParams) {
        this.group = group;
        this.apiName = apiName;
        this.queryParams = queryParams;
    }

    /**
     * Fills queryParams with an empty string so handlers see "" rather than null; only MAIL_CMD
     * uses this form.
     */
    Command(int group, String apiName) {
        this.group = group;
        this.apiName = apiName;
        queryParams = "";
    }

    /**
     * Only SERVER_LOGOUT uses this form.
     */
    Command(int group) {
        this.group = group;
    }
}
