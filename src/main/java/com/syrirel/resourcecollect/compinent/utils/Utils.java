/*
 * Builds small label chips in a FlexboxLayout. addFlex passes a null keyword to addSearchFlex,
 * which creates a SearchTextView, styles it, and adds it at the end of the layout.
 */
package com.syrirel.resourcecollect.compinent.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.view.SearchTextView;

public class Utils {
    /** Adds a label chip. */
    public static void addFlex(String name, Context context, FlexboxLayout layout) {
        addSearchFlex(name, null, context, layout);
    }

    /** Adds a label chip with the search word coloured in it. */
    public static void addSearchFlex(String name, String keyword, Context context, FlexboxLayout layout) {
        SearchTextView chip = new SearchTextView(context);
        chip.setTextSize(12);
        chip.setTextColor(ContextCompat.getColor(context, R.color.themebule));
        chip.setSpecifiedTextsColor(name, keyword, ContextCompat.getColor(context, R.color.search_tv_color));
        // Sizes in dp turned into pixels. At density 3, h is 24 px and v is 6 px, giving 24 px
        // side padding, 6 px top and bottom padding, a 24 px right margin and an 18 px bottom
        // margin.
        int h = DisplayUtil.dip2px(context, 8);
        int v = DisplayUtil.dip2px(context, 2);
        chip.setPadding(h, v, h, v);
        chip.setBackgroundResource(R.drawable.dyname_label_bg);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right and bottom margins alone space the chips, so wrapped rows are separated by
        // three times the vertical padding.
        params.setMargins(0, 0, h, v * 3);
        layout.addView(chip, params);
    }
}
