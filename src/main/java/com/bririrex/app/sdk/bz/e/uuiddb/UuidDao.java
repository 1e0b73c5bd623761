/*
 * Stores uuid records (uuid, bindmac, status) through the content provider at CONTENT_URI; each
 * public method makes one resolver call, and the generic insert and update overrides cast their
 * argument to UuidInfo and delegate. Rows read by queryAll carry their _id in rowId, which
 * updateUuid uses to pick the row to rewrite.
 */
package com.bririrex.app.sdk.bz.e.uuiddb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.e.uuidmodel.UuidInfo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UuidDao extends BaseDao{
	/**
	 * Appends the devuuid path to the provider's base URI; every query and write in this class
	 * goes through it.
	 */
	public static final Uri CONTENT_URI = ProviderUri.contentUri.buildUpon().appendPath("devuuid").build();
	
	public UuidDao(Context context) {
		super(context);
	}
	
	public static Map<String, String> getUuidMap() {
		return null;
	}
	
	/**
	 * 根据uuid的不同状态返回按条件查询到的个数，flag为5时返回全部个数。
	 */
	public int countByStatus(int flag){
		// Stays 0 when the resolver returns null or no row; if several rows came back, the last
		// one's uuid_count would win.
		int tempval = 0;
		String [] str = {String.valueOf(flag)};
		String [] str1 = {"count(*) as uuid_count"};
		Cursor cursor = null;
		// Flag 5 runs the count with no selection, so it counts every row; any other value filters
		// on status equal to the flag, e.g. 2 counts rows with status 2.
		if(flag == 5){
			cursor = mContext.getContentResolver().query(CONTENT_URI, str1, null, null, null);
		}else{
			cursor = mContext.getContentResolver().query(CONTENT_URI, str1, "status=?", str, null);
		}
		if(cursor != null){
			while(cursor.moveToNext()){
				tempval = cursor.getInt(cursor.getColumnIndex("uuid_count"));	
			}
			cursor.close();
		}
		return tempval;
	}
	
	/**
	 * 向数据库中插入一条记录。
	 */
	public void insertUuid(UuidInfo uuidInfo){
		ContentValues values = new ContentValues();
		values.put("uuid", uuidInfo.uuid);
		values.put("bindmac", uuidInfo.bindMac);
		values.put("status", uuidInfo.status);
		mContext.getContentResolver().insert(CONTENT_URI, values);
	}
	
	/**
	 * 根据_id更新uuid的记录
	 */
	public int updateUuid(UuidInfo uuidInfo){
		ContentValues values = new ContentValues();
		values.put("uuid", uuidInfo.uuid);
		values.put("bindmac", uuidInfo.bindMac);
		values.put("status", uuidInfo.status);
		return mContext.getContentResolver().update(CONTENT_URI, values, "_id=?", new String[]{uuidInfo.rowId + ""});		
	}
	
	@Override
	public void insert(Object object) {
		insertUuid((UuidInfo)object);
	}
	
	@Override
	public List<UuidInfo> queryAll() {
		List<UuidInfo> result = new ArrayList<UuidInfo>();
		Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
		if(cursor != null){
			while(cursor.moveToNext()){
				UuidInfo uuid = new UuidInfo();
				uuid.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
				uuid.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				uuid.bindMac = cursor.getString(cursor.getColumnIndex("bindmac"));
				uuid.status = cursor.getInt(cursor.getColumnIndex("status"));
				result.add(uuid);
			}
			cursor.close();
		}
		return result;
	}
	
	@Override
	public int update(Object object) {
		return updateUuid((UuidInfo)object);
	}
}
