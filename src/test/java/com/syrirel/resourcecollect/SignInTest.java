/*
 * Tests the sign-in flows through LoginActivity and its fragments on Robolectric: password login,
 * SMS registration, password reset, form checks, token renewal and logout. The SMS code is taken
 * from the stub server's console line by copying System.out while the code button is tapped.
 * Success is checked in three places: the values PreDataUtils stores, the token table on the
 * server, and the MiPush alias commands the app broadcasts. Countdown timing is driven by idling
 * the main looper for set periods of virtual time.
 */
package com.syrirel.resourcecollect;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.PreferenceUtil;
import com.syrirel.resourcecollect.module.login.activity.LoginActivity;
import com.syrirel.resourcecollect.module.login.fragment.FindPsdFragment;
import com.syrirel.resourcecollect.module.login.fragment.RegisterFragment;
import com.syrirel.resourcecollect.module.setting.activity.UpdateNameActivity;
import com.syrirel.resourcecollect.modules.MainActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Sign-in: login, register, password reset, token renewal, log out. */
public class SignInTest extends AppTest {

    /**
     * Idling after each tap runs the handlers the tap posted before the next assert.
     */
    private static void click(View view) {
        view.performClick();
        idleMainLooper();
    }

    /**
     * Marking the guide as seen first keeps it from getting in the way of the login screen.
     */
    private LoginActivity loginScreen() {
        PreDataUtils.setIsGlide(app, true);
        return launch(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /** The form of the fragment on top, opened from the login screen by the link with this id. */
    private View open(LoginActivity login, int link, Class<? extends android.support.v4.app.Fragment> type) {
        // The fragment is looked up by a tag equal to its class name, so the link must add it
        // under that tag and in the same pass of the looper.
        click(login.findViewById(link));
        return login.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the code button and reads the code the server stand-in prints for this phone. */
    private String sendCode(View form, String phone) throws InterruptedException {
        type(form, R.id.ed_num, phone);
        TextView button = form.findViewById(R.id.tv_code);
        // System.out is wrapped so that each byte goes both to a buffer and to the real console;
        // the finally block puts the original stream back even when the wait times out.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
        try {
            button.performClick();
            // The button shows 60s once the countdown starts, which means the code request has
            // been handled.
            waitFor(() -> button.getText().toString().equals("60s"), 5000);
        } finally {
            System.setOut(out);
        }
        assertEquals("60s", button.getText().toString());
        assertFalse(button.isEnabled());
        // The regex expects the server's line for exactly this phone, with a six-digit code.
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(printed.toString());
        assertTrue("no code printed", code.find());
        return code.group(1);
    }

    /** Fills in and sends a register or reset form, then confirms 是否直接登录; main must open. */
    private void submitAndLogIn(View form, String code, String password) throws InterruptedException {
        type(form, R.id.ed_code, code);
        type(form, R.id.ed_psd, password);
        click(form.findViewById(R.id.btn_login));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否直接登录", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the dialog has to start MainActivity within 5 s, or the assert below fails.
        offer.findViewById(R.id.sure).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(5000).getComponent().getClassName());
    }

    private void assertLoggedInAs(Store.Member member) {
        assertTrue(PreDataUtils.getIsLogin(app));
        assertEquals(member.mobile, PreDataUtils.getUsers(app));
        assertEquals(member.memberId, PreDataUtils.getmemberId(app));
        assertEquals(member.nickName, PreDataUtils.getNickName(app));
        // The stored token must map to this member on the server, which shows the token came from
        // a real login.
        assertEquals((Integer) member.memberId, server.store.tokens.get(PreDataUtils.getToken(app)));
    }

    private boolean pushCommandSent(String command, String alias) {
        // Scans every broadcast the app sent for a MiPushCommandMessage whose command matches and
        // whose arguments include the alias.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(PushMessageReceiver.EXTRA_COMMAND);
            if (message != null && command.equals(message.getCommand()) && message.getCommandArguments().contains(alias)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginWithPhoneAndPasswordOpensMain() throws Exception {
        Store.Member member = member("13800000001", "老王");
        // The vipLevel of 2 set on the server should be copied into local storage by the login.
        member.vipLevel = 2;
        LoginActivity login = loginScreen();
        type(login.findViewById(R.id.lay_login), R.id.ed_num, member.mobile);
        type(login.findViewById(R.id.lay_login), R.id.ed_psd, "123456");
        click(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), nextStarted(5000).getComponent().getClassName());
        assertLoggedInAs(member);
        assertEquals(2, PreDataUtils.getVipLevel(app));
        assertTrue(pushCommandSent("set-alias", member.mobile));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithSmsCodeThenLogInDirectly() throws Exception {
        View form = open(loginScreen(), R.id.tv_register, RegisterFragment.class);
        TextView button = form.findViewById(R.id.tv_code);
        String code = sendCode(form, "13900000002");
        // Idling 10 s of looper time moves the countdown from 60s to 50s; the later 51 s takes it
        // past zero, so the button goes back to its first text and is enabled again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("50s", button.getText().toString());
        submitAndLogIn(form, code, "abc12345");
        Store.Member member = server.store.memberByMobile("13900000002");
        assertEquals("abc12345", member.password);
        assertLoggedInAs(member);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(51, TimeUnit.SECONDS);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogInWithTheNewOne() throws Exception {
        Store.Member member = member("13700000003", "小李");
        View form = open(loginScreen(), R.id.tv_forgetpsd, FindPsdFragment.class);
        String code = sendCode(form, member.mobile);
        submitAndLogIn(form, code, "newpass99");
        assertEquals("newpass99", member.password);
        assertLoggedInAs(member);
    }

    @Test
    public void formChecksShowToastAndSendNothing() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Each handler records which call reached the server, so the empty list checked at the end
        // shows that every rejected form was stopped in the app.
        for (String call : new String[]{"member/sendCode", "member/register", "member/login"}) {
            server.on(call, request -> {
                seen.add(call);
                return null;
            });
        }
        View form = open(loginScreen(), R.id.tv_register, RegisterFragment.class);
        // Ten digits is too short for a phone number, so the code request is refused with a toast.
        type(form, R.id.ed_num, "1380000000");
        click(form.findViewById(R.id.tv_code));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // Each row holds a phone, a password, a code and the toast expected; the rows fail in turn
        // on a leading 2, a 5-character password, and an empty code.
        String[][] cases = {
                {"23800000001", "123456", "123456", "请输入正确手机号"},
                {"13800000001", "12345", "123456", "请输入6-16位密码"},
                {"13800000001", "123456", "", "请输入验证码"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            type(form, R.id.ed_num, c[0]);
            type(form, R.id.ed_psd, c[1]);
            type(form, R.id.ed_code, c[2]);
            click(form.findViewById(R.id.btn_login));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Any late request gets up to 1 s to arrive before the list is checked.
        waitFor(() -> !seen.isEmpty(), 1000);
        assertEquals(new ArrayList<String>(), seen);
        assertNull(server.store.memberByMobile("13800000001"));
    }

    @Test
    public void expiredTokenIsRenewedOnceAndTheRequestRepeated() throws Exception {
        Store.Member member = member("13600000004", "旧名");
        String stale = signIn(member);
        // Removing the token makes the next request fail, and the changed password makes the
        // automatic re-login fail as well.
        server.store.tokens.remove(stale);
        member.password = "changed1";
        UpdateNameActivity screen = launch(UpdateNameActivity.class, new Intent(app, UpdateNameActivity.class));
        EditText name = screen.findViewById(R.id.ed_name);
        name.setText("新名");
        View done = screen.findViewById(R.id.toolbar_right_tv);
        // the stored password no longer works: the re-login fails and the screen shows why
        done.performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("旧名", member.nickName);
        assertFalse(screen.isFinishing());
        // with the stored password right again, a new token is fetched and the change goes through
        member.password = "123456";
        done.performClick();
        waitFor(screen::isFinishing, 5000);
        assertEquals("新名", member.nickName);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String renewed = PreDataUtils.getToken(app);
        // After the repeated request the token stored locally is a new one, and the server maps it
        // to the same member.
        assertNotEquals(stale, renewed);
        assertEquals((Integer) member.memberId, server.store.tokens.get(renewed));
    }

    @Test
    public void logOutFromDrawerKeepsCityAndGuideAndOpensLogin() throws Exception {
        Store.Member member = member("13500000005", "阿强");
        signIn(member);
        PreDataUtils.setProvince(app, "浙江");
        PreDataUtils.setCity(app, "杭州");
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // The test expects adapter position 8 in the drawer to be the logout row.
        menu.scrollToPosition(8);
        idleMainLooper();
        View row = menu.findViewHolderForAdapterPosition(8).itemView;
        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.sure).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(2000).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(pushCommandSent("unset-alias", member.mobile));
        assertEquals("浙江", PreDataUtils.getProvince(app));
        assertEquals("杭州", PreDataUtils.getCity(app));
        assertTrue(PreDataUtils.getIsGlide(app));
        assertFalse(PreDataUtils.getIsLogin(app));
        // Logout removes the token and password keys but keeps the province, the city and the
        // guide flag.
        assertFalse(PreferenceUtil.containKey(app, "token"));
        assertFalse(PreferenceUtil.containKey(app, "psd"));
    }
}
