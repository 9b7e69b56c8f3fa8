/*
 * Wraps private SharedPreferences files opened through the application context, so callers need no
 * Activity. Each write opens the file, changes one key and commits before returning. clearSpFile
 * removes every key in a file.
 */
package com.garrolio.ubossmerchant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrolio.ubossmerchant.UBossApplication;

/**
 * SharedPreferences access through the application context. Readers take (file, key), writers
 * take (key, value, file).
 */
public class LocalDataUtil {

    private static SharedPreferences getSp(String file) {
        return UBossApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String ReadSharePre(String file, String key) {
        return ReadSharePre(file, key, "");
    }

    public static String ReadSharePre(String file, String key, String defValue) {
        return getSp(file).getString(key, defValue);
    }

    public static void SaveSharedPre(String key, String value, String file) {
        // commit writes on the calling thread and waits for the result, unlike apply.
        getSp(file).edit().putString(key, value).commit();
    }

    public static void SaveBoolean(String key, boolean value, String file) {
        getSp(file).edit().putBoolean(key, value).commit();
    }

    public static boolean ReadBoolean(String file, String key, boolean defValue) {
        return getSp(file).getBoolean(key, defValue);
    }

    public static void clearSpFile(String file) {
        getSp(file).edit().clear().commit();
    }
}
