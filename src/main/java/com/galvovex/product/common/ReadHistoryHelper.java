package com.galvovex.product.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which articles were read, in the "read_history" preferences.
 */
public class ReadHistoryHelper {

    private static final String PREFS = "read_history";
    private static final String KEY_IDS = "ids";

    /**
     * Adds the fileId to the read set. 0 (a missing id) is not recorded.
     */
    public static void markRead(Activity activity, Context context, int fileId) {
        if (fileId == 0) {
            return;
        }
        SharedPreferences prefs = prefs(activity, context);
        Set<String> ids = new HashSet<String>(prefs.getStringSet(KEY_IDS, new HashSet<String>()));
        if (ids.add(String.valueOf(fileId))) {
            prefs.edit().putStringSet(KEY_IDS, ids).apply();
        }
    }

    public static boolean isRead(Activity activity, Context context, int fileId) {
        return prefs(activity, context).getStringSet(KEY_IDS, new HashSet<String>()).contains(String.valueOf(fileId));
    }

    /**
     * Whether read titles are colored; the "enabled" preference, on by default.
     */
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", true);
    }

    private static SharedPreferences prefs(Activity activity, Context context) {
        Context c = context != null ? context : activity;
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
