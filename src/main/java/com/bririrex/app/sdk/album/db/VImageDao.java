/*
 * Stores and reads image records kept behind a content provider URI, mapping each row to a
 * PhotoItem and back. Every query goes through the context's ContentResolver against contentUri.
 * Most list lookups end in readList, which builds the items, may drop rows whose file is gone from
 * disk, and closes the cursor. Full-row writes come in three shapes: insert a new row, rewrite a
 * row chosen by _id, or rewrite rows chosen by file_path. For the DDPai product type, inserts and
 * path deletes also pass the file to the system media scanner so the gallery follows the records.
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
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access for rows under the vimage path of the provider; mContext comes from BaseDao and is
 * used for every resolver call.
 */
public class VImageDao extends BaseDao {
    /**
     * Built once from ProviderUri.contentUri with "vimage" appended; every query, insert, update
     * and delete on the records here targets it, so changing it moves all of them together.
     */
    public static final Uri contentUri = ProviderUri.contentUri.buildUpon().appendPath("vimage").build();

    public VImageDao(Context context) {
        super(context);
    }

    /**
     * Generic entry point from BaseDao; the cast throws ClassCastException for anything that is
     * not a PhotoItem, and the new row id is not written back because add runs with isUpdateItem
     * false.
     */
    @Override
    public void insert(Object object) {
        PhotoItem item = (PhotoItem) object;
        add(item);
    }
    
    /**
     * Returns every row newest first by create_date, passed through readList's default
     * file-existence check, so rows whose file was removed from disk are left out.
     */
    @Override
    public List<PhotoItem> queryAll() {
        Cursor c = mContext.getContentResolver().query(contentUri, null, null, null, "create_date desc");
        return readList(c);
    }

    /**
     * Same cast rule as insert; the row is matched by itemId, see updateRecord.
     */
    @Override
    public int update(Object object) {
        PhotoItem item = (PhotoItem) object;
        return updateRecord(item);
    }

    /**
     * Shorthand that turns the file-existence check on.
     */
    private List<PhotoItem> readList(Cursor c) {
        return readList(c, true);
    }
    
