/*
 * Stores User rows in a content-provider table reached through CONTENT_URI. It maps fields to
 * columns on insert and update, and maps rows back to User objects on query. The base table comes
 * from CREATE_SQL, and three further columns (manual logout, auth type and auth uid) are listed by
 * getNewAddColumns for adding to an existing table. Every operation goes through the Context's
 * ContentResolver. update and queryByLoginName match rows by login name rather than by _ID.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;
import com.bririrex.app.sdk.provider.wifi.NameValue;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: UserDao
* @Description:用户数据库操作类
*/
public class UserDao extends BaseDao<User> {
	
	/**
	 * Serves both as the table name in CREATE_SQL and as the path segment of CONTENT_URI;
	 * PATH_ITEM matches a single item beneath it.
	 */
	public static final String PATH = "user";
    public static final String PATH_ITEM = "user/*";

    public static final Uri CONTENT_URI = ProviderUri.contentUri.buildUpon().appendPath(PATH).build();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.vy.app.user";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.vy.app.user";

    // 表中字段
    /** 用户登录姓名 */
    public static final String USER_LOGIN_NAME = "user_login_name";
    /** 用户昵称 */
    public static final String USER_NICK_NAME = "user_nick_name";
    /** 自定义密码 */
    public static final String USER_PWD = "user_pwd";
    /** 用户电话号码 */
    public static final String USER_PHONE = "user_phone";
    /** 用户位置信息 */
    public static final String USER_LOCATION = "user_location";
    /** 用户性别 */
    public static final String USER_SEX = "user_sex";
    /** 用户的角色 */
    public static final String USER_ROLES = "user_role_id";
    /** 用户是否手动登出 */
    public static final String USER_MANUAL_LOGOUT = "user_manual_logout";
    /** 用户的授权类型（比如微信授权类型） */
    public static final String USER_AUTH_TYPE = "user_auth_type";
    /** 用户的授权身份的ID号（和是否是授权登录的用户，强相关） */
    public static final String USER_AUTH_UID = "user_auth_uid";
    /** 服务器数据是否为脏 */
    public static final String USER_SVR_DIRTY = "user_svr_dirty";

    /** 用户头像 */
    public static final String USER_AVATAR = "user_avatar";
    /** 用户注册日期 */
    public static final String USER_REG_DATE = "user_reg_date";
    /** 用户上次登录日期 */
    public static final String USER_LASTLOGIN_DATE = "user_lastlogin_date";

    /**
     * Holds only the original columns. insert, update and every query here also write or read the
     * three columns from getNewAddColumns, so the table needs those too.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + PATH + " (" 
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
                    + USER_LOGIN_NAME + " VARCHAR," 
                    + USER_NICK_NAME + " VARCHAR," 
                    + USER_PWD + " VARCHAR," 
                    + USER_PHONE + " VARCHAR," 
                    + USER_LOCATION + " VARCHAR," 
                    + USER_SEX + " TINYINT," 
                    + USER_ROLES + " TINYINT," 
                    + USER_AVATAR + " VARCHAR," 
                    + USER_SVR_DIRTY + " TINYINT," 
                    + USER_REG_DATE + " BIGINT," 
                    + USER_LASTLOGIN_DATE + " BIGINT" + ")";

    public UserDao(Context context) {
        super(context);
    }

    /**
     * Returns a new list on each call, ordered manual logout, auth type, auth uid. Each NameValue
     * pairs a column name with its SQL type, with null as the third argument for all three.
     */
    public static List<NameValue> getNewAddColumns(){
        List<NameValue> columns = new ArrayList<NameValue>();
        NameValue temp = new NameValue(USER_MANUAL_LOGOUT, "TINYINT",null);
        columns.add(temp);
        temp = new NameValue(USER_AUTH_TYPE, "TINYINT",null);
        columns.add(temp);
        temp = new NameValue(USER_AUTH_UID, "VARCHAR",null);
        columns.add(temp);
        return columns;
    }

