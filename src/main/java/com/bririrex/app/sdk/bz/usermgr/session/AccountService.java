/*
 * Manages the signed-in user account against the server and a local user table. On start it
 * restores the first stored user as not logged on, subscribes to two network messages and tries to
 * restore the session in the background. doLogin gets a session id, posts the credentials, keeps
 * the resulting cookie, pulls the profile through fetchUserInfo, saves it locally, downloads the
 * cover, reports the device and dispatches a login message. Most other calls send the shared
 * cookie header and map a non-200 response through ServerUtils.parseError to a status code, with 0
 * meaning success. The currentUser and cookie fields are the state that most requests rely on.
 */
package com.bririrex.app.sdk.bz.usermgr.session;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.Role;
import com.bririrex.app.sdk.bz.usermgr.model.account.SvrToken;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserPointNao;
import com.bririrex.app.sdk.bz.usermgr.model.device.Product;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalClient;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountService extends BaseService implements MessageListener {
    /**
     * Serializes User, TerminalClient and TerminalDevice objects into request bodies and reads
     * User objects back from responses.
     */
    private ObjectMapper objectMapper = JsonUtils.newObjectMapper();
    public UserDao userDao;
    public UserPointNao userPointDao;
    public PaiyouqRepository paiyouqManager;
    /**
     * Package-visible so SessionUpdateTask can read it. It is null until a stored user is restored
     * or a login succeeds, and it is replaced by doLogin, updateUser and createUser.
     */
    User currentUser;
    /**
     * Static, so every instance shares it. It starts at 60 and fetchStoryPeriod overwrites it with
     * the server's value, which becomes 0 when the field is absent because optInt defaults to 0.
     */
    private static long storySubmitPeriod = 60;
    /**
     * The SDK's sessionManager; it supplies the wifi state, the message listeners and the device
     * identity used below.
     */
    private NetworkManager deviceInfo;
    /**
     * Becomes true only after reportDevices completes every post it attempts; until then doLogin
     * and autoLogon may report again.
     */
    private boolean deviceReported = false;

    /**
     * Empty until doLogin succeeds, then holds "JSESSIONID=" plus the server's session value; most
     * requests send it as the Cookie header.
     */
    public String cookie = "";
    /**
     * Caches upload tokens keyed by file type; getUploadToken fills keys 0 and 2 and reuses them
     * while isTokenValid holds.
     */
    public SvrToken otherToken = new SvrToken(0);
    public SvrToken videoToken = new SvrToken(1);
    /**终端客户端对象*/
    public TerminalClient terminalClient;

    /**
     * Takes sessionManager from the SdkManager singleton, so that manager has to exist before this
     * service is built.
     */
    public AccountService(Context sContext) {
    	super(sContext);
        userDao = new UserDao(sContext);
        userPointDao = new UserPointNao();
        paiyouqManager = new PaiyouqRepository(sContext, this);
        deviceInfo = SdkManager.getInstance().sessionManager;
    }
    
    @Override
	public void onStart() {
		super.onStart();
		//从本地数据库中获取数据
        List<User> result = userDao.queryAll();
        // Only the first stored row is used. It counts as not logged on until autoLogon renews its
        // session.
        if (result != null && (result.size() > 0)) {
            this.currentUser = result.get(0);
            currentUser.isLogon = false;
        }
       
		// Both message ids reach onMessage, which reruns autoLogon, so a network change can retry
		// the session.
		deviceInfo.addListener(
        		131841, 
        		this);
        deviceInfo.addListener(
        		131075, 
        		this);
        paiyouqManager.onStart();
        // Runs after the listeners are registered, so a later network event can still trigger
        // another attempt if this one is skipped.
        autoLogon();
	}
    
    /**
     * Holds the service lock while it chooses a task; the chosen task runs asynchronously, so the
     * lock is not held during network work. With no user, or a user who logged out by hand, it
     * only reports the device, and only if that has not happened yet. With a stored user who is
     * not logged on it renews the session. Nothing starts when the user is already logged on or
     * wifi is neither connected nor available.
     */
    private void autoLogon() {
        synchronized (this) {
            if (currentUser == null || currentUser.isManualLogout) {
                if (!deviceReported) {
                    if (deviceInfo.wifiController.isConnectedOrAvailable()) {
                        SystemUtils.executeTask(new AutoLogonTask(this));
                    }
                }
            } else {
                if (!currentUser.isLogon) {
                    if (deviceInfo.wifiController.isConnectedOrAvailable()) {
                        SystemUtils.executeTask(new SessionUpdateTask(this));
                    }
                }
            }
        }
    }

    /**
     * GETs the config for the current user id, or for -1 when there is no user, and reads
     * storySubmitPeriod from the JSON body. Any exception is logged and leaves the period
     * unchanged.
     */
    public void fetchStoryPeriod() {
        try{
        HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.configUrl, currentUser == null ? -1L : currentUser.id));
        request.contentType("application/json");
        request.header("Cookie", cookie);
        int responseCode = request.code();
        String response = request.body(); 
        Logger.debug("AccountService", String.format(	"url:%s|param:%s|rsp:%s",ApiEndpoints.accountUserUrl, "[]", response));
        
        if(responseCode == 200){
        	if (responseCode == 200) {
             JSONObject data = new JSONObject(response);
             storySubmitPeriod = data.optInt("storySubmitPeriod");
            }    
        }
         }catch(Exception e){
         	Logger.error("AccountService", e);
        }
    }

    
    
    /**
     * Posts the email and password as JSON. Returns 0 on HTTP 200, the parsed server error code on
     * any other code, and -1 if sending or reading throws.
     */
    public int registerByEmail(String email, String pin, String verifyCode) {
        int status = 0;
        HttpRequest2 request = HttpRequest2.post(ApiEndpoints.accountResetEmailUrl);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try{
        	JSONObject jobj = new JSONObject();
        	jobj.put("email", email);
        	jobj.put("password", pin);
        	String param = jobj.toString();
            request.send(param);
            int responseCode = request.code();
            String rsp = request.body();
            Logger.debug("AccountService", String.format("url:%s|rsp:%s|rbody:%s", ApiEndpoints.accountResetEmailUrl, responseCode, rsp)); 
            if (responseCode != 200) {
            	 status = ServerUtils.parseError(rsp);
            }
        }catch(Exception e){
            status = -1;
        }
        return status;

    }
    /**
     * Same flow as registerByEmail, but it posts phoneNo, pwd and vcode to the phone endpoint.
     */
    public int registerByPhone(String phoneNo, String pin, String verifyCode) {
        int status = 0;
        HttpRequest2 request = HttpRequest2.post(ApiEndpoints.accountResetUrl);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try{
        	JSONObject jobj = new JSONObject();
        	jobj.put("phoneNo", phoneNo);
        	jobj.put("pwd", pin);
        	jobj.put("vcode", verifyCode);
        	String param = jobj.toString();
            request.send(param);
            int responseCode = request.code();
            String rsp = request.body();
            Logger.debug("AccountService", String.format("url:%s|rsp:%s", ApiEndpoints.accountResetUrl, rsp)); 
            if (responseCode != 200) {
            	 status = ServerUtils.parseError(rsp);
            }
        }catch(Exception e){
            status = -1;
        }
        return status;
    }
    
    /**
     * 发送验证码短信
     */
    public int sendSmsCode(String phoneNo) {
        int status = -1;
        HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.accountVcodeUrl, phoneNo));
        request.contentType("application/json");
        request.header("Cookie", cookie);
        int responseCode;
        String rbody;
        try {
            responseCode = request.code();
            rbody = request.body();
        } catch (HttpRequest2.HttpRequestException e) {
            // the server cannot be reached: the code is not sent
            return status;
        }
        // Any non-200 code maps to the server's error_code, or to parseError's default when the
        // body has none.
        if (responseCode == 200) {
            status = 0;
        } else {
           status = ServerUtils.parseError(rbody);
        }

        return status;
    }
    
    
    /**
     * 下载头像
     */
    public void downloadCover(User user, final boolean isForce) {
        if (StringUtils.isEmpty(user.coverPath))
            return;
        // Example: with isForce false and an existing file at localCoverPath, nothing is
        // downloaded; with isForce true the file is fetched again.
        if (!isForce && !StringUtils.isEmpty(user.localCoverPath)
                && new File(user.localCoverPath).exists())
            return;

        // The target is always the user's default local cover path; on success the callback sets
        // localCoverPath to this same path.
        final File coverFile = new File(user.getLocalDftCoverPath());
        final User touser = user;
        CancellableListener l = new CoverDownloadCallback(this, touser, coverFile);

        SdkManager.getInstance().executor
            .submit(new CoverDownloadTask(this, "download_user_cover_thread", touser, coverFile, l));
    }

    /**
     * Returns true as soon as any role string equals "admin"; a null or empty role set gives
     * false.
     */
    public boolean isAdmin(User user) {
        if ((user.roles == null) || (user.roles.size() <= 0)) {
            return false;
        }

        for (Role role : user.roles) {
            if (role.role.equals("admin")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Session renewal is a full login with the stored user's credentials.
     */
    public int requestUpdateSessionAndLogin(User user) {
        return doLogin(user);
    }

    /**
     * Returns -1 and changes nothing locally when the server cannot be reached or answers with
     * another code.
     */
    public int logout() {
        int status = -1;

        HttpRequest2 request = HttpRequest2.get(ApiEndpoints.logoutUrl);

        request.contentType("application/json");
        request.header("Cookie", cookie);

        int responseCode;
        try {
            responseCode = request.code();
        } catch (HttpRequest2.HttpRequestException e) {
            // the server cannot be reached: the user stays logged in
            Logger.error("AccountService", e);
            return status;
        }
        // A 302 counts as success too. isManualLogout is set so that autoLogon will not log the
        // user back in, and the change is saved before message 655362 is dispatched.
        if ((responseCode == 200 || responseCode == 302) && currentUser != null) {
            status = 0;
            currentUser.isLogon = false;
            currentUser.isManualLogout = true;
            userDao.update(currentUser);
            dispatchMessage(655362, null);

        }

        return status;
    }

    public User getCurrentUser() {
        return this.currentUser;
    }

    public boolean isUserLogon() {
        return currentUser != null && currentUser.isLogon;
    }

    /**
     * Replaces user.point with a new Points object; any field missing from data becomes 0.
     */
    private void parsePoints(JSONObject data, User user) {
        Points points = new Points();
        points.id = data.optLong("id");
        points.totalPoints = data.optInt("totalPoints");
        points.lastSyncPoints = data.optInt("lastSyncPoints");
        points.lastWeekPoints = data.optInt("lastWeekPoints");
        points.curWeekPoints = data.optInt("curWeekPoints");
        points.curWeekSort = data.optInt("curWeekSort");
        user.point = points;
    }

	/**
	 * Both ids are the ones registered in onStart. The method returns false for every message.
	 */
	@Override
	public boolean onMessage(int what, Object obj) {
		switch(what){
			case 131075:
			case 131841:
				autoLogon();
			break;
		}
		return false;
	}
	
	/**
	 * POSTs the whole serialized user. On 200 with a returned id above 0, the response becomes
	 * currentUser and is inserted locally. The status stays -1 if the id is 0 or less or if
	 * anything throws.
	 */
	public int updateUser(User user){
        int status = -1;

        HttpRequest2 request = HttpRequest2.post(ApiEndpoints.accountUserUrl);

        request.contentType("application/json");
        request.header("Cookie", cookie);

        try{
        	String jsonStr = objectMapper.writeValueAsString(user);
        	request.send(jsonStr);
        int responseCode = request.code();
        String response =  request.body();     
        Logger.debug("AccountService", String.format("url:%s|param:%s|rsp:%s",ApiEndpoints.accountUserUrl,jsonStr,response));
        if (responseCode == 200) {
        	User jsonUser = objectMapper.readValue(response, User.class);
            if (jsonUser != null && jsonUser.id > 0) {
            	this.currentUser = jsonUser;
            	userDao.insert(currentUser);
            	status = 0;	            	
            }
            } else
                  	 status = ServerUtils.parseError(response);
        }catch(Exception e){
         	Logger.error("AccountService", e);
        }
        
    	return status;
	}
	
	public long getStorySubmitPeriod(){
		return storySubmitPeriod;
	}
	
	
	/**
	 * Same flow as updateUser, sent to the email registration endpoint; a successful result also
	 * becomes currentUser.
	 */
	public int createUser(User user){
        int status = -1;

        HttpRequest2 request = HttpRequest2.post(ApiEndpoints.accountRegistEmailUrl);

        request.contentType("application/json");
        request.header("Cookie", cookie);

        try{
        	String jsonStr = objectMapper.writeValueAsString(user);
        	request.send(jsonStr);
        int responseCode = request.code();
        String response =  request.body();     
        Logger.debug("AccountService", String.format("url:%s|param:%s|rsp:%s",ApiEndpoints.accountRegistEmailUrl,jsonStr,response));
        if (responseCode == 200) {
        	User jsonUser = objectMapper.readValue(response, User.class);
            if (jsonUser != null && jsonUser.id > 0) {
            	this.currentUser = jsonUser;
            	userDao.insert(currentUser);
            	status = 0;	            	
            }
            } else
                  	 status = ServerUtils.parseError(response);
        }catch(Exception e){
        	Logger.error("AccountService", e);
        }
        
    	return status;
	}

	/**
	 * PUTs the serialized user. Unlike updateUser, the status starts at 0 and currentUser is left
	 * as it is. Returns the server error code on a non-200 response and -1 on an exception.
	 */
	public int modifyUser(User user){
        int status = 0;

        HttpRequest2 request = HttpRequest2.put(ApiEndpoints.accountUserUrl);

        request.contentType("application/json");
        request.header("Cookie", cookie);

        try{
        	String jsonStr = objectMapper.writeValueAsString(user);
        	request.send(jsonStr);
        int responseCode = request.code();
        String response =  request.body();     
        Logger.debug("AccountService", String.format("url:%s|param:%s|rsp:%s",ApiEndpoints.accountUserUrl,jsonStr,response));
        if (responseCode != 200) {
            status = ServerUtils.parseError(response);
        }
        }catch(Exception e){
        	Logger.error("AccountService", e);
        	status = -1;
        }
        
    	return status;
	}

	/**
	 * @param user，这个是一个临时的变量，传回来的时候可以从它获取相关的用户信息；
	 */
    public int doLogin(User user) {
        int status = 0;

        // Step one: a GET whose "session" response header provides the session id. An unreachable
        // server returns 7340032, and a missing or empty header returns 7340033.
        HttpRequest2 sessionRequest = HttpRequest2.get(ApiEndpoints.accountLoginUrl);
        int sessionCode;
        String session;
        try {
            sessionCode = sessionRequest.code();
            session = sessionRequest.responseHeader("session");
        } catch (HttpRequest2.HttpRequestException e) {
            // the server cannot be reached: a network error, as below
            Logger.error("AccountService", e);
            return 7340032;
        }
        Logger.debug("AccountService", "sessionCode:" + sessionCode);
        if (StringUtils.isEmpty(session)) {
            return 7340033;
        }

        // Built here but copied to cookie only after the login response parses, so a failed login
        // keeps the old cookie.
        String sessionId = "JSESSIONID=" + session;
        HttpRequest2 request = HttpRequest2.post(ApiEndpoints.accountLoginUrl);
        request.contentType("application/x-www-form-urlencoded");
        request.header("Cookie", sessionId);
        Map<String,String> param = new HashMap<String,String>();
        param.put("username", user.loginName);
        param.put("password",user.plainPassword);
        param.put("rememberMe", "false");
        // authType -1 means a password login. Any other value turns it into a third-party login:
        // username is replaced with "unknow", and uid and authtype are added next to the password
        // entry.
        if( -1 != user.authType ){
            param.put("username", "unknow");
            param.put("isthirdauth", "true");
            param.put("authtype", String.valueOf(user.authType));
            param.put("uid", user.uid);
        }
        
        try {
        	request.form(param);
            int responseCode = request.code();
            String response = request.body();
            Logger.debug("AccountService",
                     String.format("url:%s|rsp:%s", ApiEndpoints.accountLoginUrl, response));
            // isLogin true stops parseError from starting another doLogin when the code is 629144.
            if (responseCode != 200) {
                return ServerUtils.parseError(response, true);
            }
            try {
                JSONObject data = new JSONObject(response);
                // Example: a 200 body without user_id makes getString throw; parseError then finds
                // no error_code either and returns its default 7340032.
                user.id = Integer.valueOf(data.getString("user_id"));
                cookie = sessionId;

                // 成功登录，从后端获取数据
                currentUser = fetchUserInfo(user);
                currentUser.isLogon = true;
                currentUser.isManualLogout = false;
                
                // 更新信息到本地数据库
                // 先查询用户是否已经存在
                User temp = userDao.queryByLoginName(currentUser.loginName);
                // For a known login name only lastLoginDate, isManualLogout and plainPassword are
                // written back to the stored row. Its localCoverPath is copied onto currentUser so
                // refreshCover can skip a cover that is already downloaded.
                if (temp != null) {
                	if (temp.isSvrDirty) {
                	} 
                    
                    temp.lastLoginDate    = currentUser.lastLoginDate;
                    temp.isManualLogout   = currentUser.isManualLogout;
                    temp.plainPassword = currentUser.plainPassword;
                    userDao.update(temp);
                    currentUser.localCoverPath = temp.localCoverPath;
                }else{
                	userDao.insert(currentUser);
                }

                refreshCover(currentUser);

                // Devices are reported once; after the first full success, later logins skip this
                // step.
                if (!deviceReported) {
                    reportDevices();
                }

                // Listeners are told about the login only after the local row and the cookie are
                // updated.
                dispatchMessage(655361, currentUser);
                paiyouqManager.getMessages();
            } catch (Exception e) {
                Logger.error("AccountService", e);
                return ServerUtils.parseError(response, true);
            }
        } catch (Exception e) {
            Logger.error("AccountService", e);
            status = 7340032;
        } finally {
        	// Runs after every path through this try, including the returns inside it; the early
        	// session failures above return before reaching it.
        	fetchStoryPeriod();
        }

        return status;
    }
    /**
     * 报告终端设备信息，包括终端形态与终端设备版本信息
     */
    public int reportDevices() {
        int status = -1;
        try {
        	TerminalClient terminal = this.getTerminalClient();
        	if (!StringUtils.isEmpty(terminal.imei)) {
                HttpRequest2 request = HttpRequest2.post(String.format(ApiEndpoints.termClientUrl, ""));
                request.contentType("application/json");
                request.header("Cookie", cookie);
                String jsonString = objectMapper.writeValueAsString(terminal);
                request.send(jsonString);
                if(request.code() != 200){
                	return ServerUtils.parseError(request.body());
                }
            } else {
            	Logger.warn("AccountService", "the client's imei is null");
            }
        	
            ArrayList<TerminalDevice> deviceList = this.getDevices();
            if (deviceList != null && !deviceList.isEmpty()) {
                // Only the first entry is reported, even when several devices are flagged as last
                // login.
                TerminalDevice device = deviceList.get(0);
                HttpRequest2 request = HttpRequest2.post(String.format(ApiEndpoints.termDevUrl, ""));
                request.contentType("application/json");
                request.header("Cookie", cookie);
                String jsonString = objectMapper.writeValueAsString(device);
                request.send(jsonString);
                int responseCode = request.code();
                String response = request.body();
                if (responseCode != 200) {
                    return ServerUtils.parseError(response);
                }
            }

            deviceReported = true;
            status = 0;
        } catch (Exception e) {
            Logger.error("AccountService", e);
            status = -1;
        }
        return status;
    }

    /**
     * code() is called outside any try here, so an HttpRequestException reaches the caller, where
     * doLogin turns it into 7340032.
     */
    public User fetchUserInfo(User user) {
        HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.accountUserByIdUrl,
                                                               user.id));
        request.contentType("application/json");
        request.header("Cookie", cookie);

        int responseCode = request.code();

        String response = request.body();
        Logger.debug("AccountService", String.format("url:%s|param:%s|rsp:%s",
                                                 ApiEndpoints.accountUserByIdUrl, user.id, response));
        if (responseCode == 200) {
            try {
                JSONObject data = new JSONObject(response);
                user.nickName = StringUtils.nullToEmpty(data.optString("name"));
                user.loginName = StringUtils.nullToEmpty(data.optString("loginName"));
                user.location = StringUtils.nullToEmpty(data.optString("location"));
                user.sex = data.optInt("sex");
                user.phoneNo = StringUtils.nullToEmpty(data.optString("phoneNo"));
                user.des = StringUtils.nullToEmpty(data.optString("des"));
                user.coverPath = StringUtils.nullToEmpty(data.optString("coverPath"));
                // When the server sends no lastLoginDate, the current time is used.
                user.lastLoginDate = data.optLong("lastLoginDate",System.currentTimeMillis());
                user.points = data.optInt("points");
                user.fromWhere=data.optInt("fromWhere");
                JSONArray roles = data.optJSONArray("roles");
                // Roles are replaced only when the array is present and not empty; otherwise the
                // user's earlier roles stay.
                if (roles!=null && roles.length()>0){
                	Set<Role> urs = new HashSet<Role>();
                	for (int i = 0; i < roles.length();i++){
                		JSONObject info = roles.getJSONObject(i);
                		Role ur = new Role();
                		ur.id = info.optLong("id",-1);
                		ur.role = info.optString("role");
                		ur.roleDes = info.optString("roleDes");
                		urs.add(ur);
                	}
                	user.roles = urs;
                }
                // Runs last, so if it fails the exception is logged and the fields above remain
                // assigned.
                parsePoints(data.optJSONObject("pointsObj"), user);
            } catch (Exception e) {
                Logger.error("AccountService", e);
            }
        } else {
            // Called only for parseError's side effect on code 629144; the user is returned
            // unchanged.
            ServerUtils.parseError(response);
        }
        return user;
    }
    /**
     *创建终端客户端
     */
    public TerminalClient getTerminalClient(){
    	// Built on first call and cached from then on. Type is 1 when the network is available and
    	// 0 otherwise. The user reference is taken at this first call and is not refreshed later.
    	if (terminalClient == null) {
	    	terminalClient = new TerminalClient();
	    	terminalClient.type = deviceInfo.isNetworkAvailable() ? 1 : 0;
	    	terminalClient.imei = deviceInfo.getDeviceId();
	    	terminalClient.model = deviceInfo.getDeviceModel();
	    	terminalClient.systemInfo = deviceInfo.getSystemVersion();
	    	terminalClient.appUseCount = SdkManager.getInstance().localeManager.statistics.appUseTimes;
	    	terminalClient.crashNum = SdkManager.getInstance().localeManager.statistics.crashNum;
	    	terminalClient.appVersion = SdkManager.getInstance().tag;
	    	terminalClient.user = currentUser;
    	}
    	
    	return terminalClient;
    }
    /**
     * 获取用户的七牛upload token
     * 成功返回值不为空
     * @return token 七牛uploadToken
     */
    public String getUploadToken(int fileType,boolean isForce){
    	String token = null;
    	// A valid cached token is reused unless isForce is set.
    	if(otherToken.isTokenValid()&&!isForce){
    		token =  otherToken.getToken(fileType);
    	}
    	else{
    		HttpRequest2 request = HttpRequest2.get(ApiEndpoints.qiniuUploadTokenUrl);

            request.contentType("application/json");
            request.header("Cookie", cookie);
            int responseCode;
            String response;
            try {
                responseCode = request.code();
                response = request.body();
            } catch (HttpRequest2.HttpRequestException e) {
                // the server cannot be reached: no token
                Logger.error("AccountService", e);
                // Returns null when the server cannot be reached. It also returns null on a
                // non-200 code or an empty other_uptoken.
                return token;
            }
            Logger.debug("AccountService",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.qiniuUploadTokenUrl, "", response));
            if (responseCode == 200) {
            	try{
            	JSONObject data = new JSONObject(response);
            	// These locals shadow the fields of the same name, which is why the cache is
            	// reached through this.otherToken.
            	String otherToken=StringUtils.nullToEmpty(data.optString("other_uptoken"));
            	String videoToken=StringUtils.nullToEmpty(data.optString("video_uptoken"));
            	if(!StringUtils.isEmpty(otherToken)){
            		this.otherToken.tokenMap.put(0, otherToken);
            		// The video token is stored under key 2 even when it is empty, as long as
            		// other_uptoken is present.
            		this.otherToken.tokenMap.put(2	, videoToken);
            		token  = this.otherToken.getToken(fileType);
            	}
	            }catch(JSONException e){
	            	Logger.error("AccountService", e);
	            }
            }
    	}
    	return token;
    }
    /**
     * 获取积分榜
     */
    public List<Points> queryTopPoints(int notifyFrom, int topNum) {
        // Reads the local point ranking. An SdkException is swallowed and makes the result null.
        List<Points> pointTop = null;
        try{
        	pointTop =  userPointDao.queryTopPoint(notifyFrom,topNum);
        }catch(SdkException e){
        	
        }
        return pointTop;
    }
    
    public int syncPoints(User user){
    	int status = -1;
    	HttpRequest2 request = HttpRequest2.post(ApiEndpoints.pointsUrl);
        request.contentType("application/json");
        request.header("Cookie", cookie);
        try{
        	 JSONObject obj = new JSONObject();
        	 // Third-party users, with authType above 0, send their uid as svr_token; everyone
        	 // else sends the plain password.
        	 if (user.authType > 0) {
        		 obj.put("svr_token", user.uid);
        	 } else {
        		 obj.put("svr_token", user.plainPassword);
        	}

            	String jsonStr = obj.toString();
            	request.send(jsonStr);
            	int responseCode = request.code();
            	String response = request.body();
            	Logger.debug("AccountService",String.format("url:%s|rsp:%s", ApiEndpoints.pointsUrl, response));
            	if (responseCode == 200) {
            		JSONObject temp = new JSONObject(response);
                	this.parsePoints(temp, user);
                	// The fresh points are copied to the current user only when the login names
                	// match. The status stays -1 if any step throws.
                	if (user.loginName.equals(this.getCurrentUser().loginName)) {
                		this.getCurrentUser().point = user.point;
                	}
                	status = 0;
                } 
		} catch (Exception e) {
        	Logger.error("AccountService", e);
		}

    	
    	return status;
    }
    
    public ArrayList<TerminalDevice> getDevices() {
		ArrayList<TerminalDevice> list = new ArrayList<TerminalDevice>();
		List<Device> ds = SdkManager.getInstance().dataManager.getDevices();
        for (Device d : ds) {
            // Only devices marked as the last login become TerminalDevice entries; each gets
            // currentUser as owner.
            if (d.isLastLogin) {
            	TerminalDevice device = new TerminalDevice();
            	list.add(device);
            	device.uuid        = d.devUuid;
            	device.version     = d.version;
            	device.runTime     = d.runTime;
            	device.macAddr = d.macAddr;
            	device.name        = d.deviceName;
            	device.user        = currentUser;
            	if (device.product == null) {
                    // A product is attached only when the device reports a model; otherwise the
                    // device is still listed, but without a product.
                    if (!StringUtils.isEmpty(d.model)) {
                        device.product = new Product();
                        device.product.innerName = d.model;
                        device.product.type		 = d.devType;	
                    } else {
                    	Logger.warn("AccountService", "the device's model is null." + device.macAddr);
                    }
				}
            }
        }
		
		return list;
	}

    /**
     * Never forces a download, so an existing local cover file is kept.
     */
    public void refreshCover(User user) {
    	downloadCover(user, false);
    }
}
