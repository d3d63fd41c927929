/*
 * A lazily created single instance answers whether a fileId has a praise row. It queries
 * PriseProvider through the application's ContentResolver on the calling thread.
 */
package com.galvovex.product.newsdetail.model;

import android.database.Cursor;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.provider.PriseProvider;

/**
 * Local state of the user's praises, read from PriseProvider.
 */
public class CollectRepository {

    private static CollectRepository instance;

    private CollectRepository() {
    }

    public static synchronized CollectRepository getInstance() {
        if (instance == null) {
            instance = new CollectRepository();
        }
        return instance;
    }

    /**
     * True when PriseProvider holds a praise for this fileId.
     */
    public boolean isPraised(String fileId) {
        // Only _id is fetched, because the row count alone decides the answer.
        Cursor cursor = ReaderApplication.getInstance().getContentResolver().query(PriseProvider.CONTENT_URI,
                new String[]{"_id"}, "PRISED_NEWSID = ?", new String[]{fileId}, null);
        // A null cursor is answered as not praised.
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            // The finally block closes the cursor even if getCount throws.
            cursor.close();
        }
    }
}
