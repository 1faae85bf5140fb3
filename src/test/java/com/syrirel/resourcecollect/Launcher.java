/*
 * Runs the app from its manifest in Robolectric instead of testing it, and saves a picture of
 * whichever screen the splash opens. First it starts a StubServer and points the JDK's HTTP proxy
 * properties at it. Next it can mark the guide as seen, grants location, and sets up
 * SplashActivity. It then polls until the splash starts another activity. That activity is built
 * from the same intent, and its window is drawn into a bitmap written to target/start.png.
 */
package com.syrirel.resourcecollect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.module.login.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The app's start (not a test): starts the server stand-in, launches the app in Robolectric from
 * the manifest (MyApp + SplashActivity), lets the splash run, opens the screen it goes to, prints
 * it and saves a picture of it as target/start.png.
 * mvn -q test -Dtest=Launcher [-Dstart.port=8089] [-Dstart.guideSeen=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the system property start.port and falls back to 8089 when it
        // is absent or not a number.
        StubServer server = new StubServer(Integer.getInteger("start.port", 8089));
        // Clients that use the JDK's default proxy selector send their plain HTTP requests to the
        // local server through these two properties; they must be set before the app makes its
        // first request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.out.println("server stand-in on 127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the property's value is "true", ignoring case, so
        // any other value leaves the guide flag untouched.
        if (Boolean.getBoolean("start.guideSeen")) {
            PreDataUtils.setIsGlide(app, true);
        }
        // Location is granted before the splash is built, just as StartTest.splashTo does before
        // it waits for the next screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("splash shown");
        Intent next = null;
        // Polls every 50 ms of real time for at most 10 s, running the main looper's pending work
        // on each pass; the loop ends as soon as one started intent is seen.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash opened no screen");
        }
        // The class is looked up by the component's name, so the next screen must be an Activity
        // class on the test classpath.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The captured intent is passed on, so the new screen's getIntent carries whatever extras
        // the splash put in it.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        // Work posted during setup runs before the window is drawn.
        idleMainLooper();
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap rejects a width
        // or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("reached " + type.getSimpleName() + "; picture: " + png.getAbsolutePath());
        server.stop();
    }
}
