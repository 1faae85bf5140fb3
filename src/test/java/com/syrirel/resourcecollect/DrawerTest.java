/*
 * Tests the drawer of the main screen and the screens it opens, with a member signed in and data
 * placed straight into the server store. Helpers create moments and follows, find a list row by
 * its text, and page a list by scrolling to its end, which loads the next page of ten. Each test
 * taps through the UI and then checks both what the views show and what the store holds. waitFor
 * lets network answers and Glide loads reach the main looper before those checks run.
 */
package com.syrirel.resourcecollect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.view.IdentityImageView;
import com.syrirel.resourcecollect.module.setting.activity.AboutUsActivity;
import com.syrirel.resourcecollect.module.setting.activity.MemberActivity;
import com.syrirel.resourcecollect.module.setting.activity.NoticeActivity;
import com.syrirel.resourcecollect.module.setting.activity.SettingActivity;
import com.syrirel.resourcecollect.modules.MainActivity;
import com.syrirel.resourcecollect.modules.dynamic.activity.DynameDetailActivity;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyFollowActivity;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Drawer, head image, home page, follows and fans, notices, push, about us. */
public class DrawerTest extends AppTest {

    /**
     * The signed-in member, set by signedInMain or at the start of a test and read by later
     * helpers and asserts.
     */
    private Store.Member me;

    private MainActivity signedInMain() {
        me = member("13800000001", "小明");
        signIn(me);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // This runs what the screen posted to the main looper during setup, so the drawer is bound
        // before the test reads it.
        idleMainLooper();
        return main;
    }

    private Store.Moment moment(Store.Member member, String content) {
        Store.Moment moment = new Store.Moment();
        moment.momentId = server.store.nextId();
        moment.member = member;
        moment.momentType = 1;
        moment.content = content;
        moment.createDate = Store.now();
        server.store.moments.add(moment);
        return moment;
    }

    private void follow(Store.Member follower, Store.Member followed) throws ReflectiveOperationException {
        Store.Focus focus = new Store.Focus();
        focus.focusId = server.store.nextId();
        // Store.Focus keeps both ids private, so reflection sets memberId to the follower and
        // focusMemberId to the followed, which is the pair server.store.focus(a, b) looks up.
        for (String field : new String[]{"memberId", "focusMemberId"}) { // the server's own fields
            java.lang.reflect.Field f = Store.Focus.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setInt(focus, field.equals("memberId") ? follower.memberId : followed.memberId);
        }
        server.store.focuses.add(focus);
    }

