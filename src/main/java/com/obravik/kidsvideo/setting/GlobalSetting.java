/*
 * Persists app-wide settings and counters in one private SharedPreferences file through static
 * getter/setter pairs, so the class keeps no state of its own and every component reading it sees
 * the same stored values. Each accessor reopens the file through getPref, and each getter supplies
 * a default for a key that was never written. Each setter writes one key and commits
 * synchronously. The *String helpers read a boolean or bitmask setting and turn it into localized
 * resource text for display. The age setting packs three flags into one int bitmask.
 */
package com.obravik.kidsvideo.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.obravik.kidsvideo.R;

public class GlobalSetting {
    /**
     * Values stored under "dbState"; getDBState returns DB_NOT_CREATE until a setter has written
     * one, so a fresh install reads 0.
     */
    public static final int DB_NOT_CREATE = 0;
    public static final int DB_CREATE_SUSPEND = 1;
    public static final int DB_CREATE_DONE = 2;

    /**
     * MODE_PRIVATE limits the file to this app; the file is looked up on every call instead of
     * being held in a field, which is why every method needs a Context.
     */
    private static SharedPreferences getPref(Context ctx) {
        return ctx.getSharedPreferences("kidsvideo", Context.MODE_PRIVATE);
    }

    public static int getDBState(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("dbState", DB_NOT_CREATE);
    }
    /**
     * commit blocks the calling thread until the value is written, so a getter called right after
     * sees the new value; its boolean result is not examined here.
     */
    public static void setDBState(Context ctx, int state) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("dbState", state);
        edit.commit();
    }


    /**
     * The count getters below all fall back to 0 when their key is absent, so an unset count
     * cannot be told apart from a stored zero.
     */
    public static int getServerDataCount(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("serverDataCount", 0);
    }

    public static void setServerDataCount(Context ctx, int count) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("serverDataCount", count);
        edit.commit();
    }

    public static int getLocalDataCount(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("localDataCount", 0);
    }

    public static void setLocalDataCount(Context ctx, int count) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("localDataCount", count);
        edit.commit();
    }

    public static int getLocalOperateDataCount(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("localOperateDataCount", 0);
    }

    public static void setLocalOperateDataCount(Context ctx, int count) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("localOperateDataCount", count);
        edit.commit();
    }

    public static int getLocalValidDataCount(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("localValidDataCount", 0);
    }

    public static void setLocalValidDataCount(Context ctx, int count) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("localValidDataCount", count);
        edit.commit();
    }

    /**
     * Long value, 0 when never set; it is kept separately from the string form below, and the
     * setters do not update one another.
     */
    public static long getLastReceivedDate(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getLong("lastReceivedDate", 0);
    }

    public static void setLastReceivedDate(Context ctx, long date) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("lastReceivedDate", date);
        edit.commit();
    }

    /**
     * Returns null, not an empty string, when nothing was stored, so callers must handle null.
     */
    public static String getLastReceivedDateStr(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getString("lastReceivedDateStr", null);
    }

    public static void setLastReceivedDateStr(Context ctx, String date) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("lastReceivedDateStr", date);
        edit.commit();
    }

    /**
     * This stored number is independent of the version constants in GlobalValue; nothing here
     * compares the two.
     */
    public static int getDbVersion(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("dbVersion",0);
    }

    public static void setDbVersion(Context ctx, int version) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("dbVersion", version);
        edit.commit();
    }

    /**
     * The primitive from getBoolean is boxed into Boolean, defaulting to false.
     */
    public static Boolean getUseDataNetwork(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getBoolean("usedatanet", false);
    }
    /**
     * putBoolean takes a primitive, so a null argument is unboxed and throws NullPointerException;
     * the other Boolean setters below behave the same way.
     */
    public static void setUseDataNetwork(Context ctx, Boolean use) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("usedatanet", use);
        edit.commit();
    }

    /**
     * Picks one of two string resources from the stored flag, so the label follows whatever was
     * last committed.
     */
    public static String getUseDataNetworkString(Context ctx) {
        String rtnStr;
        if (getUseDataNetwork(ctx)) {
            rtnStr = ctx.getString(R.string.Setting_subitem_usedata);
        } else {
            rtnStr = ctx.getString(R.string.Setting_subitem_wifionly);
        }
        return rtnStr;
    }


    /**
     * Decodes the bitmask: bit 1 fills index 0, bit 2 index 1, bit 4 index 2. The default 7 sets
     * all three, so an unset preference returns {true, true, true}. A stored 5 (binary 101) gives
     * {true, false, true}.
     */
    public static boolean[] getAge(Context ctx) {
        boolean[] rval = new boolean[3];
        SharedPreferences pref = getPref(ctx);
        int nval = pref.getInt("age", 7);
        rval[0] = (nval & 1) == 1;
        rval[1] = (nval & 2) == 2;
        rval[2] = (nval & 4) == 4;
        return rval;
    }

    /**
     * Returns the raw bitmask with the same default of 7, for callers that need the packed form
     * rather than the array.
     */
    public static int getAgeint(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("age", 7);
    }

    /**
     * Expects at least three elements, or indexing throws ArrayIndexOutOfBoundsException; any
     * extra elements are ignored. Each flag adds its bit, so {false, true, true} stores 0 + 2 + 4
     * = 6.
     */
    public static void setAge(Context ctx, boolean[] age) {
        int nval = (age[0] ? 1 : 0) + (age[1] ? 2 : 0) + (age[2] ? 4 : 0);
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("age", nval);
        edit.commit();
    }

    /**
     * Joins the labels of the set flags with "/"; bAppend records whether a label has already been
     * written, so a separator goes only between labels. Mask 5 gives label1/label3, and mask 0
     * gives an empty string.
     */
    public static String getAgeString(Context ctx) {
        StringBuilder sb = new StringBuilder();
        boolean[] flg = getAge(ctx);
        boolean bAppend = false;
        if (flg[0]) {
            sb.append(ctx.getString(R.string.age_list_time_01));
            bAppend = true;
        }
        if (flg[1]) {
            if (bAppend)
                sb.append("/");
            else
                bAppend = true;
            sb.append(ctx.getString(R.string.age_list_time_02));
        }
        if (flg[2]) {
            if (bAppend)
                sb.append("/");
            else
                bAppend = true;
            sb.append(ctx.getString(R.string.age_list_time_03));
        }
        return sb.toString();
    }


    /**
     * Defaults to true, as do autoplay, replay and autolock below, so these options read as on
     * until a setter stores false.
     */
    public static Boolean getTimeSet(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getBoolean("timeset", true);
    }

    public static void setTimeSet(Context ctx, Boolean flg) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("timeset", flg);
        edit.commit();
    }

    public static String getTimeSetString(Context ctx) {
        String rtnStr;
        if (getTimeSet(ctx)) {
            rtnStr = ctx.getString(R.string.Setting_subitem_timeset);
        } else {
            rtnStr = ctx.getString(R.string.Setting_subitem_timeunset);
        }
        return rtnStr;
    }

    public static Boolean getAutoPlay(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getBoolean("autoplay", true);
    }

    public static void setAutoPlay(Context ctx, Boolean flg) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("autoplay", flg);
        edit.commit();
    }

    public static String getAutoPlayString(Context ctx) {
        String rtnStr;
        if (getAutoPlay(ctx)) {
            rtnStr = ctx.getString(R.string.Setting_subitem_autoplay);
        } else {
            rtnStr = ctx.getString(R.string.Setting_subitem_manualplay);
        }
        return rtnStr;
    }

    public static Boolean getReplay(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getBoolean("replay", true);
    }

    public static void setReplay(Context ctx, Boolean flg) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("replay", flg);
        edit.commit();
    }

    public static String getReplayString(Context ctx) {
        String rtnStr;
        if (getReplay(ctx)) {
            rtnStr = ctx.getString(R.string.Setting_subitem_repeat);
        } else {
            rtnStr = ctx.getString(R.string.Setting_subitem_once);
        }
        return rtnStr;
    }

    public static Boolean getAutoLock(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getBoolean("autolock", true);
    }

    public static void setAutoLock(Context ctx, Boolean flg) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("autolock", flg);
        edit.commit();
    }

    public static String getAutoLockString(Context ctx) {
        String rtnStr;
        if (getAutoLock(ctx)) {
            rtnStr = ctx.getString(R.string.Setting_subitem_autolock);
        } else {
            rtnStr = ctx.getString(R.string.Setting_subitem_manuallock);
        }
        return rtnStr;
    }

    /**
     * Defaults to 1 rather than 0, so an unset count reads as if one boot had already been
     * recorded; the setter only stores the value it is given and never increments it.
     */
    public static int getBootCount(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getInt("BootCount", 1);
    }
    public static void setBootCount(Context ctx, int cnt) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("BootCount", cnt);
        edit.commit();
    }

    /**
     * Defaults to false until setClickFeedbackBtn stores true.
     */
    public static Boolean isClickFeedbackBtn(Context ctx) {
        SharedPreferences pref = getPref(ctx);
        return pref.getBoolean("clickFeedback", false);
    }

    public static void setClickFeedbackBtn(Context ctx, Boolean flg) {
        SharedPreferences pref = getPref(ctx);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("clickFeedback", flg);
        edit.commit();
    }
}
