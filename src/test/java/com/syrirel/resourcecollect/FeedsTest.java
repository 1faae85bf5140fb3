/*
 * Drives the app's feed screens end to end under Robolectric, against a stub server whose Store
 * the tests fill beforehand and inspect afterwards. Setup stores twelve have moments and one need
 * moment by one poster, signs in a second member, opens MainActivity and waits for the first page
 * of ten have rows. Each test acts through views with clicks, typing and touches, then checks the
 * screens and the Store, polling with waitFor wherever the app answers asynchronously. The helpers
 * feed, row, shown and text find a fragment's list, a laid-out row and a view's text; row and
 * shown idle the main looper first so pending layout has run.
 */
package com.syrirel.resourcecollect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrirel.resourcecollect.compinent.imaBrowse.PhotoActivity;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.view.nineimg.MultiImageView;
import com.syrirel.resourcecollect.modules.MainActivity;
import com.syrirel.resourcecollect.modules.dynamic.AddDynameActivity;
import com.syrirel.resourcecollect.modules.dynamic.DynamicHaveFragment;
import com.syrirel.resourcecollect.modules.dynamic.DynamicNeedFragment;
import com.syrirel.resourcecollect.modules.dynamic.activity.CheckCityActivity;
import com.syrirel.resourcecollect.modules.dynamic.activity.DynameDetailActivity;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feeds, city, publish, like, follow, report, photos. */
public class FeedsTest extends AppTest {
    /**
     * me is the signed-in viewer; poster is the default author that moment() gives every stored
     * moment, so all seeded rows share one author and one follow state.
     */
    private Store.Member me, poster;
    /**
     * Left pointing at the loop's last moment (i = 11, latest refresh time), which the have feed
     * lists first and which gets the three photos.
     */
    private Store.Moment newest;
    private MainActivity main;
    /**
     * The have fragment's list, looked up once after launch and reused across tab switches.
     */
    private RecyclerView have;

