package com.galvovex.mobile.common;

import android.content.Context;

import com.galvovex.product.util.NetworkUtil;

/**
 * Device information helpers.
 */
public class InfoHelper {

    /**
     * True when the active network is connected.
     */
    public static boolean checkNetWork(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
