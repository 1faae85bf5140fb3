package com.syrirel.resourcecollect.compinent.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * A bottom sheet that opens fully expanded, so its whole content (e.g. a confirm footer) shows.
 */
public class MyBottomSheetDialog extends BottomSheetDialog {
    public MyBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
