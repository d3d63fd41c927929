package com.galvovex.product.util;

import android.content.Context;
import android.view.View;

import com.galvovex.product.R;

/**
 * Applies the list view style to a row.
 */
public class ViewStyleUtil {

    /**
     * Style 1 (card mode) gives the row the list background; 0 leaves it. A null view is skipped.
     */
    public static void apply(Context context, View view, int style) {
        if (view != null && style == 1) {
            view.setBackgroundColor(context.getResources().getColor(R.color.background_list));
        }
    }
}
