/*
 * Holds compile-time constants shared across the app: the package name, database file names paired
 * with their schema version numbers, two service key strings, and a maximum size for the favorites
 * list.
 */
package com.obravik.kidsvideo.setting;

public class GlobalValue {

    public static final String G_PACKAGE_NAME = "com.obravik.kidsvideo";
    public static final String G_ASSET_DB_NAME = "category.db";
    public static final int G_ASSET_DB_VERSION = 13;
    public static final String G_GENERAL_DB_NAME = "kidsvideo.db";
    public static final int G_GENERAL_DB_VERSION = 4;
    public static final String G_ITEMINFO_DB_NAME = "iteminfo.db";
    public static final int G_ITEMINFO_DB_VERSION = 4;
    public static final String ADS_APPID = "YOUR_ADMOB_APP_ID";

    public static final String YOUTUBEKEY = "YOUR_YOUTUBE_API_KEY";

    public static final int FAVORITE_LIST_MAX = 100;
}
