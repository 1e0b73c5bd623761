/*
 * Fetches a points leaderboard from the server over HTTP, ranked either by total points or by
 * current-week points. The JSON array reply becomes a list of Points objects, each optionally
 * carrying a small User. The request carries the session cookie from the BaseService parent. Any
 * failure, including a JSON parse error, is logged and rethrown as SdkException.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPointNao extends BaseService{
	private static final String TAG = "PointNao";
	/** 总积分 */
	public static final int TOTAL_POINTS = 1;
	/** 本周积分 */
	public static final int CUR_WEEK_POINTS = 2;
	
    public UserPointNao() {
        
    }
    
    /**
     * Any type other than CUR_WEEK_POINTS, TOTAL_POINTS included, selects the total-points
     * endpoint. topNum fills the URL format string and sizes the list's initial capacity, but does
     * not limit how many entries are parsed.
     */
    public List<Points> queryTopPoint(int topNum,int type) throws SdkException {
        String url = ApiEndpoints.pointTopTotalUrl;
	    if(type == CUR_WEEK_POINTS){
	        url = ApiEndpoints.pointTopCurWeekUrl;
	    }
	    url = String.format(url,topNum);
	    HttpRequest2 httpRequest = HttpRequest2.get(url);
        httpRequest.contentType("application/json");
        httpRequest.header("Cookie", getCookie());
        try {
            int status = httpRequest.code();
            String rspStr = httpRequest.body();
            Logger.debug(TAG, String.format("url:%s|param:%s|rsp:%s", url, "",rspStr));
            List<Points> resultList = null;
            // On HTTP 200 an empty body yields an empty list. On any other status the body goes to
            // ServerUtils.parseError, and if that returns without throwing, the method returns
            // null.
            if (status == HttpURLConnection.HTTP_OK) {
                resultList = new ArrayList<Points>(topNum);
                if(!StringUtils.isEmpty(rspStr)){
                    Points point = null;
                    User user = null;
                    JSONArray jsonArray = new JSONArray(rspStr);
                    JSONObject jb = null;
                    JSONObject jopt = null;
                    for (int i =0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object with all six point keys present as
                        // numbers. A missing key makes getLong or getInt throw, which ends the
                        // whole call with SdkException.
                        jb = (JSONObject)jsonArray.get(i);
                        point = new Points();
                        point.id = jb.getLong("id");
                        point.totalPoints = jb.getInt("totalPoints");
                        point.lastSyncPoints = jb.getInt("lastSyncPoints");
                        point.lastWeekPoints = jb.getInt("lastWeekPoints");
                        point.curWeekPoints = jb.getInt("curWeekPoints");
                        point.curWeekSort = jb.getInt("curWeekSort");
                        point.curWeekSort = jb.getInt("curWeekSort");
                        
                        // The user object is optional, and without it point.user stays null. When
                        // it is present, id, name, loginName and coverPath are all required.
                        jopt = jb.optJSONObject("user");
                        if(jopt != null){
                            user = new User();
                            user.id = jopt.getLong("id");
                            user.nickName = jopt.getString("name");
                            user.loginName = jopt.getString("loginName");
                            user.coverPath = jopt.getString("coverPath");
                            point.user = user;
                        }
                        
                        resultList.add(point);
                    }
                }
            } else {
                ServerUtils.parseError(rspStr);
            }
            return resultList;
        } catch (Exception e) {
            Logger.error(TAG, e);
            throw new SdkException(e);
        }
    }
}
