package com.bririrex.app.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bririrex.app.sdk.album.db.AlbumDao;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.bz.plane.dao.PlaneDescriptDao;
import com.bririrex.app.sdk.bz.push.store.InteractMsgDao;
import com.bririrex.app.sdk.bz.push.store.PushMsgDao;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackDao;
import com.bririrex.app.sdk.bz.feedback.dao.FeedbackMsgDao;
import com.bririrex.app.sdk.bz.update.dao.UpdateInfoDao;
import com.bririrex.app.sdk.config.provider.VConfigProvider;
import com.bririrex.app.sdk.business.device.db.DeviceDao;
import com.bririrex.app.sdk.bz.e.uuiddb.UuidDao;
import com.bririrex.app.sdk.manual.provider.ManualProvider;
import com.bririrex.app.sdk.bz.paiyouq.api.MotionTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;

import java.util.ArrayList;

/**
 * 执行常用 query/insert/update/delete/batch 操作的 ContentProvider
 */
public class VYProvider extends ContentProvider {

    private static final int DEVICE_ALL = 1;
    private static final int DEVICE_ONE = 2;

    private static final int ALBUM_ALL = 0x101;
    private static final int ALBUM_ONE = 0x102;

    private static final int VVIDEO_ALL = 0x201;
    private static final int VVIDEO_ONE = 0x202;

    private static final int VIMAGE_ALL = 0x301;
    private static final int VIMAGE_ONE = 0x302;

    private static final int VUPDATEINFO_ALL = 0x401;
    private static final int VUPDATEINFO_ONE = 0x402;

    private static final int VCONFIG_ALL = 0x501;
    private static final int VCONFIG_ONE = 0x502;

    private static final int USER_ALL = 0x601;
    private static final int USER_ONE = 0x602;

    private static final int STORY_ALL = 0x901;
    private static final int STORY_ONE = 0x902;

    private static final int TRACK_ALL = 0x801;
    private static final int TRACK_ONE = 0x802;

    private static final int UUID_ALL = 0x0701;
    private static final int UUID_ONE = 0x0702;

    private static final int INTERACT_ALL = 0xb01;
    private static final int INTERACT_ONE = 0xb02;

    private static final int PUSH_ALL = 0xc01;
    private static final int PUSH_ONE = 0xc02;

    private static final int FEEDBACK_ALL = 0x0d01;
    private static final int FEEDBACK_ONE = 0x0d02;

    private static final int FEEDBACKMSG_ALL = 0x0e01;
    private static final int FEEDBACKMSG_ONE = 0x0e02;

    private static final int DESCRIPT_ALL = 0x0f01;
    private static final int DESCRIPT_ONE = 0x0f02;

    private static final int MANUAL_ALL = 0xa01;
    private static final int MANUAL_ONE = 0xa02;

    /**
     * Content uri matcher.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    /**
     * Created in onCreate and shared by every operation below, so it is set before any query,
     * insert, update, delete or batch runs on this provider.
     */
    private VYDatabaseHelper dbHelper;

