package com.galvovex.product.home.ui;

import android.app.Activity;

/**
 * Registered so the lists can open it; the screen itself lies outside this app part.
 */
public class XHSpecialActivity extends Activity {
}
