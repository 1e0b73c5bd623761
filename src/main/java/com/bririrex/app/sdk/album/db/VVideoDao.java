/*
 * Maps VideoItem objects to and from rows of a content-provider table reached through videoUri,
 * using the ContentResolver of the context held by BaseDao. Writes copy the item's fields into
 * ContentValues. Reads go through readVideosFiltered, which turns each cursor row into a
 * VideoItem, can drop rows whose file is gone from disk, and closes the cursor. Many queries
 * combine the is_deleted and is_down_finish flags with album_id, file_type or fave and sort newest
 * first by create_date, some with a row limit carried in the sort string. For the DDPai product
 * type, inserts and path deletions also notify the system media scanner so the gallery follows the
 * table.
 */
package com.bririrex.app.sdk.album.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance works through the Context handed to BaseDao; insert and update(Object) are the
 * generic entry points and cast their argument to VideoItem.
 */
public class VVideoDao extends BaseDao {
    /**
     * Every query, insert, update and delete in this class targets this URI, which is the
     * provider's content URI with the segment vvideo appended.
     */
    public static final Uri videoUri = ProviderUri.contentUri.buildUpon().appendPath("vvideo").build();

    public VVideoDao(Context context) {
        super(context);
    }

    /**
     * Shorthand for readVideosFiltered with the file check on, so rows whose file_path no longer
     * exists on disk are left out.
     */
    private List<VideoItem> readVideos(Cursor cursor) {
        return readVideosFiltered(cursor, true);
    }

    /**
     * Consumes the whole cursor and closes it, so callers must not reuse it; a null cursor yields
     * an empty list, never null. Columns are looked up by name, so the projection must include
     * every column read here, which is why callers pass a null projection.
     */
    private List<VideoItem> readVideosFiltered(Cursor cursor, boolean filterMissing) {
        List<VideoItem> result;
        result = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("file_path"));
                int fileType = cursor.getInt(cursor.getColumnIndex("file_type"));
                int itemId = cursor.getInt(cursor.getColumnIndex("_id"));
                // With filterMissing set, the existence check runs before any other column is
                // read, so a missing file costs no VideoItem; with it cleared every row is kept.
                if (!filterMissing || new File(path).exists()) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.itemId = itemId;
                    videoItem.localPath = path;
                    videoItem.type = fileType;
                    videoItem.fileSize = cursor.getLong(cursor.getColumnIndex("file_size"));
                    videoItem.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                    // The story_id column is stored in deviceIndex, and saveWithId and both update
                    // methods write it back the same way.
                    videoItem.deviceIndex = cursor.getInt(cursor.getColumnIndex("story_id"));
                    // Flags are stored as integers and only the value 1 reads as true; 0 or any
                    // other value reads as false.
                    videoItem.isNew = cursor.getInt(cursor.getColumnIndex("new")) == 1;
                    videoItem.isFave = cursor.getInt(cursor.getColumnIndex("fave")) == 1;
                    videoItem.isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1;
                    // is_down_finish is the column behind isUploaded here and in every write
                    // below.
                    videoItem.isUploaded = cursor.getInt(cursor.getColumnIndex("is_down_finish")) == 1;
                    videoItem.location = cursor.getString(cursor.getColumnIndex("location"));
                    videoItem.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    videoItem.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    videoItem.createTime = cursor.getLong(cursor
                        .getColumnIndex("create_date"));
                    videoItem.codeRate = cursor.getInt(cursor.getColumnIndex("codeRate"));
                    videoItem.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    videoItem.remark = cursor.getString(cursor.getColumnIndex("des"));

