/*
 * Abstract base holding a shared Jackson ObjectMapper; getCookie reads the session cookie from the
 * SDK's userManager.
 */
package com.bririrex.app.sdk.bz.usermgr.session;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.JsonUtils;

public abstract class BaseService {

	public ObjectMapper omapper = JsonUtils.newObjectMapper();

	public BaseService() {
	}

	public String getCookie(){
		return SdkManager.getInstance().userManager.cookie;
	}

}
