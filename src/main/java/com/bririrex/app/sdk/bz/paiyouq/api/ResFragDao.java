/*
 * Wraps the server API for resource fragments: fetching one, saving, counting views, listing by
 * category, user, favourites or map area, checking existence and refreshing. Each method builds a
 * JSON HTTP request with the session cookie, logs the url, parameters and response, and turns a
 * 200 response into a result with the shared omapper. Fragments from fetchFrag and from the user
 * and favourite lists pass through fillResfragInfo, which fills an empty title and location.
 * saveFrag first geocodes objects and track endpoints and updates local records through
 * PaiyouqManager, then posts a clone with local ids cleared. Failures surface as -1 codes, null
 * results or SdkException, depending on the method.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.sdk.bz.usermgr.session.BaseService;
import com.bririrex.app.sdk.bz.usermgr.session.ServerUtils;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资源片段相关
 */
public class ResFragDao extends BaseService{
    
    /**
     * Changes the fragment in place and returns the same instance, or null when given null. An
     * empty title is replaced by summarize(des). An empty location becomes "start street->end
     * street", built from the track's start and end positions through VLocationInfo.
     */
    private Resfrag fillResfragInfo(Resfrag resFragment) {
    	if(resFragment!=null){
			// 处理资源内容
			if(StringUtils.isEmpty(resFragment.title)&& !StringUtils.isEmpty(resFragment.des)){
					resFragment.title = summarize(resFragment.des);
			}
			// 处理位置字段
			if(StringUtils.isEmpty(resFragment.location)&&resFragment.track!=null){
				resFragment.location=new VLocationInfo(resFragment.track.startPos).getStreetAddress()+"->"+new VLocationInfo(resFragment.track.endPos).getStreetAddress();
			}
    	}
		return resFragment;
	}
    