                    // These derived steps run after every column is copied, so they see a fully
                    // populated item.
                    videoItem.fileName = FileUtils.getFileName(videoItem.localPath);
                    videoItem.createThumb();
                    videoItem.makeLowResPath();
                    result.add(videoItem);
                }
            }
            // The cursor is closed here on behalf of every caller, which is why none of the query
            // methods close it themselves.
            cursor.close();
        }
        return result;
    }

    /**
     * The cast throws ClassCastException for anything but a VideoItem, and the row is written
     * without reading back its new id.
     */
    @Override
    public void insert(Object o) {
        VideoItem element = (VideoItem) o;
        save(element);
    }

    /**
     * Dispatches to update2, which matches the row by _id. By Java overload resolution, a caller
     * holding a VideoItem-typed reference reaches update(VideoItem) instead, which matches by
     * file_path.
     */
    @Override
    public int update(Object o) {
        VideoItem element = (VideoItem) o;
        return update2(element);
    }

    @Override
    public List<VideoItem> queryAll() {
        // All rows, deleted or not, newest first; readVideos drops those whose files are missing.
        Cursor cursor = mContext.getContentResolver().query(videoUri, null, null, null,
            "create_date desc");
        return readVideos(cursor);
    }

    /**
     * Returns SQL type names for three columns only: duration, story_id and des. A fresh map is
     * built on each call, so a caller may modify it.
     */
    public static Map<String, String> getColumnTypes() {
        HashMap<String, String> columns = new HashMap<>();
        columns.put("duration", "BIGINT");
        columns.put("story_id", "TINYINT");
        columns.put("des", "VARCHAR");
        return columns;
    }

    /**
     * Every row whose file_path equals filePath exactly gets rpce as its new path; returns the
     * number of rows changed, 0 when none match.
     */
    public int updateFilePath(String filePath, String rpce) {
        ContentValues values = new ContentValues();
        values.put("file_path", rpce);
        return mContext.getContentResolver().update(videoUri, values, "file_path=?",
            new String[] { filePath });
    }

    /**
     * Both bounds are inclusive. Only the newest row in range is fetched, and readVideos drops it
     * if its file is missing, so with rows at 100 and 200, range 100 to 200, and the file at 200
     * gone, null comes back even though 100 matches.
     */
    public VideoItem findByDateRange(long s, long d) {
        VideoItem vi = null;
        String[] args = { String.valueOf(s), String.valueOf(d) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "create_date>=? and create_date<=?", args, "create_date desc limit 0, 1");
        List<VideoItem> resultList = readVideos(cursor);
        if (!resultList.isEmpty()) {
            vi = resultList.get(0);
        }
        return vi;
    }

    /**
     * Exact-path lookup without the file check, so a row is returned even when its file is gone.
     */
    public VideoItem findByPath(String path) {
        return findByPathChecked(path, false);
    }

    /**
     * A null path returns null without querying. Only the newest row for the path is read; with
     * checkExists set and that file missing, the result is null.
     */
    public VideoItem findByPathChecked(String path, boolean checkExists) {
        VideoItem item = null;
        if (path != null) {
            String[] args = { path };
            Cursor cursor = mContext.getContentResolver().query(videoUri, null,
                "file_path=?", args, "create_date desc limit 0, 1");
            List<VideoItem> resultList = readVideosFiltered(cursor, checkExists);
            if (!resultList.isEmpty()) {
                item = resultList.get(0);
            }
        }
        return item;
    }

    /**
     * Up to limit rows with is_deleted 0 and is_down_finish 1, newest first; rows with missing
     * files are dropped after the limit is applied, so fewer may come back.
     */
    public List<VideoItem> queryLatestCompleted(int limit) {
        String[] args = { "0", "1" };
        // The limit rides inside the sort-order string, so it takes effect only when the provider
        // places this text after ORDER BY. A limit of 0 or less becomes 1: limit 0 gives
        // create_date desc limit 0, 1, while limit 5 gives create_date desc limit 0, 5.
        String sort = "create_date desc limit 0, " + (limit > 0 ? limit : 1);
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and is_down_finish=?", args, sort);
        return readVideos(cursor);
    }

    /**
     * Same limit rule as queryLatestCompleted, but filters on album_id instead of is_down_finish
     * and keeps rows whose files are missing.
     */
    public List<VideoItem> queryByAlbumLimited(int albumId, int limit) {
        List<VideoItem> infos;
        String[] args = { "0", String.valueOf(albumId) };
        String sort = "create_date desc limit 0, " + (limit > 0 ? limit : 1);
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and album_id=?", args, sort);
        infos = readVideosFiltered(cursor, false);
        return infos;
    }

    /**
     * Takes the album id as a long, while queryByAlbumLimited takes an int; returns every
     * undeleted row of the album without the file check.
     */
    public List<VideoItem> queryByAlbum(long albumId) {
        List<VideoItem> infos;
        String[] args = { "0", String.valueOf(albumId) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and album_id=?", args, "create_date desc");
        infos = readVideosFiltered(cursor, false);
        return infos;
    }

    /**
     * All rows newest first, with the caller choosing whether missing files are dropped; queryAll
     * is this call with the check on.
     */
    public List<VideoItem> queryAllFiltered(boolean filterMissing) {
        List<VideoItem> infos;
        Cursor cursor = mContext.getContentResolver().query(videoUri, null, null, null,
            "create_date desc");
        infos = readVideosFiltered(cursor, filterMissing);
        return infos;
    }

    /**
     * The archived flag picks the fave value: true matches fave 1 and false matches fave 0. Only
     * rows with is_down_finish 1 qualify, and is_deleted is not checked.
     */
    public List<VideoItem> queryFavoritesLimited(boolean archived, int limit) {
        String[] args = { "1", archived ? "1" : "0" };
        String sort = "create_date desc limit 0, " + (limit > 0 ? limit : 1);
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_down_finish=? and fave=?", args, sort);
        return readVideos(cursor);
    }

    /**
     * Inserts without reading back the new row id, so video.itemId keeps whatever value it had.
     */
    public void save(VideoItem video) {
        saveWithId(video, false);
    }

    /**
     * Writes every column readVideosFiltered reads except _id, which the provider assigns.
     */
    public void saveWithId(VideoItem video, boolean saveId) {
        ContentValues values = new ContentValues();
        values.put("file_path", video.localPath);
        values.put("file_size", video.fileSize);
        values.put("file_type", video.type);
        values.put("album_id", video.albumId);
        values.put("story_id", video.deviceIndex);
        values.put("new", video.isNew ? 1 : 0);
        values.put("fave", video.isFave ? 1 : 0);
        values.put("is_deleted", video.isDeleted ? 1 : 0);
        values.put("is_down_finish", video.isUploaded ? 1 : 0);
        values.put("location", video.location);
        values.put("longitude", video.longitude);
        values.put("latitude", video.latitude);
        values.put("create_date", video.createTime);
        values.put("duration", video.duration);
        values.put("des", video.remark);
        values.put("codeRate", video.codeRate);
        mContext.getContentResolver().insert(videoUri, values);
        // The id can only be read back after the insert; it comes from BaseDao's
        // queryLastInsertRowid and is narrowed to int to fit itemId.
        if (saveId) {
            video.itemId = (int) queryLastInsertRowid(videoUri);
        }
        // Only the DDPai product type hands the new file to the media scanner; other product types
        // leave the system gallery alone.
        if (GlobalConfig.productType == ProductType.DDPai){
            MediaScannerConnection.scanFile(mContext, new String[] {video.localPath}, null, null);
        }
    }

    /**
     * Does nothing unless the product type is DDPai and paths is non-null and non-empty. For each
     * path it scans the file, broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE through the SdkManager
     * context, then consults this table.
     */
    public void scanFiles(String[] paths) {
        if (GlobalConfig.productType == ProductType.DDPai){
            if ((paths != null) && (paths.length > 0)) {
                try {
                    MediaScannerConnection.scanFile(mContext, paths, null, null);
                    for(String path : paths) {
                        Uri data = Uri.fromFile(new File(path));
                        Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                        SdkManager.getInstance().context.sendBroadcast(intent);
                        // Drop the system gallery entry when this table no longer tracks the file
                        if (!existsByPath(path)) {
                            mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { path });
                        }
                    }
                }
                catch (Exception e) {
                    // A failure stops the remaining paths and is only logged, so callers never see
                    // it.
                    Logger.error("VVideoDao.scanFileByPath", e);
                }
            }

        }

    }

    /**
     * Overwrites the row whose _id equals itemId, including file_path, so default values left in
     * video replace stored ones. Returns the number of rows changed, 0 when the id is absent.
     */
    public int update2(VideoItem video) {
        ContentValues values = new ContentValues();
        values.put("file_path", video.localPath);
        values.put("file_size", video.fileSize);
        values.put("file_type", video.type);
        values.put("album_id", video.albumId);
        values.put("story_id", video.deviceIndex);
        values.put("new", video.isNew ? 1 : 0);
        values.put("fave", video.isFave ? 1 : 0);
        values.put("is_deleted", video.isDeleted ? 1 : 0);
        values.put("is_down_finish", video.isUploaded ? 1 : 0);
        values.put("location", video.location);
        values.put("longitude", video.longitude);
        values.put("latitude", video.latitude);
        values.put("create_date", video.createTime);
        values.put("duration", video.duration);
        values.put("des", video.remark);
        values.put("codeRate", video.codeRate);
        int respce = mContext.getContentResolver().update(videoUri, values, "_id=?",
            new String[] { "" + video.itemId });
        return respce;
    }

    /**
     * The delete must come before scanFiles: the gallery entry is removed only when existsByPath
     * finds no row, which holds once this row is gone. Returns the count from the exact-path
     * delete.
     */
    public int deleteByPath(String path) {
        int respce = mContext.getContentResolver().delete(videoUri, "file_path=?",
            new String[] { path });

        scanFiles(new String[] { path });
        return respce;
    }

    /**
     * Every undeleted row with is_down_finish 1, newest first, minus those whose files are
     * missing.
     */
    public List<VideoItem> queryCompleted() {
        String[] args = { "0", "1" };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and is_down_finish=?", args, "create_date desc");
        return readVideos(cursor);
    }

    /**
     * The first argument binds to is_down_finish here, so the result is the album's rows with
     * is_down_finish 0, whatever their is_deleted value, with no file check.
     */
    public List<VideoItem> queryCompletedByAlbum(int albumId) {
        List<VideoItem> infos;
        String[] args = { "0", String.valueOf(albumId) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_down_finish=? and album_id=?", args, "create_date desc");
        infos = readVideosFiltered(cursor, false);
        return infos;
    }

    /**
     * Limited form of queryByType, with the same limit rule as queryLatestCompleted.
     */
    public List<VideoItem> queryLatestByType(int type, int limit) {
        String[] args = { "0", "1", String.valueOf(type) };
        String sort = "create_date desc limit 0, " + (limit > 0 ? limit : 1);
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and is_down_finish=? and file_type=?", args, sort);
        return readVideos(cursor);
    }

    /**
     * Rows of the album flagged is_deleted 1, files present or not, newest first.
     */
    public List<VideoItem> queryDeletedByAlbum(long albumId) {
        List<VideoItem> infos;
        String[] args = { "1", String.valueOf(albumId) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and album_id=?", args, "create_date desc");
        infos = readVideosFiltered(cursor, false);
        return infos;
    }

    /**
     * Unlimited form of queryFavoritesLimited with the same archived-to-fave mapping.
     */
    public List<VideoItem> queryCompletedFavorites(boolean archived) {
        String[] args = { "1", archived ? "1" : "0" };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_down_finish=? and fave=?", args, "create_date desc");
        return readVideos(cursor);
    }

    /**
     * Counts rows of the album with both is_down_finish and is_deleted at 0. count(*) yields one
     * row and the loop keeps its value; a null cursor gives 0. Counts never look at the disk, so
     * they can exceed what the list queries return.
     */
    public int countActiveInAlbum(int albumId) {
        String[] columns = { "count(*) as my_number" };
        String[] args = { "0", "0", String.valueOf(albumId) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, columns,
            "is_down_finish=? and is_deleted=? and album_id=?", args, null);
        int value = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Matches by localPath rather than _id, so it cannot change a row's path; updateFilePath does
     * that. Every row with that exact path gets the same values.
     */
    public int update(VideoItem video) {
        ContentValues values = new ContentValues();
        values.put("file_size", video.fileSize);
        values.put("file_type", video.type);
        values.put("album_id", video.albumId);
        values.put("story_id", video.deviceIndex);
        values.put("new", video.isNew ? 1 : 0);
        values.put("fave", video.isFave ? 1 : 0);
        values.put("is_deleted", video.isDeleted ? 1 : 0);
        values.put("is_down_finish", video.isUploaded ? 1 : 0);
        values.put("location", video.location);
        values.put("longitude", video.longitude);
        values.put("latitude", video.latitude);
        values.put("create_date", video.createTime);
        values.put("duration", video.duration);
        values.put("des", video.remark);
        values.put("codeRate", video.codeRate);
        return mContext.getContentResolver().update(videoUri, values, "file_path=?",
            new String[] { video.localPath });
    }

    /**
     * Newest undeleted row with is_down_finish 1; as with findByDateRange, null comes back if that
     * row's file is missing even when older rows exist.
     */
    public VideoItem findLatestCompleted() {
        VideoItem vi = null;
        String[] args = { "0", "1" };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
         "is_deleted=? and is_down_finish=?", args,"create_date desc limit 0, 1");
        List<VideoItem> resultList = readVideos(cursor);
        if (!resultList.isEmpty()) {
            vi = resultList.get(0);
        }
        return vi;
    }

    /**
     * LIKE with wildcards on both sides means any stored path containing the argument counts: a
     * stored /a/b/clip.mp4 makes both /a/b/clip.mp4 and clip.mp4 exist. Deleted rows count too,
     * and the answer is whether one row came back.
     */
    public boolean existsByPath(String path) {
        boolean isExixts = false;

        String selection = "file_path LIKE ?";
        String[] args = { "%" + path + "%" };
        String[] columns = { "file_path" };

        Cursor cursor = mContext.getContentResolver().query(videoUri, columns, selection, args,"create_date desc limit 0, 1");
        if (cursor != null) {
            isExixts = cursor.moveToNext();
            cursor.close();
        }
        return isExixts;
    }

    /**
     * Counts undeleted rows with is_down_finish 1, the set queryCompleted returns before its file
     * check.
     */
    public int countCompleted() {
        String[] args = { "0", "1" };
        String[] columns = { "count(*) as my_number" };
        Cursor cursor = mContext.getContentResolver().query(videoUri, columns,
            "is_deleted=? and is_down_finish=?", args, null);
        int value = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Newest undeleted row in the album without the file check, so a row is found whenever one
     * exists.
     */
    public VideoItem findLatestInAlbum(int albumId) {
        VideoItem vi = null;
        String[] args = { "0", String.valueOf(albumId) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and album_id=?", args, "create_date desc limit 0, 1");
        List<VideoItem> resultList = readVideosFiltered(cursor, false);
        if (!resultList.isEmpty()) {
            vi = resultList.get(0);
        }
        return vi;
    }

    /**
     * Counts undeleted rows of the album regardless of is_down_finish, the same set queryByAlbum
     * returns.
     */
    public int countInAlbum(int albumId) {
        String[] args = { "0", String.valueOf(albumId) };
        String[] columns = { "count(*) as my_number" };
        Cursor cursor = mContext.getContentResolver().query(videoUri, columns,
            "is_deleted=? and album_id=?", args, null);
        int value = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Every stored path in provider order, including deleted rows and paths whose files are gone;
     * an empty list if the cursor is null.
     */
    public ArrayList<String> getAllPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        String[] columns = { "file_path" };
        Cursor cursor = mContext.getContentResolver().query(videoUri, columns, null, null,
            null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("file_path"));
                paths.add(path);
            }
            cursor.close();
        }
        return paths;
    }

    /**
     * Undeleted rows with is_down_finish 1 and the given file_type, newest first, minus missing
     * files.
     */
    public List<VideoItem> queryByType(int type) {
        String[] args = { "0", "1", String.valueOf(type) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and is_down_finish=? and file_type=?", args,
            "create_date desc");
        return readVideos(cursor);
    }

    /**
     * Single-row form of queryByType; readVideos never returns null, so the empty check is what
     * decides, and a missing file on the newest row yields null.
     */
    public VideoItem findLatestByType(int type) {
        List<VideoItem> resultList = null;
        VideoItem vi = null;
        String[] args = { "0", "1", String.valueOf(type) };
        Cursor cursor = mContext.getContentResolver().query(videoUri, null,
            "is_deleted=? and is_down_finish=? and file_type=?", args,
            "create_date desc limit 0, 1");
        resultList = readVideos(cursor);
        if (resultList != null && !resultList.isEmpty()) {
            vi = resultList.get(0);
        }
        return vi;
    }

    /**
     * Counts the set queryByType selects, before any file check.
     */
    public int countByType(int type) {
        String[] args = { "0", "1", String.valueOf(type) };
        String[] columns = { "count(*) as my_number" };
        Cursor cursor = mContext.getContentResolver().query(videoUri, columns,
            "is_deleted=? and is_down_finish=? and file_type=?", args, null);
        int value = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                value = cursor.getInt(cursor.getColumnIndex("my_number"));
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Deletes every row of the album whose is_down_finish is 0, whatever its is_deleted value, and
     * returns the count. The scanFiles call that follows gets null, so its guard returns without
     * scanning.
     */
    public int deleteByAlbum(int albumId) {
        String[] args = { "0", "" + albumId };
        int respce = mContext.getContentResolver().delete(videoUri,
            "is_down_finish=? and album_id=?", args);
        scanFiles((String[]) null);
        return respce;
    }

}
