/*
 * Reads and writes interaction messages through the content provider at the interact path, turning
 * each cursor row into an InteractMsg and back into ContentValues. Linked users are stored only as
 * ids and are looked up again through the user store when rows are read. The insert, update and
 * queryAll overrides of BaseDao forward to the typed methods here.
 */
package com.bririrex.app.sdk.bz.push.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.push.model.InteractMsg;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.List;

public class InteractMsgDao extends BaseDao {
    public static final Uri interactUri = ProviderUri.contentUri.buildUpon().appendPath("interact").build();

    /**
     * Protected, so only this package and subclasses create instances.
     */
    protected InteractMsgDao() {
        super(null);
    }

    /**
     * Walks the cursor row by row and closes it afterwards; a null cursor yields an empty list,
     * and each row costs three user lookups, one per linked user.
     */
    private List<InteractMsg> readInteractMsgs(Cursor tmpCursor) {
        List<InteractMsg> list = new ArrayList<InteractMsg>();
        // 读出数据
        if (tmpCursor != null) {
            while (tmpCursor.moveToNext()) {
                InteractMsg msg = new InteractMsg();
                msg.msgId = tmpCursor.getLong(tmpCursor.getColumnIndex("msgId"));
                msg.themeId = tmpCursor.getLong(tmpCursor.getColumnIndex("themeId"));
                msg.interactContent = tmpCursor.getString(tmpCursor.getColumnIndex("interactContent"));
                msg.msgCreatTime = tmpCursor.getLong(tmpCursor.getColumnIndex("msgCreatTime"));

                // The id columns are read with getLong, so ids beyond the int range are kept
                // whole for the user lookup.
                long authorId = tmpCursor.getLong(tmpCursor.getColumnIndex("authorId"));
                msg.author = SdkManager.getInstance().userManager.userDao.queryByUserId(authorId);

                long targetUserId = tmpCursor.getLong(tmpCursor.getColumnIndex("targetUserId"));
                msg.targetUser = SdkManager.getInstance().userManager.userDao.queryByUserId(targetUserId);

                long ownerUserId = tmpCursor.getLong(tmpCursor.getColumnIndex("ownerUserId"));
                msg.owner = SdkManager.getInstance().userManager.userDao.queryByUserId(ownerUserId);

                // Only a stored 1 counts as new; 0 or any other value reads as already seen.
                msg.isNew = (tmpCursor.getInt(tmpCursor.getColumnIndex("msgIsNew")) == 1);
                list.add(msg);
            }
            tmpCursor.close();
        }
        return list;
    }

    /**
     * Stores a missing author, target or owner as user id 0, the same id the reader then looks up.
     */
    public void insertMsg(InteractMsg msg) {
        ContentValues values = new ContentValues();
        values.put("msgId", msg.msgId);
        values.put("themeId", msg.themeId);
        values.put("interactContent", msg.interactContent);
        values.put("msgCreatTime", msg.msgCreatTime);
        values.put("authorId", (msg.author != null) ? msg.author.id : 0L);
        values.put("targetUserId", (msg.targetUser != null) ? msg.targetUser.id : 0L);
        values.put("ownerUserId", (msg.owner != null) ? msg.owner.id : 0L);
        values.put("msgIsNew", msg.isNew);
        mContext.getContentResolver().insert(interactUri, values);
    }

    /**
     * Rewrites every column of the rows whose msgId matches and returns the row count reported by
     * the resolver; unlike insertMsg, the new flag is written as 1 or 0.
     */
    public int updateMsg(InteractMsg msg) {
        ContentValues values = new ContentValues();
        values.put("msgId", msg.msgId);
        values.put("themeId", msg.themeId);
        values.put("interactContent", msg.interactContent);
        values.put("msgCreatTime", msg.msgCreatTime);
        values.put("authorId", (msg.author != null) ? msg.author.id : 0L);
        values.put("targetUserId", (msg.targetUser != null) ? msg.targetUser.id : 0L);
        values.put("ownerUserId", (msg.owner != null) ? msg.owner.id : 0L);
        values.put("msgIsNew", msg.isNew ? 1 : 0);
        return mContext.getContentResolver().update(interactUri, values, "msgId=?", new String[] {msg.msgId + ""});
    }

    /**
     * Any argument that is not an InteractMsg fails the cast with a ClassCastException.
     */
    @Override
    public void insert(Object msg) {
        insertMsg((InteractMsg) msg);
    }

    /**
     * Fetches every row with no selection or sort order, so list order is whatever the provider
     * returns.
     */
    @Override
    public List<InteractMsg> queryAll() {
        Cursor tmpCursor = mContext.getContentResolver().query(interactUri, null, null, null, null);
        return readInteractMsgs(tmpCursor);
    }

    @Override
    public int update(Object msg) {
        return updateMsg((InteractMsg) msg);
    }
}
