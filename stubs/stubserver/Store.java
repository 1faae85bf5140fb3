/*
 * Part of the server stand-in (see StubServer): everything it knows, in memory. The field names
 * of the nested classes are the JSON names the app's data beans read; transient fields stay on
 * the server.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static class Member {
        public int memberId;
        public String nickName;
        public String headImg;
        public int vipLevel;
        public int isDue;
        public int fansNum;
        public int focusNum;
        /** verification: 0 none, 1 passed, 2 failed, 3 auditing */
        public int authStatus;
        /** kind of verification: 0 none, 1 personal, 2 company */
        public int authentication;
        public String signWord;
        public long dueDate;
        /** where the member last posted from */
        public String province;
        public String city;
        public transient String mobile;
        public transient String password;
    }

    public static class Moment {
        public int momentId;
        public Member member;
        /** 1 have, 2 need */
        public int momentType;
        public String content;
        /** comma-separated labels */
        public String lableWord;
        /** comma-separated image paths */
        public String showImg;
        public String province;
        public String city;
        public String createDate;
        public long refreshTime;
        public int agreeNum;
        public int replyNum;
        /** 1 pinned */
        public int sort;
        public int isDelete;
        /** the asking member's view: isAgree 1 liked, 2 not; isFocus the focusId on the poster, or "" */
        public int isAgree;
        public String isFocus;
        transient List<Integer> agreedBy = new ArrayList<>();
    }

    public static class Focus {
        public int focusId;
        /** who follows */
        transient int memberId;
        /** who is followed */
        transient int focusMemberId;
    }

    /** A notice for one member: messageType 2 names a moment, 3 a member, in messageTypeId. */
    public static class Message {
        public int messageId;
        public int messageType;
        public int messageTypeId;
        public String messageTitle;
        public String messageContent;
        public String createDate;
        transient int toMemberId;
    }

    /**
     * A comment (replyType 1) or a reply to one (2, with parent and repmember); isPrivacy 1 is a
     * private letter between the moment's owner and withMemberId.
     */
    public static class Reply {
        public int replyId;
        public Member member;
        public Member repmember;
        public Reply parent;
        public Moment moment;
        public String content;
        public int replyType;
        public int isDelete;
        public long replyTime;
        public int isPrivacy;
        transient int withMemberId;
    }

    public final Map<Integer, Member> members = new HashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final List<Moment> moments = new ArrayList<>();
    public final List<Focus> focuses = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    /** kept as sent: verification forms, feedback and reports, membership orders (none is ever paid here) */
    public final List<Map<String, Object>> auths = new ArrayList<>();
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Reply> replies = new ArrayList<>();
    private int nextId = 1;

    /** A new id, unique across everything the server keeps. */
    public int nextId() {
        return nextId++;
    }

    public Member memberByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : members.get(id);
    }

    public Member memberByMobile(String mobile) {
        for (Member member : members.values()) {
            if (member.mobile.equals(mobile)) {
                return member;
            }
        }
        return null;
    }

    public Moment moment(int momentId) {
        for (Moment moment : moments) {
            if (moment.momentId == momentId && moment.isDelete == 0) {
                return moment;
            }
        }
        throw new StubServer.Fail("该动态不存在");
    }

    /** The focus of follower on followed, or null. */
    public Focus focus(int follower, int followed) {
        for (Focus focus : focuses) {
            if (focus.memberId == follower && focus.focusMemberId == followed) {
                return focus;
            }
        }
        return null;
    }

    /** A copy of the moment as the asking member sees it (isAgree, isFocus filled in). */
    public Moment view(Moment moment, Member asker) {
        Moment view = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(moment), Moment.class);
        view.member = moment.member;
        view.isAgree = moment.agreedBy.contains(asker.memberId) ? 1 : 2;
        Focus focus = focus(asker.memberId, moment.member.memberId);
        view.isFocus = focus == null ? "" : String.valueOf(focus.focusId);
        return view;
    }

    public void addMessage(int toMemberId, int messageType, int messageTypeId, String title, String content) {
        Message message = new Message();
        message.messageId = nextId();
        message.toMemberId = toMemberId;
        message.messageType = messageType;
        message.messageTypeId = messageTypeId;
        message.messageTitle = title;
        message.messageContent = content;
        message.createDate = now();
        messages.add(message);
    }

    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
