/*
 * Stores PlaneDescription records through the app's content provider at the "descript" path, with
 * one row per type name and language. Inserts and updates write every field under fixed column
 * names, while updates and deletes select rows by type name and language. queryAll reads every row
 * back into new objects. The generic BaseDao insert and update methods cast their argument to
 * PlaneDescription, so any other type throws ClassCastException.
 */
package com.bririrex.app.sdk.bz.plane.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.plane.control.PlaneDescription;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaneDescriptDao extends BaseDao {
    public static final Uri CONTENT_URI;

    static {
        CONTENT_URI = ProviderUri.contentUri.buildUpon().appendPath("descript").build();
    }

    public PlaneDescriptDao(Context context) {
        super(context);
    }

    /**
     * Reads all remaining rows and then closes the cursor. A null cursor, which a ContentResolver
     * query can return, gives an empty list.
     */
    private List<PlaneDescription> parseCursor(Cursor cursor) {
        ArrayList list = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PlaneDescription description = new PlaneDescription();
                description.typeName = cursor.getString(cursor.getColumnIndex("typename"));
                description.language = cursor.getString(cursor.getColumnIndex("language"));
                description.newVersion = cursor.getString(cursor.getColumnIndex("newversion"));
                description.curVersion = cursor.getString(cursor.getColumnIndex("curversion"));
                description.descImageUrl = cursor.getString(cursor.getColumnIndex("desImageUrl"));
                description.descImagePath = cursor.getString(cursor.getColumnIndex("desImagePath"));
                // Read with getInt and then widened to long, so only sizes within int range come
                // back intact.
                description.descSize = (long) cursor.getInt(cursor.getColumnIndex("descSize"));
                description.downloadState = cursor.getInt(cursor.getColumnIndex("downLoad"));
                list.add(description);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Returns a new, empty HashMap on each call.
     */
    public static Map<String, String> createParams() {
        return new HashMap();
    }

    /**
     * Adds a row without checking whether the same type name and language pair is already stored.
     */
    public void insertDescription(PlaneDescription description) {
        ContentValues values = new ContentValues();
        values.put("typename", description.typeName);
        values.put("language", description.language);
        values.put("newversion", description.newVersion);
        values.put("curversion", description.curVersion);
        values.put("desImageUrl", description.descImageUrl);
        values.put("desImagePath", description.descImagePath);
        values.put("descSize", description.descSize);
        values.put("downLoad", description.downloadState);
        this.mContext.getContentResolver().insert(PlaneDescriptDao.CONTENT_URI, values);
    }

    public int updateDescription(PlaneDescription description) {
        ContentValues values = new ContentValues();
        values.put("typename", description.typeName);
        values.put("language", description.language);
        values.put("newversion", description.newVersion);
        values.put("curversion", description.curVersion);
        values.put("desImageUrl", description.descImageUrl);
        values.put("desImagePath", description.descImagePath);
        values.put("descSize", description.descSize);
        values.put("downLoad", description.downloadState);
        // Rewrites every column of the rows that match type name and language, and returns how
        // many rows changed, so 0 means no row matched. The "" + prefix turns a null typeName into
        // the text "null".
        return this.mContext.getContentResolver().update(PlaneDescriptDao.CONTENT_URI, values, "typename=? and language =?", new String[]{"" + description.typeName, description.language});
    }

    public int deleteDescription(PlaneDescription description) {
        // Removes the rows that match both type name and language, and returns how many were
        // removed.
        return this.mContext.getContentResolver().delete(PlaneDescriptDao.CONTENT_URI, "typename=?  and language=?", new String[]{description.typeName, description.language});
    }

    @Override  // com.bririrex.app.sdk.provider.BaseDao
    public void insert(Object obj) {
        this.insertDescription((PlaneDescription) obj);
    }

    @Override  // com.bririrex.app.sdk.provider.BaseDao
    public List<PlaneDescription> queryAll() {
        // Queries the whole table with no projection, selection or sort order, then parses every
        // row.
        return this.parseCursor(this.mContext.getContentResolver().query(PlaneDescriptDao.CONTENT_URI, null, null, null, null));
    }

    @Override  // com.bririrex.app.sdk.provider.BaseDao
    public int update(Object obj) {
        return this.updateDescription((PlaneDescription) obj);
    }
}