    /**
     * Walks the cursor, maps each row to a new PhotoItem and closes the cursor; a null cursor
     * yields an empty list rather than null. When isCheckPath is true, a row whose file_path no
     * longer exists on disk is skipped, so callers can get fewer items than a limit asked for.
     * Flag columns count as true only when they hold exactly 1, so both 0 and 2 read as false.
     */
    private List<PhotoItem> readList(Cursor c, boolean isCheckPath) {
        List<PhotoItem> items = new ArrayList<PhotoItem>();
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndex("file_path"));
                int type = c.getInt(c.getColumnIndex("file_type"));
                int id = c.getInt(c.getColumnIndex("_id"));
                // 记录在, 但是实际文件没有的, 跳过
                if(isCheckPath && !new File(path).exists()) {
                    continue;
                }
                PhotoItem item = new PhotoItem();
                item.localPath = path;
                item.type = type;
                item.itemId = id;
                item.fileSize = c.getLong(c.getColumnIndex("file_size"));
                item.albumId = c.getInt(c.getColumnIndex("album_id"));
                // story_id is read into deviceIndex, and every write method fills story_id from
                // that same field, so the two must stay paired.
                item.deviceIndex = c.getInt(c.getColumnIndex("story_id"));
                item.isNew = c.getInt(c.getColumnIndex("is_new")) == 1 ? true : false;
                item.isFave = c.getInt(c.getColumnIndex("fave")) == 1 ? true : false;
                item.isDeleted = c.getInt(c.getColumnIndex("is_deleted")) == 1 ? true : false;
                // is_down_finish maps to isUploaded here and in every write method.
                item.isUploaded = c.getInt(c.getColumnIndex("is_down_finish")) == 1 ? true : false;
                item.location = c.getString(c.getColumnIndex("location"));
                item.longitude = c.getString(c.getColumnIndex("longitude"));
                item.latitude = c.getString(c.getColumnIndex("latitude"));
                item.createTime = c.getLong(c.getColumnIndex("create_date"));
                item.attachVideoUrl = c.getString(c.getColumnIndex("attachVideoName"));
                item.remark = c.getString(c.getColumnIndex("des"));
                // Called only after all columns are set, so whatever it derives sees the full row.
                item.refreshFileInfo();
                items.add(item);
            }
            // The cursor is closed here, so callers must not reuse the cursor they passed in.
            c.close();
        }
        return items;
    }

    /**
     * Returns a fresh map naming two columns with their SQL types; each call builds a new HashMap,
     * so a caller may change it without affecting others.
     */
    public static Map<String, String> getColumnTypes(){
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("story_id", "TINYINT");
        maps.put("des", "VARCHAR");
        return maps;
    }
    
    /**
     * Repoints every row whose file_path equals srcPath exactly and returns how many changed; zero
     * means no record had that path.
     */
    public int updateFilePath(String srcPath, String destPath){
        ContentValues values = new ContentValues();
        values.put("file_path", destPath);
        int count = mContext.getContentResolver().update(contentUri, values, "file_path=?", new String[] { srcPath });
        return count;
    }

    public PhotoItem findByPath(String path) {
        return findByPath(path, false);
    }
    
    /**
     * A null path returns null without querying. Only the newest matching row by create_date is
     * fetched, so with isCheckPath true and the file gone, readList drops it and the result is
     * null even though a record exists.
     */
    public PhotoItem findByPath(String path, boolean isCheckPath) {
        if (path == null) {
            return null;
        }

        String[] selArgs = { "" + path };
        Cursor c = mContext.getContentResolver().query(contentUri, null, "file_path=?", selArgs,
                "create_date desc limit 0, 1");
        PhotoItem item = null;
        List<PhotoItem> items = readList(c, isCheckPath);
        if (!items.isEmpty()) {
            item = items.get(0);
        }
        return item;
    }

    /**
     * Newest non-deleted, finished rows, at most count of them. A count of zero or less becomes 1,
     * so queryRecent(0) sends "create_date desc limit 0, 1". Rows with missing files are dropped
     * after the limit, so the list may be shorter than count.
     */
    public List<PhotoItem> queryRecent(int count) {
        String[] selArgs = { "0","1" };
        if (count <= 0) {
            count = 1;
        }
        String sortOrder = "create_date desc limit 0, " + count;
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and is_down_finish=?", selArgs, sortOrder);
        return readList(c);
    }

    /**
     * Non-deleted rows of one album, newest first, capped the same way as queryRecent, with no
     * file-existence check, so records of files absent from disk still appear.
     */
    public List<PhotoItem> listByAlbum(int album, int count) {
        String[] selArgs = { "0", String.valueOf(album) };
        if (count <= 0) {
            count = 1;
        }
        String sortOrder = "create_date desc limit 0, " + count;
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and album_id=?", selArgs, sortOrder);
        return readList(c, false);
    }

    /**
     * startTime is matched against the story_id column as its decimal text; non-deleted rows only,
     * newest first, with no file check.
     */
    public List<PhotoItem> listByStory(long startTime) {
        String[] selArgs = { "0", String.valueOf(startTime) };
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and story_id=?", selArgs, sortOrder);
        return readList(c, false);
    }

    /**
     * Every row, deleted ones included; isCheckPath decides whether rows with missing files are
     * filtered out.
     */
    public List<PhotoItem> listAll(boolean isCheckPath) {
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, null, null, sortOrder);
        return readList(c, isCheckPath);
    }

    /**
     * Finished rows whose fave flag matches isFav, newest first, at most count with count raised
     * to at least 1; deleted rows are not excluded here.
     */
    public List<PhotoItem> listDownloaded(boolean isFav, int count) {
        String[] selArgs = { "1", String.valueOf(isFav? 1:0) };
        if (count <= 0) {
            count = 1;
        }
        String sortOrder = "create_date desc limit 0, " + count;
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_down_finish=? and fave=?", selArgs, sortOrder);
        return readList(c);
    }

    public void add(PhotoItem entity) {
        add(entity, false);
    }
    
    /**
     * Writes all mapped fields except itemId, which the provider assigns; the row id read back is
     * narrowed to int to fit itemId.
     */
    public void add(PhotoItem entity, boolean isUpdateItem) {
        ContentValues values = new ContentValues();
        values.put("file_path", entity.localPath);
        values.put("file_size", entity.fileSize);
        values.put("file_type", entity.type);
        values.put("album_id", entity.albumId);
        values.put("story_id", entity.deviceIndex);
        values.put("is_new", entity.isNew ? 1: 0);
        values.put("fave", entity.isFave ? 1: 0);
        values.put("is_deleted", entity.isDeleted ? 1: 0);
        values.put("is_down_finish", entity.isUploaded ? 1: 0);
        values.put("location", entity.location);
        values.put("longitude", entity.longitude);
        values.put("latitude", entity.latitude);
        values.put("create_date", entity.createTime);
        values.put("des", entity.remark);
        values.put("attachVideoName", entity.attachVideoUrl);

        mContext.getContentResolver().insert(contentUri, values);
        // Only when asked, the id of the just-inserted row is stored on entity so later
        // updateRecord calls can match it by _id.
        if(isUpdateItem) {
            entity.itemId = (int) queryLastInsertRowid(contentUri);
        }
        
        // Only the DDPai product type registers the new file with the media scanner; other product
        // types leave the system gallery untouched.
        if(GlobalConfig.productType == ProductType.DDPai) {
            MediaScannerConnection.scanFile(mContext, new String[] { entity.localPath }, null, null);
        }
    }
    
    /**
     * Does nothing unless the product type is DDPai and at least one path is given. Each path is
     * scanned and announced by broadcast, then removed from the MediaStore images table when no
     * record here still refers to it, so files dropped from these records also leave the gallery.
     * Any exception is logged and swallowed, so callers never see a failure.
     */
    public void scanFiles(String[] filePaths) {
        if(GlobalConfig.productType == ProductType.DDPai) {
            try { 
                if(filePaths != null && filePaths.length > 0) {
                    MediaScannerConnection.scanFile(mContext, filePaths, null, null);
                    for(String filePath : filePaths) {
                        Uri data = Uri.fromFile(new File(filePath));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                        // The broadcast goes through the SdkManager context, not mContext.
                        SdkManager.getInstance().context.sendBroadcast(intent);
                        // 数据库中没有该文件的记录时, 从媒体库中删除
                        if(!existsByPath(filePath)) {
                            mContext.getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[] { filePath });
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("VImageDao.scanFileByPath", e);
            }
        }
    }

    /**
     * Matches by itemId and rewrites every column, file_path included; returns the number of
     * changed rows, 0 when no row has that _id.
     */
    public int updateRecord(PhotoItem entity) {
        ContentValues values = new ContentValues();
        values.put("file_path", entity.localPath);
        values.put("file_size", entity.fileSize);
        values.put("file_type", entity.type);
        values.put("album_id", entity.albumId);
        values.put("story_id", entity.deviceIndex);
        values.put("is_new", entity.isNew ? 1: 0);
        values.put("fave", entity.isFave ? 1: 0);
        values.put("is_deleted", entity.isDeleted ? 1: 0);
        values.put("is_down_finish", entity.isUploaded ? 1: 0);
        values.put("location", entity.location);
        values.put("longitude", entity.longitude);
        values.put("latitude", entity.latitude);
        values.put("create_date", entity.createTime);
        values.put("attachVideoName", entity.attachVideoUrl);
        values.put("des", entity.remark);

        int count = mContext.getContentResolver().update(contentUri, values, "_id=?", new String[] { "" + entity.itemId });
        return count;
    }

    /**
     * The record is deleted before scanFiles runs, so existsByPath no longer finds it and the
     * gallery entry is removed too; swapping the two calls would keep the MediaStore row.
     */
    public int deleteByPath(String filePath) {
        int count = mContext.getContentResolver().delete(contentUri, "file_path=?", new String[] { filePath });
        scanFiles(new String[]{ filePath });
        return count;
    }

    /**
     * Sets location only, on every row with exactly this file_path.
     */
    public int updateLocation(String filePath, String location) {
        ContentValues values = new ContentValues();
        values.put("location", location);

        int count = mContext.getContentResolver().update(contentUri, values, "file_path=?", new String[] { filePath });
        return count;
    }

    /**
     * Null or empty names return null without a query. Rows whose latitude is the text "null" are
     * skipped, and in SQL a NULL latitude also fails the != test, so those rows are skipped as
     * well. Only the newest match is read.
     */
    public PhotoItem findByVideoName(String attachVideoName, boolean isCheckPath) {
        if (attachVideoName == null || attachVideoName.isEmpty()) {
            return null;
        }

        String[] selArgs = { attachVideoName, "null" };
        Cursor c = mContext.getContentResolver().query(contentUri, null, "attachVideoName=? and latitude!=?", selArgs, "create_date desc limit 0, 1");
        PhotoItem item = null;
        List<PhotoItem> items = readList(c, isCheckPath);
        if (!items.isEmpty()) {
            item = items.get(0);
        }
        return item;
    }

    /**
     * Same filter as queryRecent, without a limit.
     */
    public List<PhotoItem> listAllDownloaded() {
        String[] selArgs = { "0", "1" };
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and is_down_finish=?", selArgs, sortOrder);
        return readList(c);
    }

    /**
     * Like listDownloaded without the cap: finished rows by fave flag, deleted ones included.
     */
    public List<PhotoItem> listFavorites(boolean isFav) {
        String[] selArgs = { "1", String.valueOf(isFav? 1:0) };
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_down_finish=? and fave=?", selArgs, sortOrder);
        return readList(c);
    }

    /**
     * Unlimited form of listByAlbum, still without the file check.
     */
    public List<PhotoItem> listByAlbumAll(int album) {
        String[] selArgs = { "0", String.valueOf(album) };
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and album_id=?", selArgs, sortOrder);
        return readList(c, false);
    }

    /**
     * Non-deleted finished rows of one file_type, newest first, at most count (raised to 1 when
     * zero or less), with missing files filtered out after the limit.
     */
    public List<PhotoItem> listByTypeLimited(int type, int count) {
        String[] selArgs = { "0", "1", String.valueOf(type)};
        if (count <= 0) {
            count = 1;
        }
        String sortOrder = "create_date desc limit 0, " + count;
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and is_down_finish=? and file_type=?", selArgs, sortOrder);
        return readList(c);
    }
    
    /**
     * Counterpart of updateRecord keyed by file_path: every column except file_path and _id is
     * overwritten on each row sharing entity.localPath, and the number of rows changed is
     * returned.
     */
    public int updateByPath(PhotoItem entity) {
        ContentValues values = new ContentValues();
        values.put("file_size", entity.fileSize);
        values.put("file_type", entity.type);
        values.put("album_id", entity.albumId);
        values.put("story_id", entity.deviceIndex);
        values.put("is_new", entity.isNew ? 1: 0);
        values.put("fave", entity.isFave ? 1: 0);
        values.put("is_deleted", entity.isDeleted ? 1: 0);
        values.put("is_down_finish", entity.isUploaded ? 1: 0);
        values.put("location", entity.location);
        values.put("longitude", entity.longitude);
        values.put("latitude", entity.latitude);
        values.put("create_date", entity.createTime);
        values.put("des", entity.remark);
        values.put("attachVideoName", entity.attachVideoUrl);

        int count = mContext.getContentResolver().update(contentUri, values, "file_path=?", new String[] { entity.localPath });
        return count;
    }

    /**
     * Newest non-deleted finished row, or null when there is none or its file is gone; since the
     * limit is 1, a missing newest file yields null even if older rows have files.
     */
    public PhotoItem findLatest() {
        String[] selArgs = { "0","1" };
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and is_down_finish=?", selArgs, 
                "create_date desc limit 0, 1");
        List<PhotoItem> items = readList(cursor);
        return !items.isEmpty() ? items.get(0) : null;
    }

    /**
     * Only rows marked deleted, newest first, without the file check.
     */
    public List<PhotoItem> listDeletedByAlbum(int albumId) {
        String[] selArgs = { "1",  String.valueOf(albumId)};
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and album_id=?", selArgs, sortOrder);
        return readList(c, false);
    }

    /**
     * Substring test on file_path: "a.jpg" matches a record at "/x/ba.jpg", and % or _ inside path
     * act as wildcards. Any exception or a null cursor gives false.
     */
    public boolean existsByPath(String path) {
        try {
            String[] selections = new String[] { "file_path" };
            String where = "file_path LIKE ?";
            String[] selArgs = { "%" + path + "%" };
            Cursor cursor = mContext.getContentResolver().query(contentUri, selections, where, selArgs,
                "create_date desc limit 0, 1");

            if (cursor != null) {
                boolean exists = cursor.moveToNext();
                cursor.close();
                return exists;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * count(*) returns a single row, so the loop just reads that value; a null cursor leaves 0.
     * Counts non-deleted finished rows.
     */
    public int countDownloaded() {
        Cursor c = null;
        int count = 0;
        String[] selArgs = { "0", "1" };
        String[] columns = { "count(*) as my_number" };
        
        String sortOrder = null;
        c = mContext.getContentResolver().query(contentUri, columns, "is_deleted=? and is_down_finish=?", selArgs, sortOrder);
        if (c != null) {
            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return count;
    }

    /**
     * Selects rows with is_down_finish 0 in the album, that is unfinished ones, deleted or not,
     * with no file check.
     */
    public List<PhotoItem> listDownloadedByAlbum(int albumId) {
        String[] selArgs = { "0", String.valueOf(albumId) };
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_down_finish=? and album_id=?", selArgs, sortOrder);
        return readList(c, false);
    }

    /**
     * Counts rows in one album that are neither finished nor deleted.
     */
    public int countPendingInAlbum(int albumId) {
        Cursor c = null;
        int count = 0;
        String[] columns = { "count(*) as my_number" };
        String[] selArgs = { "0", "0", String.valueOf(albumId) };
        c = mContext.getContentResolver().query(contentUri, columns, "is_down_finish=? and is_deleted=? and album_id=?", selArgs, null);
        if (c != null) {
            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return count;
    }

    /**
     * Every file_path in the records, deleted rows included, in provider order since no sort is
     * given.
     */
    public ArrayList<String> listAllPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        String[] columns = { "file_path" };
        Cursor c = mContext.getContentResolver().query(contentUri, columns, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndex("file_path"));
                paths.add(path);
            }
            c.close();
        }
        return paths;
    }

    /**
     * Newest non-deleted row of the album, or null; with no file check it may point at a file
     * absent from disk.
     */
    public PhotoItem findLatestInAlbum(int albumId) {
        String[] selArgs = {"0", String.valueOf(albumId) };
        String sortOrder = "create_date desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and album_id=?", selArgs, sortOrder);
        List<PhotoItem> items = readList(cursor, false);
        return !items.isEmpty() ? items.get(0) : null;
    }

    /**
     * Removes only the unfinished rows of the album; finished ones stay.
     */
    public int deleteByAlbum(int albumId) {
        String[] vals = { "0", String.valueOf(albumId) };
        int count = mContext.getContentResolver().delete(contentUri, "is_down_finish=? and album_id=?", vals);
        scanFiles((String[])null);
        return count;
    }

    /**
     * Counts non-deleted rows in the album, finished or not.
     */
    public int countInAlbum(int albumId) {
        Cursor c = null;
        int count = 0;
        String[] selArgs = { "0", String.valueOf(albumId) };
        String[] columns = { "count(*) as my_number" };
        String sortOrder = null;
        c = mContext.getContentResolver().query(contentUri, columns, "is_deleted=? and album_id=?", selArgs, sortOrder);
        if (c != null) {
            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return count;
    }

    /**
     * Uses the same filter as listDownloadedByType, so the count equals that list's size only when
     * every matching file exists on disk.
     */
    public int countByType(int type) {
        Cursor c = null;
        int count = 0;
        String[] selArgs = { "0", "1", String.valueOf(type) };
        String[] columns = {"count(*) as my_number" };
        
        String sortOrder = null;
        c = mContext.getContentResolver().query(contentUri, columns, "is_deleted=? and is_down_finish=? and file_type=?", selArgs, sortOrder);
        if (c != null) {
            while (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("my_number"));
            }
            c.close();
        }
        return count;
    }

    public List<PhotoItem> listDownloadedByType(int type) {
        String[] selArgs = { "0", "1", String.valueOf(type) };
        String sortOrder = "create_date desc";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and is_down_finish=? and file_type=?", selArgs, sortOrder);
        return readList(c);
    }

    /**
     * Newest non-deleted finished row of the type; null when there is none or when that row's file
     * is missing.
     */
    public PhotoItem findLatestByType(int type) {
        String[] selArgs = { "0","1", String.valueOf(type) };
        String sortOrder = "create_date desc limit 0, 1";
        Cursor c = mContext.getContentResolver().query(contentUri, null, "is_deleted=? and is_down_finish=? and file_type=?", selArgs, sortOrder);
        List<PhotoItem> items = readList(c);
        return !items.isEmpty() ? items.get(0) : null;
    }

}
