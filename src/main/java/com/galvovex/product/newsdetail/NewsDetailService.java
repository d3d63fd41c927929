package com.galvovex.product.newsdetail;

import android.app.Activity;

/**
 * Holds the news detail screen that the list opens for news, vote and topic rows.
 */
public class NewsDetailService {

    /**
     * Registered so the news list can open it; the detail screen itself lies outside this app part.
     */
    public static class NewsDetailActivity extends Activity {
    }
}
