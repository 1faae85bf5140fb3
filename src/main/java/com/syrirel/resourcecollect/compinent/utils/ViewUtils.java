package com.syrirel.resourcecollect.compinent.utils;

import android.view.View;

/**
 * Turns a view's taps on or off.
 */
public class ViewUtils {
    public static void enableId(View view) {
        view.setEnabled(true);
        view.setClickable(true);
    }

    public static void disableId(View view) {
        view.setEnabled(false);
        view.setClickable(false);
    }
}
