package com.syrirel.resourcecollect.compinent.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Status bar colour and transparency, and room under it for views drawn behind it.
 */
public class BarUtils {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /** Content drawn behind a status bar of the given alpha (0 = see-through). */
    public static void setStatusBarAlpha(Activity activity, int alpha, boolean isDecor) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
    }

    /** A drawer screen: the fake bar view gets the colour and the status bar's height. */
    public static void setStatusBarColor4Drawer(Activity activity, DrawerLayout drawer, View fakeStatusBar, int color, int alpha, boolean isTop) {
        setStatusBarAlpha(activity, alpha, isTop);
        drawer.setFitsSystemWindows(false);
        ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
        params.height = getStatusBarHeight();
        fakeStatusBar.setLayoutParams(params);
        fakeStatusBar.setBackgroundColor(color);
        fakeStatusBar.setVisibility(View.VISIBLE);
    }

    public static void addMarginTopEqualStatusBarHeight(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += getStatusBarHeight();
        view.setLayoutParams(params);
    }
}