    /** The list's row whose view `id` shows `text` (scrolled into view). */
    private View row(RecyclerView list, int id, String text) {
        // Each position is scrolled into view, because RecyclerView binds only what is on screen.
        // Rows without the view are skipped, and the first row whose text matches is returned.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View row = rowAt(list, p);
            TextView tv = row.findViewById(id);
            if (tv != null && text.contentEquals(tv.getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end, which asks for the next page; waits until it has `count` rows. */
    private void scrollToEnd(RecyclerView list, int count) throws InterruptedException {
        // 100000 px goes past the end of any list here, which starts the next-page load; >= lets
        // the wait end as soon as the count is reached.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() >= count, 5000);
    }

    private View rowAt(RecyclerView list, int position) {
        // scrollToPosition only asks for a layout, and idling the main looper runs it, so the
        // holder is bound before it is looked up.
        list.scrollToPosition(position);
        idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void drawerShowsProfileAndRowsOpenTheirScreens() throws Exception {
        // These stored values feed the drawer. 3 fans and 4 follows show as the two counters, and
        // the VIP settings show the VIP mark. The auth status gives the head's small image a
        // drawable, and the notification flag shows the badge on the notices row only.
        PreDataUtils.setFansNum(app, 3);
        PreDataUtils.setFocusNum(app, 4);
        PreDataUtils.setSignWord(app, "有资源找我");
        PreDataUtils.setVipLevel(app, 1);
        PreDataUtils.setIsDue(app, 1);
        PreDataUtils.setAuthStatus(app, 1);
        PreDataUtils.setNotification(app, true);
        MainActivity main = signedInMain();
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // The menu list's parent is the drawer, which also holds the header views read below.
        View drawer = (View) menu.getParent();
        assertEquals("小明", text(drawer, R.id.tv_name));
        assertEquals("粉丝  3", text(drawer, R.id.tv_fans));
        assertEquals("关注  4", text(drawer, R.id.tv_follow));
        assertEquals("有资源找我", text(drawer, R.id.tv_summary));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.img_vip).getVisibility());
        assertNotNull(((IdentityImageView) drawer.findViewById(R.id.img_head)).getSmallCircleImageView().getDrawable());
        assertEquals(View.VISIBLE, row(menu, R.id.tv_name, "消息通知").findViewById(R.id.img_badge).getVisibility());
        assertEquals(View.GONE, row(menu, R.id.tv_name, "设置").findViewById(R.id.img_badge).getVisibility());

        // screens and names are paired by index, so each named row must open its own screen.
        Class<?>[] screens = {MyHomePageActivity.class, NoticeActivity.class, MemberActivity.class, AboutUsActivity.class, SettingActivity.class};
        String[] names = {"我的主页", "消息通知", "升级会员", "关于我们", "设置"};
        for (int i = 0; i < names.length; i++) {
            row(menu, R.id.tv_name, names[i]).performClick();
            Intent next = nextStarted(1000);
            assertEquals(names[i], screens[i].getName(), next.getComponent().getClassName());
            // Only the home page gets the signed-in memberId, and it is passed as a String extra.
            if (i == 0) assertEquals("" + me.memberId, next.getStringExtra("memberId"));
        }
    }

    /**
     * NATIVE graphics makes setPixel and PNG compression give real image bytes, so the picked file
     * decodes as an image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headImagePickedIsUploadedWithProgressAndHeaderRefreshes() throws Exception {
        MainActivity main = signedInMain();
        me.fansNum = 5; // the server's profile is newer than the stored one
        View drawer = (View) main.findViewById(R.id.recyclerView).getParent();

        // a cancelled pick uploads nothing
        PictureSelectorActivity picker = pick(main, null);
        assertTrue(picker.isFinishing());
        // A condition that never holds just runs the looper for 500 ms. The cancel must then leave
        // the head image empty and open no progress dialog.
        waitFor(() -> false, 500);
        assertEquals("", me.headImg);
        assertNull(ShadowDialog.getLatestDialog());

        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(1);
        // Seed 1 gives the same pixels on every run, and OR-ing 0xff000000 makes each pixel
        // opaque.
        for (int x = 0; x < 600; x++) for (int y = 0; y < 400; y++) bitmap.setPixel(x, y, random.nextInt() | 0xff000000);
        File png = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(main, Uri.fromFile(png));
        // The upload is seen through the refreshed profile: the drawer's fan count turns to the
        // server's 5. A success toast also shows, and the stored head image equals the server's.
        waitFor(() -> "粉丝  5".equals(text(drawer, R.id.tv_fans)), 10000);
        assertEquals("粉丝  5", text(drawer, R.id.tv_fans));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.headImg.length() > 0);
        assertEquals(me.headImg, PreDataUtils.getHeadImg(app));
        // The progress dialog counts to 100 and is closed once the upload ends.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getMax());
        assertFalse(progress.isShowing());
    }

    /** Taps the drawer's head, answers the platform picker with `image` (null: cancelled), hands the result back. */
    private PictureSelectorActivity pick(MainActivity main, Uri image) {
        ((View) main.findViewById(R.id.recyclerView).getParent()).findViewById(R.id.img_head).performClick();
        // The head tap must start PictureSelectorActivity with request code 188.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(188, asked.requestCode);
        // The picker is really built and starts a GET_CONTENT request, which is answered here with
        // the image or a cancel. Whatever result the picker then sets is handed back to the main
        // screen.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        Intent getContent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        shadowOf(picker).receiveResult(getContent, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                image == null ? null : new Intent().setData(image));
        shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private MyHomePageActivity homePage(Store.Member member) {
        // memberId is passed as a String extra, as the drawer passes it.
        return launch(MyHomePageActivity.class, new Intent(app, MyHomePageActivity.class).putExtra("memberId", "" + member.memberId));
    }

    private String content(RecyclerView list, int position) {
        return text(rowAt(list, position), R.id.tv_content);
    }

    @Test
    public void ownHomePagePagesAndDeletesPinsRefreshesMoments() throws Exception {
        me = member("13800000001", "小明");
        signIn(me);
        Store.Moment[] moments = new Store.Moment[12];
        // Twelve moments are created in order; the page lists the last one first, ten at a time,
        // so row 0 is the twelfth and the scroll loads the other two.
        for (int i = 0; i < 12; i++) moments[i] = moment(me, "动态" + i);
        MyHomePageActivity page = homePage(me);
        RecyclerView list = page.findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 10, 5000);
        assertEquals("小明", text(page.getWindow().getDecorView(), R.id.tv_name));
        // The toolbar's follow button is hidden on one's own page.
        assertEquals(View.GONE, page.findViewById(R.id.toolbar_right_tv).getVisibility());
        assertEquals("动态11", content(list, 0));
        scrollToEnd(list, 12);
        assertEquals(12, list.getAdapter().getItemCount());

        // Pinning the oldest moment (row 11) sets its sort to 1 and moves it to the top with the
        // pin mark.
        rowAt(list, 11).findViewById(R.id.tv_top).performClick();
        waitFor(() -> moments[0].sort == 1 && "动态0".equals(content(list, 0)), 5000);
        assertEquals("动态0", content(list, 0));
        assertEquals(View.VISIBLE, rowAt(list, 0).findViewById(R.id.img_top).getVisibility());

        // After the pin, the order is the pinned moment and then 11 down to 7, so row 5 is the one
        // refreshed. It moves to row 1, under the pinned moment.
        rowAt(list, 5).findViewById(R.id.tv_update).performClick(); // 动态7
        waitFor(() -> "动态7".equals(content(list, 1)), 5000);
        assertEquals("动态7", content(list, 1));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        // Deleting the pinned moment sets its isDelete to 1, and the refreshed moment becomes row
        // 0.
        rowAt(list, 0).findViewById(R.id.tv_del).performClick();
        waitFor(() -> moments[0].isDelete == 1 && !"动态0".equals(content(list, 0)), 5000);
        assertEquals("动态7", content(list, 0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherHomePageFollowsFromToolbarAndOpensLists() throws Exception {
        me = member("13800000001", "小明");
        signIn(me);
        Store.Member other = member("13800000002", "老王");
        moment(other, "出售二手设备");
        MyHomePageActivity page = homePage(other);
        RecyclerView list = page.findViewById(R.id.recycle);
        TextView follow = page.findViewById(R.id.toolbar_right_tv);
        // Another member's single moment; rows on someone else's page keep their settings
        // INVISIBLE.
        waitFor(() -> list.getAdapter().getItemCount() == 1, 5000);
        assertEquals("老王", text(page.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("+关注", follow.getText().toString());
        assertEquals(View.INVISIBLE, rowAt(list, 0).findViewById(R.id.lay_setting).getVisibility());

        // Following changes the toolbar text, adds a focus to the store and raises the other
        // member's fansNum to 1. A second tap removes the focus and restores the text.
        follow.performClick();
        waitFor(() -> "已关注".contentEquals(follow.getText()), 5000);
        assertNotNull(server.store.focus(me.memberId, other.memberId));
        assertEquals(1, other.fansNum);
        follow.performClick();
        waitFor(() -> "+关注".contentEquals(follow.getText()), 5000);
        assertNull(server.store.focus(me.memberId, other.memberId));

        // Both counters open MyFollowActivity for the member shown; isfollow is true only from the
        // follows counter.
        for (int id : new int[]{R.id.tv_fans, R.id.tv_follow}) {
            page.findViewById(id).performClick();
            Intent next = nextStarted(1000);
            assertEquals(MyFollowActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("" + other.memberId, next.getStringExtra("memberId"));
            assertEquals(id == R.id.tv_follow, next.getBooleanExtra("isfollow", false));
            idleMainLooper(); // ButterKnife takes one tap per main-loop turn
        }

        // a member the server does not know: its message shows instead of a crash
        homePage(new Store.Member());
        // For an id the server does not know, the server's message is shown as a toast.
        waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followsAndFansListsPageAndOpenMembers() throws Exception {
        me = member("13800000001", "小明");
        signIn(me);
        Store.Member[] followed = new Store.Member[11];
        // Eleven follows fill one page of ten and one more. The list shows the latest follow
        // first, so the last member followed is row 0 and the first is row 10.
        for (int i = 0; i < 11; i++) follow(me, followed[i] = member("1390000000" + i, "会员" + i));
        follow(member("13700000000", "粉丝甲"), me);
        // Only the last member followed is verified, so only row 0's head shows the small badge.
        followed[10].authStatus = 1;
        MyFollowActivity follows = launch(MyFollowActivity.class, new Intent(app, MyFollowActivity.class)
                .putExtra("memberId", "" + me.memberId).putExtra("isfollow", true));
        RecyclerView list = follows.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 10, 5000);
        assertEquals("我的关注", text(follows.getWindow().getDecorView(), R.id.toolbar_title));
        scrollToEnd(list, 11);
        assertEquals("会员0", text(rowAt(list, 10), R.id.tv_name));
        // the verified member's row, rebound to an unverified one as on scrolling, drops the badge
        IdentityImageView head = rowAt(list, 0).findViewById(R.id.img_head);
        assertEquals(View.VISIBLE, head.getSmallCircleImageView().getVisibility());
        // Binding holder 0 to position 1's data acts like recycling: the adapter must hide the
        // badge for an unverified member, not only show it for a verified one.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals(View.GONE, head.getSmallCircleImageView().getVisibility());
        // The tap opens the home page of row 0's member, the last one followed.
        rowAt(list, 0).performClick();
        Intent next = nextStarted(1000);
        assertEquals(MyHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + followed[10].memberId, next.getStringExtra("memberId"));

        // With isfollow false, the member's fans are listed under the fans title.
        MyFollowActivity fans = launch(MyFollowActivity.class, new Intent(app, MyFollowActivity.class)
                .putExtra("memberId", "" + me.memberId).putExtra("isfollow", false));
        RecyclerView fanList = fans.findViewById(R.id.recycleView);
        waitFor(() -> fanList.getAdapter().getItemCount() == 1, 5000);
        assertEquals("我的粉丝", text(fans.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("粉丝甲", text(rowAt(fanList, 0), R.id.tv_name));
    }

    @Test
    public void noticesPageOpenTheirTargetsAndClearTheBadge() throws Exception {
        PreDataUtils.setNotification(app, true);
        MainActivity main = signedInMain();
        Store.Member other = member("13800000002", "老王");
        // The first message points at other's member id and the next ten at the moment. The list
        // is newest first, so the ten comments fill page one and the fan message is row 10.
        server.store.addMessage(me.memberId, 3, other.memberId, "新增粉丝", "老王关注了你");
        Store.Moment moment = moment(me, "求购钢材");
        for (int i = 0; i < 10; i++) server.store.addMessage(me.memberId, 2, moment.momentId, "新评论", "评论" + i);
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        row(menu, R.id.tv_name, "消息通知").performClick();
        // Opening notices clears the stored flag and hides the drawer badge at once.
        NoticeActivity notices = launch(NoticeActivity.class, nextStarted(1000));
        assertFalse(PreDataUtils.getNotification(app));
        assertEquals(View.GONE, row(menu, R.id.tv_name, "消息通知").findViewById(R.id.img_badge).getVisibility());

        RecyclerView list = notices.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 10, 5000);
        // The newest comment message heads the list, and tapping it opens the moment's detail with
        // its momentId.
        assertEquals("评论9", text(rowAt(list, 0), R.id.tv_context));
        rowAt(list, 0).performClick();
        Intent detail = nextStarted(1000);
        assertEquals(DynameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("" + moment.momentId, detail.getStringExtra("momentId"));

        scrollToEnd(list, 11);
        // Row 10 holds the older message that points at a member, so tapping it opens that
        // member's home page.
        rowAt(list, 10).performClick();
        Intent home = nextStarted(1000);
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("" + other.memberId, home.getStringExtra("memberId"));
    }

    @Test
    public void arrivingPushShowsBadgeAndTappedPushOpensItsScreen() throws Exception {
        MainActivity main = signedInMain();
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, row(menu, R.id.tv_name, "消息通知").findViewById(R.id.img_badge).getVisibility());
        MiPushMessage message = new MiPushMessage();
        message.setContent("老王关注了你");
        message.setNotifyId(2);
        // An arrival broadcast sets the stored notification flag, which shows the drawer badge.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        waitFor(() -> PreDataUtils.getNotification(app), 2000);
        assertTrue(PreDataUtils.getNotification(app));
        assertEquals(View.VISIBLE, row(menu, R.id.tv_name, "消息通知").findViewById(R.id.img_badge).getVisibility());

        // A click broadcast with the same message opens the signed-in member's home page.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        Intent home = nextStarted(2000);
        assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("" + me.memberId, home.getStringExtra("memberId"));
        MyHomePageActivity page = launch(MyHomePageActivity.class, home);
        // The name appears only after the home page loads the profile from the server.
        waitFor(() -> "小明".equals(text(page.getWindow().getDecorView(), R.id.tv_name)), 5000);
        assertEquals("小明", text(page.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        AboutUsActivity about = launch(AboutUsActivity.class, new Intent(app, AboutUsActivity.class));
        View root = about.getWindow().getDecorView();
        assertEquals("关于我们", text(root, R.id.toolbar_title));
        assertEquals("版本 1.0", text(root, R.id.tv_version));
        // The toolbar's left image closes the screen.
        root.findViewById(R.id.toolbar_left_img).performClick();
        assertTrue(about.isFinishing());
    }
}
