/*
 * Wraps one private preferences file behind a singleton. init must run with a Context before any
 * get or put, because every read and write goes through the static sp that init sets. Every put
 * commits synchronously before it returns.
 */
package com.belmevia.futurearkpersonal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，init 后通过 getInstance 使用
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "future_ark_personal";
    private static SharedPreferencesUtil instance;
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Takes the application context, so the static field never holds a passed-in Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    // commit() writes at once: LoginActivity may end the process with System.exit(0) right after.
    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }
}
