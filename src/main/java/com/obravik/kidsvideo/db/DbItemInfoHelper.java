/*
 * Creates and versions the iteminfo.db file, which holds a single table keyed by video id with a
 * text duration, for DbItemInfo to read and write.
 */
package com.obravik.kidsvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obravik.kidsvideo.util.Dlog;

public class DbItemInfoHelper extends SQLiteOpenHelper {

	// Database fields
	public static final String TABLE_TARGET = "tb_iteminfo";

	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_DURATION = "duration";

	private static final String DATABASE_NAME = "iteminfo.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time a device with an
	 * older file opens it.
	 */
	private static final int DATABASE_VERSION = 4;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table " + TABLE_TARGET + "(" + COLUMN_VIDEO_ID + " text primary key, "
			+ COLUMN_DURATION + " text)";

	public DbItemInfoHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Dlog.v(DbItemInfoHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TARGET);
		onCreate(db);
	}
}
