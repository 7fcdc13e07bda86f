/*
 * Stores, counts, lists and deletes favourite videos in the tb_favorite table through
 * DbFavoriteListHelper. open() must run first, because every operation uses the mDatabase it
 * assigns. addResult turns a FavoriteList into ContentValues and inserts it, and getResults turns
 * rows back into FavoriteList objects through cursorToResult, which reads columns in mAllColumns
 * order. Rows are keyed by video id, which is what delete matches on.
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

public class DbFavoriteList {
    private static final String TAG = "DbFavoriteList";

    /**
     * Null until open() runs; all data methods use it.
     */
    private SQLiteDatabase mDatabase;
    private DbFavoriteListHelper mDbHelper;
    /**
     * cursorToResult reads by position in this order, so the two lists must change together.
     */
    private String[] mAllColumns = {
            DbFavoriteListHelper.COLUMN_VIDEO_ID,
            DbFavoriteListHelper.COLUMN_PLAYLIST_ID,
            DbFavoriteListHelper.COLUMN_CHANNEL_ID,
            DbFavoriteListHelper.COLUMN_KIND,
            DbFavoriteListHelper.COLUMN_TITLE,
            DbFavoriteListHelper.COLUMN_DESCRIPTION,
            DbFavoriteListHelper.COLUMN_LIVE_BROADCAST,
            DbFavoriteListHelper.COLUMN_IMG_URL,
            DbFavoriteListHelper.COLUMN_PLAY_TIME,
            DbFavoriteListHelper.COLUMN_PLAY_COUNT,
            DbFavoriteListHelper.COLUMN_AGE,
            DbFavoriteListHelper.COLUMN_PLAYINDEX,
            DbFavoriteListHelper.COLUMN_RESERVE_STR,
            DbFavoriteListHelper.COLUMN_RESERVE_INT
    };

    /**
     * Constructor
     * @param context Parent's context
     */
    public DbFavoriteList(Context context) {
        mDbHelper = new DbFavoriteListHelper(context);
    }

    /**
     * Open it if need
     */
    public void open() throws SQLException {
        mDatabase = mDbHelper.getWritableDatabase();
    }

    /**
     * Close all
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Add a favorite record
     * @param newFavoriteList Favorite information
     * @return Row ID of the inserted record
     */
    public long addResult(@NonNull FavoriteList newFavoriteList) {
        // Every field, including play count and play index, is written exactly as the caller set
        // it.
        ContentValues values = new ContentValues();
        values.put(DbFavoriteListHelper.COLUMN_VIDEO_ID, newFavoriteList.getVideo_id());
        values.put(DbFavoriteListHelper.COLUMN_PLAYLIST_ID, newFavoriteList.getPlaylist_id());
        values.put(DbFavoriteListHelper.COLUMN_CHANNEL_ID, newFavoriteList.getChannel_id());
        values.put(DbFavoriteListHelper.COLUMN_KIND, newFavoriteList.getKind());
        values.put(DbFavoriteListHelper.COLUMN_TITLE, newFavoriteList.getTitle());
        values.put(DbFavoriteListHelper.COLUMN_DESCRIPTION, newFavoriteList.getDescription());
        values.put(DbFavoriteListHelper.COLUMN_LIVE_BROADCAST, newFavoriteList.getLive());
        values.put(DbFavoriteListHelper.COLUMN_IMG_URL, newFavoriteList.getImg_url());
        values.put(DbFavoriteListHelper.COLUMN_PLAY_TIME, newFavoriteList.getPlay_time());
        values.put(DbFavoriteListHelper.COLUMN_PLAY_COUNT, newFavoriteList.getPlay_count());
        values.put(DbFavoriteListHelper.COLUMN_AGE, newFavoriteList.getAge());
        values.put(DbFavoriteListHelper.COLUMN_PLAYINDEX, newFavoriteList.getPlayindex());
        values.put(DbFavoriteListHelper.COLUMN_RESERVE_STR, newFavoriteList.getReservedStr());
        values.put(DbFavoriteListHelper.COLUMN_RESERVE_INT, newFavoriteList.getReservedInt());

        // video_id is the primary key, so adding a video that is already a favourite fails and
        // this returns -1 instead of a row id.
        return mDatabase.insert(DbFavoriteListHelper.TABLE_TARGET,
                null,
                values);
    }

    /**
     * Runs four variants of the query, unordered and ordered by playindex, title and age, once per
     * stored row, and reads no result; with 5 rows that makes 20 queries.
     */
    public void testSelect(@Nullable String selection, @Nullable String[] selectionArgs) {
        Cursor cursor;
        long l = DatabaseUtils.queryNumEntries(mDatabase, DbFavoriteListHelper.TABLE_TARGET);

        long count = l;

        while (count > 0) {
            cursor = mDatabase.query(DbFavoriteListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, null, null);
            cursor.close();
            count--;
        }

        count = l;
        while (count > 0) {
            cursor = mDatabase.query(DbFavoriteListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbFavoriteListHelper.COLUMN_PLAYINDEX, null);
            cursor.close();
            count--;
        }

        count = l;
        while (count > 0) {
            cursor = mDatabase.query(DbFavoriteListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbFavoriteListHelper.COLUMN_TITLE, null);
            cursor.close();
            count--;
        }

        count = l;
        while (count > 0) {
            cursor = mDatabase.query(DbFavoriteListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbFavoriteListHelper.COLUMN_AGE, null);
            cursor.close();
            count--;
        }
    }

    public long getCount() {
        // Counts every row, with no filter.
        return DatabaseUtils.queryNumEntries(mDatabase, DbFavoriteListHelper.TABLE_TARGET);
    }

    /**
     * Delete the record with this video id
     */
    public void delete(String videoId) {
        // Matches on video id; a null argument becomes the text "null" through the string
        // concatenation.
        mDatabase.delete(DbFavoriteListHelper.TABLE_TARGET, DbFavoriteListHelper.COLUMN_VIDEO_ID + "=?",
                new String[] { "" + videoId});
    }

    public void deleteAll() {
        mDatabase.delete(DbFavoriteListHelper.TABLE_TARGET, null, null);
    }

    /**
     * No order is given, so rows come back in SQLite's own order; limit is a raw SQL count such as
     * "10", or null for all rows.
     */
    public List<FavoriteList> getResults(@Nullable String selection, @Nullable String[] selectionArgs, String limit) {
        List<FavoriteList> results = new ArrayList<>();
        Cursor cursor = mDatabase.query(DbFavoriteListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, null, limit);

        // An empty result leaves the cursor after the end at once, giving an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FavoriteList result = cursorToResult(cursor);
            results.add(result);
            cursor.moveToNext();
        }

        cursor.close();
        return results;
    }

    private FavoriteList cursorToResult(@NonNull Cursor cursor) {
        FavoriteList favoriteList = new FavoriteList();
        // The index increases with each read, so the order of the setter calls must match
        // mAllColumns exactly.
        int i = 0;
        favoriteList.setVideo_id(cursor.getString(i++));
        favoriteList.setPlaylist_id(cursor.getString(i++));
        favoriteList.setChannel_id(cursor.getString(i++));
        favoriteList.setKind(cursor.getString(i++));
        favoriteList.setTitle(cursor.getString(i++));
        favoriteList.setDescription(cursor.getString(i++));
        favoriteList.setLive(cursor.getString(i++));
        favoriteList.setImg_url(cursor.getString(i++));
        favoriteList.setPlay_time(cursor.getInt(i++));
        favoriteList.setPlay_count(cursor.getInt(i++));
        favoriteList.setAge(cursor.getInt(i++));
        favoriteList.setPlayindex(cursor.getInt(i++));
        favoriteList.setReservedStr(cursor.getString(i++));
        favoriteList.setReservedInt(cursor.getInt(i++));

        return favoriteList;
    }
}
