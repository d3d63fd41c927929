package com.galvovex.product.subscribe.ui;

import android.app.Activity;

/**
 * Registered so the lists can open it; the screen itself lies outside this app part.
 */
public class AddSubColumnActivity2 extends Activity {
}
