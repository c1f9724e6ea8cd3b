package com.tormedex.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.AccountType;

/**
 * The app's SharedPreferences: the signed-in account (token, account type, user id) and the
 * settings the screens keep. Methods without a file name use the file "UserPrefs"; the others
 * use the file they are given. A missing string reads as "" unless a default is given, so callers
 * can compare the result directly.
 */
public class UserPrefs {

    private static final String DEFAULT_FILE = "UserPrefs";

    private static final String KEY_DES_TOKEN = "desToken";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ACCOUNT_TYPE = "accountType";
    private static final String KEY_LOGIN_CODE_END_TIME = "loginCodeEndTime";
    private static final String KEY_UPDATE_NURSE_TEL_CODE_END_TIME = "updateNurseTelCodeEndTime";

    /**
     * The token requests are signed with before anyone signs in; StartActivity opens the login
     * screen while it is in place.
     */
    public static final String GUEST_TOKEN = "demoapp";

    private static SharedPreferences prefs(String file) {
        return MyApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(DEFAULT_FILE);
    }

    // ---- the signed-in account ----

    public static String getDesToken() {
        return prefs().getString(KEY_DES_TOKEN, GUEST_TOKEN);
    }

    public static void saveDesToken(String desToken) {
        prefs().edit().putString(KEY_DES_TOKEN, desToken).apply();
    }

    public static String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public static void saveUserId(String userId) {
        prefs().edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * The role that signed in; Nurse when none is saved.
     */
    public static AccountType getAccountType() {
        String name = prefs().getString(KEY_ACCOUNT_TYPE, AccountType.Nurse.name());
        try {
            return AccountType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return AccountType.Nurse;
        }
    }

    public static void saveAccountType(AccountType accountType) {
        prefs().edit().putString(KEY_ACCOUNT_TYPE, accountType.name()).apply();
    }

    public static void saveLoginCodeEndTime(long endTime) {
        prefs().edit().putLong(KEY_LOGIN_CODE_END_TIME, endTime).apply();
    }

    public static long getUpdateNurseTelCodeEndTime() {
        return prefs().getLong(KEY_UPDATE_NURSE_TEL_CODE_END_TIME, 0L);
    }

    public static void saveUpdateNurseTelCodeEndTime(long endTime) {
        prefs().edit().putLong(KEY_UPDATE_NURSE_TEL_CODE_END_TIME, endTime).apply();
    }

    // ---- strings ----

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putStringInFile(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    // ---- booleans ----

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putBooleanInFile(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String file, String key) {
        return prefs(file).getBoolean(key, false);
    }

    // ---- numbers ----

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    /**
     * Kept as the bits of the double, so no precision is lost.
     */
    public static void putDouble(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static double getDouble(String key, double defValue) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(key)) {
            return defValue;
        }
        return Double.longBitsToDouble(prefs.getLong(key, 0L));
    }

    // ---- removal ----

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Empties the default file, which signs the account out (the token reads as the guest token
     * again).
     */
    public static void clear() {
        prefs().edit().clear().apply();
    }

    public static void clearFile(String file) {
        prefs(file).edit().clear().apply();
    }
}
