package com.syrirel.resourcecollect.compinent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * Whether the server can be reached. No ping binary or fixed address is used: the system is
     * asked whether a connected network is there, which is cheap enough for the main thread.
     */
    public static boolean isAvailableByPing(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