    /**
     * Returns "" for null and decodes emoji codes. Text longer than 10 chars is then cut to its
     * first 10 plus "……". For example, a 12-char description becomes 10 chars followed by the
     * ellipsis, while a 10-char one is kept whole.
     */
    public static String summarize(String title)
	{
		if(title==null)
		{
			return "";
		}
		title=StringUtils.decodeEmojiCodes(title).toString();
		if(title.length()>10){
			title=title.substring(0, 10)+"……";
		}
		return title;
	}
    //填充objs location
    private void fillObjLocations(List<ResObj> objs ) {
        // Only objects of type 1 that have coordinates but no address are reverse-geocoded. On
        // success the location is built from the template address and the two strings
        // MapUtils.toDmStrings writes into results. gpsType is set to 1, and the address is cached
        // under the object's local path. Exceptions are swallowed, so one failed lookup does not
        // stop the rest of the list.
        for(ResObj obj : objs){
            if(obj.type == 1){
                LatLng latLng = obj.getLatLng();
                if(null == latLng) {
                    continue;
                }
                if(StringUtils.isEmpty(obj.getAddress())){
                    //进行反地理编码
                    try {
                        VLocationInfo gaoDeLocation = GpsUtils.reverseGeocode(null,latLng.latitude,latLng.longitude,1);
                        if(gaoDeLocation != null){
                            String[] results = new String[2];
                            MapUtils.toDmStrings(new double[]{latLng.latitude,latLng.longitude},results);
                            obj.location = ResObj.formatLocation(gaoDeLocation.getTemplateAddress(), results[0], results[1]);
                            obj.gpsType = 1;
                            SdkManager.getInstance().bizManager.locationCache.cacheAddress(obj.localPath, gaoDeLocation.getTemplateAddress());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
	
	/***
	 * 更新资源状态
	 */
	public int updateFragStatus(long resId,int status) {
		// Both the fragment id and the status go into the URL of a GET. A 200 gives 0, and any
		// other status or an exception gives -1.
		int result = 0;
		HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.resFragmentReportUrl,resId,status));
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			int stat = request.code();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentReportUrl, "[]", stat));
			if (stat != HttpURLConnection.HTTP_OK) {
				result = -1;
			}
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			result = -1;
		}
		return result;
	}
	
	
	/***
	 * 统计播放量
	 * @param fragId
	 */
	public long getFragCount(long fragId) {
		// Returns -1 when the status is not 200 or the request fails. On 200 it returns the body's
		// count field, where optLong gives 0 if the field is absent.
		long resId = -1;
		HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.resFragmentAddViewCountUrl, fragId));
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			int status = request.code();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentAddViewCountUrl, "[]", status));
			if (status == HttpURLConnection.HTTP_OK) {
				String json = request.body();
				JSONObject jsonObj = new JSONObject(json);
				resId = jsonObj.optLong("count");
			}
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
		}
		return resId;
	}
	
	/***
	 * 获取资源
	 * @param fragId
	 */
	public Result<Resfrag> fetchFrag(long fragId) {
		HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.resFragmentByIdUrl, fragId));
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		Result<Resfrag> result;
		try {
			int stat = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentByIdUrl, "fragid:"+fragId, json));

			// On 200 the body is read into a Resfrag and completed by fillResfragInfo. Otherwise
			// the Result has no value and carries the code from ServerUtils.parseError.
			if (stat == HttpURLConnection.HTTP_OK) {
				Resfrag resFrag = omapper.readValue(json, Resfrag.class);
				result = new Result<Resfrag>(fillResfragInfo(resFrag));
			} else {
				result = new Result<Resfrag>(null, ServerUtils.parseError(json));
			}

		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			// Any exception, including a mapping failure on a 200 body, yields an empty Result
			// with the fixed code 7340032.
			result = new Result<Resfrag>(null, 7340032);
		}
		return result;
	}
	
	/***
	 * 创建一个资源
	 */
	public Result<Long> saveFrag(Resfrag resFrag, boolean needUpdateMedia) {

	    // Objects are geocoded in place before the clone below is taken, so the posted copy is
	    // built from the filled locations.
	    List<ResObj> list = resFrag.resobjs;
	    if(list!=null && list.size()>0){
	        fillObjLocations(list);
	    }
	    
	    // oldTrack holds the locally stored track found by the fragment's track id. It is used
	    // again after this block to copy stored media fields.
	    MotionTrack oldTrack = null;
	    try {
	        //更新轨迹信息
    	    oldTrack = resFrag.track==null?null:PaiyouqManager.getInstance().thumbDao.findById(resFrag.track.id);
    	    
            // Only when needUpdateMedia is set and the start position contains "////" is each end
            // split on that separator. The two parts of each end are then passed to
            // GpsUtils.locate to resolve an address.
            if(needUpdateMedia&&resFrag.track.startPos.contains("////")){
                //更新轨迹的地址
                String[] posStr1 = resFrag.track.startPos.split("////");
                String[] posStr2 = resFrag.track.endPos.split("////");
                //获取轨迹的地址信息
                VLocationInfo start = GpsUtils.locate(posStr1[0], posStr1[1]);
                VLocationInfo end = GpsUtils.locate(posStr2[0], posStr2[1]);

                // Only if both ends resolve are the positions replaced by template addresses and
                // the location set to "start street->end street". The fragment is then updated
                // locally, and a stored track, if any, gets the same positions. If either lookup
                // returns null, the raw strings stay as they are.
                if(start!=null&&end!=null){
                    resFrag.track.startPos = start.getTemplateAddress();
                    resFrag.track.endPos = end.getTemplateAddress();
                    resFrag.location = start.getStreetAddress()+"->"+end.getStreetAddress();
                    
                    PaiyouqManager.getInstance().resfragDao.update(resFrag);
                    
                    if(oldTrack!=null){
                        oldTrack.startPos = resFrag.track.startPos;
                        oldTrack.endPos = resFrag.track.endPos;
                        PaiyouqManager.getInstance().thumbDao.updateTrack(oldTrack);
                    }
                }
            }
        } catch (Exception e) {
            // Failures in the local update are only logged, and the upload still goes ahead.
            Logger.error("ResFragDao", e);
        }
	    
	    // The upload body is a clone of the fragment with local ids cleared by cleanLocalIds.
	    Resfrag newResFrag = resFrag.clone().cleanLocalIds();

	    // When media is being updated and a stored track exists, its thumbnail URL and GPS data
	    // path are copied onto the fragment's track.
	    if(needUpdateMedia && oldTrack!=null){
	        resFrag.track.thumbUrl = oldTrack.thumbUrl;
	        resFrag.track.gpsDataPath = oldTrack.gpsDataPath;
	    }

		HttpRequest2 request = HttpRequest2.post(ApiEndpoints.resFragmentUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		Result<Long> result;
		try {
			String jsonStr = omapper.writeValueAsString(newResFrag);
			request.send(jsonStr);

			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentUrl, jsonStr, json));

			if (status == HttpURLConnection.HTTP_OK) {
				// A null result from parseResponse gives id -1 with code -1, and a non-200 status
				// gives -1 with the parsed error code. A missing id makes getLong throw, which the
				// catch turns into -1 with code -1.
				JSONObject jsonObj = ServerUtils.parseResponse(json);
				Long id;
				if(jsonObj!=null){
					id =jsonObj.getLong("id");
					result = new Result<Long>(id, 0);
				}else{
				    id = -1l;
					result = new Result<Long>(id, -1);
				}
			} else {
				result = new Result<Long>(-1l, ServerUtils.parseError(json));
			}

		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			result = new Result<Long>(-1l, -1);
		}
		return result;
	}
	
	/***
	 * 资源分类列表
	 * 
	 * @throws SdkException
	 */
	public List<ResfragCategory> listCategories() throws SdkException {

		HttpRequest2 request = HttpRequest2.get(ApiEndpoints.resCategoryUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resCategoryUrl, "[]", json));

			// The list stays null for a non-200 status. In that case the error code that
			// parseError reads is discarded. Exceptions are rethrown wrapped in SdkException.
			List<ResfragCategory> list = null;
			if (status == HttpURLConnection.HTTP_OK) {
                list = JsonUtils.parseObjectList(omapper, json, ArrayList.class,ResfragCategory.class); 
			}else{
				ServerUtils.parseError(json);
			}
			return list;
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			throw new SdkException(e);
		}
	}
	
	/***
	 * 收藏资源列表
	 */
	public List<Resfrag> fetchUserFragPage(int pageNum,int pageSize,long userId) {
		// Posts the page number, page size and user id as JSON and completes each returned
		// fragment with fillResfragInfo. Unlike the other list methods it never throws: any
		// failure is logged and the result stays null.
		HttpRequest2 request = HttpRequest2.post(ApiEndpoints.resEnshrineFragmentsUrl);
		List<Resfrag> list = null;
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			JSONObject params = new JSONObject();
			params.put("page_num", pageNum);
			params.put("page_size", pageSize);
			params.put("user_id", userId);
			String paramStr = params.toString();
			request.send(paramStr);

			int status = request.code();
			String json = request.body();

			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resEnshrineFragmentsUrl, paramStr, json));
			if (status == HttpURLConnection.HTTP_OK) {
			    list = JsonUtils.parseObjectList(omapper, json, ArrayList.class,Resfrag.class);
			    if(list!=null&&list.size()>0){
			        for(Resfrag fragment : list){
			            fillResfragInfo(fragment);
			        }

			    }
			}else{
				ServerUtils.parseError(json);
			}
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
		}

		return list;
	}
	
	/**
	 * 获取分类资源片段列表
	 * 
	 * @param pageNum
	 *            页数
	 * @param startId
	 *            开始的片段ID
	 * @param pageSize
	 *            每页大小
	 * @param categoryId
	 *            类型
	 * @throws SdkException 
	 */
	public List<Resfrag> listFragsByCategory(int pageNum,long startId,int pageSize,int categoryId) throws SdkException {
		List<Resfrag> list = null;
		HttpRequest2 request = HttpRequest2.post(ApiEndpoints.resCategoryFragmentsUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			JSONObject params = new JSONObject();
			params.put("page_num", pageNum);
			params.put("page_size", pageSize);
			params.put("category_id", categoryId);
			// start_id is sent only for a startId of 0 or more; a negative value leaves the field
			// out of the body.
			if (startId >= 0)
				params.put("start_id", startId);

			String paramStr = params.toString();
			request.send(paramStr);

			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resCategoryFragmentsUrl, paramStr, json));

            if (status == HttpURLConnection.HTTP_OK) {
                // Fragments from this list are returned as parsed, without fillResfragInfo.
                list = JsonUtils.parseObjectList(omapper, json,ArrayList.class, Resfrag.class);
			}else{
				ServerUtils.parseError(json);
				list = null;
			}
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			throw new SdkException(e);
		}
		return list;

	}
	
	
	/**
	 * 获取用户资源片段列表(热门)
	 * 
	 * @param startId
	 *            开始的ID
	 * @param pageNum
	 *            页数
	 * @param pageSize
	 *            每页大小
	 * @param userId
	 *            用户id
	 * @throws SdkException 
	 */
	public List<Resfrag> listUserFragsAfter(long startId,int pageNum,int pageSize, long  userId) throws SdkException {
		List<Resfrag> list = null;
		HttpRequest2 request = HttpRequest2.post(ApiEndpoints.resHotFragmentsUrl);
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			JSONObject params = new JSONObject();
			params.put("page_num", pageNum);
			params.put("page_size", pageSize);
			params.put("user_id", userId);
			// The same start_id rule applies here; listUserFrags passes -1 to leave the field out.
			if(startId>=0) params.put("start_id", startId);
			
			String paramStr = params.toString();
			request.send(paramStr);

			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resHotFragmentsUrl, paramStr, json));

			if (status == HttpURLConnection.HTTP_OK) {
			    list = JsonUtils.parseObjectList(omapper, json, ArrayList.class,Resfrag.class);
			    if(list!=null&&list.size()>0){
			        for(Resfrag fragment : list){
			            fillResfragInfo(fragment);
			        }

			    }
			}else{
				ServerUtils.parseError(json);
				list = null;
			}
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			throw new SdkException(e);
		}
		return list;

	}
	
	/***
	 * 获取区域内的资源位置列表
	 * 
	 * @throws SdkException
	 */
	public List<ResLocation> listFragLocations(LatLng start,LatLng end,int scale) throws SdkException {
		HttpRequest2 request = HttpRequest2.post(ApiEndpoints.resLocFragmentsUrl);
		List<ResLocation> list = null;

		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			JSONObject params = new JSONObject();
			// The two corners of the area go out as separate latitude and longitude fields, and
			// scale is sent as num.
			params.put("latitude_start", start.latitude);
			params.put("longitude_start", start.longitude);
			params.put("latitude_end", end.latitude);
			params.put("longitude_end", end.longitude);
			params.put("num", scale);
			String paramStr = params.toString();
			request.send(paramStr);

			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resLocFragmentsUrl, paramStr, json));

			if (status == HttpURLConnection.HTTP_OK) {
			    list = JsonUtils.parseObjectList(omapper, json,ArrayList.class, ResLocation.class);
			}else{
				ServerUtils.parseError(json);
				list = null;
			}
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			throw new SdkException(e);
		}
		return list;

	}
	
	
	/**
     * 获取用户资源片段列表
     * 
     * @param pageNum
     *            页数
     * @param pageSize
     *            每页大小
     * @param userId
     *            用户id
     * @throws SdkException 
     */
	public List<Resfrag> listUserFrags(int pageNum,int pageSize, long  userId) throws SdkException {
	    // A startId of -1 keeps start_id out of the request body.
	    return listUserFragsAfter(-1,pageNum,pageSize,userId);
	}

	/**
	 * 请求是否存在fragId 对应的资源片段
	 * 
	 * @return 存在返回true，不存在返回false
	 */
	public boolean isFragAvailable(long fragId) {
		HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.resFragmentExistUrl, fragId));
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		// Starts as true, so the fragment counts as available on success, on exceptions and on any
		// error other than the one parsed as 196609. Only that code returns false.
		boolean result = true;
		try {
			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentExistUrl, "fragid:"+fragId, json));
			if (status != HttpURLConnection.HTTP_OK) {
			    if(ServerUtils.parseError(json) == 196609){
			        result = false;
			    }
			}
			
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
		}
		return result;
	}
	
	
	/**
	 * 获取用户资源片段数量
	 * 
	 * @throws SdkException 
	 */
	public int getShareCount(long  userId) throws SdkException {
		HttpRequest2 request = HttpRequest2.get(String.format(ApiEndpoints.resFragmentCountUrl, userId));
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		int num = 0;
		// status starts at 200, so an exception thrown before code() returns does not trigger the
		// throw in finally. Such a failure is logged and 0 is returned.
		int status = HttpURLConnection.HTTP_OK;
		try {
		    status = request.code();
		    String json = request.body();
		    Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentCountUrl, "userId:"+userId, json));
		    if (status == HttpURLConnection.HTTP_OK) {
		        JSONObject jsonObj = new JSONObject(json);
		        // count_share is read as a string and parsed with Integer.valueOf. A missing field
		        // becomes empty and leaves 0. A non-numeric value throws, is logged, and also
		        // leaves 0.
		        String count_share = StringUtils.nullToEmpty(jsonObj.optString("count_share"));
		        if(!StringUtils.isEmpty(count_share)) num = Integer.valueOf(count_share);
		    } else {
		        ServerUtils.parseError(json);
		    }
		} catch (Exception e) {
		    Logger.error("ResFragDao", e);
		} finally {
		    // Any status other than 200 ends in an SdkException from finally, after the error body
		    // has been parsed.
		    if (status != HttpURLConnection.HTTP_OK) {
		        throw new SdkException();
		    }
		}
		return num;

	}
	
	/**
	 * 资源刷新
	 * @param fragid 资源Id
	 * @return	结果码
	 */
	public int refreshFrag(long fragid){
		int result = 0;
		// Sends DELETE to the same by-id endpoint that fetchFrag reads with GET.
		HttpRequest2 request = HttpRequest2.delete(String.format(ApiEndpoints.resFragmentByIdUrl, fragid));

		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			int status = request.code();
			String json = request.body();
			Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resFragmentByIdUrl, "fragid:"+fragid, json));
			// Returns 0 on 200 and the raw HTTP status for any other response. An exception
			// returns -1.
			if (status == HttpURLConnection.HTTP_OK) {
				//资源刷新成功，通知相关界面刷新资源
				SdkManager.getInstance().userManager.notifyMessage(655617, Long.valueOf(fragid));
			} else {
				ServerUtils.parseError(json);
				result = status;
			}
			
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			result = -1;
		}
		return result;
		
	}
	
	 /**
     * 获取旅程详情
     * 
     * @param fragId 
     *            当id=-1时候，获取最新的路程分享资源片段
     * @throws SdkException 
     */
	public Resfrag getFragDetail(long fragId) throws SdkException {
		Resfrag fragDetail = null;
		HttpRequest2 request;
		// An id of -1 selects the latest-travel endpoint, which takes no id; any other value is
		// formatted into the travel-info URL.
		if(fragId==-1){
			request = HttpRequest2.get(ApiEndpoints.resTravelInfoLatestUrl);
		}else{
			 request = HttpRequest2.get(String.format(ApiEndpoints.resTravelInfoUrl, fragId));
		}
		request.contentType("application/json");
		request.header("Cookie", getCookie());

		try {
			int status = request.code();
			String json = request.body();

			if(fragId==-1){
				Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resTravelInfoLatestUrl, "[]", json));
			}else{
				Logger.debug("ResFragDao",String.format("url:%s|param:%s|rsp:%s", ApiEndpoints.resTravelInfoUrl, "[]", json));
			}
			if (status == HttpURLConnection.HTTP_OK) {
				// A 200 body of two characters or fewer, such as {} or [], is not parsed, so the
				// method returns null.
				if(json!=null&&!StringUtils.isEmpty(json)&&json.length()>2){
					fragDetail = JsonUtils.parseJson(omapper, Resfrag.class, json);
				}else{
					ServerUtils.parseError(json);
				}
			}else{
				ServerUtils.parseError(json);
			}
		} catch (Exception e) {
			Logger.error("ResFragDao", e);
			// Parse and network failures reach the caller as SdkException rather than null.
			throw new SdkException(e);
		}
		return fragDetail;
		
	}
}