    /**
     * "*" matches exactly one path segment of any text, so "device/abc" gives DEVICE_ONE, "device"
     * gives DEVICE_ALL, and "device/5/x" gives NO_MATCH and reaches the default branches.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Uris whose authority differs from this string match nothing, and every method then
        // throws UnsupportedOperationException.
        final String authority = "com.mola.apps.camera.c05";
        // vdev
        matcher.addURI(authority, "device", DEVICE_ALL);
        matcher.addURI(authority, "device/*", DEVICE_ONE);
        // valbum
        matcher.addURI(authority, "valbum", ALBUM_ALL);
        matcher.addURI(authority, "valbum/*", ALBUM_ONE);
        // vvideo
        matcher.addURI(authority, "vvideo", VVIDEO_ALL);
        matcher.addURI(authority, "vvideo/*", VVIDEO_ONE);
        //vimage
        matcher.addURI(authority, "vimage", VIMAGE_ALL);
        matcher.addURI(authority, "vimage/*", VIMAGE_ONE);
        //vupdateinfo
        matcher.addURI(authority, "vupdateinfo", VUPDATEINFO_ALL);
        matcher.addURI(authority, "vupdateinfo/*", VUPDATEINFO_ONE);
        //vconfig
        matcher.addURI(authority, "vconfig", VCONFIG_ALL);
        matcher.addURI(authority, "vconfig/*", VCONFIG_ONE);
        //user
        matcher.addURI(authority, "user", USER_ALL);
        matcher.addURI(authority, "user/*", USER_ONE);
        //story
        matcher.addURI(authority, "story", STORY_ALL);
        matcher.addURI(authority, "story/*", STORY_ONE);
        //track
        matcher.addURI(authority, "track", TRACK_ALL);
        matcher.addURI(authority, "track/*", TRACK_ONE);
        //devuuid
        matcher.addURI(authority, "devuuid", UUID_ALL);
        matcher.addURI(authority, "devuuid/*", UUID_ONE);
        //interact
        matcher.addURI(authority, "interact", INTERACT_ALL);
        matcher.addURI(authority, "interact/*", INTERACT_ONE);
        //push
        matcher.addURI(authority, "push", PUSH_ALL);
        matcher.addURI(authority, "push/*", PUSH_ONE);
        //feedback
        matcher.addURI(authority, "feedback", FEEDBACK_ALL);
        matcher.addURI(authority, "feedback/*", FEEDBACK_ONE);
        //feedbackmsg
        matcher.addURI(authority, "feedbackmsg", FEEDBACKMSG_ALL);
        matcher.addURI(authority, "feedbackmsg/*", FEEDBACKMSG_ONE);
      //manual
        matcher.addURI(authority, "manual", MANUAL_ALL);
        matcher.addURI(authority, "manual/*", MANUAL_ONE);
      //descript
        matcher.addURI(authority, "descript", DESCRIPT_ALL);
        matcher.addURI(authority, "descript/*", DESCRIPT_ONE);
        // The matcher is built once when the class loads and only read afterwards.
        return matcher;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreate() {
        // Only builds the helper; opening the database waits until the first call to
        // getReadableDatabase or getWritableDatabase.
        dbHelper = new VYDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries run on the readable database, while all write paths use the writable one.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int match = URI_MATCHER.match(uri);
        // Both the collection and the item code are accepted here; for an item uri the _id filter
        // is set on the builder first and the caller's selection is passed to where afterwards.
        return selectorForUriMatch(uri, match).where(selection, selectionArgs).query(db, projection, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The writable database is opened before the uri is checked, so an unknown uri still opens
        // it before throwing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        long rowId;
        // Only _ALL codes are handled; inserting to an item uri such as "device/5" reaches the
        // default branch and throws, because the new row's id comes from the values or from
        // SQLite, not from the path.
        switch (match) {
        case DEVICE_ALL:
            // insertOrThrow raises an SQLException when the row cannot be written, so the notify
            // and return below run only after a successful insert.
            rowId = db.insertOrThrow("vdev", null, values);
            // Observers are told about the request uri, which may differ from the uri returned
            // below; they need to listen on the collection path to see inserts.
            getContext().getContentResolver().notifyChange(uri, null);
            // The returned uri is built from the "_id" value the caller supplied, or from the
            // generated rowid when values carry no "_id".
            return DeviceDao.CONTENT_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case INTERACT_ALL:
            rowId = db.insertOrThrow("interact", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return InteractMsgDao.interactUri.buildUpon().appendPath(idSegment(values, rowId)).build();
        case PUSH_ALL:
            rowId = db.insertOrThrow("push", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return PushMsgDao.pushUri.buildUpon().appendPath(idSegment(values, rowId)).build();
        case FEEDBACK_ALL:
            rowId = db.insertOrThrow("feedback", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return FeedbackDao.contentUri.buildUpon().appendPath(idSegment(values, rowId)).build();
        case FEEDBACKMSG_ALL:
            rowId = db.insertOrThrow("feedbackmsg", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return FeedbackMsgDao.contentUri.buildUpon().appendPath(idSegment(values, rowId)).build();
        case ALBUM_ALL:
            rowId = db.insertOrThrow("valbum", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return AlbumDao.ALBUM_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case VVIDEO_ALL:
            rowId = db.insertOrThrow("vvideo", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return VVideoDao.videoUri.buildUpon().appendPath(idSegment(values, rowId)).build();
        case VIMAGE_ALL:
            rowId = db.insertOrThrow("vimage", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return VImageDao.contentUri.buildUpon().appendPath(idSegment(values, rowId)).build();
        case VUPDATEINFO_ALL:
            // The "vupdateinfo" path writes to the table named "vupdate"; the same name mapping is
            // repeated in both selector methods and must change with them.
            rowId = db.insertOrThrow("vupdate", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return UpdateInfoDao.uri.buildUpon().appendPath(idSegment(values, rowId)).build();
        case VCONFIG_ALL:
            rowId = db.insertOrThrow("vconfig", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return VConfigProvider.CONTENT_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case USER_ALL:
            // The "user" path maps to a table of the same name, unlike "device" which maps to
            // "vdev" and "devuuid" which maps to "uuid".
            rowId = db.insertOrThrow("user", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return UserDao.CONTENT_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case UUID_ALL:
            rowId = db.insertOrThrow("uuid", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return UuidDao.CONTENT_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case TRACK_ALL:
            rowId = db.insertOrThrow("track", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return MotionTrackDao.TRACK_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case STORY_ALL:
            rowId = db.insertOrThrow("story", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return ResfragDao.STORY_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case DESCRIPT_ALL:
            rowId = db.insertOrThrow("descript", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return PlaneDescriptDao.CONTENT_URI.buildUpon().appendPath(idSegment(values, rowId)).build();
        case MANUAL_ALL:
            rowId = db.insertOrThrow("manual", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return ManualProvider.manualUri.buildUpon().appendPath(idSegment(values, rowId)).build();
        // Item codes and NO_MATCH both land here.
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // selectorForUri knows only collection codes, so an update to an item uri throws instead
        // of touching one row; to change one row, pass an _id selection on the collection uri.
        int result = selectorForUri(uri).where(selection, selectionArgs).update(db, values);
        // Observers are notified even when result is 0 and no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int affected;
        // The check is by reference, so only the same Uri object as ProviderUri.contentUri takes
        // this branch; an equal uri built or parsed elsewhere goes to the table delete below. This
        // branch reports one row affected, opens no database and sends no notification.
        if (uri == ProviderUri.contentUri) {
            // 禁止删除
            affected = 1;
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // As with update, only collection uris are accepted here, and an item uri throws
            // UnsupportedOperationException.
            affected = selectorForUri(uri).where(selection, selectionArgs).delete(db);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return affected;
    }

    /** {@inheritDoc} */
    @Override
    public String getType(Uri uri) {
        // Collection codes give a "vnd.android.cursor.dir/" type and item codes a
        // "vnd.android.cursor.item/" type with the same suffix, so every registered path has a
        // type.
        int match = URI_MATCHER.match(uri);
        switch (match) {
        case DEVICE_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.device";
        case DEVICE_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.device";
        case INTERACT_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.interact";
        case INTERACT_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.interact";
        case PUSH_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.push";
        case PUSH_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.push";
        case FEEDBACK_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.feedback";
        case FEEDBACK_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.feedback";
        case FEEDBACKMSG_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.feedbackmsg";
        case FEEDBACKMSG_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.feedbackmsg";
        case ALBUM_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.valbum";
        case ALBUM_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.valbum";
        case VVIDEO_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.vvideo";
        case VVIDEO_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.vvideo";
        case VIMAGE_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.vimage";
        case VIMAGE_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.vimage";
        case VUPDATEINFO_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.vupdateinfo";
        case VUPDATEINFO_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.vupdateinfo";
        case VCONFIG_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.vconfig";
        case VCONFIG_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.vconfig";
        case USER_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.user";
        case USER_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.user";
        case UUID_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.devuuid";
        case UUID_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.devuuid";
        case TRACK_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.track";
        case TRACK_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.track";
        case STORY_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.story";
        case STORY_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.story";
        case DESCRIPT_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.descript";
        case DESCRIPT_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.descript";
        case MANUAL_ALL:
            return "vnd.android.cursor.dir/vnd.vy.app.manual";
        case MANUAL_ONE:
            return "vnd.android.cursor.item/vnd.vy.app.manual";
        // Unknown uris throw here rather than returning null.
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /** {@inheritDoc} */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The writable database is the same object that insert, update and delete fetch below, so
        // the operations they run on this thread join the transaction begun here.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int numOperations = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        // Everything until endTransaction is one transaction: either every operation's writes are
        // kept or none are.
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // Each operation calls back into this provider's insert, update, delete or query;
                // passing results and i lets an operation read the results of earlier ones, for
                // example the uri returned by an insert at index 0 feeding a back-reference at
                // index 1.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only when every operation returned without throwing; an exception skips this
            // line and leaves the transaction unmarked.
            db.setTransactionSuccessful();
        } finally {
            // Commits when the line above ran and rolls back otherwise, and the exception still
            // propagates to the caller. Change notifications sent by each operation have already
            // gone out by this point, before the commit or rollback.
            db.endTransaction();
        }
        // One result per operation, in the same order as the input list.
        return results;
    }

