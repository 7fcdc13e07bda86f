/*
 * Keeps a table of playlist entries, one row per video id, and converts between rows and PlayList
 * objects. open() must run before any other method, because each one uses the handle it stores;
 * close() releases it through the helper. Writes go through addResult, which reads the stored row
 * back. Reads in addResult and getResults use the mAllColumns projection, which cursorToResult
 * decodes by position.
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

public class DbPlayList {
	private static final String TAG = "DbPlayList";

	private DbPlayListHelper mDbHelper;
	private SQLiteDatabase mDatabase;

	/**
	 * cursorToResult reads by index in this order, so adding, removing or reordering a column here
	 * needs the same change there.
	 */
	private String[] mAllColumns = { DbPlayListHelper.COLUMN_VIDEO_ID, DbPlayListHelper.COLUMN_PLAYLIST_ID, DbPlayListHelper.COLUMN_CHANNEL_ID,
			DbPlayListHelper.COLUMN_KIND, DbPlayListHelper.COLUMN_TITLE, DbPlayListHelper.COLUMN_DESCRIPTION, DbPlayListHelper.COLUMN_LIVE_BROADCAST,
			DbPlayListHelper.COLUMN_IMG_URL, DbPlayListHelper.COLUMN_PLAY_TIME, DbPlayListHelper.COLUMN_PLAY_COUNT, DbPlayListHelper.COLUMN_AGE, DbPlayListHelper.COLUMN_PLAYINDEX,
			DbPlayListHelper.COLUMN_RESERVE_STR, DbPlayListHelper.COLUMN_RESERVE_INT };

	public DbPlayList(Context context) {
		mDbHelper = new DbPlayListHelper(context);
	}

	public void open() throws SQLException {
		mDatabase = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Inserts the row and reads it back, so the returned object holds what the database actually
	 * stored, or null when the insert fails.
	 */
	public PlayList addResult(@NonNull PlayList result) {
		ContentValues values = new ContentValues();

		values.put(DbPlayListHelper.COLUMN_VIDEO_ID, result.getVideo_id());
		values.put(DbPlayListHelper.COLUMN_PLAYLIST_ID, result.getPlaylist_id());
		values.put(DbPlayListHelper.COLUMN_CHANNEL_ID, result.getChannel_id());
		values.put(DbPlayListHelper.COLUMN_KIND, result.getKind());
		values.put(DbPlayListHelper.COLUMN_TITLE, result.getTitle());
		values.put(DbPlayListHelper.COLUMN_DESCRIPTION, result.getDescription());
		values.put(DbPlayListHelper.COLUMN_LIVE_BROADCAST, result.getLive());
		values.put(DbPlayListHelper.COLUMN_IMG_URL, result.getImg_url());
		values.put(DbPlayListHelper.COLUMN_PLAY_TIME, result.getPlay_time());
		values.put(DbPlayListHelper.COLUMN_PLAY_COUNT, result.getPlay_count());
		values.put(DbPlayListHelper.COLUMN_AGE, result.getAge());
		values.put(DbPlayListHelper.COLUMN_PLAYINDEX, result.getPlayindex());
		values.put(DbPlayListHelper.COLUMN_RESERVE_STR, result.getReservedStr());
		values.put(DbPlayListHelper.COLUMN_RESERVE_INT, result.getReservedInt());

		long insertId = mDatabase.insert(DbPlayListHelper.TABLE_TARGET, null, values);

		// insert() returns the row id, not the video id
		Cursor cursor = mDatabase.query(DbPlayListHelper.TABLE_TARGET, mAllColumns, "rowid = " + insertId, null, null, null, null);
		// With no matching row the cursor is empty and the result is null.
		PlayList newResult = cursor.moveToFirst() ? cursorToResult(cursor) : null;
		cursor.close();
		return newResult;
	}

	/**
	 * Counts the rows, then runs the same selection that many times unsorted, and that many times
	 * ordered by each of playindex, title and age. Each cursor is closed at once and nothing is
	 * returned or kept. With an empty table no query runs.
	 */
	public void testSelect(@Nullable String selection, @Nullable String[] selectionArgs) {
		long numRecord = DatabaseUtils.queryNumEntries(mDatabase, DbPlayListHelper.TABLE_TARGET);
		Cursor cursor = null;

		for (long i = numRecord; i > 0; i--) {
			cursor = mDatabase.query(DbPlayListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, null, null);
			cursor.close();
		}

		for (long i = numRecord; i > 0; i--) {
			cursor = mDatabase.query(DbPlayListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbPlayListHelper.COLUMN_PLAYINDEX, null);
			cursor.close();
		}

		for (long i = numRecord; i > 0; i--) {
			cursor = mDatabase.query(DbPlayListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbPlayListHelper.COLUMN_TITLE, null);
			cursor.close();
		}

		for (long i = numRecord; i > 0; i--) {
			cursor = mDatabase.query(DbPlayListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, DbPlayListHelper.COLUMN_AGE, null);
			cursor.close();
		}

	}

	/**
	 * With no ordering, which row counts as first is up to SQLite. Returns true when a row was
	 * found and its delete issued, and false on an empty table.
	 */
	public boolean deleteFirstRecord() {
		// return one only record.
		List<PlayList> list = getResults(null, null, "1");

		for (PlayList list_one : list) {
			// video_id is the primary key, so this delete matches only the row just read.
			mDatabase.delete(DbPlayListHelper.TABLE_TARGET, DbPlayListHelper.COLUMN_VIDEO_ID + "=?", new String[] { list_one.getVideo_id() + "" });
		}

		return list.size() > 0;
	}

	public void deleteAll() {
		mDatabase.delete(DbPlayListHelper.TABLE_TARGET, null, null);
	}

	/**
	 * limit is passed to SQLite as text, e.g. "1" for a single row, and null means no limit. An
	 * empty result gives an empty list, never null.
	 */
	public List<PlayList> getResults(@Nullable String selection, @Nullable String[] selectionArgs, String limit) {
		List<PlayList> results = new ArrayList<PlayList>();

		Cursor cursor = mDatabase.query(DbPlayListHelper.TABLE_TARGET, mAllColumns, selection, selectionArgs, null, null, null, limit);

		// On an empty cursor, isAfterLast is already true after this call, so the loop body never
		// runs.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			PlayList result = cursorToResult(cursor);
			results.add(result);
			cursor.moveToNext();
		}
		cursor.close();
		return results;
	}

	/**
	 * The cursor must be on a row from a query that used mAllColumns; indexes 8 to 11 and 13 are
	 * the integer columns.
	 */
	private PlayList cursorToResult(@NonNull Cursor cursor) {
		PlayList result = new PlayList();

		result.setVideo_id(cursor.getString(0));
		result.setPlaylist_id(cursor.getString(1));
		result.setChannel_id(cursor.getString(2));
		result.setKind(cursor.getString(3));
		result.setTitle(cursor.getString(4));
		result.setDescription(cursor.getString(5));
		result.setLive(cursor.getString(6));
		result.setImg_url(cursor.getString(7));
		result.setPlay_time(cursor.getInt(8));
		result.setPlay_count(cursor.getInt(9));
		result.setAge(cursor.getInt(10));
		result.setPlayindex(cursor.getInt(11));
		result.setReservedStr(cursor.getString(12));
		result.setReservedInt(cursor.getInt(13));

		return result;
	}

}
