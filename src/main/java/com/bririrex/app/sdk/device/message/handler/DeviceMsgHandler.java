/*
 * Serves as the request handler for device commands, covering three paths. For outgoing requests,
 * it returns the command's apiName as the request params and builds a URL argument by dispatching
 * each command to a DeviceMessageHelper builder. For responses, it stops at any nonzero fault
 * number and sends successful ones to the matching helper parser. For pushed mail messages, it
 * routes the JSON object to a helper handler chosen by message type. One helper instance serves
 * all three paths.
 */
package com.bririrex.app.sdk.device.message.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.mail.MailMsg;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.utils.Logger;

import org.json.JSONObject;

public class DeviceMsgHandler implements RequestHandler {
	private final String tag = "DeviceMsgHandler";

	/**
	 * The same helper both builds outgoing arguments and parses incoming data for this handler.
	 */
	private DeviceMessageHelper commandBuilder = new DeviceMessageHelper();

	@Override
	public String getRequestParams(Command action) {
		// Every command uses its apiName unchanged, so no per-command logic applies here.
		return action.apiName;
	}

	@Override
	public String getRequestUrl(Command action, Request req) {
		// Commands missing from the switch return this empty string, so their URL carries no
		// argument.
		String urlRequestArg = "";
		switch (action) {
		case DEV_LOGIN_AUTH:
			urlRequestArg = commandBuilder.buildLoginParams(req);
			break;
		case DEV_ROUTER_AUTH_SET:
			// req.extra must hold a WifiNetwork for this command, or the cast throws
			// ClassCastException.
			urlRequestArg = commandBuilder.buildAuthParams((WifiNetwork) req.extra);
			break;
		case DEV_LOGIN_MODIFY_AUTH_USER:
		case DEV_LOGIN_MODIFY_AUTH_PWD:
			// For both modify commands, extra must already be the finished argument string; it is
			// passed through without further building.
			urlRequestArg = (String) req.extra;
			break;
		case DEV_SET_DATE:
			urlRequestArg = commandBuilder.buildSyncTimeParams();
			break;
		case DEV_S3_BUCKET_AUTH_SET:
			urlRequestArg = commandBuilder.buildCloudConfigParams(req);
			break;
		case DEV_GENERAL_SAVE_PARAM:
			urlRequestArg = commandBuilder.buildParamsJson(req);
			break;
		case DEV_GENERAL_QUERY_PARAM:
			urlRequestArg = commandBuilder.buildStringArrayParams(req);
			break;
		case DEV_SPERAKER_TURN:
			urlRequestArg = commandBuilder.buildSpeakerTurnParams(req);
			break;
		case DEV_WIFI_CHANNEL_SET:
			urlRequestArg = commandBuilder.buildBandChannelParams(req);
			break;
		case DEV_SEND_MD5_CODE:
			urlRequestArg = commandBuilder.buildFileInfoParams(req);
			break;
		case DEV_SEND_PHONE_IMEI:
			urlRequestArg = commandBuilder.buildDefaultUserParams(req);
			break;
		case DEV_SEND_LOGON_INFO:
			urlRequestArg = commandBuilder.buildDeviceParams(req);
			break;
		case DEV_QUERY_RUN_TIME:
			urlRequestArg = commandBuilder.buildRunTimeParams(req);
			break;
		case DEV_GetLogonInfo:
			urlRequestArg = commandBuilder.buildNumParams(req);
			break;
		case DEV_SET_UUID:
			urlRequestArg = commandBuilder.buildUuidParams(req);
			break;
		case DEV_SUPER_DOWNLOAD:
			urlRequestArg = commandBuilder.buildSwitchParams(req);
			break;
		}
		return urlRequestArg;
	}

	@Override
	public void onResponse(Command action, Response response) {
		// Any nonzero fault ends handling here, so none of the parsers below run for a failed
		// response.
		if (response.faultNo != 0) {
			Logger.d(tag, "faultNo:" + response.faultNo);
			// this fault code triggers a notification through the plane manager
			if (response.faultNo == 1996488783) {
				SdkManager.getInstance().planeMgr.dispatchMessage(1184005, null);
			}
			return;
		}
		// Successful responses for commands not listed are ignored.
		switch (action) {
		case G_DEV_TYPE:
			commandBuilder.fillBaseInfo(response);
			break;
		case DEV_ROUTER_STATUS_QUERY:
			commandBuilder.parseAuthValid(response);
			break;
		case DEV_LOGIN_SESSION_REQ:
			commandBuilder.fillSessionInfo(response);
			break;
		case DEV_S3_BUCKET_AUTH_GET:
			commandBuilder.parseCloudConfig(response);
			break;
		case DEV_GET_BASE_INFO:
			commandBuilder.fillDeviceDetail(response);
			break;
		case DEV_QUERY_RUN_TIME:
			commandBuilder.parseSystemRunTime(response);
			break;
		case DEV_QUERY_TrackInfo:
			commandBuilder.parseStatistics(response);
			break;
		case API_GetStorageInfo:
			commandBuilder.parseStorageInfo(response);
			break;
		case DEV_WIFI_CHANNEL_QUERY:
			commandBuilder.parseChannelInfo(response);
			break;
		case DEV_GetLogonInfo:
			// Unlike the other cases, this one writes the helper's return value back into
			// response.payload for the caller to read.
			response.payload = commandBuilder.parseDeviceList(response);
			break;
		}
	}

	@Override
	public void onParsed(Device device, Object msg, JSONObject jsonObj) {
		// msg must be a MailMsg; any other type throws ClassCastException, and null throws
		// NullPointerException when the enum switch runs. Message types not listed are ignored.
		switch ((MailMsg) msg) {
		case MSG_MMCWarning:
			commandBuilder.handleStatusResponse(device, jsonObj);
			break;
		case MSG_RecordSizeWarning:
			commandBuilder.handleErrorResponse(jsonObj);
			break;
		case MSG_PowerDown:
			commandBuilder.handleSaveDeviceResult(device, jsonObj);
			break;
		case MSG_ButtonMatch:
			commandBuilder.handleFlagResult(device, jsonObj);
			break;
		case MSG_SetRouterAuth:
			// The router-auth and update-failed messages both go through handleSwitchResult with
			// the device and JSON.
			commandBuilder.handleSwitchResult(device, jsonObj);
			break;
		case MSG_CameraNeedUpdate:
			commandBuilder.handleUpdateCheckResult(device, jsonObj);
			break;
		case MSG_UpdateFailed:
			commandBuilder.handleSwitchResult(device, jsonObj);
			break;
		case MSG_RecordStatusChanged:
			commandBuilder.handleRecordStatus(device, jsonObj);
			break;
		case MSG_TrackInfoChanged:
			commandBuilder.handleStatisticsResult(device, jsonObj);
			break;
		}
	}

}
