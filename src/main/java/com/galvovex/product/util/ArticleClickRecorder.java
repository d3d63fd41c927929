package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.ArticleMapUtil;

import java.util.HashMap;

/**
 * Counts taps on each article, by fileId, in the "article_clicks" preferences.
 */
public class ArticleClickRecorder {

    /**
     * Adds one click to the article's count. An article without a fileId is not counted.
     */
    public static void record(HashMap<String, String> article) {
        String fileId = ArticleMapUtil.getString(article, "fileId");
        if (fileId.isEmpty()) {
            return;
        }
        SharedPreferences prefs = ReaderApplication.getInstance()
                .getSharedPreferences("article_clicks", Context.MODE_PRIVATE);
        prefs.edit().putInt(fileId, prefs.getInt(fileId, 0) + 1).apply();
    }
}
