package com.galvovex.product.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Filters and shape backgrounds for badges, tags and buttons.
 */
public class DrawableUtil {

    /**
     * A filter that draws the view in grays (saturation 0), for gray mode.
     */
    public static ColorFilter grayColorFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * A rounded rectangle filled with fillColor (0 is transparent) and outlined strokeWidth px wide
     * in strokeColor, dashed when dashWidth is above 0. Sizes are in px.
     */
    public static Drawable createBackground(int fillColor, int strokeColor, int strokeWidth, int dashWidth,
                                            int dashGap, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
