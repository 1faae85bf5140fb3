/*
 * Drives the moment detail and letter screens against data placed straight into the server store.
 * seed builds one moment with two labels, two images and three likes, and reply stores a comment
 * or letter directly. Each test signs in as one member and opens the detail through the Intent the
 * app's own start helper builds. It then taps and types, while waitFor runs the main looper until
 * the server's reply list or the adapter's row count reaches the expected value. Rows are read
 * after a forced measure and layout, so a view holder exists for each shown position.
 */
package com.syrirel.resourcecollect;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.syrirel.resourcecollect.compinent.view.nineimg.MultiImageView;
import com.syrirel.resourcecollect.modules.dynamic.activity.DynameDetailActivity;
import com.syrirel.resourcecollect.modules.dynamic.activity.LetterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Moment detail with comments, private letters on a moment. */
public class DetailTest extends AppTest {
    /**
     * owner posts the moment, while writer and other comment or send letters; each test signs in
     * as one of them to check what that member may see and do.
     */
    private Store.Member owner, writer, other;
    private Store.Moment moment;

    /** The owner's moment; writer and other are two more members. */
    private void seed() {
        owner = member("13800000001", "老王");
        owner.signWord = "专业钢材";
        writer = member("13800000002", "小李");
        other = member("13800000003", "小张");
        moment = new Store.Moment();
        moment.momentId = server.store.nextId();
        moment.member = owner;
        moment.momentType = 1;
        moment.content = "出售螺纹钢";
        moment.lableWord = "钢材,物流";
        moment.showImg = "/upload/a.jpg,/upload/b.jpg";
        moment.createDate = Store.now();
        moment.refreshTime = System.currentTimeMillis();
        // The header's like count must show this 3.
        moment.agreeNum = 3;
        server.store.moments.add(moment);
    }

    /** A stored comment (isPrivacy 0) or letter (1) by this member, as addReply keeps it. */
    private Store.Reply reply(Store.Member by, String content, int isPrivacy) throws Exception {
        Store.Reply reply = new Store.Reply();
        reply.replyId = server.store.nextId();
        reply.member = by;
        reply.moment = moment;
        reply.content = content;
        reply.replyType = 1;
        reply.isPrivacy = isPrivacy;
        reply.replyTime = System.currentTimeMillis();
        // withMemberId is private to Store.Reply, so reflection sets it to the writer's own id.
        Field with = Store.Reply.class.getDeclaredField("withMemberId");
        with.setAccessible(true);
        with.setInt(reply, by.memberId);
        server.store.replies.add(reply);
        // Only public comments raise replyNum, which the header shows as the comment count.
        if (isPrivacy == 0) {
            moment.replyNum++;
        }
        return reply;
    }

