/*
 * Handles device commands. It supplies each command's query string and a per-command request
 * value, and after a response arrives it sends successful responses to the matching parser method.
 * For some commands it replaces faultNo with the XML Status value. onParsed maps device
 * notification codes to data-manager messages or disconnects. Responses with a nonzero faultNo are
 * only logged.
 */
package com.bririrex.app.sdk.msg.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.xml.XmlMsg;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.response.RspCode;
import com.bririrex.app.sdk.response.StatusParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class NvtDeviceMsgHandler implements RequestHandler{
    /**
     * One parser is created per handler and reused for every response it handles.
     */
    private XmlResponseParser session;
    
    public NvtDeviceMsgHandler(){
        session=new XmlResponseParser();
    }
    
    @Override
    public String getRequestParams(Command cmdId) {
        return cmdId.queryParams;
    }

    @Override
    public String getRequestUrl(Command cmdId, Request req) {
        // Commands not listed below get an empty string.
        String url = "";
        switch (cmdId) {
            case DEV_LOGIN_MODIFY_AUTH_USER:
            case DEV_LOGIN_MODIFY_AUTH_PWD:
                // req.extra must hold a String for these commands, or the cast throws
                // ClassCastException.
                url = (String) req.extra;
                break;
            // Date and time come from the phone's clock at the moment the request is built, for
            // example "2024-05-01" or "13:07:45".
            case DEV_SET_DATE:
                Date curDate = new Date();
                SimpleDateFormat dataFormatter = new SimpleDateFormat("yyyy-MM-dd");
                url = dataFormatter.format(curDate);
                break;
            case DEV_SET_TIME:
                Date curDate1 = new Date();
                SimpleDateFormat dataFormatter1 = new SimpleDateFormat("HH:mm:ss");
                url = dataFormatter1.format(curDate1);
                break;
            case DEV_MIC_SWITCH:
                url = (String) req.extra;
                break;
            case DEV_SET_TVMODE:
                url = (String) req.extra;
                break;
            case DEV_SET_GSENSOR_SENSITIVITY:
                url = (String) req.extra;
                break;
            case DEV_WDR_SWITCH:
                url = (String) req.extra;
                break;
            case DEV_AUTO_RECODE_SWITCH:
                url = (String) req.extra;
                break;
            case DEV_SET_RECORD_INTERVAL_TIME:
                url = (String) req.extra;
                break;
            case DEV_DATA_IMPRINT_SWITCH:
                url = (String) req.extra;
                break;
            case DEV_MOTION_DET_SWITCH:
                url = (String) req.extra;
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public void onResponse(Command cmdId, Response rsp) {
        // Failed responses are left as they are; no parser runs for them.
        if (rsp.faultNo != 0) {// 失败
            Logger.debug("NvtDeviceMsgHandler", "faultNo:" + rsp.faultNo);
        } else {// 解析数据
            switch (cmdId) {
                case G_DEV_TYPE:
                    session.onEmptyResponse(rsp);
                    break;
                case DEV_GET_BASE_INFO:
                    session.parseLiveSettings(rsp);
                    break;
                case DEV_GET_VERSION:
                    session.parseString(rsp);
                    break;
                case DEV_GET_BATTERY_STATUS:
                    session.parseValue(rsp);
                    break;
                case DEV_SDCARD_FORMAT:
                    // Replaces faultNo with the device's Status value, so a nonzero status becomes
                    // a failure for later callers; rsp must be an XmlMsg.
                    rsp.faultNo = StatusParser.parseStatus((XmlMsg) rsp);
                    break;
                case DEV_SDCARD_STATUS_QUERY:
                    session.parseStatusValue(rsp);
                    break;
                case DEV_QUERY_UPDATE_SOURCE:
                    session.parseStatusString(rsp);
                    break;
                case DEV_QUERY_UPDATE_UPLOAD_URL:
                    session.parseStatusAndString(rsp);
                    break;
                case DEV_SEND_UPDATE_CMD:
                    rsp.faultNo = StatusParser.parseStatus((XmlMsg) rsp);
                    break;
                case DEV_REBOOT_WIFI:
                    rsp.faultNo = StatusParser.parseStatus((XmlMsg) rsp);
                    break;
                case DEV_RECORD_STATUS_QUERY:
                    session.parseStatusAndValue(rsp);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onParsed(Device dev, Object RspCode, JSONObject obj) {
        // The Object argument must be a RspCode, or the cast throws ClassCastException.
        switch ((RspCode) RspCode) {
            case REC_STARTED:
                SdkManager.getInstance().dataManager.dispatchMessage(589826, null);
                break;
            case REC_STOPPED:
                SdkManager.getInstance().dataManager.dispatchMessage(589825, null);
                break;
            case WIFIAPP_RET_DISCONNET:
                // Disconnects without dispatching a message, unlike the power-off case below.
                SdkManager.getInstance().dataManager.disconnectDevice(dev);
                break;
            case WIFIAPP_RET_POWER_OFF:
                // Listeners are told about the power-off before the device is disconnected.
                SdkManager.getInstance().dataManager.dispatchMessage(262145, dev);
                SdkManager.getInstance().dataManager.disconnectDevice(dev);
                break;
            case WIFIAPP_RET_BATTERY_LOW:
                // batteryStatus is set before the dispatch so that listeners reading dev see the
                // low value.
                dev.batteryStatus = 4;
                SdkManager.getInstance().dataManager.dispatchMessage(264452, dev);
                break;
            case OTHER_USER_LOGIN:
                // Pending Wi-Fi reconnects are dropped before message 264193 reaches listeners.
                SdkManager.getInstance().sessionManager.wifiController.resetReconnect();
                SdkManager.getInstance().dataManager.dispatchMessage(264193, dev);
                break;
            case WIFIAPP_RET_MOVIE_SLOW:
                SdkManager.getInstance().dataManager.dispatchMessage(589829, null);
                break;
            case WIFIAPP_RET_MOVIE_WR_ERROR:
                SdkManager.getInstance().dataManager.dispatchMessage(589828, null);
                break;
            case WIFIAPP_RET_MOVIE_FULL:
                SdkManager.getInstance().dataManager.dispatchMessage(589827, null);
                break;
            default:
                break;
        }
    }
    
}
