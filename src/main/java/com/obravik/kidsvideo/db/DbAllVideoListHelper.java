/*
 * Holds the column names, the table and file names, the schema version and the create statement
 * for the video-list table used by DbAllVideoList. The class hands the file name and version to
 * SQLiteOpenHelper, which opens "category.db" and decides, from the version stored in the file,
 * whether onCreate or onUpgrade runs. DbAllVideoList uses the column constants both for its insert
 * values and for its projection.
 */
package com.obravik.kidsvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAllVideoListHelper extends SQLiteOpenHelper {

    /**
     * Column names shared with DbAllVideoList; _id follows the Android convention for a row-id
     * column.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CHANNEL_ID = "channelId";
    public static final String COLUMN_IMG_URL = "imgUrl";
    public static final String COLUMN_KIND = "kind";
    public static final String COLUMN_PUBLISHED_AT = "publishedAt";
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_FILTER = "filter";
    public static final String COLUMN_FILTER2 = "filter2";
    public static final String COLUMN_AUTO = "auto";
    public static final String COLUMN_NEXTSTEP = "nextstep";
    public static final String COLUMN_REFCHANNEL_ID = "refChannelID";
    public static final String COLUMN_RESERVED_STR = "reservedStr";
    public static final String COLUMN_RESERVED_INT = "reservedInt";

    /**
     * Table "channel" in file "category.db"; version 13 is compared with the version stored in the
     * file when it is opened.
     */
    public static final String TABLE_TARGET = "channel";
    private static final String DATABASE_NAME = "category.db";
    private static final int DATABASE_VERSION = 13;

    /**
     * _id auto-increments when no id is given, age defaults to 0 and auto defaults to 'yes' for
     * inserts that omit them.
     */
    private static final String DATABASE_CREATE =
            "create table " + TABLE_TARGET + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_TITLE + " text TEXT CHECK(not null), " +
                    COLUMN_TYPE + " text TEXT CHECK(not null), " +
                    COLUMN_CHANNEL_ID + " text TEXT CHECK(not null), " +
                    COLUMN_IMG_URL + " text TEXT CHECK(not null), " +
                    COLUMN_KIND + " text TEXT CHECK(not null), " +
                    COLUMN_PUBLISHED_AT + " text, " +
                    COLUMN_AGE + " integer INTEGER DEFAULT 0 , " +
                    COLUMN_FILTER + " filter TEXT, " +
                    COLUMN_FILTER2 + " filter2 TEXT, " +
                    COLUMN_AUTO + " auto\tTEXT DEFAULT 'yes', " +
                    COLUMN_NEXTSTEP + " nextstep\tTEXT, " +
                    COLUMN_REFCHANNEL_ID + " refChannelID INTEGER, " +
                    COLUMN_RESERVED_STR + " text, " +
                    COLUMN_RESERVED_INT + " integer" +
                    ")";

    public DbAllVideoListHelper(Context context) {
        // No cursor factory is given, so the default cursor is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
