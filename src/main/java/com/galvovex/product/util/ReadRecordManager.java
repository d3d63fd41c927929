package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;

/**
 * Local record of article actions and read columns, with the time they happened, in the
 * "read_records" preferences.
 */
public class ReadRecordManager {

    private static ReadRecordManager instance;
    private final ReaderApplication app;
    private final SharedPreferences prefs;

    private ReadRecordManager(ReaderApplication app) {
        this.app = app;
        this.prefs = app.getSharedPreferences("read_records", Context.MODE_PRIVATE);
    }

    public static synchronized ReadRecordManager getInstance(ReaderApplication app) {
        if (instance == null || instance.app != app) {
            instance = new ReadRecordManager(app);
        }
        return instance;
    }

    /**
     * Records the time of an action (0 read, 2 share) on the article, for example under
     * "action2_123" for a share of 123. The callers pass 0 for type and null for extra; neither is kept.
     */
    public void addRecord(String fileId, int type, int action, String extra) {
        prefs.edit().putLong("action" + action + "_" + fileId, System.currentTimeMillis()).apply();
    }

    public void addReadColumn(int columnId) {
        prefs.edit().putLong("column_" + columnId, System.currentTimeMillis()).apply();
    }
}
