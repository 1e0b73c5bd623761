/*
 * Reads and writes album rows through the content provider at ALBUM_URI, mapping the _id,
 * album_name, device_name and create_date columns to Album fields. Each query walks a fresh cursor
 * into a new list and then closes the cursor. findById takes the first row of queryById, and the
 * generic insert and update overrides cast their argument to Album and delegate to insertAlbum and
 * updateAlbum.
 */
package com.bririrex.app.sdk.album.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图集表操作类
 */
public class AlbumDao extends BaseDao {

	/**
	 * Every query, insert and update in this class targets this URI, which is the provider base
	 * with a valbum segment added.
	 */
	public static final Uri ALBUM_URI = ProviderUri.contentUri.buildUpon()
			.appendPath("valbum").build();


	public AlbumDao(Context context) {
		super(context);
	}
	

	public static Map<String, String> defaultValues() {
		return null;
	}

	public List<Album> queryById(int id) {
		List<Album> temEntries = new ArrayList<Album>();
		ContentResolver resolver = mContext
				.getContentResolver();
		Cursor cursor = resolver.query(ALBUM_URI, null, "_id=?",
				new String[] { id + "" }, "_id desc");
		// A null cursor or no match leaves the list empty, so the result is never null.
		if (cursor != null) {
			while (cursor.moveToNext()) {

				Album temp = new Album();

				// The same column mapping is repeated in queryByDevice and queryAll, so a column
				// change must be made in all three.
				temp.id = cursor.getInt(cursor.getColumnIndex("_id"));

				temp.name = cursor.getString(cursor.getColumnIndex("album_name"));
				temp.devName = cursor.getString(cursor.getColumnIndex("device_name"));
				temp.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
				temEntries.add(temp);
			}
			cursor.close();
		}
		return temEntries;
	}
	
	public List<Album> queryByDevice(String devName) {
		List<Album> temEntries = new ArrayList<Album>();
		ContentResolver resolver = mContext
				.getContentResolver();
		Cursor cursor = resolver.query(ALBUM_URI, null, "device_name=?",
				new String[] { devName }, "_id desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {

				Album temp = new Album();

				temp.id = cursor.getInt(cursor.getColumnIndex("_id"));

				temp.name = cursor.getString(cursor.getColumnIndex("album_name"));
				temp.devName = cursor.getString(cursor.getColumnIndex("device_name"));
				temp.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
				temEntries.add(temp);
			}
			cursor.close();
		}
		return temEntries;
	}


	public void insertAlbum(Album album) {
		insertAlbum(album, false);
	}

	public void insertAlbum(Album album, boolean isQueryId) {
		ContentValues values = new ContentValues();

		values.put("album_name", album.name);
		values.put("device_name", album.devName);
		values.put("create_date", album.createTime);

		// The new row id is not taken from the insert result; when isQueryId is true it is read
		// back afterwards with queryLastInsertRowid and narrowed to int.
		mContext.getContentResolver().insert(ALBUM_URI, values);
		if (isQueryId) {
			album.id = (int) queryLastInsertRowid(ALBUM_URI);
		}
	}

	public int updateAlbum(Album album) {
		ContentValues values = new ContentValues();

		values.put("album_name", album.name);
		values.put("device_name" ,album.devName);
		values.put("create_date" , album.createTime);

		// Rows are matched on album.id, so the album must already carry its database id; the
		// result is the number of changed rows, 0 when none matched.
		return mContext.getContentResolver().update(ALBUM_URI, values, "_id=?",
				new String[] { album.id + "" });
	}

	public Album findById(int id) {
		List<Album> albums = queryById(id);
		if (albums != null && !albums.isEmpty()) {
			return albums.get(0);
		}
		return null;
	}

	@Override
	public void insert(Object t) {
		// Always calls insertAlbum without the id lookup, so the passed Album keeps its old id.
		insertAlbum((Album) t);
	}

	@Override
	public List<Album> queryAll() {
		List<Album> temEntries = new ArrayList<Album>();
		Cursor cursor = mContext.getContentResolver().query(ALBUM_URI,
				null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Album temp = new Album();
				temp.id = cursor.getInt(cursor.getColumnIndex("_id"));
				temp.name = cursor.getString(cursor.getColumnIndex("album_name"));
				temp.devName = cursor.getString(cursor.getColumnIndex("device_name"));
				temp.createTime = cursor.getLong(cursor.getColumnIndex("create_date"));
				temEntries.add(temp);
			}
			cursor.close();
		}

		return temEntries;
	
	}

	@Override
	public int update(Object t) {
		return updateAlbum((Album) t);
	}

}
