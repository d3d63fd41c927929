/*
 * Wraps the "cache" preferences in one shared instance: getInstance builds it from the application
 * context, and getAsString and put read and write single strings.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string cache kept in the "cache" preferences.
 */
public class CacheHelper {

    private static CacheHelper instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private CacheHelper(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt only when a different application context arrives; keeping the
        // application context holds no activity alive.
        if (instance == null || instance.appContext != appContext) {
            instance = new CacheHelper(appContext);
        }
        return instance;
    }

    /**
     * The cached text, or null when the key is absent.
     */
    public String getAsString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a following getAsString already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }
}
