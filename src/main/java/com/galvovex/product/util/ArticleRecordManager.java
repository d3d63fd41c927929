package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;

/**
 * Local record of read, shared and collected articles: "read_", "share_" and "collect_" plus the
 * fileId map to the column name, in the "article_records" preferences.
 */
public class ArticleRecordManager {

    private static ArticleRecordManager instance;
    private final ReaderApplication app;
    private final SharedPreferences prefs;

    private ArticleRecordManager(ReaderApplication app) {
        this.app = app;
        this.prefs = app.getSharedPreferences("article_records", Context.MODE_PRIVATE);
    }

    public static synchronized ArticleRecordManager getInstance(ReaderApplication app) {
        if (instance == null || instance.app != app) {
            instance = new ArticleRecordManager(app);
        }
        return instance;
    }

    /**
     * Records a read under the column name; hasNoColumnStyle is kept beside it.
     */
    public void record(String fileId, String casNames, boolean hasNoColumnStyle) {
        prefs.edit().putString("read_" + fileId, casNames)
                .putBoolean("read_" + fileId + "_noStyle", hasNoColumnStyle).apply();
    }

    public void onArticleShare(String articleId, String fullNodeName) {
        prefs.edit().putString("share_" + articleId, fullNodeName).apply();
    }

    public void onArticleCollect(String fileId, String casNames) {
        prefs.edit().putString("collect_" + fileId, casNames).apply();
    }
}
