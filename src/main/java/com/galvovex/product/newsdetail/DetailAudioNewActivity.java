package com.galvovex.product.newsdetail;

import android.app.Activity;

/**
 * Registered so the news list can open it; the detail screen itself lies outside this app part.
 */
public class DetailAudioNewActivity extends Activity {
}
