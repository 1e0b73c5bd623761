/*
 * Encodes repeater commands as JSON text ending in "#$" and decodes the repeater's replies.
 * Incoming text goes through parseMessage, which tags it with a PlaneCommand taken from its "cmd"
 * field, and then through handle, which routes it by that command. Replies update the shared
 * RepeatInfo at SdkManager's planeManager.planeInfo in place and notify listeners through
 * planeManager.dispatchMessage with codes 1179907, 1179908 or 1179909.
 */
package com.bririrex.app.sdk.business.plane.handler;

import android.net.wifi.WifiManager;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.bz.plane.control.RepeatInfo;
import com.bririrex.app.sdk.bz.plane.control.RepeatInfoDetail;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息处理助手（拆包、解包）
 *
 */
public class RepeatMsgHandler {
    /**
     * Returns null for an empty input; for JSON without "cmd" the message carries faultNo 4114
     * and no json, and for unparseable text a message with neither, so handle() ignores both.
     */
    public static PlaneMessage parseMessage(String readDataString) {
        PlaneMessage message;

        if (StringUtils.isEmpty(readDataString)) {
            Logger.debug("RepeatMsgHandler", "-------receive repeat data null---------- : ");

            message = null;
        } else {
            message = new PlaneMessage();

            try {
                JSONObject jsonObject = new JSONObject(readDataString);

                if (jsonObject.isNull("cmd")) {
                    message.faultNo = 4114;
                    Logger.error("RepeatMsgHandler", "-------receive repeat data error ---------- : " + readDataString);
                } else {
                    // Only messages that reach this branch get data and json set.
                    message.planeInfo = PlaneCommand.parse(jsonObject.optString("cmd"));

                    message.data = readDataString;
                    message.json = jsonObject;
                }
            } catch (JSONException e) {
                Logger.error("RepeatMsgHandler", "-------receive repeat data error ---------- : " + readDataString);
            }
        }

        return message;
    }

