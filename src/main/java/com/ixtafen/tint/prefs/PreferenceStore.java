/*
 * Static helpers that read and write single typed values in the app's default SharedPreferences,
 * with each getter giving its own fallback when the key is absent. No state lives in the class:
 * every call fetches the default preferences from the given Context, so all methods share one
 * store. Setters use apply(), which updates the in-memory copy at once and writes to disk in the
 * background. Most keys are string literals repeated in both the getter and the setter, so
 * renaming a key means editing both places.
 */
package com.ixtafen.tint.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixtafen.tint.R;

public class PreferenceStore {

    public static final String PREF_KEY_LAST_WORK_PATH = "pref_last_work_path";
    public static final String PREF_KEY_LAST_COLOR = "pref_key_last_color";

    public static String getLastWorkPath(Context context) {
        // Returns the empty string when no path has been stored, so callers should test for
        // emptiness.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_LAST_WORK_PATH, "");
    }

    public static void setLastWorkPath(Context context, String path) {
        // apply() does not report failure; a read right after this call in the same process
        // already sees the new path.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY_LAST_WORK_PATH, path).apply();
    }

    public static int getLastColor(Context context) {
        // The fallback color is resolved from resources on every call, even when a stored color
        // exists, because it is evaluated as an argument.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_KEY_LAST_COLOR, context.getResources().getColor(R.color.default_last_color));
    }

    public static void setLastColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_KEY_LAST_COLOR, color).apply();
    }

    public static long getLastOpenTime(Context context) {
        // -1 marks "never recorded"; this class does not fix the unit of the long it stores.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("last_open_time", -1);
    }

    public static void setLastOpenTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_open_time", time).apply();
    }

    public static long getStartTime(Context context) {
        // Same -1 sentinel as the last open time, kept under its own key.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("startTime", -1);
    }

    public static void setStartTime(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("startTime", time).apply();
    }

    public static boolean getFiveDayRepeat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("five_day_repeat", false);
    }

    public static void setFiveDayRepeat(Context context, boolean fiveDayRepeat) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("five_day_repeat", fiveDayRepeat).apply();
    }

    public static boolean isBought(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("buy", false);
    }

    public static void setVersionCode(Context context, int code) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("versionCode", code).apply();
    }

    public static int getVersionCode(Context context) {
        // -1 is returned before any code is saved, and no real Android version code is negative.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("versionCode", -1);
    }

    public static void setSaveCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("saveCount", count).apply();
    }

    public static int getSaveCount(Context context) {
        // 0 before any save; the count is only replaced by setSaveCount, never incremented here.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("saveCount", 0);
    }

    public static boolean getBooleanPref(Context context, String key) {
        // Unlike the named accessors, this always defaults to false: getBooleanPref(context,
        // "showTips") returns false on a fresh install while isShowTips returns true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isCountdownComplete(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("countdownComplete", false);
    }

    public static boolean isShowTips(Context context) {
        // Defaults to true, so tips show until false is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showTips", true);
    }

    public static void setShowTips(Context context, boolean showTips) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("showTips", showTips).apply();
    }

    public static boolean isFirstTime(Context context) {
        // Stays true until setFirstTime(context, false) is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstTime", true);
    }

    public static void setFirstTime(Context context, boolean firstTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstTime", firstTime).apply();
    }

    public static boolean isShareLock(Context context) {
        // Also defaults to true when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("shareLock", true);
    }

    public static void setShareLock(Context context, boolean shared) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("shareLock", shared).apply();
    }

    public static String getSkin(Context context) {
        // Falls back to "mono" when no skin has been chosen.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("skin", "mono");
    }

    public static void setSkin(Context context, String skin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("skin", skin).apply();
    }

    /** 付费解锁 */
    public static boolean hasPaidUnlock(Context context) {
        // True if either flag is set; for example, with only "remove_ads" stored as true, the
        // result is true. Both flags default to false through getBooleanPref.
        return getBooleanPref(context, "unlock_category_all") || getBooleanPref(context, "remove_ads");
    }

    public static boolean isNoVip(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("noVip", false);
    }

    public static void setNoVip(Context context, boolean noVip) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("noVip", noVip).apply();
    }

    public static boolean isPrivateAccepted(Context context) {
        // Reads false until an acceptance has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("privateAccept", false);
    }

    public static void setPrivateAccepted(Context context, boolean accepted) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("privateAccept", accepted).apply();
    }
}
