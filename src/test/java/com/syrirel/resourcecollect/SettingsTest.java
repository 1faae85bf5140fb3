/*
 * Drives the settings flows end to end on Robolectric against the stub server: nickname,
 * signature, password, feedback, real-name verification and membership payment. Each test signs a
 * member in and taps through the drawer of MainActivity, and often on into the settings screen. It
 * then fills EditTexts and taps the toolbar or submit button, and waits for a toast. The
 * Store.Member record and the server.store lists are checked afterwards, to see what actually
 * reached the server. Every tap idles the main looper, because later views and dialogs only appear
 * after posted work runs.
 */
package com.syrirel.resourcecollect;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrirel.resourcecollect.compinent.dialog.RealDialog;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.module.setting.data.AllData;
import com.syrirel.resourcecollect.modules.MainActivity;
import com.syrirel.resourcecollect.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Membership, nickname, signature, password, verification, feedback. */
public class SettingsTest extends AppTest {
    /**
     * Holds the MainActivity from the latest fromDrawer call, so tests can read its drawer header
     * after a child screen has finished.
     */
    private MainActivity main;

    /**
     * Builds and sets up the activity named in the intent's component, passing the intent along so
     * that its extras reach the new screen.
     */
    private Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Signed in, the main screen's drawer row with this text tapped: the screen it opens. */
    private Activity fromDrawer(Store.Member me, String row) throws Exception {
        // The drawer is read only after sign-in, because the main screen is launched with the
        // signed-in state already stored.
        signIn(me);
        main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(app).clearNextStartedActivities();
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        List<?> rows = ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData();
        // Scans the adapter's rows for the first one whose t field has exactly this text, skipping
        // rows with no t; a row with that text must exist.
        int at = 0;
        while (((AllData) rows.get(at)).t == null || !((AllData) rows.get(at)).t.getText().equals(row)) at++;
        // The counter changes inside the loop, so a final copy is needed before the lambda below
        // can capture the position.
        int position = at;
        menu.scrollToPosition(position);
        // Scrolling only schedules a layout, so the view holder for that position is awaited for
        // up to 2 s before it is tapped.
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null, 2000);
        click(menu.findViewHolderForAdapterPosition(position).itemView);
        return open(nextStarted(2000));
    }

    /**
     * The row here is a view id on the settings screen, such as R.id.tv_name; tapping it must
     * start a new activity within 2 s.
     */
    private Activity fromSettings(Store.Member me, int row) throws Exception {
        click(fromDrawer(me, "设置").findViewById(row));
        return open(nextStarted(2000));
    }

    /** 设置 → 实名认证 → the kind chosen in the dialog (0 personal, 1 company). */
    private Activity verification(Store.Member me, int kind) throws Exception {
        // Tapping tv_real shows a list dialog, and the item clicked at position kind picks which
        // verification form opens.
        click(fromDrawer(me, "设置").findViewById(R.id.tv_real));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, kind, kind);
        return open(nextStarted(2000));
    }

    /** A tap, then the main looper idled (ButterKnife takes taps again only after that). */
    private void click(View view) {
        view.performClick();
        idleMainLooper();
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Searches the whole window's decor view, so fields in any part of the screen's layout can be
     * read.
     */
    private String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clearing the toasts first stops an earlier toast with the same text from ending the wait.
     * The final assert fails when the 5 s pass without this toast.
     */
    private void toastAfter(Activity screen, int clicked, String toast) throws InterruptedException {
        ShadowToast.reset();
        click(screen.findViewById(clicked));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks a photo for this view as the PictureSelector stand-in answers: RESULT_OK with a cached JPEG. */
    private void pick(Activity screen, int id) throws Exception {
        click(screen.findViewById(id));
        answerPicker(screen, "picture_" + id);
        assertShowsPicture(screen.findViewById(id));
    }

    /** The fill of a selection mark as it is drawn now: the theme colour when filled, none for a ring. */
    private int markFill(View row) {
        // getCurrent gives the drawable a state-switching drawable is showing now, and a plain
        // drawable returns itself; either way it must be a GradientDrawable.
        Drawable mark = ((ImageView) row.findViewById(R.id.img_isSelect)).getDrawable().getCurrent();
        return ((GradientDrawable) mark).getColor().getDefaultColor();
    }

    /**
     * Compares only the children that are laid out now, by child index and not by adapter
     * position; onlyMarked(packs, 2) expects children 0 and 1 to be transparent and child 2 to be
     * themebule.
     */
    private void onlyMarked(RecyclerView list, int marked) {
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(i == marked ? app.getResources().getColor(R.color.themebule) : Color.TRANSPARENT, markFill(list.getChildAt(i)));
        }
    }

    /**
     * Reads tv_content from the most recent dialog, whichever dialog that happens to be.
     */
    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void nicknameReachesServerAndDrawer() throws Exception {
        // The later asserts read me after the request, so they expect the server to update this
        // same record.
        Store.Member me = member("13800000001", "老名字");
        Activity screen = fromSettings(me, R.id.tv_name);
        assertEquals("老名字", text(screen, R.id.ed_name));
        type(screen, R.id.ed_name, "新名字");
        toastAfter(screen, R.id.toolbar_right_tv, "修改成功");
        assertEquals("新名字", me.nickName);
        assertEquals("新名字", PreDataUtils.getNickName(app));
        assertTrue(screen.isFinishing());
        // The drawer header sits at child 1 of lay_draw, and main is still alive after the
        // nickname screen has finished.
        View drawer = ((android.view.ViewGroup) main.findViewById(R.id.lay_draw)).getChildAt(1);
        assertEquals("新名字", text(drawer, R.id.tv_name));
    }

    @Test
    public void signatureReachesServerAndDrawer() throws Exception {
        Store.Member me = member("13800000002", "签名者");
        Activity screen = fromSettings(me, R.id.tv_autograph);
        // The spaces on both sides are typed on purpose: the server and the drawer should only
        // ever see the trimmed text.
        type(screen, R.id.ed_name, "  有资源找我  ");
        toastAfter(screen, R.id.toolbar_right_tv, "修改成功");
        assertEquals("有资源找我", me.signWord);
        assertTrue(screen.isFinishing());
        View drawer = ((android.view.ViewGroup) main.findViewById(R.id.lay_draw)).getChildAt(1);
        assertEquals("有资源找我", text(drawer, R.id.tv_summary));
    }

    @Test
    public void passwordChangeReachesServerAndNextLogin() throws Exception {
        Store.Member me = member("13800000003", "改密者");
        Activity screen = fromSettings(me, R.id.tv_psd);
        type(screen, R.id.ed_psd_old, "123456");
        type(screen, R.id.ed_psd_new, "654321");
        toastAfter(screen, R.id.toolbar_right_tv, "修改成功");
        assertEquals("654321", me.password);
        assertTrue(screen.isFinishing());
        // the next login (token renewal) signs in with the password the app now keeps
        server.store.tokens.clear();
        // A one-element array lets the anonymous callback write a result that the wait and the
        // assert can both read.
        String[] renewed = new String[1];
        TokenUtils.getInstance().getCode(app, new TokenUtils.Token() {
            public void onSuccess(String token) { renewed[0] = token; }
            public void onFail(String msg) { renewed[0] = "fail: " + msg; }
        });
        waitFor(() -> renewed[0] != null, 5000);
        assertEquals(Integer.valueOf(me.memberId), server.store.tokens.get(renewed[0]));
    }

    @Test
    public void formChecksShowToastAndSendNothing() throws Exception {
        // Each form is submitted in a state that one check must reject. The store asserts at the
        // end show that no rejected submit changed anything on the server.
        Store.Member me = member("13800000004", "检查者");
        Activity name = fromSettings(me, R.id.tv_name);
        type(name, R.id.ed_name, "   ");
        toastAfter(name, R.id.toolbar_right_tv, "请输入1-12位昵称");

        Activity psd = fromSettings(me, R.id.tv_psd);
        // A 5-character old password is one short of the 6 to 16 allowed, so it is rejected before
        // any request is sent; the new password gets the same treatment two steps later.
        type(psd, R.id.ed_psd_old, "12345");
        type(psd, R.id.ed_psd_new, "654321");
        toastAfter(psd, R.id.toolbar_right_tv, "请输入6-16位旧密码");
        type(psd, R.id.ed_psd_old, "123456");
        type(psd, R.id.ed_psd_new, "65432");
        toastAfter(psd, R.id.toolbar_right_tv, "请输入6-16位新密码");
        // Both lengths are valid here, but 111111 does not match the stored 123456, so the
        // rejection comes from the server and the screen stays open.
        type(psd, R.id.ed_psd_old, "111111");
        type(psd, R.id.ed_psd_new, "654321");
        toastAfter(psd, R.id.toolbar_right_tv, "旧密码错误");
        assertFalse(psd.isFinishing());

        Activity feedback = fromSettings(me, R.id.tv_feedback);
        toastAfter(feedback, R.id.toolbar_right_tv, "请输入反馈内容");

        // The personal form checks its fields in order: name, short name, ID number, front photo,
        // back photo; each step fills in just enough to reach the next check.
        Activity person = verification(me, 0);
        toastAfter(person, R.id.btn_sure, "请输入姓名");
        type(person, R.id.ed_name, "张三");
        toastAfter(person, R.id.btn_sure, "请输入昵称认证");
        type(person, R.id.ed_shortName, "张三资源");
        type(person, R.id.ed_id, "110101199001011234");
        toastAfter(person, R.id.btn_sure, "请选择身份证正面照片");
        pick(person, R.id.img_front);
        toastAfter(person, R.id.btn_sure, "请选择身份证反面照片");

        assertEquals("检查者", me.nickName);
        assertEquals("123456", me.password);
        assertTrue(server.store.feedbacks.isEmpty());
        assertTrue(server.store.auths.isEmpty());
    }

    @Test
    public void personalVerificationUploadsAndShowsAuditing() throws Exception {
        Store.Member me = member("13800000005", "个人");
        Activity real = verification(me, 0);
        type(real, R.id.ed_name, "张三");
        type(real, R.id.ed_shortName, "张三资源");
        type(real, R.id.ed_id, "110101199001011234");
        pick(real, R.id.img_front);
        pick(real, R.id.img_contrary);
        pick(real, R.id.img_head);
        toastAfter(real, R.id.btn_sure, "提交成功，等待审核");
        // The first stored form is this submission, and its three photos are the front, back and
        // head pictures picked above.
        Map<String, Object> form = server.store.auths.get(0);
        assertEquals("张三", form.get("realName"));
        assertEquals("110101199001011234", form.get("idcardNo"));
        assertEquals(3, ((List<?>) form.get("photos")).size());
        assertEquals(3, me.authStatus);
        assertEquals("正在审核中，预计24小时完成", dialogText());
    }

    @Test
    public void companyVerificationWithLongTermUploadsAndShowsAuditing() throws Exception {
        Store.Member me = member("13800000006", "公司");
        Activity real = verification(me, 1);
        type(real, R.id.ed_comparyName, "资源汇有限公司");
        type(real, R.id.ed_shortName, "资源汇");
        type(real, R.id.ed_name, "李四");
        type(real, R.id.ed_companyId, "91310000000000000X");
        type(real, R.id.ed_address, "上海市浦东新区");
        click(real.findViewById(R.id.tv_startTime));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here, so 5 means June and the field shows 2015-06-01.
        date.updateDate(2015, 5, 1);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2015-06-01", text(real, R.id.tv_startTime));
        TextView end = real.findViewById(R.id.tv_endTime);
        // Checking cb_Long fills the end field with the long-term text and disables it; unchecking
        // empties it again, so submitting without an end date gets its own toast.
        click(real.findViewById(R.id.cb_Long));
        assertEquals("长期", end.getText().toString());
        assertFalse(end.isEnabled());
        click(real.findViewById(R.id.cb_Long));
        assertEquals("", end.getText().toString());
        toastAfter(real, R.id.btn_sure, "请输入企业名称营业期限结束时间");
        click(real.findViewById(R.id.cb_Long));
        pick(real, R.id.img_front);
        pick(real, R.id.img_contrary);
        pick(real, R.id.img_license);
        toastAfter(real, R.id.btn_sure, "提交成功，等待审核");
        Map<String, Object> form = server.store.auths.get(0);
        assertEquals("资源汇有限公司", form.get("enterpriseName"));
        assertEquals("2015-06-01", form.get("operatingStart"));
        assertEquals("长期", form.get("operatingEnd"));
        // isLong goes to the server as the string "1", not as a number or a boolean.
        assertEquals("1", form.get("isLong"));
        assertEquals(3, ((List<?>) form.get("photos")).size());
        assertEquals(2, me.authentication);
        assertEquals("正在审核中，预计24小时完成", dialogText());
    }

    @Test
    public void verificationStatusDialogsFollowServer() throws Exception {
        Store.Member me = member("13800000007", "状态");
        // The status is set on the server record before the form opens, and the status dialog
        // shows once the screen has fetched it: 1 gives the approved text, 3 the auditing text and
        // 2 the rejected text.
        me.authStatus = 1;
        verification(me, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealDialog, 5000);
        assertEquals("审核通过", dialogText());

        me.authStatus = 3;
        verification(me, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealDialog, 5000);
        assertEquals("正在审核中，预计24小时完成", dialogText());

        me.authStatus = 2;
        verification(me, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealDialog, 5000);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("审核未通过", dialogText());
        ShadowToast.reset();
        // tv_reset on the rejected dialog sets the server status back to 0 and closes the dialog,
        // so a new form can be submitted.
        click(failed.findViewById(R.id.tv_reset));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("请重新提交认证", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.authStatus);
        assertFalse(failed.isShowing());
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        Store.Member me = member("13800000008", "反馈者");
        Activity screen = fromSettings(me, R.id.tv_feedback);
        type(screen, R.id.ed_content, "希望增加夜间模式");
        type(screen, R.id.ed_contact, "13800000008");
        toastAfter(screen, R.id.toolbar_right_tv, "提交成功，感谢您的反馈");
        Map<String, Object> feedback = server.store.feedbacks.get(0);
        assertEquals(0, feedback.get("feedType"));
        assertEquals("希望增加夜间模式", feedback.get("content"));
        assertEquals("13800000008", feedback.get("contactWay"));
        assertEquals(me.memberId, feedback.get("memberId"));
        assertTrue(screen.isFinishing());
    }

    private Activity membership(Store.Member me) throws Exception {
        Activity screen = fromDrawer(me, "升级会员");
        RecyclerView packs = screen.findViewById(R.id.recycle_pack);
        // The membership screen loads its packages from the server, so the list is awaited until
        // exactly three rows are laid out.
        waitFor(() -> packs.getChildCount() == 3, 5000);
        return screen;
    }

    @Test
    public void membershipListsPackagesAndAlipayEndsUnpaid() throws Exception {
        Store.Member me = member("13800000009", "会员");
        // The due date is epoch milliseconds for midnight in the default time zone, and it is
        // stored locally too because the screen shows the date it holds there.
        me.dueDate = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2030-01-01").getTime();
        PreDataUtils.setVipDate(app, me.dueDate);
        Activity screen = membership(me);
        assertEquals("会员有效期至:2030-01-01", text(screen, R.id.tv_vip_date));
        RecyclerView packs = screen.findViewById(R.id.recycle_pack);
        assertEquals("30元/月", text(packs.getChildAt(0), R.id.tv_price));
        // The first package is marked on open. Tapping the third moves the mark, so the order
        // should carry paymentId 3 with the default payWay 1.
        onlyMarked(packs, 0);
        click(packs.getChildAt(2));
        onlyMarked(packs, 2);
        toastAfter(screen, R.id.tv_submit, "支付失败");
        Map<String, Object> order = server.store.orders.get(0);
        assertEquals(3, order.get("paymentId"));
        assertEquals(1, order.get("payWay"));
        assertEquals(false, order.get("paid"));
        assertEquals(0, me.vipLevel);
    }

    @Test
    public void wechatPayPaysNothingAndItsAnswerReachesMembership() throws Exception {
        Store.Member me = member("13800000010", "微信");
        Activity screen = membership(me);
        // With no due date stored, the expiry line is hidden rather than shown empty.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_vip_date).getVisibility());
        RecyclerView ways = screen.findViewById(R.id.recycle_cannel);
        onlyMarked(ways, 0);
        // The second payment way is chosen here, so the order should record payWay 2.
        click(ways.getChildAt(1));
        onlyMarked(ways, 1);
        ShadowToast.reset();
        click(screen.findViewById(R.id.tv_submit));
        waitFor(() -> !server.store.orders.isEmpty(), 5000);
        waitFor(() -> false, 500); // the answer handled: no WeChat here, so nothing is sent and nothing shows
        assertEquals(2, server.store.orders.get(0).get("payWay"));
        assertEquals(false, server.store.orders.get(0).get("paid"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // not WeChat's answer: the screen closes and says nothing
        WXPayEntryActivity stray = launch(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class));
        assertTrue(stray.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // WeChat's answer (the user left the payment) as WeChat sends it to WXPayEntryActivity
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        shadowOf(app).clearNextStartedActivities();
        assertTrue(MMessageActV2.send(app, args));
        Activity answer = open(nextStarted(2000).putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        // A cancelled payment leaves the member's vipLevel unchanged.
        assertEquals(0, me.vipLevel);
    }
}
