/*
 * Stores and reads video-list records in the "channel" table through DbAllVideoListHelper. open()
 * must be called before any other method, because every query, insert and delete goes through the
 * mDatabase it sets. Records turn into rows through ContentValues in addResult, and rows turn back
 * into records in cursorToResult, which reads columns by position in the order of mAllColumns.
 * addResult reads the inserted row back, getResults returns a filtered, ordered, limited list, and
 * the delete methods remove one or all rows.
 */
package com.obravik.kidsvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DbAllVideoList {
    private static final String TAG = "DbAllVideoList";

    /**
     * Null until open() runs; every data method dereferences it.
     */
    private SQLiteDatabase mDatabase;
    private DbAllVideoListHelper mDbHelper;
    /**
     * The projection order is part of the contract with cursorToResult, which reads by index: 0 is
     * _id and 14 is reservedInt. Adding or moving a column needs the same change there.
     */
    private String[] mAllColumns = {
            DbAllVideoListHelper.COLUMN_ID,
            DbAllVideoListHelper.COLUMN_TITLE,
            DbAllVideoListHelper.COLUMN_TYPE,
            DbAllVideoListHelper.COLUMN_CHANNEL_ID,
            DbAllVideoListHelper.COLUMN_IMG_URL,
            DbAllVideoListHelper.COLUMN_KIND,
            DbAllVideoListHelper.COLUMN_PUBLISHED_AT,
            DbAllVideoListHelper.COLUMN_AGE,
            DbAllVideoListHelper.COLUMN_FILTER,
            DbAllVideoListHelper.COLUMN_FILTER2,
            DbAllVideoListHelper.COLUMN_AUTO,
            DbAllVideoListHelper.COLUMN_NEXTSTEP,
            DbAllVideoListHelper.COLUMN_REFCHANNEL_ID,
            DbAllVideoListHelper.COLUMN_RESERVED_STR,
            DbAllVideoListHelper.COLUMN_RESERVED_INT
    };

    /**
     * Constructor
     * @param context Parent's context
     */
    public DbAllVideoList(Context context) {
        mDbHelper = new DbAllVideoListHelper(context);
    }

    /**
     * Open it if need
     */
    public void open() throws SQLException {
        // Opens through the helper, creating or upgrading the file if its stored version differs;
        // if the database cannot be opened for writing, this throws.
        mDatabase = mDbHelper.getWritableDatabase();
    }

    /**
     * Close all
     */
    public void close() {
        // Closes the database opened by the helper; mDatabase still holds that closed instance
        // until open() runs again.
        mDbHelper.close();
    }

    /**
     * Add a video list record
     * @param newAllVideoList Video list information
     * @return Complete information inserted on DB, or null if the insert failed
     */
    public AllVideoList addResult(@NonNull AllVideoList newAllVideoList) {
        long insertId = 0;
        Cursor cursor;
        ContentValues values = new ContentValues();

        // The caller's id is written into _id, so SQLite uses it as the row id instead of
        // assigning one, and an id already in the table makes the insert fail.
        values.put(DbAllVideoListHelper.COLUMN_ID, newAllVideoList.getId());
        values.put(DbAllVideoListHelper.COLUMN_TITLE, newAllVideoList.getTitle());
        values.put(DbAllVideoListHelper.COLUMN_TYPE, newAllVideoList.getType());
        values.put(DbAllVideoListHelper.COLUMN_CHANNEL_ID, newAllVideoList.getChannelId());
        values.put(DbAllVideoListHelper.COLUMN_IMG_URL, newAllVideoList.getImgUrl());
        values.put(DbAllVideoListHelper.COLUMN_KIND, newAllVideoList.getKind());
        values.put(DbAllVideoListHelper.COLUMN_PUBLISHED_AT, newAllVideoList.getPublishedAt());
        values.put(DbAllVideoListHelper.COLUMN_AGE, newAllVideoList.getAge());
        values.put(DbAllVideoListHelper.COLUMN_FILTER, newAllVideoList.getFilter());
        values.put(DbAllVideoListHelper.COLUMN_FILTER2, newAllVideoList.getFilter2());
        values.put(DbAllVideoListHelper.COLUMN_AUTO, newAllVideoList.getAuto());
        values.put(DbAllVideoListHelper.COLUMN_NEXTSTEP, newAllVideoList.getNextstep());
        values.put(DbAllVideoListHelper.COLUMN_REFCHANNEL_ID, newAllVideoList.getRefChannelID());
        values.put(DbAllVideoListHelper.COLUMN_RESERVED_STR, newAllVideoList.getReservedStr());
        values.put(DbAllVideoListHelper.COLUMN_RESERVED_INT, newAllVideoList.getReservedInt());

        // insert returns the new row id, or -1 when the insert fails, for example on a conflicting
        // _id.
        insertId = mDatabase.insert(DbAllVideoListHelper.TABLE_TARGET,
                null,
                values);

        // Check the info of inserted row
        cursor = mDatabase.query(DbAllVideoListHelper.TABLE_TARGET,
                mAllColumns, DbAllVideoListHelper.COLUMN_ID + " = " + insertId, null, null, null, null);
        // If the insert failed, moveToFirst finds no row and the result is null.
        AllVideoList queriedResult = cursor.moveToFirst() ? cursorToResult(cursor) : null;

        cursor.close();

        return queriedResult;
    }

    /**
     * Runs four variants of the query, unordered and ordered by title, age and _id, once per row
     * in the table, and reads no result. With 3 rows that makes 12 queries; an empty table makes
     * none.
     */
    public void testSelect(@Nullable String selection, @Nullable String[] selectionArgs) {
        Cursor cursor;
        long l = DatabaseUtils.queryNumEntries(mDatabase, DbAllVideoListHelper.TABLE_TARGET);

        long count = l;
        while (count > 0) {
            cursor = mDatabase.query(DbAllVideoListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, null, null);
            cursor.close();
            count--;
        }

        count = l;
        while (count > 0) {
            cursor = mDatabase.query(DbAllVideoListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbAllVideoListHelper.COLUMN_TITLE, null);
            cursor.close();
            count--;
        }

        count = l;
        while (count > 0) {
            cursor = mDatabase.query(DbAllVideoListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbAllVideoListHelper.COLUMN_AGE, null);
            cursor.close();
            count--;
        }

        count = l;
        while (count > 0) {
            cursor = mDatabase.query(DbAllVideoListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbAllVideoListHelper.COLUMN_ID, null);
            cursor.close();
            count--;
        }
    }

    /**
     * Delete the first record
     */
    public boolean deleteFirstRecord() {
        // No order is given, so "first" is whichever row SQLite returns first for the limit of
        // one, not necessarily the lowest id.
        List<AllVideoList> allVideoLists = getResults(null, null, null, "1");

        for ( AllVideoList item : allVideoLists) {
            String whereClause = "_id=?";
            String whereArgs[] = new String[1];
            // The id is bound as text through the placeholder; SQLite's type affinity still
            // matches it against the integer _id.
            whereArgs[0] = "" + item.getId() ;
            mDatabase.delete(DbAllVideoListHelper.TABLE_TARGET, whereClause, whereArgs);
        }

        // True when a row was found and a delete was issued; the value of delete() itself is not
        // checked.
        return allVideoLists.size() > 0;
    }

    public void deleteAll() {
        mDatabase.delete(DbAllVideoListHelper.TABLE_TARGET, null, null);
    }

    /**
     * selection may contain ? placeholders that are bound from selectionArgs; orderBy and limit
     * are raw SQL fragments, and null means no clause.
     */
    public List<AllVideoList> getResults(@Nullable String selection, @Nullable String[] selectionArgs, String orderBy, String limit) {
        List<AllVideoList> results = new ArrayList<>();
        Cursor cursor = mDatabase.query(DbAllVideoListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, orderBy, limit);

        // On an empty result moveToFirst leaves the cursor after the end, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AllVideoList result = cursorToResult(cursor);
            results.add(result);
            cursor.moveToNext();
        }

        cursor.close();
        return results;
    }

    /**
     * Reads by position, relying on the cursor having been queried with mAllColumns; ids, age,
     * refChannelID and reservedInt are read as int.
     */
    private AllVideoList cursorToResult(@NonNull Cursor cursor) {
        AllVideoList allVideoList = new AllVideoList();
        allVideoList.setId(cursor.getInt(0));
        allVideoList.setTitle(cursor.getString(1));
        allVideoList.setType(cursor.getString(2));
        allVideoList.setChannelId(cursor.getString(3));
        allVideoList.setImgUrl(cursor.getString(4));
        allVideoList.setKind(cursor.getString(5));
        allVideoList.setPublishedAt(cursor.getString(6));
        allVideoList.setAge(cursor.getInt(7));
        allVideoList.setFilter(cursor.getString(8));
        allVideoList.setFilter2(cursor.getString(9));
        allVideoList.setAuto(cursor.getString(10));
        allVideoList.setNextstep(cursor.getString(11));
        allVideoList.setRefChannelID(cursor.getInt(12));
        allVideoList.setReservedStr(cursor.getString(13));
        allVideoList.setReservedInt(cursor.getInt(14));
        return allVideoList;
    }
}
