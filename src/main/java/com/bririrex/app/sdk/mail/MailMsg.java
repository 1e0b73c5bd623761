/*
 * Lists the device mail messages the app recognises and tags each with a kind number that
 * MailMsgHandler uses to pick a parser from HandlerFactory. fromName turns a message id string
 * into a constant and yields null instead of throwing for unknown names.
 */
package com.bririrex.app.sdk.mail;

import com.bririrex.app.sdk.utils.Logger;

public enum MailMsg {

    MSG_PlaybackFileSwitched("MSG_PlaybackFileSwitched", 3),
    MSG_EventOccured("MSG_EventOccured", 2),
    MSG_DeleteEvent("MSG_DeleteEvent", 2),
    MSG_CameraCaptureDone("MSG_CameraCaptureDone", 3),
    MSG_PlaybackListUpdate("MSG_PlaybackListUpdate", 3),
    MSG_MMCWarning("MSG_MMCWarning", 1),
    MSG_RecordSizeWarning("MSG_RecordSizeWarning", 1),
    MSG_PlaybackLiveSwitch("MSG_PlaybackLiveSwitch", 3),
    MSG_PowerDown("MSG_PowerDown", 1),
    MSG_ButtonMatch("MSG_ButtonMatch", 1),
    MSG_CameraNeedUpdate("MSG_CameraNeedUpdate", 1),
    MSG_PbResolutionChanged("MSG_PbResolutionChanged", 3),
    MSG_SetRouterAuth("MSG_SetRouterAuth", 1),
    MSG_UpdateFailed("MSG_UpdateFailed", 1),
    MSG_RecordStatusChanged("MSG_RecordStatusChanged", 1),
    MSG_TrackInfoChanged("MSG_TrackInfoChanged", 1),
    
    //GPS 信息帧
    MSG_GpsState("MSG_GpsState", 5),
    MSG_GpsData("MSG_GpsData", 5),
    MSG_GpsDataReady("MSG_GpsDataReady", 5),
    
    MSG_UNKNOW("msg_unknow", -1),
    
    //飞行器消息
    Msg_PALNE_Compass("Msg_PALNE_Compass", 6),
    Msg_PALNE_HoriAttitude("Msg_PALNE_HoriAttitude", 6),
    Msg_PALNE_Voltage("Msg_PALNE_Voltage", 6),
    Msg_PALNE_SignWeak("Msg_PALNE_SignWeak", 6),
    Msg_PALNE_SignLose("Msg_PALNE_SignLose", 6),
    Msg_PALNE_Landing("Msg_PALNE_Landing", 6),
    Msg_PALNE_ComassBad("Msg_PALNE_ComassBad", 6),
    Msg_PALNE_GpsBad("Msg_PALNE_GpsBad", 6),
    Msg_PALNE_SDCardLess("Msg_PALNE_SDCardLess", 6),
    MSG_CtrRecAsSDfull("MSG_CtrRecAsSDfull", 6),
    Msg_CtrRecAsFormating("Msg_CtrRecAsFormating",6),
    Msg_PALNE_FlyStop("Msg_PALNE_FlyStop",6),
    Msg_PALNE_Update_State("Msg_PALNE_Update_State",6);
    
    
    /**
     * Equal to the constant name for every entry except MSG_UNKNOW, whose msgName is lower case.
     */
    public String msgName;
    /**
     * Entries that share a kind, such as the three GPS messages with 5, are routed to the same
     * handler; MSG_UNKNOW uses -1.
     */
    public int kind;
    
    MailMsg(String msgName, int kind) {
        this.msgName = msgName;
        this.kind = kind;
    }

    public static MailMsg fromName(String name) {
        MailMsg msg = null;
        try {
            // valueOf matches constant names, not msgName, so "msg_unknow" gives null while
            // "MSG_UNKNOW" resolves; a null name is also caught and gives null.
            msg = MailMsg.valueOf(name);
        } catch (Exception e) {
            Logger.e("MailMsg", "unknow msg:" + name);
        }
        return msg;
    }
    
    
}
