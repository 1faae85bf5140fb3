package com.syrirel.resourcecollect.compinent.utils;

import android.util.Log;

/**
 * The app's log lines, under one tag.
 */
public class LogUtils {
    private static final String TAG = "ResourceCollect";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
