package com.syrirel.resourcecollect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.PreferenceUtil;
import com.syrirel.resourcecollect.compinent.utils.RSA.MyRSAUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Base of the tests: a fresh server stand-in on a free loopback port, reached through the JVM's
 * proxy settings, and the app's preferences emptied (PreferenceUtil keeps them in static fields
 * that outlive Robolectric's Application of the test before).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        for (String name : new String[]{"sharedPreferences", "editor"}) {
            Field field = PreferenceUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // ButterKnife takes one click a frame: a test that ended before the frame ran would leave
        // every later click ignored
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A member the server knows, with password 123456. */
    protected Store.Member member(String mobile, String nickName) {
        Store.Member member = new Store.Member();
        member.memberId = server.store.nextId();
        member.mobile = mobile;
        member.password = "123456";
        member.nickName = nickName;
        member.headImg = "";
        member.signWord = "";
        server.store.members.put(member.memberId, member);
        return member;
    }

    /** Signs the app in as this member, as a login leaves it (token, account, profile). */
    protected String signIn(Store.Member member) {
        String token = "token-" + member.memberId + "-" + System.nanoTime();
        server.store.tokens.put(token, member.memberId);
        PreDataUtils.setIsGlide(app, true);
        PreDataUtils.setIsLogin(app, true);
        PreDataUtils.setToken(app, token);
        PreDataUtils.setUsers(app, member.mobile);
        PreDataUtils.setPsd(app, MyRSAUtil.encryption(app, member.password));
        PreDataUtils.setmemberId(app, member.memberId);
        PreDataUtils.setNickName(app, member.nickName);
        return token;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds or the time is up (network calls, waits). */
    protected void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idleMainLooper();
            Thread.sleep(20);
        }
        idleMainLooper();
    }

    /** The next activity the app started, within the time given. */
    protected Intent nextStarted(long millis) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        assertNotNull("no activity started", found[0]);
        return found[0];
    }

    /** Answers the picker this screen opened as the PictureSelector stand-in does: RESULT_OK with one small JPEG. */
    protected void answerPicker(Activity screen, String name) throws IOException {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = new File(app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(new LocalMedia(file.getAbsolutePath()));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("picture_result", result));
    }

    /** The picked photo shows in its preview box (Glide loads it in the background). */
    protected void assertShowsPicture(ImageView box) throws InterruptedException {
        waitFor(() -> box.getDrawable() != null, 5000);
        assertNotNull("the picked photo shows in its box", box.getDrawable());
    }
}
