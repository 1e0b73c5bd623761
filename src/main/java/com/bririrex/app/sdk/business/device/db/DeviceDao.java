/*
 * Stores and loads Wi-Fi devices as rows of the app's content provider under the device URI,
 * converting between Device objects and ContentValues one column at a time. Reads all go through
 * cursorToDevices, which picks Device or PlaneDevice for each row and fills it. saveDeviceRecord,
 * updateDevice and updateDeviceByBssid write the full column set, while narrower updaters change
 * one or two columns. Rows are addressed either by _id, which only objects read back from the
 * provider carry, or by dev_wifi_bssid, which can match several rows at once. markLastLogin
 * queries and then updates so that the last_login flag moves to one device's BSSID.
 */
package com.bririrex.app.sdk.business.device.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;
import com.bririrex.app.sdk.service.WifiModel;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseDao supplies mContext, and each method fetches a fresh ContentResolver from it, so no
 * resolver or cursor is kept between calls.
 */
public class DeviceDao extends BaseDao{
    /**
     * Every query, insert, update and delete in this DAO targets this single URI: the provider
     * base URI with a "device" path segment.
     */
    public static final Uri CONTENT_URI = ProviderUri.contentUri.buildUpon().appendPath("device").build();

    public DeviceDao(Context context){
        super(context);
    }

    /**
     * The BaseDao contract passes Object, so a non-Device argument fails here with a
     * ClassCastException; the save is done without the album step (addAlb false).
     */
    @Override
    public void insert(Object dev) {
        saveDevice((Device)dev);
    }

    @Override
    public int update(Object dev) {
        return updateDevice((Device)dev);
    }

