/*
 * Tests the start-up path on Robolectric: how SplashActivity handles the location request, which
 * screen it routes to, and the four-page guide. answeredSplash feeds a chosen permission result
 * straight into the splash, and reflection reads its private location client to see whether
 * location was started. splashTo grants location up front and returns the next screen's intent,
 * which shows routing by the guide and login flags in PreDataUtils.
 */
package com.syrirel.resourcecollect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.PreferenceUtil;
import com.syrirel.resourcecollect.module.login.activity.GlideActivity;
import com.syrirel.resourcecollect.module.login.activity.LoginActivity;
import com.syrirel.resourcecollect.module.login.activity.SplashActivity;
import com.syrirel.resourcecollect.modules.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and first-run guide. */
public class StartTest extends AppTest {

    /**
     * Location is granted before launch, so the splash can route on within the 6 s wait.
     */
    private Intent splashTo() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        return nextStarted(6000);
    }

    /** A fresh install: the splash asks for location, the user answers the system's dialog. */
    private SplashActivity answeredSplash(int answer) {
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // The splash's last permission request is read back and answered directly, the way the
        // system dialog would answer it.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The grant is also recorded on the application, so later permission checks agree with the
        // answer given.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Every requested permission gets the same answer.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, answer);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        shadowOf(app).clearNextStartedActivities(); // the system's permission dialog
        return splash;
    }

    private AMapLocationClient locationClient(SplashActivity splash) throws Exception {
        // locationClient is a private field of SplashActivity, so it is read through reflection;
        // renaming the field breaks this helper.
        Field field = SplashActivity.class.getDeclaredField("locationClient");
        field.setAccessible(true);
        return (AMapLocationClient) field.get(splash);
    }

    @Test
    public void firstStartAsksLocationSeedsCityAndOpensGuide() throws Exception {
        SplashActivity splash = answeredSplash(PackageManager.PERMISSION_GRANTED);
        assertNotNull(locationClient(splash)); // set only where it is started
        Intent next = nextStarted(6000);
        assertEquals(GlideActivity.class.getName(), next.getComponent().getClassName());
        // With no city saved, the splash stores 全国 as both the city and the province.
        assertEquals("全国", PreDataUtils.getMyCity(app));
        assertEquals("全国", PreDataUtils.getProvince(app));
    }

    @Test
    public void refusedLocationShowsToastAndStillRoutesOn() throws Exception {
        SplashActivity splash = answeredSplash(PackageManager.PERMISSION_DENIED);
        assertEquals("申请地理位置权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertNull(locationClient(splash));
        assertEquals(GlideActivity.class.getName(), nextStarted(6000).getComponent().getClassName());
    }

    @Test
    public void startAfterGuideOpensLoginOrMain() throws Exception {
        PreDataUtils.setIsGlide(app, true);
        // A city that was already saved survives the splash unchanged.
        PreferenceUtil.putString(app, "myCityName", "上海");
        assertEquals(LoginActivity.class.getName(), splashTo().getComponent().getClassName());
        assertEquals("上海", PreDataUtils.getMyCity(app));
        // The same start with the login flag set routes to MainActivity instead of LoginActivity.
        PreDataUtils.setIsLogin(app, true);
        assertEquals(MainActivity.class.getName(), splashTo().getComponent().getClassName());
    }

    @Test
    public void guideShowsFourPagesAndClosesIntoLogin() throws Exception {
        GlideActivity guide = launch(GlideActivity.class, new Intent(app, GlideActivity.class));
        ViewPager pager = guide.findViewById(R.id.pager);
        // The indicator layout has one child for each of the four pages.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) guide.findViewById(R.id.lay_glide)).getChildCount());
        // Closing from the third page, before the last one, still marks the guide as seen and
        // opens the login screen.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.img_del).performClick();
        assertTrue(PreDataUtils.getIsGlide(app));
        assertEquals(LoginActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
