package com.galvovex.product.video;

import android.app.Activity;

/**
 * Registered so the lists can open it; the screen itself lies outside this app part.
 */
public class ListVideoCommentActivity extends Activity {
}