    @Override
   public void insert(User user) {
       ContentValues values = new ContentValues();
       //判断本地头像是否存在
       if (StringUtils.isEmpty(user.localCoverPath) || !(new File(user.localCoverPath).exists())) {
    	   File f = new File(user.getLocalDftCoverPath());
           if(f.exists()){
        	   user.localCoverPath = f.getAbsolutePath();
           }
           
       }
       
	   values.put(USER_LOGIN_NAME, user.loginName);
	   
	   values.put(USER_NICK_NAME, user.nickName);
	   
	   // The plainPassword field goes into USER_PWD; the deprecated password field is not stored.
	   values.put(USER_PWD, user.plainPassword);
	   values.put(USER_PHONE, user.phoneNo);
	   values.put(USER_LOCATION, user.location);
	   values.put(USER_SEX, user.sex);
	   values.put(USER_AVATAR, user.localCoverPath);
	   // Booleans are stored as 1 or 0 here, and the queries turn only 1 back into true.
	   values.put(USER_SVR_DIRTY, user.isSvrDirty?1:0);
	   values.put(USER_REG_DATE, user.registerDate);
	   values.put(USER_LASTLOGIN_DATE, user.lastLoginDate);
	   values.put(USER_MANUAL_LOGOUT, user.isManualLogout ? 1 : 0);
	   values.put(USER_AUTH_TYPE, user.authType);
	   values.put(USER_AUTH_UID, user.uid);
	   // This method does not look for an existing row with the same login name before inserting.
	   mContext.getContentResolver().insert(CONTENT_URI, values);
   }

