/*
 * Opens or closes the soft keyboard for a given view. If the input method service cannot be found,
 * both methods do nothing.
 */
package com.syrirel.resourcecollect.compinent.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view.
 */
public class KeyboardUtils {

    public static void showSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view generally needs focus for the keyboard to open for it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works through the view's window token, so the view passed in must be attached
            // to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
