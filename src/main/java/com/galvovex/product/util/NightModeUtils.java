/*
 * Sets a text view's color to the night_999999 color resource, read through the given context's
 * resources.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * Night mode colors.
 */
public class NightModeUtils {

    public static void setNightTextColor(Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.night_999999));
    }
}