    /**
     * Fills the shared planeInfo.repeatList and returns that same shared object. It returns null
     * for a null input, for errcode 1, for a missing "planes" array, or when an element is not an
     * object. In the last two cases repeatList has already been cleared, and in the last one it is
     * partly refilled.
     */
    public static RepeatInfo parsePlanes(JSONObject jsonObject) {
        JSONArray jsonArray;
        RepeatInfo repeatInfo;
        RepeatInfoDetail listInfoDetail;

        if (jsonObject != null) {
            try {
                // optInt yields 0 when "errcode" is absent, so only an explicit 1 counts as a
                // failure.
                int errcode = jsonObject.optInt("errcode");

                //有错误码，直接返回
                if (errcode == 1) {
                    return null;
                } else {
                    repeatInfo = SdkManager.getInstance().planeManager.planeInfo;
                    // The list is cleared first so old and new scan results never mix. This
                    // happens even when "planes" turns out to be missing.
                    repeatInfo.repeatList.clear();
                    repeatInfo.planeState = jsonObject.optInt("isLine");

                    jsonArray = jsonObject.optJSONArray("planes");

                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listInfoDetail = new RepeatInfoDetail();
                            listInfoDetail.ssid = jsonArray.getJSONObject(i).optString("ssid");
                            // The BSSID is lowercased to match the bssid that handle() lowercases
                            // in its API_Repeater_Wifi_Plane case.
                            listInfoDetail.bssid = jsonArray.getJSONObject(i).optString("bssid").toLowerCase();

                            repeatInfo.repeatList.add(listInfoDetail);
                        }

                        return repeatInfo;
                    }
                }

            } catch (JSONException e) {
                Logger.logException("RepeatMsgHandler", e);
            }
        }

        return null;
    }

    /**
     * 查询中继信息，查询中继wifi列表，连接wifi都用这个函数
     */
    public static String buildCommand(PlaneCommand command, Object arg) {
        // The result is JSON followed by "#$", for example {"cmd":"API_Repeater_Query_Info"}#$.
        // Any other command, or API_Repeater_Conn_Plane with a null arg, yields {}#$. For
        // API_Repeater_Conn_Plane, arg must be a WifiNetwork.
        if (command == null) {
            return null;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            switch (command) {
                case API_Repeater_Query_Planes:
                    //搜索图传WIFI命令
                    jsonObject.put("cmd", "API_Repeater_Query_Planes");
                    break;
                case API_Repeater_Query_Info:
                    jsonObject.put("cmd", "API_Repeater_Query_Info");
                    break;
                case API_Repeater_Conn_Plane:
                    //连接图传WiFi
                    if(arg!=null)
                        return formatConnectCommand(command.name(),(WifiNetwork) arg);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = "";
        body += jsonObject.toString();

        //包尾
        body += "#$";

        return body;
    }

    /**
     * JSONObject.quote adds the surrounding quotes and escapes each value, so an SSID or password
     * that contains quotes still produces valid JSON. The cmd value is the enum constant's name.
     */
    private static String formatConnectCommand(String ccmType, WifiNetwork network) {
        return String.format("{\"cmd\":\"%s\",\"bssid\":%s,\"ssid\":%s,\"password\":%s}#$", ccmType, JSONObject.quote(network.bssid), JSONObject.quote(network.ssid), JSONObject.quote(network.password));
    }

    public static void handle(PlaneMessage msg) {
        if (msg == null || msg.planeInfo == null || msg.json == null) {
            return;
        }

        int error;

        switch (msg.planeInfo) {
            /**返回wifi强度和名字*/
            case API_Repeater_Wifi_Plane:
                try {
                    if (null != SdkManager.getInstance().planeManager) {
                        // getInt throws when "wifi" is missing or not numeric, and then none of
                        // the fields below are updated.
                        int rssi = msg.json.getInt("wifi");
                        final String ssid = msg.json.optString("ssid");
                        final String bssid = msg.json.optString("bssid").toLowerCase();
                        SdkManager.getInstance().planeManager.wifiRssi = rssi;
                        if (SdkManager.getInstance().planeManager.device != null) {
                            // The value is negated before use, so "wifi":60 becomes -60 dBm. With
                            // 4 levels, calculateSignalLevel returns a value from 0 to 3.
                            SdkManager.getInstance().planeManager.device.track.signalLevel = WifiManager.calculateSignalLevel(-rssi, 4);
                        }
                        SdkManager.getInstance().planeManager.planeInfo.repeatDetail.ssid = ssid;
                        SdkManager.getInstance().planeManager.planeInfo.repeatDetail.bssid = bssid;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case API_Repeater_Errcode://错误码
                try {
                    // A missing or non-numeric "code" throws, and then nothing is dispatched.
                    error = msg.json.getInt("code");
                    SdkManager.getInstance().planeManager.dispatchMessage(1179907, error);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case API_Repeater_Query_Info: {//中继信息
                handleRepeaterInfo(msg.json);
            }
            break;
            case API_Repeater_Query_Planes://搜索到的无人机列表
                // The return value is ignored because listeners of 1179908 read the shared
                // repeatList. The message is dispatched even when parsing returned null.
                parsePlanes(msg.json);
                // 上报消息
                SdkManager.getInstance().planeManager.dispatchMessage(1179908, null);
                break;
            default:
                break;
        }
    }

    /**
     * Writes version, uuid and model into the shared planeInfo and then dispatches 1179909. An
     * errcode of 1 skips both steps. A missing version or uuid becomes an empty string through
     * optString.
     */
    private static void handleRepeaterInfo(JSONObject jsonObject){
        RepeatInfo repeatInfo;
        if (jsonObject != null) {
            int error = jsonObject.optInt("errcode");

            if (error == 1) {
                return;
            }

            repeatInfo = SdkManager.getInstance().planeManager.planeInfo;

            repeatInfo.version = jsonObject.optString("version");
            repeatInfo.uuid = jsonObject.optString("uuid");
            repeatInfo.model = StringUtils.isEmpty(jsonObject.optString("model")) ? "ne_repeat_v1" : jsonObject.optString("model");

            Logger.debug("RepeatMsgHandler", repeatInfo.toString());

            SdkManager.getInstance().planeManager.dispatchMessage(1179909, null);

        }
    }


}
