/*
 * Stores fragments in the provider's story table and links each one to an optional motion track
 * through track_id. Reads go through readResfrag, which by default also loads the linked track via
 * the owned MotionTrackDao, one extra query per row. Deleting a fragment also deletes its track
 * row and GPS file. is_deleted works as a soft-delete flag, and an enshrineCount above zero marks
 * a fragment as collected.
 */
package com.bririrex.app.sdk.bz.paiyouq.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精彩片段
 */
public class ResfragDao extends BaseDao {

	public static final Uri STORY_URI = ProviderUri.contentUri.buildUpon().appendPath("story").build();
	
	/**
	 * Built in the constructor with the same Context; it loads and deletes the track linked to a
	 * fragment.
	 */
	private MotionTrackDao trackDao;
			
	public ResfragDao(Context c) {
		super(c);
		trackDao = new MotionTrackDao(c);
	}

	private Resfrag readResfrag(Cursor c) {
		return readResfrag(c, true);
	}
	
	/**
	 * With queryTrack false, track stays null and track_id is ignored, which saves a query per
	 * row; a track_id of 0 or less also means no track.
	 */
	private Resfrag readResfrag(Cursor c, boolean queryTrack) {
		Resfrag resfrag = new Resfrag();
		resfrag.id = c.getLong(c.getColumnIndex("_id"));
		resfrag.title = c.getString(c.getColumnIndex("title"));
		resfrag.des = c.getString(c.getColumnIndex("des"));
		//是否收藏
		resfrag.enshrineCount = c.getLong(c.getColumnIndex("enshrineCount"));
		resfrag.commitDate = c.getLong(c.getColumnIndex("create_time"));
		resfrag.location = c.getString(c.getColumnIndex("location"));
		resfrag.isDeleted = c.getInt(c.getColumnIndex("is_deleted")) == 1;
		
		if(queryTrack) {
			//关联轨迹id
			long trackId = c.getLong(c.getColumnIndex("track_id"));
			if(trackId > 0) {
				resfrag.track = trackDao.findById(trackId);
			}
		}
		
		return resfrag;
	}
	
	/**
	 * Only is_deleted gets an explicit type, TINYINT, matching the 0 or 1 written for the boolean.
	 */
	public static Map<String, String> getColumnTypes() {
		Map<String, String> nameks = new HashMap<>();
		nameks.put("is_deleted", "TINYINT");
		return nameks;
	}
	
	public int updateTrackId(long resfragId, long trackId) {
		ContentValues values = new ContentValues();
		//路径Id
		values.put("track_id", trackId);
		return mContext.getContentResolver().update(STORY_URI, values, "_id=?",
				new String[]{resfragId + ""});
	}
	
	/**
	 * 删除轨迹，同时删除与该轨迹关联的片段记录
	 */
	public int deleteByTrack(MotionTrack track) {
		// With a null track the selection matches only rows whose track_id is -1; save never
		// writes such a value because it stores track_id only for ids above 0.
		String queryTrackId = "-1";
		if(track != null) {
			queryTrackId = track.id + "";
			trackDao.deleteTrack(track);
		}
		return mContext.getContentResolver().delete(STORY_URI, "track_id=?",
                new String[] {queryTrackId});
	}
	
	public Resfrag findByTrackId(long trackid, boolean queryTrack) {
		Resfrag resfrag = null;
		String trackId = trackid + "";
		String[] params = { trackId };
		Cursor c = mContext.getContentResolver().query(STORY_URI, null, "track_id=?", params,
                "create_time desc limit 0, 1");
		if (c != null) {
			if (c.moveToNext()) {
				resfrag = readResfrag(c, queryTrack);
			}
			c.close();
		}
		return resfrag;
	}
	
	public void save(Resfrag resfrag) {
		save(resfrag, false);
	}
	
	public void save(Resfrag resfrag, boolean queryId) {
		ContentValues values = new ContentValues();
		values.put("title", resfrag.title);
		values.put("des", resfrag.des);
		values.put("enshrineCount", resfrag.enshrineCount);
		values.put("create_time", resfrag.commitDate);
		values.put("location", resfrag.location);
		//是否删除
		values.put("is_deleted", resfrag.isDeleted ? 1 : 0);
		// track_id is written only for a track with a positive id, so the track must be saved with
		// queryId true first for the link to be stored.
		if(resfrag.track != null && resfrag.track.id > 0) {
			values.put("track_id", resfrag.track.id);
		}
		mContext.getContentResolver().insert(STORY_URI, values);
		if(queryId) {
			//查询ID
			resfrag.id = queryLastInsertRowid(STORY_URI);
		}
	}
	