    /**
     * Returns every row with all columns (null projection) in the provider's default order, since
     * no sort order is given.
     */
    @Override
    public List<Device> queryAll() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null);
        return cursorToDevices(cursor);
    }

    /**
     * A null cursor yields an empty list rather than null. The cursor is read to the end and
     * closed here, so callers must not use it afterwards.
     */
    private List<Device> cursorToDevices(Cursor cursor){
        List<Device> devs = new ArrayList<Device>();
        if(cursor != null){
            while (cursor.moveToNext()) {
                int mfgrColumnIndex = cursor.getColumnIndex("mfgr");
                String model = cursor.getString(cursor.getColumnIndex("model"));
                String ssid = cursor.getString(cursor.getColumnIndex("dev_wifi_ssid"));
                // a plane is recognized by its model or by its Wi-Fi SSID
                boolean isPlane = ProductCatalog.isDdpaiXModel(model)
                        || ProductCatalog.matchesCustomNePrefix(StringUtils.stripQuotes(ssid));
                // The Java type is chosen per row, so a single result list can mix Device and
                // PlaneDevice; only PlaneDevice rows get the plane columns below.
                Device dev = isPlane ? new PlaneDevice() : new Device();

                // The _id loaded here is what updateDevice, updatePhoneLocation and
                // updatePlaneInfo later use in their "_id=?" filters.
                dev.deviceId = cursor.getInt(cursor.getColumnIndex("_id"));
                dev.userName = cursor.getString(cursor.getColumnIndex("logon_name"));
                dev.userPwd = cursor.getString(cursor.getColumnIndex("logon_pwd"));
                dev.version = cursor.getString(cursor.getColumnIndex("version"));
                dev.devUuid = cursor.getString(cursor.getColumnIndex("dev_uuid"));
                dev.p2pUuid = cursor.getString(cursor.getColumnIndex("p2p_uuid"));
                dev.deviceName = cursor.getString(cursor.getColumnIndex("dev_name"));
                dev.ipAddress = cursor.getString(cursor.getColumnIndex("ip_addr"));
                dev.devType = cursor.getInt(cursor.getColumnIndex("dev_type"));
                dev.bssid = cursor.getString(cursor.getColumnIndex("dev_wifi_bssid"));
                dev.ssid = cursor.getString(cursor.getColumnIndex("dev_wifi_ssid"));
                dev.wifiPwd = cursor.getString(cursor.getColumnIndex("dev_wifi_pwd"));
                dev.lastAccessDate = cursor.getLong(cursor.getColumnIndex("lastAccessDate"));
                dev.mfgr = cursor.getString(mfgrColumnIndex);
                dev.model = cursor.getString(cursor.getColumnIndex("model"));
                dev.macAddr = cursor.getString(cursor.getColumnIndex("mac_addr"));
                dev.remoteFileNum = cursor.getInt(cursor.getColumnIndex("need_down_num"));
                dev.coverImgPath = cursor.getString(cursor.getColumnIndex("dev_cover_path"));
                dev.bindedPhoneFlag = cursor.getString(cursor.getColumnIndex("dev_binded_phone_imei"));
                // Writers store 1 or 0, and any stored value other than 1 reads back as false.
                dev.isLastLogin = cursor.getInt(cursor.getColumnIndex("last_login")) == 1;
                dev.runTime = cursor.getInt(cursor.getColumnIndex("total_run_time"));
                dev.updateSourceUrl = cursor.getString(cursor.getColumnIndex("dev_update_url"));
                // freeSpace and lastUpdateTime come from the track total time and mileage columns,
                // and every writer below uses the same pairing, so a change to one mapping must be
                // made in all of them.
                dev.freeSpace = cursor.getLong(cursor.getColumnIndex("dev_track_total_time"));
                dev.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("dev_track_total_mileage"));
                // Null columns become defaults: a missing cover path reads as "" and a missing
                // IMEI flag as a single space " ", so the two fields are never null after loading.
                dev.coverImgPath = null == dev.coverImgPath ? "" : dev.coverImgPath;
                dev.bindedPhoneFlag = null == dev.bindedPhoneFlag ? " " : dev.bindedPhoneFlag;
                // The API type is not stored; it is looked up again on every load from the
                // manufacturer and model columns, and its modelType is read from the lookup result
                // without a null check.
                dev.devApiType = WifiModel.findByVendorAndModel(dev.mfgr, dev.model).modelType;
                // The stored address is passed back through setIpAddress, so whatever that setter
                // does runs on the loaded value too.
                dev.setIpAddress(dev.ipAddress);
                // lastPlayTime and lastLoginTime are held in phone_lat and phone_log;
                // updatePhoneLocation rewrites only these two columns.
                dev.lastPlayTime = cursor.getString(cursor.getColumnIndex("phone_lat"));
                dev.lastLoginTime = cursor.getString(cursor.getColumnIndex("phone_log"));

                // mapWidth is read from dev_defaultCrlVal_body and mapHeight from
                // dev_defaultCrlVal; the plane writers use the same pairing.
                if(isPlane){
                    ((PlaneDevice)dev).deviceName2 = cursor.getString(cursor.getColumnIndex("dev_planeVersion"));
                    ((PlaneDevice)dev).mapWidth = cursor.getString(cursor.getColumnIndex("dev_defaultCrlVal_body"));
                    ((PlaneDevice)dev).mapHeight = cursor.getString(cursor.getColumnIndex("dev_defaultCrlVal"));
                    ((PlaneDevice)dev).modelPrefix = cursor.getString(cursor.getColumnIndex("dev_planeModel"));
                    ((PlaneDevice)dev).modelSuffix = cursor.getString(cursor.getColumnIndex("dev_planeNum"));
                    ((PlaneDevice)dev).hardwareVersion = cursor.getString(cursor.getColumnIndex("dev_bootloaderVer"));
                }
                devs.add(dev);
            }
            cursor.close();
        }
        return devs;
    }

    /**
     * Builds a new map on each call with the 16 extended columns and their SQL type names; the
     * base columns such as logon_name or mac_addr are not in it. HashMap gives no fixed iteration
     * order.
     */
    public static Map<String, String> getColumnTypes() {
        Map<String, String> columnTypes = new HashMap<>();
        /*put extend key*/
        columnTypes.put("need_down_num", "TINYINT");
        columnTypes.put("last_login", "TINYINT");
        columnTypes.put("dev_cover_path", "VARCHAR");
        columnTypes.put("dev_binded_phone_imei", "VARCHAR");
        columnTypes.put("total_run_time", "TINYINT");
        columnTypes.put("dev_update_url", "VARCHAR");
        columnTypes.put("dev_track_total_time", "BIGINT");
        columnTypes.put("dev_track_total_mileage", "BIGINT");
        columnTypes.put("dev_planeVersion", "VARCHAR");
        columnTypes.put("dev_defaultCrlVal", "VARCHAR");
        columnTypes.put("dev_defaultCrlVal_body", "VARCHAR");
        columnTypes.put("dev_planeModel", "VARCHAR");
        columnTypes.put("dev_planeNum", "VARCHAR");
        columnTypes.put("phone_lat", "VARCHAR");
        columnTypes.put("phone_log", "VARCHAR");
        columnTypes.put("dev_bootloaderVer", "VARCHAR");

        return columnTypes;
    }

    /**
     * Deletes every row whose BSSID matches and returns the number removed, which is 0 when none
     * match.
     */
    public int deleteByBssid(String bssid) {
        ContentResolver resolver = mContext.getContentResolver();
        String where = "dev_wifi_bssid=?";
        String[] selectionArgs = {bssid};
        return resolver.delete(CONTENT_URI, where, selectionArgs);
    }

    /**
     * Changes only need_down_num on all rows with this BSSID and returns how many rows were
     * updated.
     */
    public int updateNeedDownNum(String bssid, int needDownNum) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("need_down_num", needDownNum);
        String where = "dev_wifi_bssid=?";
        String[] selectionArgs = {bssid};
        return resolver.update(CONTENT_URI, values, where, selectionArgs);
    }

    /**
     * Writes both track totals together for all rows sharing the BSSID; the result is 0 if no row
     * matches.
     */
    public int updateTrackTotals(String bssid, long trackTotalTime, long trackTotalMileage) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("dev_track_total_time", trackTotalTime);
        values.put("dev_track_total_mileage", trackTotalMileage);
        String where = "dev_wifi_bssid=?";
        String[] selectionArgs = {bssid};
        return resolver.update(CONTENT_URI, values, where, selectionArgs);
    }

    /**
     * Note the argument order: the IMEI comes first and the BSSID filter second.
     */
    public int updateBindedPhoneImei(String imei, String bssid) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("dev_binded_phone_imei", imei);
        String where = "dev_wifi_bssid=?";
        String[] selectionArgs = {bssid};
        return resolver.update(CONTENT_URI, values, where, selectionArgs);
    }

    /**
     * Plain save with no album step; same as saveDeviceRecord(device, false).
     */
    public void saveDevice(Device device){
        saveDeviceRecord(device, false);
    }

    /**
     * The DAO always asks the provider to insert a new row and does not look for an existing row
     * with the same BSSID. When addAlb is true, an album named after the device is then created or
     * refreshed.
     */
    public void saveDeviceRecord(Device device, boolean addAlb) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("logon_name", device.userName);
        values.put("logon_pwd", device.userPwd);
        values.put("version", device.version);
        values.put("dev_uuid", device.devUuid);
        values.put("p2p_uuid", device.p2pUuid);
        values.put("dev_name", device.deviceName);
        values.put("ip_addr", device.ipAddress);
        values.put("dev_type", device.devType);
        values.put("dev_wifi_bssid", device.bssid);
        values.put("dev_wifi_ssid", device.ssid);
        values.put("dev_wifi_pwd", device.wifiPwd);
        values.put("lastAccessDate", device.lastAccessDate);
        values.put("mfgr", device.mfgr);
        values.put("model", device.model);
        values.put("mac_addr", device.macAddr);
        values.put("need_down_num", device.remoteFileNum);
        values.put("dev_cover_path", device.coverImgPath);
        values.put("dev_binded_phone_imei", device.bindedPhoneFlag);
        values.put("last_login", device.isLastLogin ? 1 : 0);
        values.put("total_run_time", device.runTime);
        values.put("dev_update_url", device.updateSourceUrl);
        values.put("dev_track_total_time", device.freeSpace);
        values.put("dev_track_total_mileage", device.lastUpdateTime);
        values.put("phone_lat", device.lastPlayTime);
        values.put("phone_log", device.lastLoginTime);
        // Non-plane devices store empty strings rather than NULL in the plane columns, so those
        // columns read back as "" and not null.
        if(device instanceof  PlaneDevice){
            values.put("dev_planeVersion", ((PlaneDevice)device).deviceName2);
            values.put("dev_defaultCrlVal", ((PlaneDevice)device).mapHeight);
            values.put("dev_defaultCrlVal_body", ((PlaneDevice)device).mapWidth);
            values.put("dev_planeModel", ((PlaneDevice)device).modelPrefix);
            values.put("dev_planeNum", ((PlaneDevice)device).modelSuffix);
            values.put("dev_bootloaderVer", ((PlaneDevice)device).hardwareVersion);
        } else {
            values.put("dev_planeVersion", "");
            values.put("dev_defaultCrlVal", "");
            values.put("dev_defaultCrlVal_body", "");
            values.put("dev_planeModel", "");
            values.put("dev_planeNum", "");
            values.put("dev_bootloaderVer", "");
        }
        // The Uri returned by insert is discarded, so device.deviceId is not set here; to use an
        // _id-keyed update, read the device back first.
        resolver.insert(CONTENT_URI, values);
        if(addAlb) {
            // albums are keyed by the device BSSID, kept in Album.devName
            List<Album> albums = SdkManager.getInstance().bzMgr.albumDao.queryByDevice(device.bssid);
            // Only the first album found for the BSSID is renamed, and its devName is left as it
            // is.
            if (albums.isEmpty()) {
                Album album = new Album();
                // The album name is derived from the device SSID via
                // ProductCatalog.stripModelPrefix, and createTime is reset to now on both the
                // insert and the rename path.
                album.name = ProductCatalog.stripModelPrefix(device.ssid, device);
                album.devName = device.bssid;
                album.createTime = System.currentTimeMillis();
                SdkManager.getInstance().bzMgr.albumDao.insertAlbum(album);
            } else {
                Album album = albums.get(0);
                album.name = ProductCatalog.stripModelPrefix(device.ssid, device);
                album.createTime = System.currentTimeMillis();
                SdkManager.getInstance().bzMgr.albumDao.updateAlbum(album);
            }
        }
    }

    /**
     * Removes all device rows (null selection) and returns the count; album rows are left as they
     * are.
     */
    public int deleteAll(){
        ContentResolver resolver = mContext.getContentResolver();
        return resolver.delete(CONTENT_URI, null, null);
    }

    /**
     * Overwrites every column of the row whose _id equals device.deviceId and returns the updated
     * row count. This relies on deviceId coming from a row loaded through cursorToDevices, since
     * saving never sets it.
     */
    public int updateDevice(Device device) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues value = new ContentValues();
        value.put("logon_name", device.userName);
        value.put("logon_pwd", device.userPwd);
        value.put("version", device.version);
        value.put("dev_uuid", device.devUuid);
        value.put("p2p_uuid", device.p2pUuid);
        value.put("dev_name", device.deviceName);
        value.put("ip_addr", device.ipAddress);
        value.put("dev_type", device.devType);
        value.put("dev_wifi_bssid", device.bssid);
        value.put("dev_wifi_ssid", device.ssid);
        value.put("dev_wifi_pwd", device.wifiPwd);
        value.put("lastAccessDate", device.lastAccessDate);
        value.put("mfgr", device.mfgr);
        value.put("model", device.model);
        value.put("mac_addr", device.macAddr);
        value.put("need_down_num", device.remoteFileNum);
        value.put("dev_cover_path", device.coverImgPath);
        value.put("dev_binded_phone_imei", device.bindedPhoneFlag);
        value.put("last_login", device.isLastLogin ? 1 : 0);
        value.put("total_run_time", device.runTime);
        value.put("dev_update_url", device.updateSourceUrl);
        value.put("dev_track_total_time", device.freeSpace);
        value.put("dev_track_total_mileage", device.lastUpdateTime);
        value.put("phone_lat", device.lastPlayTime);
        value.put("phone_log", device.lastLoginTime);
        if(device instanceof  PlaneDevice){
            value.put("dev_planeVersion", ((PlaneDevice)device).deviceName2);
            value.put("dev_defaultCrlVal", ((PlaneDevice)device).mapHeight);
            value.put("dev_defaultCrlVal_body", ((PlaneDevice)device).mapWidth);
            value.put("dev_planeModel", ((PlaneDevice)device).modelPrefix);
            value.put("dev_planeNum", ((PlaneDevice)device).modelSuffix);
            value.put("dev_bootloaderVer", ((PlaneDevice)device).hardwareVersion);
        } else {
            value.put("dev_planeVersion", "");
            value.put("dev_defaultCrlVal", "");
            value.put("dev_defaultCrlVal", "");
            value.put("dev_planeModel", "");
            value.put("dev_planeNum", "");
            value.put("dev_bootloaderVer", "");
        }
        String where = "_id=?";
        // The integer id is turned into a string because selection arguments are strings, e.g.
        // deviceId 7 becomes "7".
        String[] selectionArgs = {"" + device.deviceId};
        return resolver.update(CONTENT_URI, value, where,
                selectionArgs);
    }

    /**
     * Changes only the cover path of all rows with this BSSID; the read path turns a null path
     * back into "".
     */
    public int updateCoverPath(String bssid, String coverPath) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues value = new ContentValues();
        value.put("dev_cover_path", coverPath);
        String where = "dev_wifi_bssid=?";
        String[] selectionArgs = {bssid};
        return resolver.update(CONTENT_URI, value, where,
                selectionArgs);
    }

    /**
     * Writes only phone_lat and phone_log for the row with the device's _id, leaving all other
     * columns untouched.
     */
    public int updatePhoneLocation(Device device){
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues value = new ContentValues();
        value.put("phone_lat", device.lastPlayTime);
        value.put("phone_log", device.lastLoginTime);
        String where = "_id=?";
        String[] selectionArgs = {"" + device.deviceId};
        return resolver.update(CONTENT_URI, value, where, selectionArgs);
    }

    /**
     * Only PlaneDevice instances touch the provider; any other Device returns 0 with no update
     * issued.
     */
    public int updatePlaneInfo(Device device) {
        int count = 0;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues value = new ContentValues();
        if(device instanceof  PlaneDevice) {
            value.put("dev_planeVersion", ((PlaneDevice) device).deviceName2);
            value.put("dev_defaultCrlVal", ((PlaneDevice) device).mapHeight);
            value.put("dev_defaultCrlVal_body", ((PlaneDevice) device).mapWidth);
            value.put("dev_planeModel", ((PlaneDevice) device).modelPrefix);
            value.put("dev_planeNum", ((PlaneDevice) device).modelSuffix);
            value.put("dev_bootloaderVer", ((PlaneDevice)device).hardwareVersion);
            String where = "_id=?";
            String[] selectionArgs = {"" + device.deviceId};
            count = resolver.update(CONTENT_URI, value, where, selectionArgs);
        }
        return count;
    }

    /**
     * Full overwrite like updateDevice, but it matches on BSSID, so every row with that BSSID gets
     * the same values, and the BSSID column is rewritten with the value it was matched on.
     */
    public int updateDeviceByBssid(Device device) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues value = new ContentValues();
        value.put("logon_name", device.userName);
        value.put("logon_pwd", device.userPwd);
        value.put("version", device.version);
        value.put("dev_uuid", device.devUuid);
        value.put("p2p_uuid", device.p2pUuid);
        value.put("dev_name", device.deviceName);
        value.put("ip_addr", device.ipAddress);
        value.put("dev_type", device.devType);
        value.put("dev_wifi_bssid", device.bssid);
        value.put("dev_wifi_ssid", device.ssid);
        value.put("dev_wifi_pwd", device.wifiPwd);
        value.put("lastAccessDate",device.lastAccessDate);
        value.put("mfgr", device.mfgr);
        value.put("model", device.model);
        value.put("mac_addr", device.macAddr);
        value.put("need_down_num", device.remoteFileNum);
        value.put("dev_cover_path", device.coverImgPath);
        value.put("dev_binded_phone_imei", device.bindedPhoneFlag);
        value.put("last_login", device.isLastLogin ? 1 : 0);
        value.put("total_run_time", device.runTime);
        value.put("dev_update_url", device.updateSourceUrl);
        value.put("dev_track_total_time", device.freeSpace);
        value.put("dev_track_total_mileage", device.lastUpdateTime);
        value.put("phone_lat", device.lastPlayTime);
        value.put("phone_log", device.lastLoginTime);
        if(device instanceof  PlaneDevice) {
            value.put("dev_planeVersion", ((PlaneDevice) device).deviceName2);
            value.put("dev_defaultCrlVal_body", ((PlaneDevice) device).mapWidth);
            value.put("dev_defaultCrlVal", ((PlaneDevice) device).mapHeight);
            value.put("dev_planeModel", ((PlaneDevice) device).modelPrefix);
            value.put("dev_planeNum", ((PlaneDevice) device).modelSuffix);
            value.put("dev_bootloaderVer", ((PlaneDevice)device).hardwareVersion);
        } else {
            value.put("dev_planeVersion", "");
            value.put("dev_defaultCrlVal", "");
            value.put("dev_defaultCrlVal_body", "");
            value.put("dev_planeModel", "");
            value.put("dev_planeNum", "");
            value.put("dev_bootloaderVer", "");
        }
        String where = "dev_wifi_bssid=?";
        String[] selectionArgs = {device.bssid};
        return resolver.update(CONTENT_URI, value, where,
                selectionArgs);
    }

    /**
     * Moves the last-login flag to the given device and returns the number of rows with its BSSID
     * that got flagged, or 0 for a null device or empty BSSID. Example: rows A and B are flagged
     * and the call is for B; A is rewritten with isLastLogin false, B keeps its flag, and B's rows
     * are then set to 1 with the new runTime.
     */
    public int markLastLogin(Device device) {
        if (null == device || StringUtils.isEmpty(device.bssid)) return 0;

        String bssid = device.bssid;
        ContentResolver resolver = mContext.getContentResolver();
        String where = "last_login=?";
        String[] selectionArgs = {"1"};
        // Only rows already flagged are loaded, so the rewrites below touch just the devices that
        // were marked before.
        Cursor cursor = resolver.query(CONTENT_URI, null, where, selectionArgs, null);
        List<Device> allDevs = cursorToDevices(cursor);
        for(Device dev : allDevs) {
            if (!bssid.equals(dev.bssid)) {
                dev.isLastLogin = false;
                // A cleared device is written back through the full _id-keyed updateDevice, so the
                // read defaults such as "" for a null cover path are stored into its row as well.
                updateDevice(dev);
            }
        }
        // The final update sets only last_login and total_run_time on the target BSSID's rows; the
        // device's other fields are not written here.
        ContentValues value = new ContentValues();
        value.put("last_login", 1);
        value.put("total_run_time", device.runTime);
        where = "dev_wifi_bssid=?";
        selectionArgs = new String[]{bssid};
        return resolver.update(CONTENT_URI, value, where, selectionArgs);

    }
}