    /**
     * Builds a {@link QueryBuilder} on the table matched by the given {@link Uri}.
     */
    private QueryBuilder selectorForUri(Uri uri) {
        QueryBuilder qb = new QueryBuilder();
        // Used by update and delete; unlike selectorForUriMatch it has no item branches and no _id
        // filter.
        final int match = URI_MATCHER.match(uri);
        switch (match) {
        case DEVICE_ALL:
            return qb.table("vdev");
        case INTERACT_ALL:
            return qb.table("interact");
        case PUSH_ALL:
            return qb.table("push");
        case FEEDBACK_ALL:
            return qb.table("feedback");
        case FEEDBACKMSG_ALL:
            return qb.table("feedbackmsg");
        case ALBUM_ALL:
            return qb.table("valbum");
        case VVIDEO_ALL:
            return qb.table("vvideo");
        case VIMAGE_ALL:
            return qb.table("vimage");
        case VUPDATEINFO_ALL:
            // Table names here must match those in insert and selectorForUriMatch, for example
            // "vupdateinfo" maps to "vupdate".
            return qb.table("vupdate");
        case VCONFIG_ALL:
            return qb.table("vconfig");
        case USER_ALL:
            return qb.table("user");
        case STORY_ALL:
            return qb.table("story");
        case TRACK_ALL:
            return qb.table("track");
        case UUID_ALL:
            return qb.table("uuid");
        case DESCRIPT_ALL:
            return qb.table("descript");
        case MANUAL_ALL:
            return qb.table("manual");
        default:
            // The message includes the match code, so an item uri shows its _ONE value (for
            // example 2 for "device/5") and an unmatched uri shows -1.
            throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
        }
    }

