/*
 * Routes GPS commands and device messages to GpsMessageHelper: it builds the request body for the
 * two GPS set commands, handles the state-query reply and dispatches GPS state, data and
 * data-ready messages. Request parameters are simply the command's apiName.
 */
package com.bririrex.app.sdk.bz.f.gpsmsg;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.mail.MailMsg;

import org.json.JSONObject;

/**
 *  gps信息处理入口
 */
public class GpsMessageHandler implements RequestHandler {
	private GpsMessageHelper helper = new GpsMessageHelper();
	
	@Override
	public String getRequestParams(Command cmd) {
		return cmd.apiName;
	}

	@Override
	public String getRequestUrl(Command cmd, Request request) {
	    String str = "";
		// Any other command yields an empty string body.
		switch (cmd) {
		case GPS_SET_PACKBACK_FILE:// 上传轨迹时间段至设备
		    str = this.helper.buildTrackJson(request);
			break;
		case GPS_SET_TrackDivideTime:
		    str = this.helper.buildDivideTimeJson(request);
			break;
		}
		return str;
	}

	@Override
	public void onResponse(Command cmd, Response response) {
		switch (cmd) {
		case GPS_STATE_QUERY://向设备查询gps模块状态
		    this.helper.handleStateQuery(response);
			break;
		}
	}

	@Override
	public void onParsed(Device device, Object type, JSONObject json) {
		// The type is cast to MailMsg, so another type throws; message kinds not listed here are
		// ignored.
		switch ((MailMsg)type) {
		case MSG_GpsState:// 上报gps定位状态
		    this.helper.onGpsState(json);
			break;
		case MSG_GpsData:// 上报gps数据
		    this.helper.onGpsData(json);
			break;
		case MSG_GpsDataReady:// 设备拉取数据完毕
		    this.helper.onGpsDataReady(json);
			break;
		}
	}
}