    private DynameDetailActivity openDetail() throws Exception {
        // the Intent the app builds when a feed row is tapped (started from an activity, as a row is)
        DynameDetailActivity.startActivity(launch(Activity.class, null), String.valueOf(moment.momentId));
        // nextStarted returns the Intent the helper started, so the screen gets exactly the extras
        // the app sets.
        DynameDetailActivity detail = launch(DynameDetailActivity.class, nextStarted(1000));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // The adapter is set only after the detail answer arrives; before that, row lookups find
        // nothing.
        waitFor(() -> list.getAdapter() != null, 5000);
        return detail;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A fixed 1080x4000 measure and layout makes the RecyclerView bind holders for the rows
        // that fit, so findViewHolderForAdapterPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The view of adapter position p (the detail's header is position 0). */
    private static View row(Activity activity, int p) {
        // This throws a NullPointerException when position p has no bound holder.
        return list(activity).findViewHolderForAdapterPosition(p).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** Types into the comment box and taps send; waits until the server holds n replies. */
    private void send(Activity activity, String content, int n) throws Exception {
        ((EditText) activity.findViewById(R.id.ed_content)).setText(content);
        activity.findViewById(R.id.tv_send).performClick();
        // The wait checks the server's count rather than the screen, which proves the request
        // arrived. When n equals the current count, as for blank input, the assert only confirms
        // that nothing new was stored.
        waitFor(() -> server.store.replies.size() == n, 5000);
        assertEquals(n, server.store.replies.size());
    }

    @Test
    public void detailShowsMomentAndCommentsThenCommentReplyDelete() throws Exception {
        seed();
        // other's public comment sets the header count to 1 and becomes row 1, under the header.
        reply(other, "多少钱一吨", 0);
        signIn(writer);
        Activity detail = openDetail();
        View header = row(detail, 0);
        assertEquals("老王", text(header, R.id.tv_name));
        assertEquals("专业钢材", text(header, R.id.tv_sing));
        assertEquals("出售螺纹钢", text(header, R.id.tv_content));
        FlexboxLayout labels = header.findViewById(R.id.lay_flex);
        assertEquals(2, labels.getChildCount());
        assertEquals("物流", ((TextView) labels.getChildAt(1)).getText().toString());
        assertEquals(2, ((MultiImageView) header.findViewById(R.id.img_multi)).getViewList().size());
        assertEquals("3", text(header, R.id.tv_like));
        assertEquals("1", text(header, R.id.tv_comment));
        assertEquals("多少钱一吨", text(row(detail, 1), R.id.tv_content));

        // Tapping the header's comment count opens the comment box for a comment on the moment
        // itself.
        header.findViewById(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.editTextBodyLl).getVisibility());
        // The second stored reply is appended as row 2, and the header count turns to 2.
        send(detail, "我要十吨", 2);
        waitFor(() -> rows(detail) == 3, 5000);
        assertEquals("我要十吨", text(row(detail, 2), R.id.tv_content));
        assertEquals("2", text(row(detail, 0), R.id.tv_comment));

        // Tapping other's row makes the next send a reply to it. The stored reply gets replyType 2
        // and repmember other, and its row names other as the member answered.
        row(detail, 1).performClick();
        send(detail, "三千", 3);
        Store.Reply sent = server.store.replies.get(2);
        assertEquals(2, sent.replyType);
        assertEquals(other, sent.repmember);
        waitFor(() -> rows(detail) == 4, 5000);
        View answer = row(detail, 3);
        assertEquals("三千", text(answer, R.id.tv_content));
        assertEquals("小张", text(answer, R.id.tv_replyName));

        // The delete button is VISIBLE only on the signed-in member's own comment; on other rows
        // it is INVISIBLE and keeps its space.
        View mine = row(detail, 2);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.INVISIBLE, row(detail, 1).findViewById(R.id.tv_delete).getVisibility());
        mine.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> text(row(detail, 2), R.id.tv_content).equals("该评论已被删除"), 5000);
        assertEquals("该评论已被删除", text(row(detail, 2), R.id.tv_content));
        // Deleting keeps the row but replaces its text. replies.get(1) is the writer's first
        // comment, because the seeded comment is index 0.
        assertEquals(1, server.store.replies.get(1).isDelete);
    }

    @Test
    public void emptyCommentSendsNothingAndOwnerDeletesAnyComment() throws Exception {
        seed();
        reply(other, "多少钱一吨", 0);
        // Signed in as the moment's owner, who may delete anyone's comment.
        signIn(owner);
        Activity detail = openDetail();
        row(detail, 0).findViewById(R.id.tv_comment).performClick();
        // Blank input sends nothing, so the count stays 1 and a toast asks for content.
        send(detail, "   ", 1);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        row(detail, 1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> text(row(detail, 1), R.id.tv_content).equals("该评论已被删除"), 5000);
        assertEquals("该评论已被删除", text(row(detail, 1), R.id.tv_content));
        // The deletion also lowers the header count from 1 to 0.
        assertEquals("0", text(row(detail, 0), R.id.tv_comment));
    }

    @Test
    public void lettersShowOnlyTheTwoMembersAndSendReplyDelete() throws Exception {
        seed();
        // other's letter (isPrivacy 1) must stay hidden from writer, who neither sent it nor owns
        // the moment.
        reply(other, "小张的私信", 1);
        signIn(writer);
        Activity detail = openDetail();
        row(detail, 0).findViewById(R.id.tv_letter).performClick();
        Intent open = nextStarted(1000);
        LetterActivity letters = launch(LetterActivity.class, open);
        SwipeRefreshLayout refresh = letters.findViewById(R.id.lay_refresh);
        // This waits for the first load to end, so zero rows means the list loaded empty and not
        // that it is still loading.
        waitFor(() -> !refresh.isRefreshing(), 5000);
        assertEquals(0, rows(letters));
        send(letters, "能便宜吗", 2);
        waitFor(() -> rows(letters) == 1, 5000);
        assertEquals("能便宜吗", text(row(letters, 0), R.id.tv_content));

        // The same Intent is opened as owner, who sees both letters on the moment. Row 1 is the
        // writer's, so the next send is a reply with repmember writer.
        signIn(owner);
        LetterActivity inbox = launch(LetterActivity.class, open);
        waitFor(() -> rows(inbox) == 2, 5000);
        row(inbox, 1).performClick();
        send(inbox, "可以", 3);
        assertEquals(writer, server.store.replies.get(2).repmember);

        // Back as writer, the list shows the writer's letter and the owner's answer in sending
        // order, and the writer can delete their own letter.
        signIn(writer);
        LetterActivity again = launch(LetterActivity.class, open);
        waitFor(() -> rows(again) == 2, 5000);
        assertEquals("能便宜吗", text(row(again, 0), R.id.tv_content));
        assertEquals("可以", text(row(again, 1), R.id.tv_content));
        row(again, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> text(row(again, 0), R.id.tv_content).equals("该评论已被删除"), 5000);
        assertEquals("该评论已被删除", text(row(again, 0), R.id.tv_content));
    }
}
