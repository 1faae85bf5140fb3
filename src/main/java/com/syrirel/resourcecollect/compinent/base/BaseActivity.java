/*
 * Shared base for screens built on the Fragmentation library's SupportActivity. Subclasses supply
 * the layout id, extras reading, view setup and event handling, and onCreate calls them in a fixed
 * order. The screen stays registered with the default EventBus from onCreate until onDestroy.
 */
package com.syrirel.resourcecollect.compinent.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.syrirel.resourcecollect.compinent.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of every screen: reads the extras, sets the layout, binds the views, hands EventBus
 * events to onEventComing, then lets the screen build itself.
 */
public abstract class BaseActivity extends SupportActivity {
    private Unbinder unbinder;

    protected abstract int bindLayout();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void onEventComing(BaseEvent event);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Runs before the layout exists, so it may only store values. It is skipped when the
            // intent carries no extras, so fields it fills keep their defaults then.
            getBundleExtras(extras);
        }
        setContentView(bindLayout());
        // Binding must follow setContentView, because ButterKnife looks up views in the layout
        // just set. It comes before initView so the bound fields are filled when initView uses
        // them.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        onEventComing(event);
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes the images that picking and cropping left in the app's cache folder.
     */
    public void cacheDirFile(Context context) {
        // listFiles gives null when the folder cannot be listed, hence the check. Only plain files
        // directly in the cache folder are deleted; subfolders stay.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.delete()) {
                    LogUtils.i("缓存删除失败:" + file);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unbinding sets the bound view fields back to null, so no code may touch them after this.
        unbinder.unbind();
    }
}
