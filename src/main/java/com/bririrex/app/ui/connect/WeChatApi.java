/*
 * Wraps the WeChat SDK API object. The constructor creates it with the application context and
 * registers the app id. After that, sendAuthRequest starts a login authorization request with
 * user-info scope and isInstalled checks for the WeChat app.
 */
package com.bririrex.app.ui.connect;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bririrex.app.VApplication;

public class WeChatApi {
	private String appId = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	
	public WeChatApi() {
		api = WXAPIFactory.createWXAPI(VApplication.getContext(), appId, true);
		api.registerApp(appId);
	}
	
	public Boolean sendAuthRequest() {
		SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ddp_weichat_logon";
        return api.sendReq(req);
	}
	
	public boolean isInstalled() {
	    return api.isWXAppInstalled();
	}
}