	/**
	 * Unlike save, this leaves track_id untouched, so the track link stays as it was;
	 * updateTrackId changes it.
	 */
	public int updateResfrag(Resfrag resfrag) {
		ContentValues values = new ContentValues();
		values.put("title", resfrag.title);
		values.put("des", resfrag.des);
		values.put("enshrineCount", resfrag.enshrineCount);
		values.put("create_time", resfrag.commitDate);
		values.put("location", resfrag.location);
		values.put("is_deleted", resfrag.isDeleted ? 1 : 0);
		return mContext.getContentResolver().update(STORY_URI, values, "_id=?",
				new String[]{resfrag.id+""});
	}
	
	/**
	 * 取得所有未删除的精彩片段
	 */
	public List<Resfrag> queryNotDeleted() {
		String[] params = {"0"};
		Cursor c = mContext.getContentResolver().query(STORY_URI, null, "is_deleted=?", params, "create_time desc");
		List<Resfrag> result = new ArrayList<Resfrag>();
		if (c != null) {
			while (c.moveToNext()) {
				result.add(readResfrag(c));
			}
			c.close();
		}
		return result;
	}
	
    /**
     * 删除id小于itemId且未收藏的片段记录
     */
    public void deleteLowEnshrine(long itemId, long defId) {
    	//没收藏的
    	String[] params = {itemId+"", "1"};
        // Selects rows with _id below itemId and enshrineCount below 1, e.g. itemId 50 matches ids
        // under 50 whose enshrineCount is 0 or less.
        Cursor c = mContext.getContentResolver().query(STORY_URI, null, "_id<?" + " and " + "enshrineCount<?",
                params, null);
        List<Resfrag> result = new ArrayList<Resfrag>();
        if (c != null) {
            while (c.moveToNext()) {
                Resfrag story = readResfrag(c);
                result.add(story);
            }
            c.close();
        }

        // Rows are collected and the cursor closed before deleting, and each goes through
        // deleteResfrag so its linked track and file are removed as well.
        for (Resfrag u : result) {
            deleteResfrag(u);
        }
    }
	
	/**
	 * 统计未删除的片段数
	 */
	public int countNotDeleted() {
		String[] columns = {"count(*) as my_number"};
		String[] params = {"0"};
		Cursor c = mContext.getContentResolver().query(STORY_URI, columns, "is_deleted=?", params, null);
		int result = 0;
		if (c != null) {
			// count(*) yields one row; the loop keeps the last value, and the result stays 0 when
			// the cursor is null or empty.
			while (c.moveToNext()) {
				int number = c.getInt(c.getColumnIndex("my_number"));
				result = number;
			}
			c.close();
		}
		return result;
	}
	
	/**
	 * 更新收藏数
	 * 
	 * @param resfrag resfrag需要有id属性
	 */
	public int updateEnshrineCount(Resfrag resfrag) {
		ContentValues values = new ContentValues();
		// 收藏数
		values.put("enshrineCount", resfrag.enshrineCount);
		return mContext.getContentResolver().update(STORY_URI, values,
				"_id=?", new String[] { resfrag.id + "" });
	}
	
	/**
	 * 更新删除标记
	 * 
	 * @param resfrag resfrag需要有id属性
	 */
	public int updateDeletedFlag(Resfrag resfrag) {
		ContentValues values = new ContentValues();
		// 是否删除
		values.put("is_deleted", resfrag.isDeleted ? 1 : 0);
		return mContext.getContentResolver().update(STORY_URI, values,
				"_id=?", new String[] { resfrag.id + "" });
	}
	
	/**
	 * 取得所有收藏的精彩片段
	 */
	public List<Resfrag> queryEnshrined() {
		String[] params = {"0"};
		// Checks only enshrineCount, so soft-deleted fragments that are collected are included.
		Cursor c = mContext.getContentResolver().query(STORY_URI, null, "enshrineCount>?", params, "create_time desc");
		List<Resfrag> result = new ArrayList<Resfrag>();
		if (c != null) {
			while (c.moveToNext()) {
				result.add(readResfrag(c));
			}
			c.close();
		}
		return result;
	}

	/**
	 * 删除精彩片段
	 */
	public int deleteResfrag(Resfrag id) {
		// 删除resfrag对应的轨迹
		MotionTrack track = id.track;
		// The track comes from the passed object, not from the stored row, so a Resfrag read with
		// queryTrack false leaves its track and file in place.
		if(track!=null) {
			trackDao.deleteTrack(track);
		}
		return mContext.getContentResolver().delete(STORY_URI, "_id=?",
				new String[]{id.id + ""});
	}

	@Override
	public void insert(Object item) {
		Resfrag resfrag = (Resfrag) item;
		save(resfrag);
	}

	@Override
	public List<Resfrag> queryAll() {
		Cursor c = mContext.getContentResolver().query(STORY_URI, null, null, null, null);
		List<Resfrag> result = new ArrayList<Resfrag>();
		if (c != null) {
			while (c.moveToNext()) {
				result.add(readResfrag(c));
			}
			c.close();
		}
		return result;
	}

	@Override
	public int update(Object item) {
		return updateResfrag((Resfrag) item);
	}


}
