/*
 * Migrates the old schema on both create and upgrade: onCreate hands off to onUpgrade, which reads
 * every vwifi row into memory and then drops the legacy tables. For each row flagged
 * defaultConnect, it saves a Device through DeviceDao and creates a matching Album through
 * AlbumDao, both built from the owner's context. onUpgrade never reads the version arguments, so
 * the same steps run whatever versions are passed.
 */
package com.bririrex.app.sdk.provider;

import com.bririrex.app.sdk.config.NetConstants;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririrex.app.sdk.album.db.AlbumDao;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.business.device.db.DeviceDao;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.provider.wifi.WifiEntry;
import com.bririrex.app.sdk.service.WifiModel;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;

class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Supplies the Context that the DAOs use during migration; it must be set before onUpgrade
     * runs, because onUpgrade reads owner.context.
     */
    final VYDatabaseHelper owner;

    DatabaseHelper(VYDatabaseHelper owner,Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

	@Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database goes through the same migration path; the 44 values have no effect
        // because onUpgrade ignores them.
        onUpgrade(db, 44, 44);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ArrayList<WifiEntry> cached = new ArrayList<WifiEntry>();
        Cursor cursor = null;
        // If vwifi is missing, as on a fresh database, the query throws and the error is logged.
        // cached then stays empty, so no devices or albums are created, but the drops below still
        // run.
        try{
            cursor = db.rawQuery("select * from vwifi", new String[]{});
            if(cursor != null) {
                WifiEntry wifi;
                while (cursor.moveToNext()) {
                    wifi = new WifiEntry();
                    wifi.bssid = cursor.getString(cursor.getColumnIndex("bssid"));
                    wifi.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
                    wifi.pwd = cursor.getString(cursor.getColumnIndex("pwd"));
                    // Only a stored value of 1 maps to true; any other integer gives false.
                    wifi.defaultConnect = cursor.getInt(cursor.getColumnIndex("defaultConnect"))==1?true:false;
                    cached.add(wifi);
                }
            }
        }catch (Exception e) {
            Logger.error("VYDatabase", "do DB CopyAndUpdate...", e);
        }finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Rows are copied only after the cursor is closed, and both DAOs write through the owner's
        // context rather than through db.
        DeviceDao deviceDao = new DeviceDao(owner.context);
        AlbumDao wifiDao = new AlbumDao(owner.context);
        for (WifiEntry w : cached) {
            Logger.debug("VYDatabase", ""+w);
            if (w.defaultConnect) {
                // copy default connect devices to vdev
                Device dev =  new Device(NetConstants.deviceHost);
                dev.bssid = w.bssid;
                dev.ssid = w.ssid;
                dev.wifiPwd = w.pwd;
                dev.mfgr = WifiModel.VYOU_WIFI_NOR.vendorName;
                dev.devType = 1;
                dev.model = WifiModel.VYOU_WIFI_NOR.modelName;
                dev.devApiType = WifiModel.VYOU_WIFI_NOR.modelType;
                deviceDao.saveDevice(dev);

                // create default album
                Album wifi = new Album();
                wifi.name = ProductCatalog.stripModelPrefix(dev.ssid, dev);
                // devName holds the BSSID, the same value stored on the device, which ties the
                // album to that device.
                wifi.devName = dev.bssid;
                wifi.createTime = System.currentTimeMillis();
                wifiDao.insertAlbum(wifi);
            }
        }

        // drop old tables
        db.execSQL("DROP TABLE IF EXISTS vvideo");
        db.execSQL("DROP TABLE IF EXISTS vimg");
        db.execSQL("DROP TABLE IF EXISTS vconf");
        db.execSQL("DROP TABLE IF EXISTS updateinfo");

        // vdev and vwifi are dropped last, after their rows have been read and copied above.
        db.execSQL("DROP TABLE IF EXISTS vdev");
        db.execSQL("DROP TABLE IF EXISTS vwifi");
    }
}