   /**
    * 
    * @Title: query
    * @Description:查找所有User表中信息，按上次登录日期倒序
    * @return 用户列表
    */
   @Override
   public List<User> queryAll() {
       User user = null;
       List<User> userList = new ArrayList<User>();
       // Newest last login comes first. A null cursor yields an empty list, not null.
       Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, null, null, USER_LASTLOGIN_DATE + " desc");
       if (c != null) {
           while (c.moveToNext()) {
               user = new User();
               user.id = c.getInt(c.getColumnIndex(BaseColumns._ID));
               user.loginName = c.getString(c.getColumnIndex(USER_LOGIN_NAME));
               user.nickName = c.getString(c.getColumnIndex(USER_NICK_NAME));
               user.plainPassword = c.getString(c.getColumnIndex(USER_PWD));
               user.phoneNo = c.getString(c.getColumnIndex(USER_PHONE));
               user.location = c.getString(c.getColumnIndex(USER_LOCATION));
               user.sex = c.getInt(c.getColumnIndex(USER_SEX));
               user.isSvrDirty = (c.getInt(c.getColumnIndex(USER_SVR_DIRTY)) == 1) ? true : false;
               user.localCoverPath = c.getString(c.getColumnIndex(USER_AVATAR));
               user.registerDate = c.getLong(c.getColumnIndex(USER_REG_DATE));
               user.lastLoginDate = c.getLong(c.getColumnIndex(USER_LASTLOGIN_DATE));
               user.isManualLogout = (c.getInt(c.getColumnIndex(USER_MANUAL_LOGOUT)) == 1) ? true : false;
               user.authType = c.getInt(c.getColumnIndex(USER_AUTH_TYPE));
               user.uid = c.getString(c.getColumnIndex(USER_AUTH_UID));
               userList.add(user);
           }
           c.close();
       }
       return userList;
   }
   
   /**
    * Returns null when the cursor is null or no row matches. The id field is not filled in, so the
    * returned User keeps id 0.
    */
   public User queryByLoginName(String loginName){
	   User user = null;
       // Rows come highest _ID first, and the loop overwrites user on each row, so the last row
       // read wins. For rows with _ID 7 and 3 sharing a name, row 7 is read first and row 3 is
       // returned.
       Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, USER_LOGIN_NAME + "=?", new String[]{loginName},
               BaseColumns._ID + " desc");
       if (c != null){
           while (c.moveToNext()) {
               user = new User();
               user.loginName = c.getString(c.getColumnIndex(USER_LOGIN_NAME));
               user.nickName = c.getString(c.getColumnIndex(USER_NICK_NAME));
               user.plainPassword = c.getString(c.getColumnIndex(USER_PWD));
               user.phoneNo = c.getString(c.getColumnIndex(USER_PHONE));
               user.location = c.getString(c.getColumnIndex(USER_LOCATION));
               user.sex = c.getInt(c.getColumnIndex(USER_SEX));
               user.localCoverPath = c.getString(c.getColumnIndex(USER_AVATAR));
               user.isSvrDirty = (c.getInt(c.getColumnIndex(USER_SVR_DIRTY)) == 1) ? true : false;
               user.registerDate = c.getLong(c.getColumnIndex(USER_REG_DATE));
               user.lastLoginDate = c.getLong(c.getColumnIndex(USER_LASTLOGIN_DATE));
               user.isManualLogout = (c.getInt(c.getColumnIndex(USER_MANUAL_LOGOUT)) == 1) ? true : false;
               user.authType = c.getInt(c.getColumnIndex(USER_AUTH_TYPE));
               user.uid = c.getString(c.getColumnIndex(USER_AUTH_UID));
           }
           c.close();
       }
       return user;
   }
   
   @Deprecated
   public User queryByUserId(Long userId){
       User user = null;
       Cursor c = mContext.getContentResolver().query(CONTENT_URI, null, BaseColumns._ID + "=?", new String[]{String.valueOf(userId)},
               BaseColumns._ID + " desc");
       if (c != null){
           while (c.moveToNext()) {
               user = new User();
               user.id = c.getLong(c.getColumnIndex(BaseColumns._ID));
               user.loginName = c.getString(c.getColumnIndex(USER_LOGIN_NAME));
               user.nickName = c.getString(c.getColumnIndex(USER_NICK_NAME));
               user.plainPassword = c.getString(c.getColumnIndex(USER_PWD));
               user.phoneNo = c.getString(c.getColumnIndex(USER_PHONE));
               user.location = c.getString(c.getColumnIndex(USER_LOCATION));
               user.sex = c.getInt(c.getColumnIndex(USER_SEX));
               user.localCoverPath = c.getString(c.getColumnIndex(USER_AVATAR));
               user.isSvrDirty = (c.getInt(c.getColumnIndex(USER_SVR_DIRTY)) == 1) ? true : false;
               user.registerDate = c.getLong(c.getColumnIndex(USER_REG_DATE));
               user.lastLoginDate = c.getLong(c.getColumnIndex(USER_LASTLOGIN_DATE));
               user.isManualLogout = (c.getInt(c.getColumnIndex(USER_MANUAL_LOGOUT)) == 1) ? true : false;
               user.authType = c.getInt(c.getColumnIndex(USER_AUTH_TYPE));
               user.uid = c.getString(c.getColumnIndex(USER_AUTH_UID));
           }
           c.close();
       }
       return user;
   }

   @Override
   public int update(User user) {
       ContentValues values = new ContentValues();
       values.put(USER_LOGIN_NAME, user.loginName);
       values.put(USER_NICK_NAME, user.nickName);
       values.put(USER_PWD, user.plainPassword);
       values.put(USER_PHONE, user.phoneNo);
       values.put(USER_LOCATION, user.location);
       values.put(USER_SEX, user.sex);
       values.put(USER_AVATAR, user.localCoverPath);
       values.put(USER_SVR_DIRTY, user.isSvrDirty?1:0);
       values.put(USER_REG_DATE, user.registerDate);
       values.put(USER_LASTLOGIN_DATE, user.lastLoginDate);
       values.put(USER_MANUAL_LOGOUT, user.isManualLogout ? 1 : 0);
       values.put(USER_AUTH_TYPE, user.authType);
       values.put(USER_AUTH_UID, user.uid);
       // Prefixing with an empty string turns a null loginName into the text null, which matches
       // only a row whose stored name is that text.
       return mContext.getContentResolver().update(CONTENT_URI, values, USER_LOGIN_NAME + "=?", new String[]{""+user.loginName});
   }
}
