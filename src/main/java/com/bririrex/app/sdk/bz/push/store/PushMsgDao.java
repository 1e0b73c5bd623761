/*
 * Stores push messages through the content provider at the push path and rebuilds VPushMsg objects
 * from cursor rows. insertMsg assigns an id through queryLastMsgId when the message has none,
 * while updateMsg touches only the viewed and new flags. Target users are saved by id and login
 * name and, on reading, resolved by login name with the stored id as fallback.
 */
package com.bririrex.app.sdk.bz.push.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.push.model.VPushMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDao extends BaseDao {
    public static final Uri pushUri = ProviderUri.contentUri.buildUpon().appendPath("push").build();

    public PushMsgDao(Context context) {
        super(context);
    }

    /**
     * Closes the cursor once all rows are read; a null cursor gives an empty list.
     */
    private List<VPushMsg> readPushMsgs(Cursor tmpCursor) {
        List<VPushMsg> list = new ArrayList<VPushMsg>();
        // 读出数据
        if (tmpCursor != null) {
            while (tmpCursor.moveToNext()) {
                VPushMsg msg = new VPushMsg();
                msg.msgType = tmpCursor.getInt(tmpCursor.getColumnIndex("msgType"));
                String userLoginName = tmpCursor.getString(tmpCursor.getColumnIndex("userLoginName"));
                long targetUserId = tmpCursor.getLong(tmpCursor.getColumnIndex("targetUserId"));
                // The login name is tried first; when it is missing or the user store finds no
                // match, a new User carrying only the stored id is attached instead.
                if(null != userLoginName) {
                    msg.targetUser = SdkManager.getInstance().userManager.userDao.queryByLoginName(userLoginName);
                }
                if (msg.targetUser == null) {
                    msg.targetUser = new User();
                    msg.targetUser.id = targetUserId;
                }
                msg.pushId = tmpCursor.getString(tmpCursor.getColumnIndex("pushId"));
                msg.msgId = tmpCursor.getLong(tmpCursor.getColumnIndex("msgId"));
                msg.msgContent = tmpCursor.getString(tmpCursor.getColumnIndex("msgContent"));
                msg.msgTheme = tmpCursor.getString(tmpCursor.getColumnIndex("msgTheme"));
                msg.msgCreatTime = tmpCursor.getLong(tmpCursor.getColumnIndex("msgCreatTime"));
                // Flags are written as 1 or 0, so only 1 reads as true.
                msg.isPrivate = (tmpCursor.getInt(tmpCursor.getColumnIndex("isPrivate")) == 1);
                msg.isViewed = (tmpCursor.getInt(tmpCursor.getColumnIndex("msgIsViewed")) == 1);
                msg.msgIsNew = (tmpCursor.getInt(tmpCursor.getColumnIndex("msgIsNew")) == 1);
                msg.msgLink = tmpCursor.getString(tmpCursor.getColumnIndex("msgLink"));
                msg.extent = tmpCursor.getString(tmpCursor.getColumnIndex("extentContent"));
                list.add(msg);
            }
            tmpCursor.close();
        }
        return list;
    }

    /**
     * The sort string carries a limit clause, so only the highest matching msgId comes back; for
     * stored ids 5, 7 and 12000 of type 2 it returns 7.
     */
    public long queryLastMsgId(Uri columnUri) {
        String columns[] = new String[] { "msgId", "msgType" };
        // 取 msgId 小于 10000 且类型不为 1 的最大消息ID，参数 columnUri 未使用
        Cursor cursor = mContext.getContentResolver().query(pushUri, columns, "msgId<? AND msgType<>?",
                new String[] { String.valueOf(10000), String.valueOf(1) },
                "msgId desc limit 0, 1");
        // Stays -1 when no row matches, so the first auto-numbered message gets id 0.
        long msgID = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                msgID = cursor.getLong(cursor.getColumnIndex("msgId"));
            }
            cursor.close();
        }
        return msgID;
    }

    public void insertMsg(VPushMsg msg) {
        ContentValues values = new ContentValues();
        // A msgId of 0 marks a message without an id; the assigned id is also written back into
        // msg.
        if (msg.msgId == 0) {
            msg.msgId = (queryLastMsgId(pushUri) + 1);
        }
        values.put("targetUserId", (msg.targetUser != null) ? msg.targetUser.id : 0L);
        // Without a target user the row gets id 0 and a fixed default login name, which the reader
        // will then try to resolve.
        values.put("userLoginName", (msg.targetUser != null) ? msg.targetUser.loginName : "sampledefaultuser");
        values.put("pushId", msg.pushId);
        values.put("msgId", msg.msgId);
        values.put("msgType", msg.msgType);
        values.put("msgContent", msg.msgContent);
        values.put("msgTheme", msg.msgTheme);
        values.put("msgCreatTime", msg.msgCreatTime);
        values.put("isPrivate", msg.isPrivate ? 1 : 0);
        values.put("msgIsViewed", msg.isViewed ? 1 : 0);
        values.put("msgIsNew", msg.msgIsNew ? 1 : 0);
        values.put("msgLink", msg.msgLink);
        values.put("extentContent", msg.extent);
        mContext.getContentResolver().insert(pushUri, values);
    }

    /**
     * Changes only the viewed and new flags of rows with the same msgId and returns the number of
     * rows the resolver reports updated.
     */
    public int updateMsg(VPushMsg msg) {
        ContentValues values = new ContentValues();
        values.put("msgIsViewed", msg.isViewed ? 1 : 0);
        values.put("msgIsNew", msg.msgIsNew ? 1 : 0);
        return mContext.getContentResolver().update(pushUri, values, "msgId=?", new String[] { String.valueOf(msg.msgId) });
    }

    /**
     * Casts to VPushMsg, so any other object throws ClassCastException.
     */
    @Override
    public void insert(Object vemergency) {
        insertMsg((VPushMsg) vemergency);
    }

    @Override
    public List<VPushMsg> queryAll() {
        Cursor tmpCursor = mContext.getContentResolver().query(pushUri, null, null, null, null);
        return readPushMsgs(tmpCursor);
    }

    @Override
    public int update(Object vemergency) {
        return updateMsg((VPushMsg) vemergency);
    }
}
