/*
 * Keeps one duration string per video id in a SQLite table defined by DbItemInfoHelper. Call
 * open() before addData, deleteAll or getDuration, since they all use the handle it stores, and
 * call close() when done.
 */
package com.obravik.kidsvideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obravik.kidsvideo.util.Dlog;

public class DbItemInfo {
	private static final String LOG_TAG = "DbItemInfo";

	private DbItemInfoHelper mDbHelper;
	private SQLiteDatabase mDatabase;

	/**
	 * The column order fixes the cursor indexes, so index 1 in getDuration is the duration.
	 */
	private String[] mAllColumns = { DbItemInfoHelper.COLUMN_VIDEO_ID, DbItemInfoHelper.COLUMN_DURATION };

	public DbItemInfo(Context context) {
		mDbHelper = new DbItemInfoHelper(context);
	}

	public void open() throws SQLException {
		mDatabase = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * video_id is the primary key, and SQLiteDatabase.insert returns -1 instead of throwing on a
	 * conflict. Adding an id that already exists therefore leaves the stored duration unchanged.
	 */
	public void addData(@NonNull String videoid, String duration) {
		ContentValues values = new ContentValues();

		values.put(DbItemInfoHelper.COLUMN_VIDEO_ID, videoid);
		values.put(DbItemInfoHelper.COLUMN_DURATION, duration);
		mDatabase.insert(DbItemInfoHelper.TABLE_TARGET, null, values);
	}

	public void deleteAll() {
		mDatabase.delete(DbItemInfoHelper.TABLE_TARGET, null, null);
	}

	/**
	 * Returns null both when no row matches and when the query throws. String.valueOf turns a null
	 * id into the text "null", so a null argument searches for that literal.
	 */
	public String getDuration(@Nullable String videoid) {
		Cursor cursor = null;
		String duration = null;

		try {
			cursor = mDatabase.query(DbItemInfoHelper.TABLE_TARGET, mAllColumns, DbItemInfoHelper.COLUMN_VIDEO_ID + "=?", new String[] { String.valueOf(videoid) }, null, null, null, null);
			Dlog.i(LOG_TAG, "DB cursor.getCount() : " + cursor.getCount());
			if( cursor.getCount() > 0 ) {
				cursor.moveToFirst();
				duration = cursor.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return duration;
	}
}
