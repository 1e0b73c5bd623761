/*
 * Represents an account. It maps to JSON through Jackson annotations that rename or skip fields,
 * moves between components as a Parcel, and is stored by Java serialization. Identity in equals
 * and hashCode rests on loginName and phoneNo together, so hash-based sets of users collapse
 * entries that share both. Helpers derive an MD5 flag and a default local cover-image path from
 * the login name.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.Md5Utils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * @ClassName: User
 * @Description:用户实体类
 */
public class User implements Parcelable,Serializable{
	private static final long serialVersionUID = -4561871293612344333L;
	/** appSvr上保存的头像  */
	public static final int APP_SVR = 1;
	/** dispatchSvr上保存的头像 */
	public static final int DDP_HOMEPAGE_SVR = 2;
	public static final String COVER_HEAD = "user_";
    
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int SEX_UNKNOW = 0;
    
    public long id;
    //用户登录姓名
    @JsonProperty(value="loginName")
    public String loginName;
    //用户昵称
    @JsonProperty(value="name")
    public String nickName;
    public String des = "";//description
    /** 我的密码 */
    @Deprecated
    @JsonIgnore
    public String  password;
    //自定义密码
    @JsonProperty(value="plainPassword")
    public String plainPassword;
    public String coverPath = "";
    
    /**
     * Like point, friends and groups, roles is left out of the parcel. After CREATOR runs, these
     * three sets are empty and point is null.
     */
    public Set<Role> roles = new HashSet<Role>();
    //用户电话号码
    @JsonProperty(value="phoneNo")
    public String phoneNo;
    //email
    @JsonProperty(value="email")
    public String email;
	//用户位置信息
    @JsonProperty(value="location")
	public String location = "";
	//用户积分
    @JsonProperty(value="pointsObj")
	public Points point;
    //用户好友
    @JsonProperty(value="friends")
    public Set<User> friends = new HashSet<User>();
    //用户性别
    @JsonProperty(value="sex")
    public int sex = 0;
    //用户加入的群组
    @JsonProperty(value="groups")
    public Set<Group> groups = new HashSet<Group>();
    //用户目前的状态
    @JsonIgnore
    public boolean isLogon = false;
    // 用户是否手动登出
    @JsonIgnore
    public boolean isManualLogout = false;
  //用户注册验证码
    @JsonProperty(value="vcode")
    public String vcode = "";
    //用户注册日期
    public long registerDate = 0;
    //用户上次登录日期
    public long lastLoginDate = 0;
    //用户授权信息
    @JsonIgnore
    public String uid = "";

    // 登录的授权类型(1表示微信，-1表示未知)
    @JsonIgnore
    public int authType = ThridAuthInfo.UNKNOWN_AUTH_TYPE;

    //用户头像（保存在本地）
    @JsonIgnore
    public String localCoverPath = "";
    
    /**
     * Kept out of JSON; UserDao stores it as 1 or 0 and reads it back as true only for 1.
     */
    @JsonIgnore
    public boolean isSvrDirty = false;
    //积分
    public int points = 0;
    //用户来源
    public int fromWhere = 1;
    
    
    /**
     * Two users are equal when loginName and phoneNo both match, with null matching only null; id
     * and all other fields are ignored. For example, two users with login name a and a null phone
     * are equal. The getClass check makes a subclass instance unequal to a plain User.
     */
    @Override
    public boolean equals(Object obj)
    {
    	boolean result = true;
    	if(this == obj)
    		return result;
    		
    	if(obj == null)
    		return false;
    	
    	if (getClass() != obj.getClass())
    	{
    		return false;
    	}
    	
    	User u = (User)obj;
    	if(loginName == null)
    	{
    		if(u.loginName != null)
    		{
    			return false;
    		}
    	}else if(!loginName.equals(u.loginName))
    	{
    		return false;
    	}
    	
    	if(phoneNo == null)
    	{
    		if(u.phoneNo != null)
    		{
    			return false;
    		}
    	}
    	else if(!phoneNo.equals(u.phoneNo))
    	{
    		return false;
    	}
    	
        return result;
    }
    /** 登录名的MD5标志 */
    @JsonIgnore
    public String getFlag(){
        // Concatenating with an empty string turns a null loginName into the text null before
        // hashing, so the MD5 call never receives null.
        return Md5Utils.stringMd5("" + loginName);
    }
    
    @JsonIgnore
    public String getLocalDftCoverPath(){
        // Builds coverDir + user_ + loginName + .jpg; for login name bob the file is user_bob.jpg
        // in the cover directory. UserDao.insert falls back to this file when the stored avatar
        // path is missing.
        return GlobalConfig.coverDir + COVER_HEAD + loginName + ".jpg";
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals so that equal users hash alike.
        result = prime * result + ((loginName == null) ? 0 : loginName.hashCode());
        result = prime * result + ((phoneNo == null) ? 0 : phoneNo.hashCode());
        return result;
    }
    
    @Override
    public String toString(){
        // Password fields, id, points and the auth fields are left out of this text.
        StringBuffer buf=new StringBuffer("User [loginName=");
        buf.append(loginName).append(", nickName=").append(nickName);
        buf.append(", coverPath=").append(coverPath);
        buf.append(", roles=").append(roles);
        buf.append(", phoneNo=").append(phoneNo);
        buf.append(", location=").append(location);
        buf.append(", friends=").append(friends);
        buf.append(", sex=").append(sex);
        buf.append(", groups=").append(groups);
        buf.append(", isLogon=").append(isLogon);
        buf.append(", vcode=").append(vcode);
        buf.append(", registerDate=").append(registerDate);
        buf.append(']');
        return buf.toString();
    }
    
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Reads in the exact order writeToParcel writes: id, ten strings, sex, registerDate,
            // points, fromWhere. Fields not listed, such as isLogon, uid and authType, keep their
            // defaults.
            User u = new User();
            u.id = in.readLong();
            u.loginName = in.readString();
            u.nickName = in.readString();
            u.des = in.readString();
            u.plainPassword = in.readString();
            u.coverPath = in.readString();
            u.localCoverPath = in.readString();
            u.password = in.readString();
            u.phoneNo = in.readString();
            u.location = in.readString();
            u.vcode = in.readString();
            u.sex = in.readInt();
            u.registerDate = in.readLong();
            u.points = in.readInt();
            u.fromWhere = in.readInt();
            return u;
        }
        
        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeLong(id);
        parcel.writeString(loginName);
        parcel.writeString(nickName);
        parcel.writeString(des);
        parcel.writeString(plainPassword);
        parcel.writeString(coverPath);
        parcel.writeString(localCoverPath);
        parcel.writeString(password);
        parcel.writeString(phoneNo);
        parcel.writeString(location);
        parcel.writeString(vcode);
        parcel.writeInt(sex);
        parcel.writeLong(registerDate);
        parcel.writeInt(points);
        parcel.writeInt(fromWhere);
    }
}
