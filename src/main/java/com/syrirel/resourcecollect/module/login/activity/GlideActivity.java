/*
 * Hosts SampleFragment as the root fragment. On back press it records in preferences that the
 * guide was seen, opens the login screen and finishes.
 */
package com.syrirel.resourcecollect.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseActivity;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.modules.dynamic.SampleFragment;

/**
 * First-run guide: shows SampleFragment's pages; closing it marks the guide as seen and opens
 * the login screen.
 */
public class GlideActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GlideActivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_glide;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment is restored, so a new one is loaded only when none exists.
        if (findFragment(SampleFragment.class) == null) {
            loadRootFragment(R.id.lay_glide_container, new SampleFragment());
        }
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    public void onBackPressedSupport() {
        PreDataUtils.setIsGlide(getContext(), true);
        LoginActivity.startActivity(getContext());
        // Finishing removes this screen, so going back from the login screen does not return to
        // the guide.
        finish();
    }
}
