/*
 * Opens and maintains the app's SQLite database "ddp.db" at schema version 37 through
 * SQLiteOpenHelper, and when it is first created also opens a second database, "vcam.db". onCreate
 * builds all sixteen tables from fixed CREATE statements and then calls onUpgrade itself, so a
 * fresh install goes through the same column-adding step as an upgraded one. onUpgrade ignores the
 * version numbers except for logging. It creates any of ten tables that are absent, then adds to
 * twelve tables the columns that the DAO and provider classes list but the table lacks, asking
 * sqlite_master through tableExists and columnExists. After creation, a DbUpdateThread waits 200
 * ms and calls openVcamDatabase on its own thread.
 */
package com.bririrex.app.sdk.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririrex.app.sdk.album.db.AlbumDao;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.bz.paiyouq.api.MotionTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.bz.plane.dao.PlaneDescriptDao;
import com.bririrex.app.sdk.bz.e.uuiddb.UuidDao;
import com.bririrex.app.sdk.bz.update.dao.UpdateInfoDao;
import com.bririrex.app.sdk.business.device.db.DeviceDao;
import com.bririrex.app.sdk.config.provider.VConfigProvider;
import com.bririrex.app.sdk.manual.provider.ManualProvider;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.provider.wifi.NameValue;
import com.bririrex.app.sdk.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * 数据库帮助类
 */
