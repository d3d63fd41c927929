/*
 * Shows one subscribed column's news list as the whole screen. The launching intent's extras
 * become the fragment's arguments, so they must include a serializable Column under "column".
 */
package com.galvovex.product.newsdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;

/**
 * A subscribed column's own screen: its news list. Extras: "columnId" and "column".
 */
public class SubscribeColumnDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment by itself; adding another here
        // would stack a second list.
        if (savedInstanceState == null) {
            NewsColumnListFragment fragment = new NewsColumnListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
