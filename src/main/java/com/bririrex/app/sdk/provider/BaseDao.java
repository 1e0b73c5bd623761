/*
 * Abstract base for DAOs that reach their tables through the context's ContentResolver instead of
 * a database handle. Subclasses supply insert, update and queryAll for their entity type, and can
 * use the two helpers here to read a row id back from a content uri.
 */
package com.bririrex.app.sdk.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.List;

/**
 * 基础的 Dao
 * 
 */
public abstract class BaseDao<T> implements BaseColumns {

    /** DB 操作的 context */
    protected Context mContext;

    public BaseDao(Context context) {
        mContext = context;
    }

    public abstract void insert(final T entity);

    public abstract int update(final T entity);

    protected final long queryLastInsertRowid(Uri uri) {
        long rowid = -1;
        // Asks for the expression last_insert_rowid() as the only column and reads it from the
        // first row; the result stays -1 when the resolver returns null or no row.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] {"last_insert_rowid()"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rowid = cursor.getInt(0);
            }
            cursor.close();
        }
        return rowid;
    }

    public abstract List<T> queryAll();

    public long queryMaxRowid(Uri uri) {
        long rowid = -1;
        // The LIMIT clause rides inside the sort string, so with _id descending at most one row
        // comes back: the largest _id, or -1 when the table is empty or the query returns null.
        String sortOrder = BaseColumns._ID + " desc limit 0, 1";
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] {BaseColumns._ID}, null, null, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rowid = cursor.getInt(0);
            }
            cursor.close();
        }
        return rowid;
    }
}
