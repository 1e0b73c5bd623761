/*
 * Carries upload tokens and bucket names for cloud storage plus the time the tokens expire. Both
 * maps are keyed by file type, with key 0 as the fallback entry. getToken and getBucket do that
 * fallback lookup, and isTokenValid checks the default token against the expiry.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.HashMap;

/**
 * 云存储服务器需要的token
 */
public class SvrToken{
	public static final int CLOUD_TYPE_QINIU = 0;
	public static final int CLOUD_TYPE_QQ = 1;
	private static final String DOWN_PRE_QINIU_VIDEO = "http://7xqaq0.media1.z0.glb.clouddn.com/";
	private static final String DOWN_PRE_QINIU_OHTER = "http://7xqaq1.com1.z0.glb.clouddn.com/";
	public int cloudType = CLOUD_TYPE_QINIU;
	/**
	 * Compared with seconds since the epoch in isTokenValid, so it is in seconds; the default
	 * keeps a token valid until that far-off second.
	 */
	public long expiresTime = Integer.MAX_VALUE;
	/** 上传的空间名和token，key表示文件类型，找不到时使用 0 （默认） */
	public HashMap<Integer, String> tokenMap = new HashMap<>();
	public HashMap<Integer, String> bucketMap = new HashMap<>();
	
	public SvrToken(int cloudType) {
	    super();
        this.cloudType = cloudType;
    }
    
	/**
	 * Only CLOUD_TYPE_QINIU has prefixes, chosen by file type; any other cloud type, such as
	 * CLOUD_TYPE_QQ, gets null.
	 */
	public static String getDownPre(int cloudType, int fileType){
	    if(cloudType == CLOUD_TYPE_QINIU){
	        // 2 为视频文件
	        if(fileType == 2){
	            return DOWN_PRE_QINIU_VIDEO;
	        }
	        return DOWN_PRE_QINIU_OHTER;
	    }
        return null;
	}
    
	public String getBucket(int fileType){
		// A key missing from the map falls back to key 0, which may itself be absent and give
		// null. A key that is present but maps to null returns null with no fallback.
		if(!bucketMap.containsKey(fileType)){
		    return bucketMap.get(0);
		}
	    return bucketMap.get(fileType);
	}
	
	public String getToken(int fileType){
	    if(!tokenMap.containsKey(fileType)){
            return tokenMap.get(0);
        }
	    return tokenMap.get(fileType);
	}
	
	/**
	 * Only the default token at key 0 is checked. For example, expiresTime 1000 stays valid while
	 * the clock reads 1000999 ms, since 1000999 / 1000 = 1000.
	 */
	public boolean isTokenValid() {
		return !StringUtils.isEmpty(getToken(0))
		        && expiresTime >= System.currentTimeMillis() / 1000;
	}
}
