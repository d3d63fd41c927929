/*
 * Runs the shared setup of every screen in a fixed order. onCreate takes the theme colour and gray
 * switch from the application, reads the saved font size offset, sets the subclass layout and
 * binds its views. It then passes any intent extras, and only after that calls initData and
 * initViewsAndEvents. Font size changes are split in two: updateFontSize only saves the offset for
 * later screens, while changeFontSize resizes the texts already on screen.
 */
package com.galvovex.product.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;

import butterknife.ButterKnife;

/**
 * Template for the app's screens: sets the layout, binds the views, hands on the extras, then
 * initData and initViewsAndEvents. Holds the account, theme colour and font size offset.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected ReaderApplication readApp;
    protected Account accountInfo;
    protected String themeColor;
    protected boolean useThemeColor;
    protected int fontSize;
    protected int newFontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        readApp = (ReaderApplication) getApplication();
        themeColor = readApp.themeBean.getThemeColor();
        // True only when the application's turnGray value is exactly 1.
        useThemeColor = readApp.appConfig.getTurnGray() == 1;
        // The offset comes from the "readerSettings" preferences and is 0 when never saved.
        // newFontSize starts out equal to it.
        fontSize = getSharedPreferences("readerSettings", MODE_PRIVATE).getInt("fontSize", 0);
        newFontSize = fontSize;
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because the views exist only once the layout is
        // set.
        ButterKnife.bind(this);
        // getBundleExtras is skipped when the intent has no extras, so subclasses cannot rely on
        // it being called.
        if (getIntent().getExtras() != null) {
            getBundleExtras(getIntent().getExtras());
        }
        initData();
        initViewsAndEvents();
    }

    protected abstract int getLayoutId();

    protected abstract boolean shouldShowTitleBar();

    protected abstract boolean isNightModeSupported();

    protected abstract String getTitleText();

    protected abstract void initData();

    protected abstract void initViewsAndEvents();

    protected abstract void getBundleExtras(Bundle extras);

    public Account getAccountInfo() {
        return readApp.getAccount();
    }

    /**
     * Saves the font size offset (-5, 0, 5 or 10) for the next screens.
     */
    public void updateFontSize(int size) {
        // Only stores the offset, without blocking. Texts already shown keep their size until
        // changeFontSize is called.
        getSharedPreferences("readerSettings", MODE_PRIVATE).edit().putInt("fontSize", size).apply();
    }

    /**
     * Grows or shrinks every text on this screen by the given difference, in sp.
     */
    public void changeFontSize(int change) {
        changeFontSize(getWindow().getDecorView(), change);
    }

    private void changeFontSize(View view, int change) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is in pixels, so dividing by scaledDensity gives sp. For example, 42 px
            // at 3.0 is 14 sp, and a change of +5 sets 19 sp.
            float sp = text.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
            // Sizes never drop below 8 sp: 10 sp with -5 becomes 8.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(8, sp + change));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFontSize(group.getChildAt(i), change);
            }
        }
    }
}
