/*
 * Stores and reads feedback messages through the content provider at the "feedbackmsg" path, where
 * themeId links a message to its feedback and msgId identifies the message. cursorToList turns
 * rows into FeedbackMsg objects, resolving the author by login name and giving the reply target a
 * bare User holding only its id. findMsg and findByFeedbackId query by themeId, and findMsg also
 * by msgId, sorting by _id descending before converting the cursor. saveMsg inserts a full row,
 * and updateMsg rewrites only the new-message flag. The generic insert and update overrides
 * delegate to these two.
 */
package com.bririrex.app.sdk.bz.feedback.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * feedback消息数据访问对象
 *
 */
public class FeedbackMsgDao extends BaseDao {
	/**
	 * Built by appending the feedbackmsg segment to the shared provider URI.
	 */
	public static final Uri contentUri = ProviderUri.contentUri.buildUpon().appendPath("feedbackmsg").build();
    public FeedbackMsgDao(Context context) {
        super(context);
    }

    /***
     * 查询结果转换成集合
     */
    private List<FeedbackMsg> cursorToList(Cursor cursor) {
        // Returns an empty list rather than null for a null cursor, and closes the cursor after
        // reading.
        List<FeedbackMsg> listMsgs = new ArrayList<FeedbackMsg>();
        if(cursor != null){
        	while (cursor.moveToNext()) {
        		FeedbackMsg msg = new FeedbackMsg();
        		msg.id = cursor.getLong(cursor.getColumnIndex("msgId"));
        		msg.feedbackId = cursor.getLong(cursor.getColumnIndex("themeId"));
        		msg.msg = cursor.getString(cursor.getColumnIndex("interactContent"));
        		msg.commitDate = cursor.getLong(cursor.getColumnIndex("msgCreatTime"));
        		long authId = cursor.getLong(cursor.getColumnIndex("authorId"));
        		String authorName = cursor.getString(cursor.getColumnIndex("authLoginName"));
        		// If authLoginName is null or the lookup finds nobody, a new bare User is created
        		// instead.
        		if(authorName != null) {
        			msg.user = SdkManager.getInstance().userManager.userDao.queryByLoginName(authorName);
				}
        		if(msg.user == null) {
        			msg.user = new User();
        		}
        		// authorId overwrites the id in every case, including on a user found by login
        		// name.
        		msg.user.id = authId;
        		long targetId = cursor.getLong(cursor.getColumnIndex("targetUserId"));
        		// The reply target carries only its id; no lookup is made for it.
        		msg.replyToUser = new User();
        		msg.replyToUser.id = targetId;
        		// Stored as 1 or 0; any other value reads as false.
        		msg.isNew = cursor.getInt(cursor.getColumnIndex("msgIsNew")) == 1;
        		listMsgs.add(msg);
        	}
        	cursor.close();
        }
        return listMsgs;
    }

    /**
     * Returns the row with the highest _id for this feedback and message, or null if there is
     * none. FeedbackService uses that null to choose between saveMsg and updateMsg.
     */
    public FeedbackMsg findMsg(long feedbackId, long msgId) {
        Cursor cursor = mContext.getContentResolver().query(
            contentUri, null,
            "themeId=? AND msgId=?", new String[] { String.valueOf(feedbackId), String.valueOf(msgId) },
            "_id desc");
        List<FeedbackMsg> msgs = cursorToList(cursor);
        return msgs.size()> 0 ? msgs.get(0) : null;
    }
    
    /**
     * Rows come back newest-inserted first because of the _id desc order; the result is an empty
     * list when the feedback has no messages.
     */
    public List<FeedbackMsg> findByFeedbackId(long feedbackId) {
        Cursor cursor = mContext.getContentResolver().query(
            contentUri, null,
            "themeId=?", new String[] { String.valueOf(feedbackId)},
            "_id desc");
        return cursorToList(cursor);
    }

    public void saveMsg(FeedbackMsg msg) {
        ContentValues values = new ContentValues();
        // An id of 0 is replaced by queryMaxRowid plus one; for example, 7 becomes 8. Ids
        // delivered from the server are kept as they are.
        if(msg.id == 0) {
        	long maxRowid = queryMaxRowid(contentUri);
        	msg.id = maxRowid + 1;
        }
        Logger.debug("FeedBackMsgDao", "insert=" + msg.toString());
        values.put("msgId", msg.id);
        values.put("themeId", msg.feedbackId);
        values.put("interactContent", msg.msg);
        values.put("msgCreatTime", msg.commitDate);
        // A missing author is stored as id 0 with a null login name, and a missing reply target as
        // id 0.
        values.put("authorId", msg.user != null ? msg.user.id: 0);
        values.put("authLoginName", msg.user!=null ? msg.user.loginName:null);
        values.put("targetUserId", msg.replyToUser != null ? msg.replyToUser.id : 0);
        values.put("msgIsNew", msg.isNew ? 1 : 0);
        mContext.getContentResolver().insert(contentUri, values);
    }

	@Override
	public List<FeedbackMsg> queryAll() {
		Cursor cursor = mContext.getContentResolver().query(contentUri, null, null, null, null);
		return cursorToList(cursor);
	}

	public int updateMsg(FeedbackMsg msg) {
		ContentValues values = new ContentValues();
        values.put("msgIsNew", msg.isNew ? 1 : 0);
        // The match uses msgId alone, not themeId, so every row with that msgId has its flag
        // changed; the method returns the affected row count.
        return mContext.getContentResolver().update(contentUri, values, "msgId=?", new String[] { msg.id+""});
	}

	@Override
	public void insert(Object obj) {
		// Throws ClassCastException for anything that is not a FeedbackMsg.
		saveMsg((FeedbackMsg)obj);
	}

	@Override
	public int update(Object obj) {
		return updateMsg((FeedbackMsg)obj);
	}
}
