package com.syrirel.resourcecollect.compinent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrirel.resourcecollect.modules.MainActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The application: registers push at start and keeps the live MainActivity, so that a push that
 * arrives ("notication" on the handler) shows the notice badge in its drawer.
 */
public class MyApp extends Application {
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    private static MainActivity mainActivity;

    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if ("notication".equals(msg.obj) && mainActivity != null) {
                mainActivity.refreshLogInfo();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
    }

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public static Handler getHandler() {
        return handler;
    }
}
