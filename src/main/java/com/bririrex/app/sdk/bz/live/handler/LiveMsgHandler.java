/*
 * Connects live and playback commands with LiveMsgHelper. getRequestUrl builds a request body as
 * JSON. onResponse parses successful replies into device state, the push manager or the response
 * payload. onParsed sends each device-reported MailMsg event to its helper callback. One helper
 * instance serves all calls.
 */
package com.bririrex.app.sdk.bz.live.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.VideoParams;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.utils.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 模块消息处理.
 *
 */
public class LiveMsgHandler implements RequestHandler{
    LiveMsgHelper helper = new LiveMsgHelper();

	@Override
	public String getRequestParams(Command command) {
		// The command's own apiName is used as the request parameter.
		return command.apiName;
	}

    @Override
    public String getRequestUrl(Command command, Request request) {
        // Commands with no builder below get an empty string.
        String url = "";
        switch (command) {
            case PLAYBACK_LIVE_SWITCH:
                url = helper.toJson(request);
                break;
            case SET_VIDEO_LOCK:
                url = helper.buildVideoLockJson(request);
                break;
            case LIVE_VIDEO_CAP_SET:
                url = helper.buildCaptureJson(request);
                break;
            case VIDEO_RECORD_OPT:
                url = helper.buildRecordOptJson(request);
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public void onResponse(Command command, Response response) {
        // A nonzero fault number is logged and the reply dropped, so a failed command changes no
        // state.
        if (response.faultNo != 0) {
            Logger.error("LiveMsgHandler", "faultNo:" + response.faultNo);
            return;
        }
        switch (command) {
            // 模块解析回应消息，返回一般多个消息进行解析返回最终结果给上层用户。
            case LIVE_MODE_QUERY:
                helper.applyLiveMode(response);
                break;
            case LIVE_VIDEO_CAP_REQ:
                // parseCaptureInfo fills the device's existing capacity object in place and
                // returns it, so this assignment stores that same object back.
                VideoParams result = helper.parseCaptureInfo(response);
                response.device.capacity = result;
                break;
            case PLAYBACK_FILE_LIST_QUERY:
                List<PlaybackFileInfo> pbInfos = helper.parsePlaybackFileList(response);
                // A null list skips both the store and the event. That happens for a non-JSON
                // reply or an empty file array.
                if (pbInfos != null && pbInfos.size() >= 0) {
                    SdkManager.getInstance().pushManager.playbackFiles = pbInfos;
                    SdkManager.getInstance().pushManager.dispatchEvent(0, pbInfos);
                }
                break;
            case QUERY_VIDEO_LOCK_LIST:
                Object dataList = helper.parseVideoLockList(response);
                // The parsed VideoItem list is returned through the response's payload field.
                response.payload = dataList;
            default:
                break;
        }
    }

    /**
     * 根据上报的消息类型进行对应的解析处理
     *
     * @param msgType,消息类型
     * @param data,消息内容
     */
    @Override
    public void onParsed(Device device, Object msgType, JSONObject data) {
        // msgType must be a MailMsg. Any other object fails this cast with ClassCastException.
        switch ((MailMsg) msgType) {
            case MSG_PlaybackFileSwitched:
                helper.onPlaybackFileSwitched(data);
                break;
            case MSG_CameraCaptureDone:
                helper.notifyCaptureImage(device, data);
                break;
            case MSG_PlaybackLiveSwitch:
                helper.onPlaybackLiveSwitch(data);
                break;
            case MSG_PlaybackListUpdate:
                helper.onPlaybackListUpdate(device, data);
                break;
            case MSG_PbResolutionChanged:
                helper.onPbResolutionChanged(data);
            default:
                break;
        }
    }
}
