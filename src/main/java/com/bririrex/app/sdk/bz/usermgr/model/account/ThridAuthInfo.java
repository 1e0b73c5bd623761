/*
 * Holds profile data returned by a third-party sign-in, together with the name prefixes and type
 * codes that tag such accounts. isAuthUserName classifies a login name by its prefix.
 * writeToParcel and CREATOR move only the core fields, and they must keep the same order.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户授权的实体类（第三方登录状态信息，比如微信登录等）
 */
public class ThridAuthInfo implements Parcelable{
    public static final String WECHAT_AUTH_PRE = "wechat-";
    public static final String WEIBO_AUTH_PRE = "weibo-";
    public static final String FACEBOOK_AUTH_PRE = "facebook-";
    public static final String TWITTER_AUTH_PRE = "twitter-";
    public static final String INSTAGRAM_AUTH_PRE = "instagram-";
    public static final String UNKNOW_AUTH_PRE = "unknown-";
    //使用一个int标示第三方登录的类型。1表示微信，2表示微博，-1表示未知
    public static final int UNKNOWN_AUTH_TYPE = -1;
    public static final int WECHAT_AUTH_TYPE = 1;
    public static final int WEIBO_AUTH_TYPE = 2;
    public int authType = WECHAT_AUTH_TYPE;
    public String nickName;
    public String headImgUrl;
    public String uid;
    public int sex = -1;
    /**
     * location and des are not parceled, so they arrive null after CREATOR rebuilds the object.
     */
    public String location;
    public String des;
    
    // 按照是否包含微信或微博用户名的前缀来判断
    public static Boolean isAuthUserName(String username) {

        // Only the wechat- and weibo- prefixes count, and matching is case-sensitive. A name such
        // as facebook-123 returns false even though a constant exists for that prefix, and a null
        // username throws NullPointerException.
        if (username.startsWith(WECHAT_AUTH_PRE) || username.startsWith(WEIBO_AUTH_PRE)) {

            return true;
        }

        return false;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeInt(authType);
        parcel.writeString(nickName);
        parcel.writeString(headImgUrl);
        parcel.writeString(uid);
        parcel.writeInt(sex);
    }
    
    public static final Creator<ThridAuthInfo> CREATOR = new Creator<ThridAuthInfo>() {
        @Override
        public ThridAuthInfo createFromParcel(Parcel in) {
        	// Fields are read in write order: authType, nickName, headImgUrl, uid, sex.
        	ThridAuthInfo u = new ThridAuthInfo();
            u.authType = in.readInt();
            u.nickName = in.readString();
            u.headImgUrl = in.readString();
            u.uid = in.readString();
            u.sex = in.readInt();
            return u;
        }
        
        @Override
        public ThridAuthInfo[] newArray(int size) {
            return new ThridAuthInfo[size];
        }
    };
}
