/*
 * Keeps motion tracks in the content provider's track table and maps rows to MotionTrack objects.
 * Every read goes through readTrack, and save and updateTrack write the same nine data columns;
 * save can also read back the generated id. Deleting a track first deletes its GPS data file. The
 * BaseDao overrides send generic insert, update and queryAll calls to these methods, casting the
 * item to MotionTrack.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;
import com.bririrex.app.sdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MotionTrackDao extends BaseDao {

	public static final Uri TRACK_URI = ProviderUri.contentUri.buildUpon().appendPath("track").build();
	
	public MotionTrackDao(Context c) {
		super(c);
	}

	/**
	 * Expects the cursor to sit on a row that holds all ten columns read here, so the callers
	 * query with a null projection.
	 */
	private MotionTrack readTrack(Cursor c) {
		MotionTrack track = new MotionTrack();
		track.id = c.getLong(c.getColumnIndex("_id"));
		track.thumbUrl = c.getString(c.getColumnIndex("thumb_url"));
		track.startPos = c.getString(c.getColumnIndex("start_pos"));
		track.endPos = c.getString(c.getColumnIndex("end_pos"));
		track.gpsDataPath = c.getString(c.getColumnIndex("gps_path"));
		track.totalTime = c.getLong(c.getColumnIndex("total_time"));
		track.avgSpeed = c.getInt(c.getColumnIndex("avg_speed"));
		track.peakSpeed = c.getInt(c.getColumnIndex("peak_speed"));
		track.totalMileage = c.getInt(c.getColumnIndex("total_mileage"));
		track.createTime = c.getLong(c.getColumnIndex("create_date"));

		return track;
	}
	
	/**
	 * Lists column-to-SQL-type entries; only create_date appears, typed BIGINT to match the long
	 * createTime stored in it.
	 */
	public static Map<String, String> getColumnTypes() {
		Map<String, String> nameks = new HashMap<>();
		nameks.put("create_date", "BIGINT");
		return nameks;
	}
	
	public MotionTrack findById(long id) {
		MotionTrack track = null;
		Cursor c = mContext.getContentResolver().query(TRACK_URI, null, "_id=?",
                new String[] {id+""}, "_id desc");
		if (c != null) {
			if (c.moveToNext()) {
				track = readTrack(c);
			}
			c.close();
		}
		return track;
	}
	
	public MotionTrack findByGpsPath(String gpsdata) {
		MotionTrack track = null;
		if(gpsdata != null) {
			String[] param = { gpsdata };
			// The limit rides in the sort-order string, so a path stored more than once returns
			// only its newest track by create_date.
			Cursor c = mContext.getContentResolver().query(TRACK_URI, null, "gps_path=?",
					param, "create_date desc limit 0, 1");
			if (c != null) {
				if (c.moveToNext()) {
					track = readTrack(c);
				}
				c.close();
			}
		}
		return track;
	}
	
	public void save(MotionTrack track) {
		save(track, false);
	}
	
	public void save(MotionTrack track, boolean queryId) {
		ContentValues values = new ContentValues();
		values.put("thumb_url", track.thumbUrl);
		values.put("start_pos", track.startPos);
		values.put("end_pos", track.endPos);
		values.put("gps_path", track.gpsDataPath);
		values.put("total_time", track.totalTime);
		values.put("avg_speed", track.avgSpeed);
		values.put("peak_speed", track.peakSpeed);
		values.put("total_mileage", track.totalMileage);
		values.put("create_date", track.createTime);
		mContext.getContentResolver().insert(TRACK_URI, values);
		// With queryId set, a second query selects last_insert_rowid() and stores it in track.id;
		// otherwise track.id keeps its old value.
		if(queryId) {
			String[] columns = { "last_insert_rowid()" };
			//查询ID
			Cursor c = mContext.getContentResolver().query(TRACK_URI, columns, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					track.id = c.getLong(0);
				}
				c.close();
			}
		}
	}
	
	public boolean existsLike(String likeValue, String keyName) {
		boolean flag = false;
		// keyName is used as the column name in both the selection and the projection, while
		// likeValue is bound and wrapped in % so it matches anywhere, e.g. "a.gps" matches
		// "/x/a.gps".
		String likeMatch = keyName + " LIKE ?";
		String[] column = {keyName};
		String[] likeArgs = {"%" + likeValue + "%"};
		Cursor c = mContext.getContentResolver().query(TRACK_URI, column, likeMatch, likeArgs,
                "_id desc limit 0, 1");
		if (c != null) {
			flag = c.moveToNext();
			c.close();
		}
		return flag;
	}
	
	public int updateTrack(MotionTrack track) {
		ContentValues values = new ContentValues();
		values.put("thumb_url", track.thumbUrl);
		values.put("start_pos", track.startPos);
		values.put("end_pos", track.endPos);
		values.put("gps_path", track.gpsDataPath);
		values.put("total_time", track.totalTime);
		values.put("avg_speed", track.avgSpeed);
		values.put("peak_speed", track.peakSpeed);
		values.put("total_mileage", track.totalMileage);
		values.put("create_date", track.createTime);
		// Rewrites all nine data columns of the row whose _id equals track.id and returns the
		// updated row count, 0 when no row has that id.
		return mContext.getContentResolver().update(TRACK_URI, values, "_id=?",
				new String[]{track.id+""});
	}
	
	/**
	 * A substring match, so a path contained in a longer stored path also counts as existing.
	 */
	public boolean existsGpsPath(String gpsPath) {
		return existsLike(gpsPath, "gps_path");
	}
	
	public int deleteTrack(MotionTrack track) {
		//删除对应的轨迹文件
		FileUtils.deleteFile(track.gpsDataPath);
		return mContext.getContentResolver().delete(TRACK_URI, "_id=?",
				new String[]{String.valueOf(track.id)});
	}



	@Override
	public void insert(Object item) {
		MotionTrack track = (MotionTrack)item;
		save(track);
		
	}

	@Override
	public List<MotionTrack> queryAll() {
		Cursor c = mContext.getContentResolver().query(TRACK_URI, null, null, null, null);
		List<MotionTrack> result = new ArrayList<>();
		if (c != null) {
			while (c.moveToNext()) {
				result.add(readTrack(c));
			}
			c.close();
		}
		return result;
	}

	@Override
	public int update(Object item) {
		return updateTrack((MotionTrack)item);
	}

}
