/*
 * Content-provider access to stored update records keyed by device model. Each read maps every
 * column of a row into an UpdateInfo. Writes build the same ContentValues and target rows either
 * by _id or by model, and the generic insert and update overrides delegate to insertInfo and
 * updateById.
 */
package com.bririrex.app.sdk.bz.update.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateInfoDao extends BaseDao {
	/**
	 * All queries and writes go through this single provider table.
	 */
	public static final Uri uri = ProviderUri.contentUri.buildUpon().appendPath("vupdateinfo").build();
	
	public UpdateInfoDao(Context context) {
		super(context);
	}

	/**
	 * Changes only file_size on every row with this model and returns the number of rows changed.
	 */
	public int updateFileSize(String model, long fileSize) {
		ContentValues cv = new ContentValues();
		cv.put("file_size", fileSize);
		return mContext.getContentResolver().update(uri, cv, "up_model=?",
		        new String[] { model });
	}

	/**
	 * Sorted by _id descending, so the newest row for the model is returned, or null when there is
	 * none or the cursor is null.
	 */
	public UpdateInfo queryByModel(String model) {
		UpdateInfo updateInfo = null;
		Cursor cursor = mContext.getContentResolver().query(uri, null, "up_model=?", new String[] { model }, "_id desc");
		if (cursor != null) {
			if (cursor.moveToNext()) {
				updateInfo = new UpdateInfo();
				updateInfo.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
				updateInfo.model = cursor.getString(cursor.getColumnIndex("up_model"));
				updateInfo.version = cursor.getString(cursor.getColumnIndex("up_version"));
				updateInfo.des = cursor.getString(cursor.getColumnIndex("up_des"));
				updateInfo.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
				updateInfo.localFilePath = cursor.getString(cursor.getColumnIndex("local_path"));
				updateInfo.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
			    updateInfo.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
				updateInfo.blockId = cursor.getString(cursor.getColumnIndex("block_id"));
				updateInfo.blockDownSize = cursor.getString(cursor.getColumnIndex("block_down_size"));
				updateInfo.md5Code = cursor.getString(cursor.getColumnIndex("md5_code"));
				// is_download is stored as 1 or 0; any other value reads as false.
				updateInfo.isDownload = (cursor.getInt(cursor.getColumnIndex("is_download")) == 1) ? true: false;
				updateInfo.updateType = cursor.getInt(cursor.getColumnIndex("dev_type"));
			}
			cursor.close();
		}
		return updateInfo;
	}
	
	/**
	 * Writes every field except recordId, which the provider assigns as _id.
	 */
	public void insertInfo(UpdateInfo updateInfo) {
		ContentValues cv = new ContentValues();
		cv.put("up_model", updateInfo.model);
		cv.put("up_version", updateInfo.version);
		cv.put("up_des", updateInfo.des);
		cv.put("download_url", updateInfo.downloadUrl);
		cv.put("local_path", updateInfo.localFilePath);
		cv.put("file_name", updateInfo.fileName);
		cv.put("file_size", updateInfo.fileSize);
		cv.put("block_id", updateInfo.blockId);
		cv.put("block_down_size", updateInfo.blockDownSize);
		cv.put("md5_code", updateInfo.md5Code);
		cv.put("is_download", (updateInfo.isDownload==true)? 1: 0);
		cv.put("dev_type", updateInfo.updateType);
		mContext.getContentResolver().insert(uri, cv);
	}

	/**
	 * Needs a recordId taken from a previous read; a record that was never read has recordId 0 and
	 * matches no row unless one has _id 0.
	 */
	public int updateById(UpdateInfo updateInfo) {
		ContentValues cv = new ContentValues();
		cv.put("up_model", updateInfo.model);
		cv.put("up_version", updateInfo.version);
		cv.put("up_des", updateInfo.des);
		cv.put("download_url", updateInfo.downloadUrl);
		cv.put("local_path", updateInfo.localFilePath);
		cv.put("file_name", updateInfo.fileName);
		cv.put("file_size", updateInfo.fileSize);
		cv.put("block_id", updateInfo.blockId);
		cv.put("block_down_size", updateInfo.blockDownSize);
		cv.put("md5_code", updateInfo.md5Code);
		cv.put("is_download", (updateInfo.isDownload==true)? 1: 0);
		cv.put("dev_type", updateInfo.updateType);
		return mContext.getContentResolver().update(uri, cv, "_id=?", new String[]{updateInfo.recordId+""});
	}
	
	/**
	 * Overwrites every row that shares the model, not just the newest one.
	 */
	public int updateByModel(UpdateInfo updateInfo) {
		ContentValues cv = new ContentValues();
		cv.put("up_model", updateInfo.model);
		cv.put("up_version", updateInfo.version);
		cv.put("up_des", updateInfo.des);
		cv.put("download_url", updateInfo.downloadUrl);
		cv.put("local_path", updateInfo.localFilePath);
		cv.put("file_name", updateInfo.fileName);
		cv.put("file_size", updateInfo.fileSize);
		cv.put("block_id", updateInfo.blockId);
		cv.put("block_down_size", updateInfo.blockDownSize);
		cv.put("md5_code", updateInfo.md5Code);
		cv.put("is_download", (updateInfo.isDownload==true)? 1: 0);
		cv.put("dev_type", updateInfo.updateType);
		return mContext.getContentResolver().update(uri, cv, "up_model=?", new String[]{updateInfo.model});
	}

	/**
	 * Casts without checking, so data must be an UpdateInfo.
	 */
	@Override
	public void insert(Object data) {
		insertInfo((UpdateInfo)data);
	}
	
	/**
	 * Passes no sort order, so rows come back in the provider's default order; a null cursor gives
	 * an empty list.
	 */
	@Override
	public List<UpdateInfo> queryAll() {
		List<UpdateInfo> resultList = new ArrayList<UpdateInfo>();
		Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				UpdateInfo updateInfo = new UpdateInfo();
				updateInfo.recordId = cursor.getInt(cursor.getColumnIndex("_id"));
				updateInfo.model = cursor.getString(cursor.getColumnIndex("up_model"));
				updateInfo.version = cursor.getString(cursor.getColumnIndex("up_version"));
				updateInfo.des = cursor.getString(cursor.getColumnIndex("up_des"));
				updateInfo.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
				updateInfo.localFilePath = cursor.getString(cursor.getColumnIndex("local_path"));
				updateInfo.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
			    updateInfo.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
				updateInfo.blockId = cursor.getString(cursor.getColumnIndex("block_id"));
				updateInfo.blockDownSize = cursor.getString(cursor.getColumnIndex("block_down_size"));
				updateInfo.md5Code = cursor.getString(cursor.getColumnIndex("md5_code"));
				updateInfo.isDownload = (cursor.getInt(cursor.getColumnIndex("is_download")) == 1) ? true: false;
				updateInfo.updateType = cursor.getInt(cursor.getColumnIndex("dev_type"));
				resultList.add(updateInfo);
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Routes generic updates to the _id-based update.
	 */
	@Override
	public int update(Object data) {
		return updateById((UpdateInfo)data);
	}

	/**
	 * Always returns null.
	 */
	public static Map<String, String> getExtraHeaders() {
		Map<String, String> extraHeaders = null;
		return extraHeaders;
	}
}
