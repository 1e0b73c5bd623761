/*
 * Turns server response bodies into status codes and JSON objects for the account code. parseError
 * reads error_code from a JSON body and falls back to 7340032 for an empty body or one it cannot
 * parse. For code 629144 outside a login, it calls doLogin with the current user, unless that user
 * logged out by hand.
 */
package com.bririrex.app.sdk.bz.usermgr.session;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import org.json.JSONObject;

public class ServerUtils {
	
    public static int parseError(String error) {
        return parseError(error, false);
    }
    
    public static int parseError(String error, boolean isLogin) {
        int status = 7340032;
        if (StringUtils.isEmpty(error)) {
            return status;
        }

        try {
            JSONObject json = new JSONObject(error);
            status = json.getInt("error_code");
            Logger.debug("ServerUtils", "[ERR]" + json.toString());
            // The isLogin flag stops doLogin's own error handling from calling doLogin again.
            if ((629144 == status) && !isLogin) {
            	User user = SdkManager.getInstance().userManager.getCurrentUser();
            	if (user != null && 
            	        !user.isManualLogout) {
            		SdkManager.getInstance().userManager.doLogin(user);
            	}
            }
        } catch (Exception e) {
        	Logger.error("ServerUtils", e);
        	Logger.debug("ServerUtils", "error:" + error);
        }
        
        return status;
    }

    /**
     * 解析后台传回来的restful格式的数据
     */
    public static JSONObject parseResponse(String response) {
        // Returns null for empty text or text that is not a JSON object.
        JSONObject jobject = null;
        if (StringUtils.isEmpty(response)) {
            return jobject;
        }

        try {
            jobject = new JSONObject(response);
            Logger.debug("ServerUtils", "[RSP]" + jobject.toString());
        } catch (Exception e) {
            Logger.error("ServerUtils", e);
        }

        return jobject;
    }

}
