package com.galvovex.product.common;

import java.util.HashMap;

/**
 * Safe reads from an article map.
 */
public class ArticleMapUtil {

    /**
     * The value, or "" for a null map, a missing key or a null value.
     */
    public static String getString(HashMap<String, String> map, String key) {
        String value = map == null ? null : map.get(key);
        return value == null ? "" : value;
    }

    /**
     * The value as an int, or 0 when it is missing, blank or not an integer.
     */
    public static int getInt(HashMap<String, String> map, String key) {
        try {
            return Integer.parseInt(getString(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