    /**
     * Builds a {@link QueryBuilder} for the given match; single-item uris are restricted to their _id.
     */
    private QueryBuilder selectorForUriMatch(Uri uri, int match) {
        QueryBuilder qb = new QueryBuilder();
        switch (match) {
        case DEVICE_ALL:
            return qb.table("vdev");
        case DEVICE_ONE:
            // Segment 0 is the table path and segment 1 the item id, so ".../vdev/42"-style uris
            // such as "device/42" give segments ["device", "42"] and a filter _id=? bound to "42";
            // the id is passed as an argument, not written into the SQL text.
            return qb.table("vdev").where("_id=?", uri.getPathSegments().get(1));
        case INTERACT_ALL:
            return qb.table("interact");
        case INTERACT_ONE:
            return qb.table("interact").where("_id=?", uri.getPathSegments().get(1));
        case PUSH_ALL:
            return qb.table("push");
        case PUSH_ONE:
            return qb.table("push").where("_id=?", uri.getPathSegments().get(1));
        case FEEDBACK_ALL:
            return qb.table("feedback");
        case FEEDBACK_ONE:
            return qb.table("feedback").where("_id=?", uri.getPathSegments().get(1));
        case FEEDBACKMSG_ALL:
            return qb.table("feedbackmsg");
        case FEEDBACKMSG_ONE:
            return qb.table("feedbackmsg").where("_id=?", uri.getPathSegments().get(1));
        case ALBUM_ALL:
            return qb.table("valbum");
        case ALBUM_ONE:
            return qb.table("valbum").where("_id=?", uri.getPathSegments().get(1));
        case VVIDEO_ALL:
            return qb.table("vvideo");
        case VVIDEO_ONE:
            return qb.table("vvideo").where("_id=?" , uri.getPathSegments().get(1));
        case VIMAGE_ALL:
            return qb.table("vimage");
        case VIMAGE_ONE:
            return qb.table("vimage").where("_id=?" , uri.getPathSegments().get(1));
        case VUPDATEINFO_ALL:
            return qb.table("vupdate");
        case VUPDATEINFO_ONE:
            return qb.table("vupdate").where("_id=?" , uri.getPathSegments().get(1));
        case VCONFIG_ALL:
            return qb.table("vconfig");
        case VCONFIG_ONE:
            return qb.table("vconfig").where("_id=?" , uri.getPathSegments().get(1));
        case USER_ALL:
            return qb.table("user");
        case USER_ONE:
            return qb.table("user").where("_id=?" , uri.getPathSegments().get(1));
        case STORY_ALL:
            return qb.table("story");
        case STORY_ONE:
            return qb.table("story").where("_id=?" , uri.getPathSegments().get(1));
        case TRACK_ALL:
            return qb.table("track");
        case TRACK_ONE:
            return qb.table("track").where("_id=?" , uri.getPathSegments().get(1));
        case UUID_ALL:
            return qb.table("uuid");
        case UUID_ONE:
            return qb.table("uuid").where("_id=?" , uri.getPathSegments().get(1));
        case DESCRIPT_ALL:
            return qb.table("descript");
        case DESCRIPT_ONE:
            return qb.table("descript").where("_id=?" , uri.getPathSegments().get(1));
        case MANUAL_ALL:
            return qb.table("manual");
        case MANUAL_ONE:
            return qb.table("manual").where("_id=?" , uri.getPathSegments().get(1));
        // Reached only for NO_MATCH, since every registered code has a branch here.
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Builds the last path segment of the uri that insert returns.
     */
    private static String idSegment(ContentValues values, long rowId) {
        // getAsString returns null when the key is absent and otherwise converts the stored value,
        // so an _id put as the Long 7 yields "7".
        String id = values.getAsString("_id");
        // With no "_id" in the values, the row id from insertOrThrow is used, for example 15 gives
        // "15".
        return id != null ? id : String.valueOf(rowId);
    }
}