    /** Twelve have moments (even ones in 北京, odd in 广东, the newest with three photos) and one need. */
    @Before
    public void openFeeds() throws Exception {
        me = member("13800000001", "阿甲");
        poster = member("13800000002", "阿乙");
        // Rows build their city label from the member's province and city rather than the
        // moment's, so row 0 reads 广东·深圳 and a member with neither shows an empty label.
        poster.province = "广东";
        poster.city = "深圳";
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            // Refresh times rise by one second per index inside the last minute, so 有货11 (now −
            // 49000) sorts first and 有货0 last; even indices get 北京市, which makes six 北京 moments.
            newest = moment(1, "有货" + i, i % 2 == 0 ? "北京市" : "广东省", now - 60000 + i * 1000);
        }
        newest.showImg = "\\upload\\a.jpg,\\upload\\b.jpg,\\upload\\c.jpg";
        moment(2, "求购钢材", "北京市", now - 120000);
        signIn(me);
        // 全国 applies no city filter, so all twelve have moments can appear.
        PreDataUtils.setMyCity(app, "全国");
        main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        have = feed(DynamicHaveFragment.class);
        // Ten rows is the first page; the other two arrive only after scrolling to the end.
        waitFor(() -> have.getAdapter().getItemCount() == 10, 5000);
    }

    @Test
    public void feedsListNewestFirstPageOnSwitchTabsAndSearch() throws Exception {
        assertEquals("有货11", text(row(have, 0), R.id.tv_content));
        assertEquals("广东·深圳", text(row(have, 0), R.id.tv_city));
        have.scrollBy(0, 100000);
        waitFor(() -> have.getAdapter().getItemCount() == 12, 5000);
        have.scrollBy(0, 100000);
        // The condition never holds, so this only gives a further page request a second to arrive;
        // the count must still be 12, so nothing loads past the last moment.
        waitFor(() -> false, 1000);
        assertEquals(12, have.getAdapter().getItemCount());
        assertEquals("有货0", text(row(have, 11), R.id.tv_content));
        // Clicking the already-selected have tab must bring the list back to its top.
        main.findViewById(R.id.rb_have).performClick();
        settle();
        assertEquals(0, ((LinearLayoutManager) have.getLayoutManager()).findFirstVisibleItemPosition());
        main.findViewById(R.id.rb_need).performClick();
        RecyclerView need = feed(DynamicNeedFragment.class);
        settle();
        assertTrue(need.isShown());
        assertFalse(have.isShown());
        assertEquals("求购钢材", text(row(need, 0), R.id.tv_content));
        main.findViewById(R.id.rb_have).performClick();
        // Added after loading, by a third member with no province or city and with the latest
        // refresh time of all, so the search below puts it at row 0.
        moment(1, "有货1新", "北京市", System.currentTimeMillis() - 1000).member = member("13800000003", "阿丙");
        ((EditText) main.findViewById(R.id.ed_search)).setText("有货1");
        // The matches are 有货1, 有货10, 有货11 and 有货1新; no other content contains 有货1.
        waitFor(() -> have.getAdapter().getItemCount() == 4, 5000);
        assertEquals(4, have.getAdapter().getItemCount());
        assertEquals("", text(row(have, 0), R.id.tv_city)); // a reused row keeps no other member's city
        TextView content = row(have, 0).findViewById(R.id.tv_content);
        // The matched text must carry exactly one ForegroundColorSpan in search_tv_color.
        ForegroundColorSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(app.getResources().getColor(R.color.search_tv_color), spans[0].getForegroundColor());
    }

    @Test
    public void chooseCityFromIndexedProvincesFiltersFeed() throws Exception {
        main.findViewById(R.id.tv_city).performClick();
        CheckCityActivity city = launch(CheckCityActivity.class, nextStarted(1000));
        RecyclerView list = city.findViewById(R.id.recycle);
        // Row 0 is a header whose first child holds the 全国 entry; provinces begin at row 2 with
        // 安徽, so row 3, clicked below, is 北京.
        assertEquals("全国", text(((ViewGroup) row(list, 0)).getChildAt(0), R.id.tvName));
        assertEquals("安徽", text(row(list, 2), R.id.tv_city_name));
        View bar = city.findViewById(R.id.slide_bar);
        // 7.5 of 17 slots puts the touch at the middle of the eighth slot, index 7, which the
        // letter list beside it shows is H.
        float y = bar.getHeight() * 7.5f / 17; // 定 热 A B C F G [H] J L N Q S T X Y Z
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        settle();
        assertEquals("H", ((TextView) city.findViewById(R.id.tv_hint)).getText().toString());
        // The touch must also scroll the list so 海南, the first H province, is the top visible row.
        assertEquals("海南", text(row(list, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition()), R.id.tv_city_name));
        // Back to the top so that row 3 is laid out before it is clicked.
        list.scrollToPosition(0);
        row(list, 3).performClick();
        assertEquals("北京", PreDataUtils.getMyCity(app));
        assertTrue(city.isFinishing());
        // Only the six even-index moments are in 北京市, and the newest of them is 有货10.
        waitFor(() -> have.getAdapter().getItemCount() == 6, 5000);
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("有货10", text(row(have, 0), R.id.tv_content));
    }

    @Test
    public void publishNeedWithLabelsAndPhotoRefreshesNeedFeed() throws Exception {
        main.findViewById(R.id.rb_add).performClick();
        AddDynameActivity add = launch(AddDynameActivity.class, nextStarted(1000));
        add.findViewById(R.id.toolbar_right_tv).performClick();
        // Submitting with empty content is refused with a toast before anything is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_content)).setText("求购木材");
        ((EditText) add.findViewById(R.id.ed_label)).setText("木材，板材 建材");
        add.findViewById(R.id.rb_need).performClick();
        add.findViewById(R.id.img_add).performClick();
        // Answers the photo picker the click started; the first child of lay_photos must then show
        // the chosen picture.
        answerPicker(add, "photo");
        assertShowsPicture((ImageView) ((ViewGroup) add.findViewById(R.id.lay_photos)).getChildAt(0));
        add.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor(add::isFinishing, 5000);
        Store.Moment sent = server.store.moments.get(server.store.moments.size() - 1);
        // Thirteen seeded moments plus the one just published.
        assertEquals(14, server.store.moments.size());
        assertEquals(2, sent.momentType);
        // Both the full-width comma and the space in the typed labels are stored as plain commas.
        assertEquals("木材,板材,建材", sent.lableWord);
        assertEquals(1, sent.showImg.split(",").length);
        RecyclerView need = feed(DynamicNeedFragment.class);
        // The need feed refreshes by itself after publishing, growing from one row to two.
        waitFor(() -> need.getAdapter().getItemCount() == 2, 5000);
        main.findViewById(R.id.rb_need).performClick();
        assertEquals("求购木材", text(row(need, 0), R.id.tv_content));
    }

    @Test
    public void likeStaysInStepBetweenFeedDetailAndHomePage() throws Exception {
        row(have, 0).findViewById(R.id.img_like).performClick();
        // shown returns null instead of asserting when the row isn't laid out, which suits
        // polling.
        waitFor(() -> "1".equals(shown(have, 0, R.id.tv_like)), 5000);
        assertEquals(1, newest.agreeNum);
        // The like icon must switch to the selected resource.
        assertEquals(R.mipmap.ic_daily_like_select, shadowOf(((ImageView) row(have, 0).findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
        row(have, 0).performClick();
        DynameDetailActivity detail = launch(DynameDetailActivity.class, nextStarted(1000));
        waitFor(() -> detail.findViewById(R.id.tv_like) != null, 5000);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tv_like));
        // Unliking in the detail screen must reach both the feed row behind it and the Store.
        detail.findViewById(R.id.img_like).performClick();
        waitFor(() -> "0".equals(shown(have, 0, R.id.tv_like)), 5000);
        assertEquals(0, newest.agreeNum);
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.tv_like));
        // The head image opens the poster's home page; liking its first entry, the newest moment,
        // must update both the feed and the still-open detail screen.
        row(have, 0).findViewById(R.id.img_head).performClick();
        MyHomePageActivity home = launch(MyHomePageActivity.class, nextStarted(1000));
        RecyclerView homeList = home.findViewById(R.id.recycle);
        waitFor(() -> homeList.getAdapter().getItemCount() > 0, 5000);
        row(homeList, 0).findViewById(R.id.img_like).performClick();
        waitFor(() -> "1".equals(shown(have, 0, R.id.tv_like)), 5000);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tv_like));
        assertEquals(1, newest.agreeNum);
    }

    @Test
    public void followStaysInStepAndCountsUpdate() throws Exception {
        row(have, 0).findViewById(R.id.tv_follow).performClick();
        waitFor(() -> "已关注".equals(shown(have, 0, R.id.tv_follow)), 5000);
        have.scrollToPosition(4);
        // Row 4 has the same author, so following from row 0 must show there too.
        assertEquals("已关注", text(row(have, 4), R.id.tv_follow));
        have.scrollToPosition(0);
        assertEquals(1, poster.fansNum);
        assertEquals(1, me.focusNum);
        // tv_follow also names the row buttons, so the drawer's counter is reached through the
        // parent of its tv_fans sibling.
        TextView drawerFollows = ((View) main.findViewById(R.id.tv_fans).getParent()).findViewById(R.id.tv_follow);
        assertEquals("关注  1", drawerFollows.getText().toString());
        row(have, 0).performClick();
        DynameDetailActivity detail = launch(DynameDetailActivity.class, nextStarted(1000));
        waitFor(() -> detail.findViewById(R.id.tv_follow) != null, 5000);
        TextView detailFollow = detail.findViewById(R.id.tv_follow);
        assertEquals("已关注", detailFollow.getText().toString());
        // Unfollowing in the detail screen must update the feed row, the drawer count and the
        // detail button itself.
        detailFollow.performClick();
        waitFor(() -> "+关注".equals(shown(have, 0, R.id.tv_follow)), 5000);
        assertEquals(0, poster.fansNum);
        assertEquals("关注  0", drawerFollows.getText().toString());
        assertEquals("+关注", detailFollow.getText().toString());
        // readable: white text on the theme-blue fill
        TextView follow = row(have, 0).findViewById(R.id.tv_follow);
        int fill = ((GradientDrawable) follow.getBackground()).getColor().getDefaultColor();
        assertEquals(app.getResources().getColor(R.color.themebule), fill);
        assertEquals(app.getResources().getColor(R.color.white), follow.getCurrentTextColor());
    }

    @Test
    public void reportNeedsAReasonThenReachesServer() throws Exception {
        // The more button opens a popup whose first entry opens the report dialog.
        row(have, 0).findViewById(R.id.img_more).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        settle();
        // The clickable confirm control is the parent of tv_cacal in the dialog layout.
        View confirm = (View) dialog.findViewById(R.id.tv_cacal).getParent();
        confirm.performClick();
        // With no reason chosen, confirming only toasts: the dialog stays open and the Store gets
        // no feedback.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(server.store.feedbacks.isEmpty());
        RecyclerView reasons = dialog.findViewById(R.id.recycle);
        // Row 2 is the reason that must arrive at the server as value 2, together with the moment
        // id.
        row(reasons, 2).performClick();
        confirm.performClick();
        waitFor(() -> !server.store.feedbacks.isEmpty(), 5000);
        assertFalse(dialog.isShowing());
        assertEquals(newest.momentId, server.store.feedbacks.get(0).get("momentId"));
        assertEquals(2, server.store.feedbacks.get(0).get("value"));
    }

    @Test
    public void photoOpensFullScreenAtTappedOne() throws Exception {
        MultiImageView grid = row(have, 0).findViewById(R.id.img_multi);
        assertEquals(3, grid.getViewList().size());
        // Tapping the second of three photos must open the viewer on page 1, labelled 2/3.
        grid.getViewList().get(1).performClick();
        PhotoActivity photo = launch(PhotoActivity.class, nextStarted(1000));
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2/3", text(photo.getWindow().getDecorView(), R.id.tv_index));
    }

    @Test
    public void feedWithoutNetworkShowsToastAndRenewsExpiredToken() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the search must raise the network toast and leave the ten loaded
        // rows in place.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) main.findViewById(R.id.ed_search)).setText("有货1");
        settle();
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(10, have.getAdapter().getItemCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        String expired = PreDataUtils.getToken(app);
        // Dropping the token from the stub store makes the server reject it; the next search must
        // still return its one match, 有货11, and the app must then hold a different token.
        server.store.tokens.remove(expired);
        ((EditText) main.findViewById(R.id.ed_search)).setText("有货11");
        waitFor(() -> have.getAdapter().getItemCount() == 1, 5000);
        assertEquals(1, have.getAdapter().getItemCount());
        assertNotEquals(expired, PreDataUtils.getToken(app));
    }

    /**
     * Appends a moment to the stub store with a fresh id, poster as author, the fixed label 标签 and
     * the current creation date; the feed orders rows by refreshTime.
     */
    private Store.Moment moment(int type, String content, String province, long refreshTime) {
        Store.Moment moment = new Store.Moment();
        moment.momentId = server.store.nextId();
        moment.member = poster;
        moment.momentType = type;
        moment.content = content;
        moment.lableWord = "标签";
        moment.province = province;
        moment.createDate = Store.now();
        moment.refreshTime = refreshTime;
        server.store.moments.add(moment);
        return moment;
    }

    /**
     * Searches each top-level fragment's child fragments for the first instance of type and
     * returns its recycleView, failing the test when none is attached.
     */
    private RecyclerView feed(Class<? extends Fragment> type) {
        for (Fragment parent : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child.getView().findViewById(R.id.recycleView);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets pending layout passes run. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idles the looper first, then asserts the position is laid out; rows scrolled out of view
     * fail here, which is why tests scroll before reading them.
     */
    private View row(RecyclerView list, int position) {
        settle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** The text of a view in a row, or null while that row is not laid out. */
    private String shown(RecyclerView list, int position, int id) {
        settle();
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : text(row, id);
    }

    /**
     * Fails with a cast or null-pointer exception if id is absent from parent or is not a
     * TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
