/*
 * Defines the tb_playlist schema in kidsvideo.db and the column-name constants that DbPlayList
 * uses in queries and ContentValues. The create statement runs only when the file does not exist
 * yet. When the stored version is lower, onUpgrade discards the table and builds it anew.
 */
package com.obravik.kidsvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obravik.kidsvideo.util.Dlog;

public class DbPlayListHelper extends SQLiteOpenHelper {

	// Database fields
	public static final String TABLE_TARGET = "tb_playlist";

	/**
	 * As the primary key, this column makes SQLite reject a second insert with the same video id.
	 */
	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_PLAYLIST_ID = "playlist_id";
	public static final String COLUMN_CHANNEL_ID = "channel_id";
	public static final String COLUMN_KIND = "kind";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_LIVE_BROADCAST = "live";
	public static final String COLUMN_IMG_URL = "img_url";
	public static final String COLUMN_PLAY_TIME = "play_time";
	public static final String COLUMN_PLAY_COUNT = "play_count";
	public static final String COLUMN_AGE = "age";
	public static final String COLUMN_PLAYINDEX = "playindex";
	public static final String COLUMN_RESERVE_STR = "reservedStr";
	public static final String COLUMN_RESERVE_INT = "reservedInt";

	private static final String DATABASE_NAME = "kidsvideo.db";
	/**
	 * A schema change here reaches existing installs only when this number rises, and onUpgrade
	 * then wipes their rows.
	 */
	private static final int DATABASE_VERSION = 4;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_TARGET + "(" + COLUMN_VIDEO_ID + " text primary key, " + COLUMN_PLAYLIST_ID + " text, "
			+ COLUMN_CHANNEL_ID + " text, " + COLUMN_KIND + " text, " + COLUMN_TITLE + " text, " + COLUMN_DESCRIPTION + " text, " + COLUMN_LIVE_BROADCAST + " text, "
			+ COLUMN_IMG_URL + " text, " + COLUMN_PLAY_TIME + " integer, " + COLUMN_PLAY_COUNT + " integer, " + COLUMN_AGE + " integer, " + COLUMN_PLAYINDEX
			+ " integer, " + COLUMN_RESERVE_STR + " text," + COLUMN_RESERVE_INT + " integer)";

	public DbPlayListHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Dlog.v(DbPlayListHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TARGET);
		onCreate(db);
	}
}
