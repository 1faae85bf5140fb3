package com.syrirel.resourcecollect.compinent.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window a view can still see.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean opened;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    public KeyboardChangeListener(View view) {
        this.rootView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getRootView().getHeight() - visible.bottom;
        // more than a quarter of the screen hidden is taken as a keyboard, not a navigation bar
        boolean open = hidden > rootView.getRootView().getHeight() / 4;
        if (open != opened) {
            opened = open;
            for (SoftKeyboardStateListener listener : listeners) {
                if (open) {
                    listener.onSoftKeyboardOpened(hidden);
                } else {
                    listener.onSoftKeyboardClosed();
                }
            }
        }
    }
}
