/*
 * Builds a popup whose content is a LinearLayout holding one padded, centred text button per
 * ActionItem, and shows it to the left of an anchor, vertically centred on it. A click dismisses
 * the popup and then reports the item and its position to the listener, if one is set.
 */
package com.syrirel.resourcecollect.compinent.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" popup of a moment, shown left of its button. Its actions: 0 举报 (report).
 */
public class SnsPopWindow extends PopupWindow {
    /**
     * Filled once in the constructor; a button's position indexes this list.
     */
    private final List<ActionItem> items = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public SnsPopWindow(Context context) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        items.add(new ActionItem("举报"));
        LinearLayout layout = (LinearLayout) getContentView();
        int padding = DisplayUtil.dip2px(context, 10);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = new TextView(context);
            tv.setText(items.get(i).mTitle);
            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding * 2, padding, padding * 2, padding);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so a click closes the popup even when no listener is set.
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(items.get(position), position);
                    }
                }
            });
            layout.addView(tv);
        }
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.text6));
        // A background together with focusable and outside-touchable lets a touch outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void showPopupWindow(View anchor) {
        View content = getContentView();
        // The content has not been laid out before the first show, so it is measured here to get
        // its size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the popup under the anchor's left edge. An x offset of minus the
        // width puts its right edge at the anchor's left, and the y offset lifts it so the centres
        // line up. Example: an anchor 40 high and content 60 high give -50, so the popup top sits
        // 10 above the anchor top.
        showAsDropDown(anchor, -content.getMeasuredWidth(), -(anchor.getHeight() + content.getMeasuredHeight()) / 2);
    }
}
