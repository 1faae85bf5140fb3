/*
 * Shows a toolbar with a back button titled 关于我们 and the installed version name, read from the
 * package manager; other screens open it through the static startActivity(Context).
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseTitleActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackToolbar("关于我们");
        try {
            // Looks up this app's own package with flags 0 and prints its versionName after the
            // prefix 版本.
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label is left empty instead of the exception ending
            // the screen.
            tvVersion.setText("");
        }
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }
}
