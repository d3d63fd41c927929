package com.galvovex.product.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.galvovex.product.ReaderApplication;

/**
 * Theme color tints.
 */
public class ThemeUtil {

    /**
     * Tints an icon in the app's theme color.
     */
    public static ColorFilter getColorFilter() {
        int color = Color.parseColor(ReaderApplication.getInstance().themeBean.getThemeColor());
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
