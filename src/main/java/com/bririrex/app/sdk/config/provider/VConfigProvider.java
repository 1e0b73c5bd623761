/*
 * Maps VConfig objects to and from rows behind the vconfig content URI, using the context's
 * ContentResolver. insertConfig and updateConfig build the same set of columns, storing most
 * booleans as 1 or 0. updateConfig targets the row whose _id equals configId. queryAll rebuilds
 * one VConfig for every row, treating a boolean as true only when its column holds exactly 1. The
 * BaseDao overrides just cast and delegate to these typed methods.
 */
package com.bririrex.app.sdk.config.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VConfigProvider extends BaseDao {
    public static final Uri CONTENT_URI = ProviderUri.contentUri.buildUpon().appendPath("vconfig").build();

    public VConfigProvider(Context context) {
        super(context);
    }

    /**
     * Returns a new map of column name to SQL type for six columns: the flags and small ints as
     * TINYINT, and picTime as REAL.
     */
    public static Map<String, String> getColumnTypes() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("is_bg_down", "TINYINT");
        hashMap.put("param_unit", "TINYINT");
        hashMap.put("isShowOffMap", "TINYINT");
        hashMap.put("picTime", "REAL");
        hashMap.put("isOpenAlarm", "TINYINT");
        hashMap.put("oprationMode", "TINYINT");
        return hashMap;
    }

    /**
     * configId is not written, so storage chooses the row id. The Uri returned by insert is not
     * read, so vConfig.configId keeps its old value and callers must re-query to learn the id.
     */
    public void insertConfig(VConfig vConfig) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("language_tag", vConfig.language);
        contentValues.put("country_tag", vConfig.country);
        contentValues.put("is_auto_down", vConfig.autoDownFileOnWifi ? 1 : 0);
        contentValues.put("is_bg_down", vConfig.bgDownload ? 1 : 0);
        contentValues.put("isDownFull1080p", vConfig.downFull1080p ? 1 : 0);
        contentValues.put("isSupportNativePlay", vConfig.supportNativePlay);
        contentValues.put("isSupportThumb", vConfig.supportThumb ? 1 : 0);
        contentValues.put("appStorageSize", vConfig.appStorageSize);
        contentValues.put("appStoragePath", vConfig.appStoragePath);
        contentValues.put("appUseTimes", vConfig.appUseTimes);
        contentValues.put("crashNum", vConfig.crashNum);
        contentValues.put("param_unit", vConfig.paraUnit);
        contentValues.put("isShowOffMap", vConfig.showOffMap);
        contentValues.put("picTime", vConfig.picTime);
        contentValues.put("isOpenAlarm", vConfig.openAlarm ? 1 : 0);
        contentValues.put("oprationMode", vConfig.operationMode);
        this.mContext.getContentResolver().insert(CONTENT_URI, contentValues);
    }

    public int updateConfig(VConfig vConfig) {
        // i starts at 1 and drops to 0 when the alarm is off, which is the same 1/0 encoding the
        // ternaries give.
        int i = 1;

        ContentValues contentValues = new ContentValues();
        contentValues.put("language_tag", vConfig.language);
        contentValues.put("country_tag", vConfig.country);
        contentValues.put("is_auto_down", vConfig.autoDownFileOnWifi ? 1 : 0);
        contentValues.put("is_bg_down", vConfig.bgDownload ? 1 : 0);
        contentValues.put("isDownFull1080p", vConfig.downFull1080p ? 1 : 0);
        contentValues.put("isSupportNativePlay", vConfig.supportNativePlay);
        contentValues.put("isSupportThumb", vConfig.supportThumb ? 1 : 0);
        contentValues.put("appStorageSize", vConfig.appStorageSize);
        contentValues.put("appStoragePath", vConfig.appStoragePath);
        contentValues.put("appUseTimes", vConfig.appUseTimes);
        contentValues.put("crashNum", vConfig.crashNum);
        contentValues.put("param_unit", vConfig.paraUnit);
        contentValues.put("isShowOffMap", vConfig.showOffMap ? 1 : 0);
        contentValues.put("picTime", vConfig.picTime);
        if (!vConfig.openAlarm) {
            i = 0;
        }
        contentValues.put("isOpenAlarm", i);
        contentValues.put("oprationMode", vConfig.operationMode);
        // Returns the row count the resolver reports as changed. For example, configId 3 gives the
        // selection "_id=?" with args {"3"}, while an object never read back sends "-1".
        return this.mContext.getContentResolver().update(CONTENT_URI, contentValues, "_id=?", new String[]{"" + vConfig.configId});
    }

    @Override
    public void insert(Object obj) {
        // A non-VConfig argument causes a ClassCastException here; the same holds for update.
        insertConfig((VConfig) obj);
    }

    @Override
    public int update(Object obj) {
        return updateConfig((VConfig) obj);
    }

    @Override
    public List<VConfig> queryAll() {
        List<VConfig> arrayList = new ArrayList<VConfig>();
        // A null projection requests every column. A null cursor leaves the list empty rather than
        // failing.
        Cursor query = this.mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                VConfig vConfig = new VConfig();
                vConfig.configId = query.getInt(query.getColumnIndex("_id"));
                vConfig.language = query.getString(query.getColumnIndex("language_tag"));
                vConfig.country = query.getString(query.getColumnIndex("country_tag"));
                // Any stored value other than 1, such as 2, reads back as false.
                boolean z = query.getInt(query.getColumnIndex("is_auto_down")) == 1;
                vConfig.autoDownFileOnWifi = z;
                z = query.getInt(query.getColumnIndex("is_bg_down")) == 1;
                vConfig.bgDownload = z;
                z = query.getInt(query.getColumnIndex("isDownFull1080p")) == 1;
                vConfig.downFull1080p = z;
                // Kept as a raw int so that the -1 meaning unknown survives a round trip.
                vConfig.supportNativePlay = query.getInt(query.getColumnIndex("isSupportNativePlay"));
                z = query.getInt(query.getColumnIndex("isSupportThumb")) == 1;
                vConfig.supportThumb = z;
                vConfig.appStorageSize = query.getLong(query.getColumnIndex("appStorageSize"));
                vConfig.appStoragePath = query.getString(query.getColumnIndex("appStoragePath"));
                vConfig.appUseTimes = query.getInt(query.getColumnIndex("appUseTimes"));
                vConfig.crashNum = query.getInt(query.getColumnIndex("crashNum"));
                vConfig.paraUnit = query.getInt(query.getColumnIndex("param_unit"));
                vConfig.showOffMap = query.getInt(query.getColumnIndex("isShowOffMap")) == 1;
                vConfig.picTime = query.getDouble(query.getColumnIndex("picTime"));
                vConfig.openAlarm = query.getInt(query.getColumnIndex("isOpenAlarm")) == 1;
                vConfig.operationMode = query.getInt(query.getColumnIndex("oprationMode"));
                // This override applies only to the returned object, not the stored row. However,
                // a later updateConfig on that object writes false back, and VConfigManager does
                // exactly that right after loading.
                if (GlobalConfig.productType == ProductType.Custom_DOD || GlobalConfig.productType == ProductType.Custom_NE) {
                    vConfig.autoDownFileOnWifi = false;
                }
                arrayList.add(vConfig);
            }
            // The cursor is closed only after every row has been copied into the list.
            query.close();
        }
        return arrayList;
    }
}
