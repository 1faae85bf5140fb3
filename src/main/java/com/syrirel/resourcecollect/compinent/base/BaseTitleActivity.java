package com.syrirel.resourcecollect.compinent.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.syrirel.resourcecollect.R;

import butterknife.BindView;

/**
 * A screen with the title bar of layout_toolbar: back arrow, title and an optional right text
 * whose tap calls onClickRight.
 */
public abstract class BaseTitleActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    public void initBackToolbar(String title) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        toolbar.findViewById(R.id.toolbar_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initBackToolbar(String title, String rightText) {
        initBackToolbar(title);
        TextView right = toolbar.findViewById(R.id.toolbar_right_tv);
        right.setText(rightText);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRight();
            }
        });
    }

    /** The right text of the title bar was tapped. */
    public void onClickRight() {
    }
}
