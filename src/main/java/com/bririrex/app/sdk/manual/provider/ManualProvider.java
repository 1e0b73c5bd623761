/*
 * Maps ManualInfo objects to and from rows of a content provider at manualUri, going through the
 * Context held by BaseDao as mContext. The generic BaseDao insert and update calls cast their
 * argument and hand it to insertManual and updateManual. queryAll reads every row, and parseCursor
 * turns each row into a ManualInfo. Update and delete find rows by name, language and type rather
 * than by _id. The column names used for reading and the ones used for writing must stay
 * identical.
 */
package com.bririrex.app.sdk.manual.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManualProvider extends BaseDao {

	/** 说明书 */
	public static final Uri manualUri = ProviderUri.contentUri.buildUpon().appendPath("manual").build();

	public ManualProvider(Context context) {
		super(context);
	}

	@Override
	public void insert(Object item) {
		// The cast throws ClassCastException if a caller passes anything other than a ManualInfo;
		// updateManual is reached the same way below.
		insertManual((ManualInfo) item);
	}

	@Override
	public List<ManualInfo> queryAll() {
		// A null projection, selection and sort order ask for all columns of all rows, in the
		// provider's default order.
		Cursor cursor = mContext.getContentResolver().query(manualUri, null, null, null, null);
		List<ManualInfo> tag = parseCursor(cursor);
		return tag;
	}

	@Override
	public int update(Object item) {
		return updateManual((ManualInfo) item);
	}

	/**
	 * A null cursor yields an empty list rather than null; otherwise every row is read and the
	 * cursor is closed afterwards.
	 */
	private List<ManualInfo> parseCursor(Cursor cursor) {
		List<ManualInfo> lists = new ArrayList<ManualInfo>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ManualInfo manualInfo = new ManualInfo();
				// The provider-assigned _id is read into itemId, but neither write method sends it
				// back or uses it to match rows.
				manualInfo.itemId = cursor.getInt(cursor.getColumnIndex("_id"));
				manualInfo.name = cursor.getString(cursor.getColumnIndex("name"));
				manualInfo.guid = cursor.getString(cursor.getColumnIndex("guid"));
				manualInfo.type = cursor.getInt(cursor.getColumnIndex("type"));
				manualInfo.language = cursor.getString(cursor.getColumnIndex("language"));
				manualInfo.version = cursor.getString(cursor.getColumnIndex("version"));
				manualInfo.size = cursor.getInt(cursor.getColumnIndex("size"));
				manualInfo.newFlag = cursor.getInt(cursor.getColumnIndex("newFlag"));
				// The column spellings "thumnailUrl" and "thumnaiPath" must match those in
				// insertManual and updateManual exactly, or these fields read the wrong column.
				manualInfo.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumnailUrl"));
				manualInfo.contentUrl = cursor.getString(cursor.getColumnIndex("contentUrl"));
				manualInfo.createTime = cursor.getLong(cursor.getColumnIndex("mCreateTime"));
				manualInfo.thumbnailPath = cursor.getString(cursor.getColumnIndex("thumnaiPath"));
				manualInfo.contentPath = cursor.getString(cursor.getColumnIndex("contentPath"));
				manualInfo.downloadState = cursor.getInt(cursor.getColumnIndex("mDownloadState"));
				lists.add(manualInfo);
			}
			cursor.close();
		}

		return lists;
	}

	/**
	 * Returns a new, empty, mutable HashMap on each call, so callers can fill it without affecting
	 * one another.
	 */
	public static Map<String, String> createParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	/**
	 * 插入说明书信息
	 * 
	 * @param manualInfo
	 */
	public void insertManual(ManualInfo manualInfo) {
		// Thirteen columns are filled and _id is left out, so the provider assigns it.
		ContentValues cv = new ContentValues();
		cv.put("name", manualInfo.name);
		cv.put("guid", manualInfo.guid);
		cv.put("type", manualInfo.type);
		cv.put("language", manualInfo.language);
		cv.put("version", manualInfo.version);
		cv.put("size", manualInfo.size);
		cv.put("newFlag", manualInfo.newFlag);
		cv.put("thumnailUrl", manualInfo.thumbnailUrl);
		cv.put("contentUrl", manualInfo.contentUrl);
		cv.put("mCreateTime", manualInfo.createTime);

		cv.put("mDownloadState", manualInfo.downloadState);
		cv.put("thumnaiPath", manualInfo.thumbnailPath);
		cv.put("contentPath", manualInfo.contentPath);

		// The Uri returned by insert is discarded, so the caller learns neither the new row id nor
		// whether a row was created.
		mContext.getContentResolver().insert(manualUri, cv);
	}

	/**
	 * 更新说明书信息
	 * 
	 * @param manualInfo
	 */
	public int updateManual(ManualInfo manualInfo) {
		// The same thirteen columns as insertManual are overwritten, including name, language and
		// type, which also select the row.
		ContentValues cv = new ContentValues();
		cv.put("name", manualInfo.name);
		cv.put("guid", manualInfo.guid);
		cv.put("type", manualInfo.type);
		cv.put("language", manualInfo.language);
		cv.put("version", manualInfo.version);
		cv.put("size", manualInfo.size);
		cv.put("newFlag", manualInfo.newFlag);
		cv.put("thumnailUrl", manualInfo.thumbnailUrl);
		cv.put("contentUrl", manualInfo.contentUrl);
		cv.put("mCreateTime", manualInfo.createTime);

		cv.put("thumnaiPath", manualInfo.thumbnailPath);
		cv.put("contentPath", manualInfo.contentPath);
		cv.put("mDownloadState", manualInfo.downloadState);

		// Rows are matched by name, language and type, so only the row of this type is updated.
		// Concatenating with "" turns a null name into the text "null" rather than passing null.
		int count = mContext.getContentResolver().update(manualUri, cv, "name=?  and language =?  and type =?", new String[] { "" + manualInfo.name, manualInfo.language, "" + manualInfo.type });
		// Holds the number of rows that matched; zero means nothing was changed, and no row is
		// inserted in that case.
		return count;

	}

	/**
	 * Returns the number of rows removed, which is zero when no row matches all three values.
	 */
	public int deleteManual(ManualInfo manualInfo) {
		// Delete also matches on type, like update, so it removes the same rows an update touches.
		return mContext.getContentResolver().delete(manualUri, "name=?  and language=?  and type =?", new String[] { "" + manualInfo.name, manualInfo.language, "" + manualInfo.type });
	}

}
