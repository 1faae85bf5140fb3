package com.syrirel.resourcecollect.compinent.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * A TextView that colours every occurrence of a search word in its text.
 */
public class SearchTextView extends AppCompatTextView {

    public SearchTextView(Context context) {
        super(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text with each occurrence of keyword (ignoring case) in color; an empty keyword shows
     * the plain text.
     */
    public void setSpecifiedTextsColor(String text, String keyword, int color) {
        String content = text == null ? "" : text;
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        String lower = content.toLowerCase(Locale.ROOT);
        if (key.isEmpty() || lower.length() != content.length()) {
            setText(content);
            return;
        }
        SpannableString span = new SpannableString(content);
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }
}
