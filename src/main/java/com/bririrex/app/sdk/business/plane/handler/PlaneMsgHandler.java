/*
 * Routes plane traffic from three entry points to a shared PlaneMessageHandler parser, then tells
 * planeManager what changed through numeric message codes. onResponse handles replies to remote
 * commands, onParsed handles pushed MailMsg notices, and onDeviceMessage handles PlaneMessage
 * objects. For most cases the parser consumes the JSON first and a notification follows, some with
 * a payload taken from the parse result.
 */
package com.bririrex.app.sdk.business.plane.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * 
 * 飞机消息处理
 */
public class PlaneMsgHandler implements RequestHandler {

    private String TAG = "PlaneMsgHandler";
    /**
     * One parser instance serves onResponse, onParsed and onDeviceMessage alike.
     */
    private PlaneMessageHandler parser = new PlaneMessageHandler();

    @Override
    public String getRequestUrl(Command cmd, Request req) {
        // Returns an empty URL for every command.
        return "";
    }

    @Override
    public String getRequestParams(Command cmd) {
        // The request parameters consist only of the command's apiName.
        return cmd.apiName;
    }

    @Override
    public void onResponse(Command cmd, Response r) {
        // The content is logged only when the response is a JsonResponse.
        if (r instanceof JsonResponse)
            Logger.debug(TAG,cmd.apiName+"   content =  "+((JsonResponse)r).json);
        JSONObject json = null;
        switch (cmd) {
            // 查询飞机配置
            case API_PLANE_CTR_QUERYCONFIG:
                if (r instanceof JsonResponse) {
                    if (r.faultNo == 0) {
                        json = ((JsonResponse) r).json;
                        parser.parseConfig(json);
                        SdkManager.getInstance().planeManager.notifyMessage(1114135, null);
                    }
                }
                break;
            // 查询实时航迹信息
            case API_PLANE_QUERYPT:
                // 只有飞机的实时航迹是开启状态，才会刷新
                if (r instanceof JsonResponse) {
                    if (r.faultNo == 0) {
                        json = ((JsonResponse) r).json;
                        parser.parsePt(json);
                        // The PT data is parsed regardless, but listeners are told only when the
                        // plane reports pan/tilt (hasPT).
                        if (SdkManager.getInstance().planeManager.device.track.hasPT) {
                            SdkManager.getInstance().planeManager.notifyMessage(1114133, null);
                        }
                    }
                }
                break;
            case API_PLANE_CTR_QUERYVER:
                if (r instanceof JsonResponse) {
                    if (r.faultNo == 0) {
                        json = ((JsonResponse) r).json;
                        parser.parseVersion(json);
                        SdkManager.getInstance().planeManager.notifyMessage(1114146, null);
                    }
                }
                break;
            // 查询遥控器信息
            case API_PLANE_GetDisplayInfo:
                if (r instanceof JsonResponse) {
                    Logger.debug(TAG,cmd.apiName+"   content =  "+((JsonResponse)r).json);
                    if (r.faultNo == 0) {
                        json = ((JsonResponse) r).json;
                        parser.parseRemoteCtr(json);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onParsed(final Device device, Object notice, JSONObject json) {
            MailMsg msg = (MailMsg) notice;
            switch (msg) {
            case Msg_PALNE_Voltage: // 飞机电池电压
                // The voltage notification goes out only when parseVoltage returns 1.
                if (parser.parseVoltage(json) == 1)
                    SdkManager.getInstance().planeManager.notifyMessage(1114116, null);
                break;
            case Msg_PALNE_SignWeak:// 飞机信号弱
                SdkManager.getInstance().planeManager.notifyMessage(1114118, null);
                break;
            case Msg_PALNE_SignLose: // 飞机信号丢失
                SdkManager.getInstance().planeManager.notifyMessage(1114119, null);
                break;
            case Msg_PALNE_Landing: // 飞机降落
                SdkManager.getInstance().planeManager.notifyMessage(1114120, null);
                break;
            case Msg_PALNE_ComassBad: // 飞机指南针失效
                SdkManager.getInstance().planeManager.notifyMessage(1114121, null);
                break;
            case Msg_PALNE_GpsBad: // 飞机GPS失效
                SdkManager.getInstance().planeManager.notifyMessage(1114128, null);
                break;
            case Msg_PALNE_SDCardLess: // 飞机SD卡丢失
                SdkManager.getInstance().planeManager.notifyMessage(1114129, null);
                break;
            case Msg_PALNE_FlyStop:
                // The payload is the error code string returned by parseAction.
                String errCode = parser.parseAction(json);
                SdkManager.getInstance().planeManager.notifyMessage(1114130, errCode);
                break;
                // 推送飞机指南针消息
            case Msg_PALNE_Compass:
                // The compass value returned by the parser is passed as the payload.
                int compass = parser.parseCorrect(json);
                SdkManager.getInstance().planeManager.notifyMessage(1114117, compass);
                break;

            // 推送飞机水平姿态
            case Msg_PALNE_HoriAttitude:
                int horizontal = parser.parseCorrectSwitch(json);
                SdkManager.getInstance().planeManager.notifyMessage(1114134,
                        horizontal);
                break;

            case MSG_CtrRecAsSDfull: // 整板录像，sd卡满
                SdkManager.getInstance().planeManager.notifyMessage(1184001, null);
                break;
            case Msg_CtrRecAsFormating: // 整板格式化sd卡
                SdkManager.getInstance().planeManager.notifyMessage(1184002, null);
                break;
            case Msg_PALNE_Update_State: // 飞机更新状态回调
                // The raw pushed JSON is forwarded as the payload without parsing.
                SdkManager.getInstance().planeManager.notifyMessage(1184003, json);
                break;
            default:
                break;
            }

    }

    /**
     * notice must be a PlaneMessage. Parsing uses msg.json, not the json argument. When planeInfo
     * is null, nothing runs, including the state callback.
     */
    public void onDeviceMessage(Device device, Object notice, JSONObject json) {
        PlaneMessage msg = (PlaneMessage) notice;
        if (msg.planeInfo != null) {
            switch (msg.planeInfo) {
            case API_PLANE_Ctr_QueryState:
                parser.parseStatus(msg.json);
                SdkManager.getInstance().planeManager.notifyMessage(1114113, null);

                break;
            case API_PLANE_Ctr_QueryLocation:
                parser.parseLocation(msg.json);
                SdkManager.getInstance().planeManager.notifyMessage(1114114, null);
                break;
            case API_PLANE_Ctr_SendHeart:
                // The download transport is refreshed only when a device with an IP address is
                // present. DownloadException2 is printed and swallowed, so the state callback
                // below still runs.
                if (SdkManager.getInstance().planeManager.device != null
                        && SdkManager.getInstance().planeManager.device.ipAddress != null) {
                    try {
                        SdkManager.getInstance().planeManager.device.updateTransport(Device.TYPE_DOWNLOAD);
                    } catch (DownloadException2 e) {
                        e.printStackTrace();
                    }
                }

                break;
            case API_PLANE_Ctr_QueryGesture:
                parser.parseFlightStatus(msg.json);
                SdkManager.getInstance().planeManager.notifyMessage(1114115, null);
                break;
            default:
                break;
            }
            // Runs after every switch branch, including the default one, whenever a state callback
            // is attached.
            if (msg.state != null) {
                msg.state.onResponse(msg);
            }
        }
    }

}