public class VYDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept from the constructor only so that openVcamDatabase can build the helper for "vcam.db"
     * later, possibly on another thread.
     */
    final Context context;

    /**
     * 打开 vcam 数据库
     */
    final void openVcamDatabase(){
        // Builds a helper for "vcam.db" at version 88 and passes this helper to it. The caller is
        // DbUpdateThread, so this work runs on that thread and not on the one that created ddp.db.
        DatabaseHelper dbHelper = new DatabaseHelper(this, context,
                "vcam.db",
                null, 88);
        try {
            // Only the act of opening matters here: the returned database is closed at once and
            // nothing from it is kept. Any exception while opening is logged and swallowed, so a
            // failure never escapes into the update thread.
            dbHelper.getReadableDatabase().close();
        }catch (Exception e){
            Logger.logException("VYDatabase", "close db exception", e);
            return;
        }
    }

    /**
     * Adds each listed column the table lacks with ALTER TABLE. nv.name is the column name, nv.key
     * its SQL type, and nv.value, when non-null, a default pasted into the SQL as-is, so a text
     * default must carry its own quotes. Example: name "x", key "TINYINT", value "0" gives "ALTER
     * TABLE user ADD x TINYINT NULL DEFAULT 0". A null db, table or list, or an empty list, does
     * nothing.
     */
    private void addMissingColumns(SQLiteDatabase db, String tableName, List<NameValue> nvs){
        if(db != null && tableName != null && nvs != null && !nvs.isEmpty()){
            for(NameValue nv : nvs){
                // Columns already present are skipped, so running this on every upgrade and again
                // from onCreate adds each column at most once.
                if(!columnExists(db, tableName, nv.name)){
                    StringBuilder sql = new StringBuilder();
                    sql.append("ALTER TABLE ");
                    sql.append(tableName);
                    sql.append(" ADD ");
                    sql.append(nv.name);
                    sql.append(" ");
                    sql.append(nv.key);
                    sql.append(" NULL");
                    if(nv.value != null) {
                        sql.append(" DEFAULT ");
                        sql.append(nv.value);
                    }
                    Logger.log("VYDatabase", sql.toString());
                    // execSQL is not inside a try, so a failing ALTER throws out of onUpgrade, and
                    // the remaining columns and tables in that call are not processed.
                    db.execSQL(sql.toString());
                }
            }
        }
    }

    /**
     * Same as the NameValue list form, except the map goes from column name to SQL type and no default
     * is ever added.
     */
    private void addMissingColumns(SQLiteDatabase db, String tableName, Map<String,String> map){
        // Same guard as the list form: a null or empty input adds nothing and runs no SQL.
        if(db != null && tableName != null && map != null && !map.isEmpty()){
            for(String name : map.keySet()){
                // Columns are added in the map's keySet order, so their physical order in the
                // table depends on the map implementation the caller returns.
                if(!columnExists(db, tableName, name)){
                    StringBuilder sql = new StringBuilder();
                    sql.append("ALTER TABLE ");
                    sql.append(tableName);
                    sql.append(" ADD ");
                    sql.append(name);
                    sql.append(" ");
                    // The map value is used directly as the SQL type, for example "VARCHAR" or
                    // "BIGINT".
                    sql.append(map.get(name));
                    sql.append(" NULL");
                    Logger.log("VYDatabase", sql.toString());
                    db.execSQL(sql.toString());
                }
            }
        }
    }

    /**
     * Reads every table name from sqlite_master, sorted by name, and compares each one to tabName
     * with equals, so the match is exact and case-sensitive. Returns false when no row matches,
     * when rawQuery yields null, or when any exception is thrown; the exception is only logged.
     */
    private boolean tableExists(SQLiteDatabase db, String tabName){
        Cursor cursor=null;
        boolean result = false;
        try {
            String sql = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name;";
            cursor = db.rawQuery(sql, null);
            if (cursor == null){
                return result;
            }
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(cursor.getColumnIndex("name"));
                if (tabName.equals(tableName)) {
                    result = true;
                    break;
                }
            }
        }catch (Exception e){
            Logger.logError("VYDatabase", "checkTableExists2..." + e.getMessage());
        }finally {
            // Closing in finally releases the cursor on every path, including the early return and
            // the break out of the loop.
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
                cursor = null;
            }
        }
        return result;
    }
    
    /**
     * Looks in sqlite_master for the row named tableName whose stored sql text contains columnName
     * anywhere, via LIKE '%name%'. SQLite rewrites that text on each ALTER TABLE ADD, so added
     * columns are found as well as the original ones. In SQLite, LIKE ignores ASCII case by
     * default.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName){
        boolean result = false;
        Cursor cursor = null;
        try {
            //查询一行
            cursor = db.rawQuery( "select * from sqlite_master where name = ? and sql like ?", 
        		    new String[]{tableName, "%" + columnName + "%"} );
            // Any matching row counts as found; moveToFirst returns false when the query returns
            // no rows.
            if (cursor != null && cursor.moveToFirst()){
                result = true;
            }
        }catch (Exception e){
            // An error reports the column as absent, which makes addMissingColumns attempt the
            // ALTER for it.
            Logger.logError("VYDatabase", "checkColumnExists2..." + e.getMessage());
        }finally{
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return result;
    }
    /**
     * 初始化
     * @param context
     */
    public VYDatabaseHelper(Context context) {
        /** 初始化 */
        super(context, "ddp.db",
                null, 37);
        // The super call fixes the file name "ddp.db" and version 37. Raising that number makes
        // SQLiteOpenHelper call onUpgrade on existing installs the next time the database is
        // opened.
        this.context = context;
    }

    /**
     * 创建
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /** 打印 创建表格字段信息 */
        Logger.log("VYDatabase", "CREATE TABLE vdev (_id INTEGER PRIMARY KEY AUTOINCREMENT,logon_name VARCHAR,logon_pwd VARCHAR,version VARCHAR,dev_uuid VARCHAR NOT NULL,p2p_uuid VARCHAR,dev_name VARCHAR,ip_addr VARCHAR,dev_type TINYINT,dev_wifi_bssid VARCHAR,dev_wifi_ssid VARCHAR,dev_wifi_pwd VARCHAR,lastAccessDate BIGINT,mfgr VARCHAR,model VARCHAR,dev_update_url VARCHAR,mac_addr VARCHAR,dev_planeVersion VARCHAR,dev_defaultCrlVal VARCHAR,dev_defaultCrlVal_body VARCHAR,dev_planeModel VARCHAR,dev_planeNum VARCHAR)");
        /**  设备相关表格 */
        db.execSQL("CREATE TABLE vdev (_id INTEGER PRIMARY KEY AUTOINCREMENT,logon_name VARCHAR,logon_pwd VARCHAR,version VARCHAR,dev_uuid VARCHAR NOT NULL,p2p_uuid VARCHAR,dev_name VARCHAR,ip_addr VARCHAR,dev_type TINYINT,dev_wifi_bssid VARCHAR,dev_wifi_ssid VARCHAR,dev_wifi_pwd VARCHAR,lastAccessDate BIGINT,mfgr VARCHAR,model VARCHAR,dev_update_url VARCHAR,mac_addr VARCHAR,dev_planeVersion VARCHAR,dev_defaultCrlVal VARCHAR,dev_defaultCrlVal_body VARCHAR,dev_planeModel VARCHAR,dev_planeNum VARCHAR)");

        /** 打印 创建表格字段信息  图集信息 */
        Logger.log("VYDatabase", "CREATE TABLE valbum (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_name VARCHAR,device_name VARCHAR,create_date BIGINT)");
        /** 图集相关 */
        db.execSQL("CREATE TABLE valbum (_id INTEGER PRIMARY KEY AUTOINCREMENT,album_name VARCHAR,device_name VARCHAR,create_date BIGINT)");

        /** 打印 创建表格字段信息 */
        Logger.log("VYDatabase", "CREATE TABLE vvideo (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path VARCHAR,file_size BIGINT,file_type TINYINT,album_id TINYINT,story_id TINYINT,new TINYINT,fave TINYINT,is_deleted TINYINT,is_down_finish TINYINT,location VARCHAR,longitude VARCHAR,latitude VARCHAR,create_date BIGINT,duration BIGINT,des VARCHAR,codeRate TINYINT)");
        /**视频的图集相关 */
        db.execSQL("CREATE TABLE vvideo (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path VARCHAR,file_size BIGINT,file_type TINYINT,album_id TINYINT,story_id TINYINT,new TINYINT,fave TINYINT,is_deleted TINYINT,is_down_finish TINYINT,location VARCHAR,longitude VARCHAR,latitude VARCHAR,create_date BIGINT,duration BIGINT,des VARCHAR,codeRate TINYINT)");

        /** 打印 创建表格字段信息 */
        Logger.log("VYDatabase", "CREATE TABLE vimage (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path VARCHAR,file_size BIGINT,file_type TINYINT,album_id TINYINT,story_id TINYINT,is_new TINYINT,fave TINYINT,is_deleted TINYINT,is_down_finish TINYINT,location VARCHAR,longitude VARCHAR,latitude VARCHAR,create_date BIGINT,des VARCHAR,attachVideoName VARCHAR)");
        /** 图片的图集信息 */
        db.execSQL("CREATE TABLE vimage (_id INTEGER PRIMARY KEY AUTOINCREMENT,file_path VARCHAR,file_size BIGINT,file_type TINYINT,album_id TINYINT,story_id TINYINT,is_new TINYINT,fave TINYINT,is_deleted TINYINT,is_down_finish TINYINT,location VARCHAR,longitude VARCHAR,latitude VARCHAR,create_date BIGINT,des VARCHAR,attachVideoName VARCHAR)");

        /** 打印 创建表格字段信息 */
        Logger.log("VYDatabase", "CREATE TABLE vupdate (_id INTEGER PRIMARY KEY AUTOINCREMENT,up_model VARCHAR,up_version VARCHAR,up_des VARCHAR,download_url VARCHAR,local_path VARCHAR,file_name VARCHAR,file_size BIGINT,block_id VARCHAR,block_down_size VARCHAR,md5_code VARCHAR,is_download TINYINT,dev_type TINYINT)");
        /** 版本更新相关 */
        db.execSQL("CREATE TABLE vupdate (_id INTEGER PRIMARY KEY AUTOINCREMENT,up_model VARCHAR,up_version VARCHAR,up_des VARCHAR,download_url VARCHAR,local_path VARCHAR,file_name VARCHAR,file_size BIGINT,block_id VARCHAR,block_down_size VARCHAR,md5_code VARCHAR,is_download TINYINT,dev_type TINYINT)");

        // Each table is logged with exactly the text that is then executed, so the log shows the
        // schema as it was created.
        Logger.log("VYDatabase", "CREATE TABLE vconfig (_id INTEGER PRIMARY KEY AUTOINCREMENT,language_tag VARCHAR,country_tag VARCHAR,is_auto_down TINYINT,isDownFull1080p TINYINT,isSupportNativePlay TINYINT,isSupportThumb TINYINT,appStorageSize BIGINT,appStoragePath VARCHAR,appUseTimes TINYINT,crashNum TINYINT)");
        // vconfig, like vdev, valbum, vvideo, vimage and vupdate, is created only here. onUpgrade
        // never creates these six tables.
        db.execSQL("CREATE TABLE vconfig (_id INTEGER PRIMARY KEY AUTOINCREMENT,language_tag VARCHAR,country_tag VARCHAR,is_auto_down TINYINT,isDownFull1080p TINYINT,isSupportNativePlay TINYINT,isSupportThumb TINYINT,appStorageSize BIGINT,appStoragePath VARCHAR,appUseTimes TINYINT,crashNum TINYINT)");

        /** 用户信息相关 */
        Logger.log("VYDatabase", "CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_login_name VARCHAR,user_nick_name VARCHAR,user_pwd VARCHAR,user_phone VARCHAR,user_location VARCHAR,user_sex TINYINT,user_role_id TINYINT,user_avatar VARCHAR,user_svr_dirty TINYINT,user_reg_date BIGINT,user_lastlogin_date BIGINT)");
        // This CREATE text is repeated in onUpgrade, which uses it for databases that lack the
        // table, so the two copies must be changed together.
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_login_name VARCHAR,user_nick_name VARCHAR,user_pwd VARCHAR,user_phone VARCHAR,user_location VARCHAR,user_sex TINYINT,user_role_id TINYINT,user_avatar VARCHAR,user_svr_dirty TINYINT,user_reg_date BIGINT,user_lastlogin_date BIGINT)");

        /** 热点UUID表  */
        Logger.log("VYDatabase", "CREATE TABLE uuid (_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid VARCHAR,bindmac VARCHAR,status TINYINT)");
        // The uuid, track and story tables below also appear in onUpgrade's existence checks, with
        // the same statements.
        db.execSQL("CREATE TABLE uuid (_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid VARCHAR,bindmac VARCHAR,status TINYINT)");

        /** 轨迹信息相关 */
        Logger.log("VYDatabase", "CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT,thumb_url VARCHAR,start_pos VARCHAR,end_pos VARCHAR,gps_path VARCHAR,total_time BIGINT,avg_speed BIGINT,peak_speed BIGINT,total_mileage BIGINT)");
        db.execSQL("CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT,thumb_url VARCHAR,start_pos VARCHAR,end_pos VARCHAR,gps_path VARCHAR,total_time BIGINT,avg_speed BIGINT,peak_speed BIGINT,total_mileage BIGINT)");

        /** 故事信息相关 */
        Logger.log("VYDatabase", "CREATE TABLE story (_id INTEGER PRIMARY KEY AUTOINCREMENT,title VARCHAR,des VARCHAR,enshrineCount BIGINT,create_time BIGINT,track_id BIGINT,location VARCHAR)");
        db.execSQL("CREATE TABLE story (_id INTEGER PRIMARY KEY AUTOINCREMENT,title VARCHAR,des VARCHAR,enshrineCount BIGINT,create_time BIGINT,track_id BIGINT,location VARCHAR)");

        /** 互动信息相关 */
        Logger.log("VYDatabase", "CREATE TABLE interact (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId BIGINT,themeId BIGINT,interactContent VARCHAR,msgCreatTime BIGINT,authorId BIGINT,targetUserId BIGINT,ownerUserId BIGINT,msgIsNew TINYINT)");
        db.execSQL("CREATE TABLE interact (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId BIGINT,themeId BIGINT,interactContent VARCHAR,msgCreatTime BIGINT,authorId BIGINT,targetUserId BIGINT,ownerUserId BIGINT,msgIsNew TINYINT)");

        /** 推送信息相关 */
        Logger.log("VYDatabase", "CREATE TABLE push (_id INTEGER PRIMARY KEY AUTOINCREMENT,targetUserId BIGINT,pushId VARCHAR,msgId BIGINT,msgType TINYINT,msgContent VARCHAR,msgTheme VARCHAR,msgLink VARCHAR,isPrivate TINYINT,msgIsViewed TINYINT,userLoginName VARCHAR,msgIsNew TINYINT,msgCreatTime BIGINT)");
        db.execSQL("CREATE TABLE push (_id INTEGER PRIMARY KEY AUTOINCREMENT,targetUserId BIGINT,pushId VARCHAR,msgId BIGINT,msgType TINYINT,msgContent VARCHAR,msgTheme VARCHAR,msgLink VARCHAR,isPrivate TINYINT,msgIsViewed TINYINT,userLoginName VARCHAR,msgIsNew TINYINT,msgCreatTime BIGINT)");

        /** 问题反馈相关 */
        Logger.log("VYDatabase", "CREATE TABLE feedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId BIGINT,feedbackId BIGINT,type TINYINT,feedbackDes VARCHAR,msgCommitTime BIGINT,status VARCHAR,userLoginName VARCHAR,faqLink VARCHAR,msgCount TINYINT)");
        db.execSQL("CREATE TABLE feedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId BIGINT,feedbackId BIGINT,type TINYINT,feedbackDes VARCHAR,msgCommitTime BIGINT,status VARCHAR,userLoginName VARCHAR,faqLink VARCHAR,msgCount TINYINT)");

        /** 问题反馈互动数据相关 */
        Logger.log("VYDatabase", "CREATE TABLE feedbackmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId BIGINT,themeId BIGINT,interactContent VARCHAR,authLoginName VARCHAR,msgCreatTime BIGINT,authorId BIGINT,targetUserId BIGINT,msgIsNew TINYINT)");
        db.execSQL("CREATE TABLE feedbackmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId BIGINT,themeId BIGINT,interactContent VARCHAR,authLoginName VARCHAR,msgCreatTime BIGINT,authorId BIGINT,targetUserId BIGINT,msgIsNew TINYINT)");

        /** 说明书列表相关 */
        Logger.log("VYDatabase", "CREATE TABLE manual (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR,guid VARCHAR,type TINYINT,language VARCHAR,version VARCHAR,size BIGINT,newFlag TINYINT,thumnailUrl VARCHAR,contentUrl VARCHAR,mCreateTime BIGINT,mDownloadState TINYINT,thumnaiPath VARCHAR,contentPath VARCHAR)");
        db.execSQL("CREATE TABLE manual (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR,guid VARCHAR,type TINYINT,language VARCHAR,version VARCHAR,size BIGINT,newFlag TINYINT,thumnailUrl VARCHAR,contentUrl VARCHAR,mCreateTime BIGINT,mDownloadState TINYINT,thumnaiPath VARCHAR,contentPath VARCHAR)");

        /** 说明书描述相关 */
        Logger.log("VYDatabase", "CREATE TABLE descript (_id INTEGER PRIMARY KEY AUTOINCREMENT,typename VARCHAR,language VARCHAR,newversion VARCHAR,curversion VARCHAR,desImageUrl VARCHAR,desImagePath VARCHAR,descSize BIGINT,downLoad TINYINT)");
        // descript is the last table. When onUpgrade runs next, it finds all ten of its checked
        // tables present, so only its column step does any work.
        db.execSQL("CREATE TABLE descript (_id INTEGER PRIMARY KEY AUTOINCREMENT,typename VARCHAR,language VARCHAR,newversion VARCHAR,curversion VARCHAR,desImageUrl VARCHAR,desImagePath VARCHAR,descSize BIGINT,downLoad TINYINT)");

        // 执行更新操作
        onUpgrade(db, 37, 37);

        //开启DB更新线程
        DbUpdateThread vThread = new DbUpdateThread(this, "db_update_thread");
        // Started only after the tables exist and onUpgrade(db, 37, 37) has added the DAO-listed
        // columns. The thread holds this helper and, about 200 ms later, opens "vcam.db" on its
        // own thread. Because it is started from onCreate, this happens when ddp.db is first
        // created.
        vThread.start();
    }

    /**
     * 升级
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /** 显示更新信息 */
        Logger.log("VYDatabase", "onUpgrade oldversion:"+ oldVersion +" to newVersion:" + newVersion);
        /** 创建缺失的表 */
        if(!tableExists(db, "user")){
            // Also called from onCreate with 37 and 37. The versions are only logged, so every
            // step must be safe to repeat, and the existence checks make it so.
            db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_login_name VARCHAR,user_nick_name VARCHAR,user_pwd VARCHAR,user_phone VARCHAR,user_location VARCHAR,user_sex TINYINT,user_role_id TINYINT,user_avatar VARCHAR,user_svr_dirty TINYINT,user_reg_date BIGINT,user_lastlogin_date BIGINT)");
        }
        if(!tableExists(db, "uuid")){
            db.execSQL("CREATE TABLE uuid (_id INTEGER PRIMARY KEY AUTOINCREMENT,uuid VARCHAR,bindmac VARCHAR,status TINYINT)");
        }
        if(!tableExists(db, "track")){
            db.execSQL("CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT,thumb_url VARCHAR,start_pos VARCHAR,end_pos VARCHAR,gps_path VARCHAR,total_time BIGINT,avg_speed BIGINT,peak_speed BIGINT,total_mileage BIGINT)");
        }
        if(!tableExists(db, "story")){
            db.execSQL("CREATE TABLE story (_id INTEGER PRIMARY KEY AUTOINCREMENT,title VARCHAR,des VARCHAR,enshrineCount BIGINT,create_time BIGINT,track_id BIGINT,location VARCHAR)");
        }
        // interact, push, feedback and feedbackmsg are created when missing but have no column
        // step below. Columns added to their schema later need their own addMissingColumns call.
        if(!tableExists(db, "interact")){
            db.execSQL("CREATE TABLE interact (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId BIGINT,themeId BIGINT,interactContent VARCHAR,msgCreatTime BIGINT,authorId BIGINT,targetUserId BIGINT,ownerUserId BIGINT,msgIsNew TINYINT)");
        }
        if(!tableExists(db, "push")){
            db.execSQL("CREATE TABLE push (_id INTEGER PRIMARY KEY AUTOINCREMENT,targetUserId BIGINT,pushId VARCHAR,msgId BIGINT,msgType TINYINT,msgContent VARCHAR,msgTheme VARCHAR,msgLink VARCHAR,isPrivate TINYINT,msgIsViewed TINYINT,userLoginName VARCHAR,msgIsNew TINYINT,msgCreatTime BIGINT)");
        }
        if(!tableExists(db, "feedback")){
            db.execSQL("CREATE TABLE feedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId BIGINT,feedbackId BIGINT,type TINYINT,feedbackDes VARCHAR,msgCommitTime BIGINT,status VARCHAR,userLoginName VARCHAR,faqLink VARCHAR,msgCount TINYINT)");
        }
        if(!tableExists(db, "feedbackmsg")){
            db.execSQL("CREATE TABLE feedbackmsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgId BIGINT,themeId BIGINT,interactContent VARCHAR,authLoginName VARCHAR,msgCreatTime BIGINT,authorId BIGINT,targetUserId BIGINT,msgIsNew TINYINT)");
        }
        if(!tableExists(db, "manual")){
            db.execSQL("CREATE TABLE manual (_id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR,guid VARCHAR,type TINYINT,language VARCHAR,version VARCHAR,size BIGINT,newFlag TINYINT,thumnailUrl VARCHAR,contentUrl VARCHAR,mCreateTime BIGINT,mDownloadState TINYINT,thumnaiPath VARCHAR,contentPath VARCHAR)");
        }
        if(!tableExists(db, "descript")){
            db.execSQL("CREATE TABLE descript (_id INTEGER PRIMARY KEY AUTOINCREMENT,typename VARCHAR,language VARCHAR,newversion VARCHAR,curversion VARCHAR,desImageUrl VARCHAR,desImagePath VARCHAR,descSize BIGINT,downLoad TINYINT)");
        }

        // The column steps run after the table creation above, so a table that was just created is
        // checked too, and any column already in its CREATE text is skipped. vdev and the next
        // five tables get no existence check here; they are expected to exist from onCreate.
        addMissingColumns(db, "vdev", DeviceDao.getColumnTypes());

        addMissingColumns(db, "valbum", AlbumDao.defaultValues());

        addMissingColumns(db, "vvideo", VVideoDao.getColumnTypes());

        addMissingColumns(db, "vimage", VImageDao.getColumnTypes());

        addMissingColumns(db, "vupdate", UpdateInfoDao.getExtraHeaders());

        addMissingColumns(db, "vconfig", VConfigProvider.getColumnTypes());

        // The user table takes a NameValue list; the other tables give a name-to-type map, so
        // their new columns never get defaults.
        addMissingColumns(db, "user", UserDao.getNewAddColumns());

        // Each column step reads the table's sql from sqlite_master once per column through
        // columnExists, so the cost grows with the number of columns the DAO lists.
        addMissingColumns(db, "uuid", UuidDao.getUuidMap());

        addMissingColumns(db, "track", MotionTrackDao.getColumnTypes());

        addMissingColumns(db, "story", ResfragDao.getColumnTypes());

        // manual and descript are column steps for tables that onUpgrade itself may have created a
        // moment earlier, in which case only columns missing from their CREATE text are added.
        addMissingColumns(db, "manual", ManualProvider.createParams());

        addMissingColumns(db, "descript", PlaneDescriptDao.createParams());
    }
}
