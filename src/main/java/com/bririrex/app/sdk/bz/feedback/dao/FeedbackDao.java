/*
 * Stores and reads feedback records through the content provider at the "feedback" path, mapping
 * each Feedback field to a named column. Reads go through cursorToList, which rebuilds each
 * feedback's user from the user store by login name. It also attaches the feedback's messages by
 * calling FeedbackMsgDao.findByFeedbackId, so every loaded feedback carries its message list.
 * saveFeedback inserts a full row, while updateFeedback changes only status, FAQ link and message
 * count, matched on feedbackId. The generic insert and update overrides cast their argument and
 * delegate to these two.
 */
package com.bririrex.app.sdk.bz.feedback.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.Feedback.FEEDBACK_STATUS;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * feedback数据访问对象
 *
 */
public class FeedbackDao extends BaseDao{
    /**
     * Built by appending the feedback segment to the shared provider URI; every query, insert and
     * update in this class targets it.
     */
    public static final Uri contentUri = ProviderUri.contentUri.buildUpon().appendPath("feedback").build();
    /**
     * Used only while converting cursor rows, to load each feedback's messages.
     */
    private FeedbackMsgDao msgDao;
    
    public FeedbackDao(Context context) {
        super(context);
        msgDao = new FeedbackMsgDao(context);
    }

    /***
     * 查询结果转换成集合
     */
    private List<Feedback> cursorToList(Cursor cursor) {
        // Returns an empty list, never null, when the cursor is null or has no rows; the cursor is
        // closed here only when it is non-null.
        List<Feedback> listFedbacks = new ArrayList<Feedback>();
        if(cursor != null){
        	while (cursor.moveToNext()) {
        		Feedback feedback = new Feedback();
        		feedback.type = cursor.getInt(cursor.getColumnIndex("type"));
        		long userId = cursor.getLong(cursor.getColumnIndex("userId"));
        		String userLoginName = cursor.getString(cursor.getColumnIndex("userLoginName"));
        		// The user is looked up by login name first; a null name or a failed lookup falls
        		// through to a bare User that holds only the stored userId.
        		if(userLoginName != null) {
        			feedback.user = SdkManager.getInstance().userManager.userDao.queryByLoginName(userLoginName);
        		}
        		if(feedback.user == null) {
        			feedback.user = new User();
        			feedback.user.id = userId;
        		}
        		feedback.id = cursor.getLong(cursor.getColumnIndex("feedbackId"));
        		feedback.feedbackDes = cursor.getString(cursor.getColumnIndex("feedbackDes"));
        		// msgCommitTime holds epoch milliseconds, as written by Date.getTime in
        		// saveFeedback.
        		feedback.feedbackDate = new Date(cursor.getLong(cursor.getColumnIndex("msgCommitTime")));
        		// The column must hold the name of a FEEDBACK_STATUS constant, as written by
        		// name() in saveFeedback; valueOf throws for any other text.
        		feedback.status =	FEEDBACK_STATUS.valueOf(cursor.getString(cursor.getColumnIndex("status")));
        		feedback.faqLink =	cursor.getString(cursor.getColumnIndex("faqLink"));
        		feedback.msgCount =	cursor.getInt(cursor.getColumnIndex("msgCount"));
        		// Issues one further provider query per feedback row.
        		feedback.add2MsgList(msgDao.findByFeedbackId(feedback.id));
        		listFedbacks.add(feedback);
        	}
        	cursor.close();
        }
        return listFedbacks;
    }

    public void saveFeedback(Feedback feedback) {
        ContentValues values = new ContentValues();
        // An id of 0 means no id has been assigned yet. For example, if queryMaxRowid returns 41,
        // the feedback gets id 42. A non-zero id, such as one set from the server reply in
        // postFeedback, is kept.
        if(feedback.id == 0) {
        	long maxRowid = queryMaxRowid(contentUri);
        	feedback.id = maxRowid + 1;
        }
        // A feedback without a user is stored with userId 0 and a null login name.
        values.put("userId", feedback.user != null ? feedback.user.id : 0);
		values.put("userLoginName", feedback.user != null ? feedback.user.loginName : null);
		values.put("feedbackId", feedback.id);
        values.put("type", feedback.type);
        values.put("feedbackDes", feedback.feedbackDes);
        // feedbackDate and status must be non-null here, or the put calls throw before anything is
        // inserted.
        values.put("msgCommitTime", feedback.feedbackDate.getTime());
        values.put("status", feedback.status.name());
        values.put("faqLink", feedback.faqLink);
        values.put("msgCount", feedback.msgCount);
        mContext.getContentResolver().insert(contentUri, values);
    }

	@Override
	public List<Feedback> queryAll() {
		Cursor cursor = mContext.getContentResolver().query(contentUri, null, null, null, null);
		return cursorToList(cursor);
	}

	public int updateFeedback(Feedback feedback) {
		ContentValues values = new ContentValues();
        values.put("status", feedback.status.name());
        values.put("faqLink", feedback.faqLink);
        values.put("msgCount", feedback.msgCount);
        // Returns the number of rows matched by feedbackId, which is 0 if the feedback was never
        // saved; other columns keep their stored values.
        return mContext.getContentResolver().update(contentUri, values, "feedbackId=?", new String[] { String.valueOf(feedback.id) });
	}

	@Override
	public void insert(Object obj) {
		// Throws ClassCastException for anything that is not a Feedback.
		saveFeedback((Feedback)obj);
	}

	@Override
	public int update(Object obj) {
		return updateFeedback((Feedback)obj);
	}

}
