package com.syrirel.resourcecollect.compinent.utils;

import android.content.Context;

/**
 * Converts dp to pixels for the screen's density.
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
