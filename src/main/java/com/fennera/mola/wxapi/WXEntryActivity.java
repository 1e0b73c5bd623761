package com.fennera.mola.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.app.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.ThridAuthInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.emojicon.EmojiFilter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录入口.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	/**
	 * Runs on the background task thread because both HTTP calls block; non-2xx replies and empty
	 * bodies end the login silently.
	 */
	final void fetchAccessToken(String code) {
		// 用code换取access_token
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("appid", "YOUR_WECHAT_APP_ID");
		requestParams.put("secret", "YOUR_WECHAT_APP_SECRET");
		requestParams.put("code", code);
		requestParams.put("grant_type", "authorization_code");

		// Exchanges the one-time authorization code for an access token and openid, which are then
		// passed to the user-info request.
		HttpRequest2 request = HttpRequest2.get(HttpRequest2.buildUrl("https://api.weixin.qq.com/sns/oauth2/access_token", requestParams));

		int rcode = request.code();
		if (rcode < 200 || rcode >= 300) {
			return;
		}
		String rbody = request.body();
		Logger.info("WXEntryActivity", "rcode:" + rcode);
		if (StringUtils.isEmpty(rbody)) {
			return;
		}

		String accessToken = "";
		String openid = "";
		try {
			JSONObject json = new JSONObject(rbody);
			accessToken = json.optString("access_token");
			openid = json.optString("openid");
			// Empty fields from optString are caught in fetchUserInfo, so a reply without a token
			// or openid gives false rather than an exception.
			if (!fetchUserInfo(accessToken, openid)) {
				Logger.info("WXEntryActivity", "logon wx failed.");
			}
		} catch (JSONException e) {
			Logger.error("WXEntryActivity", e);
		}
	}

	/**
	 * Returns true only when the user-info request succeeds and the login built from it completes.
	 */
	private boolean fetchUserInfo(String accessToken, String openid) {
		boolean result = false;
		if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(openid)) {
			Logger.info("WXEntryActivity", "accessToken or openid is empty.");
			return result;
		}
		
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("access_token", accessToken);
		requestParams.put("openid", openid);
		HttpRequest2 request = HttpRequest2.get(HttpRequest2.buildUrl("https://api.weixin.qq.com/sns/userinfo", requestParams));

		int rcode = request.code();
		if (rcode < 200 || rcode >= 300) {
			return result;
		}
		String rbody = request.body();
		Logger.info("WXEntryActivity", "rcode:" + rcode + ",rbody:" + rbody);
		if (StringUtils.isEmpty(rbody)) {
			return result;
		}

		// The body is handed on as raw JSON; any parse failure is handled inside
		// loginWithUserInfo.
		result = loginWithUserInfo(rbody);
		return result;
	}

	/**
	 * Login keys on unionid; when it is missing or empty the method returns false without calling
	 * doLogin.
	 */
	private boolean loginWithUserInfo(String rbody) {
		boolean result = false;
		try {
			JSONObject json = new JSONObject(rbody);
			ThridAuthInfo authInfo = new ThridAuthInfo();
			authInfo.nickName = json.optString("nickname");
			authInfo.sex = json.optInt("sex");
			authInfo.headImgUrl = json.optString("headimgurl");
			authInfo.uid = json.optString("unionid");
			if (!StringUtils.isEmpty(authInfo.uid)) {
				//等录操作
				User user = new User();
				user.authType = 1;
				user.uid = authInfo.uid;
				// A nonzero result from doLogin counts as failure, and the profile is left
				// unchanged.
				if(SdkManager.getInstance().userManager.doLogin(user) != 0){
					Logger.info("WXEntryActivity", "third logon failed.");
				} else {
					//用户信息更新
					User initUser = SdkManager.getInstance().userManager.getCurrentUser();
					Logger.info("WXEntryActivity", "third logon success.");
					// A user that already has both a nickname and a cover keeps them, and only the
					// avatar may be refreshed; otherwise the whole profile is filled in from the
					// auth data.
					if(!StringUtils.isEmpty(initUser.nickName) && !StringUtils.isEmpty(initUser.coverPath)) {
						//同步微信头像
						if(needsAvatarUpdate(authInfo.headImgUrl,initUser.coverPath)) {
							initUser.coverPath = authInfo.headImgUrl;
							SdkManager.getInstance().userManager.downloadCover(initUser,true);
							SdkManager.getInstance().userManager.modifyUser(initUser);
						}
					} else {
						initUser.authType = 1;
						initUser.uid = authInfo.uid;
						// The nickname is passed through the emoji filter before it is stored.
						initUser.nickName = EmojiFilter.filter(this,authInfo.nickName);
						initUser.sex = authInfo.sex;
						initUser.coverPath = authInfo.headImgUrl;
						SdkManager.getInstance().userManager.refreshCover(initUser);
						SdkManager.getInstance().userManager.userDao.update(initUser);
						SdkManager.getInstance().userManager.modifyUser(initUser);
					}
					result = true;
				}
			}
		} catch (JSONException e) {
			Logger.error("WXEntryActivity", e);
		}catch (Exception e) {
			Logger.error("WXEntryActivity", e);
		}
		return result;
	}

	/**
	 * Replaces the avatar only when the stored one is a WeChat-hosted image that differs from the
	 * new URL, case ignored, so a cover the user set elsewhere is kept.
	 */
	private boolean needsAvatarUpdate(String headImgUrl,String oldImgUrl) {
		if(StringUtils.isEmpty(headImgUrl) || StringUtils.isEmpty(oldImgUrl))
			return false;
		if(headImgUrl.equalsIgnoreCase(oldImgUrl))
			return false;
		if(!oldImgUrl.startsWith("http://wx.qlogo.cn"))
			return false;
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxentry);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.info("WXEntryActivity", "BaseReq:" + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only a successful SendAuth reply starts the token task; every other reply closes the
		// screen at once.
		if(resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp){ 
			SystemUtils.executeTask(new AccessTokenTask(this,resp));
		} else {			
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
	}

}
