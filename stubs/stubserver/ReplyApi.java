/*
 * Part of the server stand-in (see StubServer): a moment's detail with its public comments, and
 * comments, replies and private letters (isPrivacy 1): add, delete, list. Rows come oldest first;
 * a deleted row stays with isDelete 1.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;

class ReplyApi {

    static void register(StubServer server) {
        Store store = server.store;
        server.on("moment/momentDetail", r -> {
            Store.Member me = r.member();
            Store.Moment moment = store.moment(r.intParam("momentId", 0));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Reply reply : store.replies) {
                if (reply.moment == moment && reply.isPrivacy == 0) {
                    rows.add(row(reply));
                }
            }
            return map("momentInfo", store.view(moment, me), "commentInfo", rows);
        });
        server.on("reply/addReply", r -> {
            Store.Member me = r.member();
            Store.Moment moment = store.moment(r.intParam("moment.momentId", 0));
            int owner = moment.member.memberId;
            Store.Reply reply = new Store.Reply();
            reply.content = r.required("content");
            reply.replyType = r.intParam("replyType", 1);
            reply.isPrivacy = r.intParam("isPrivacy", 0) == 1 ? 1 : 0;
            if (reply.replyType == 1) {
                if (reply.isPrivacy == 1 && me.memberId == owner) {
                    throw new StubServer.Fail("不能给自己发私信");
                }
                reply.withMemberId = me.memberId;
            } else if (reply.replyType == 2) {
                Store.Reply answered = find(store, r.intParam("replyer.replyId", 0));
                Store.Reply parent = find(store, r.intParam("parent.replyId", 0));
                if (answered.moment != moment || answered.isPrivacy != reply.isPrivacy
                        || parent != (answered.parent == null ? answered : answered.parent)) {
                    throw new StubServer.Fail("该评论不存在");
                }
                if (answered.isDelete == 1) {
                    throw new StubServer.Fail("该评论已被删除");
                }
                if (reply.isPrivacy == 1 && me.memberId != owner && me.memberId != answered.withMemberId) {
                    throw new StubServer.Fail("无权回复该私信");
                }
                reply.parent = parent;
                reply.repmember = answered.member;
                reply.withMemberId = answered.withMemberId;
            } else {
                throw new StubServer.Fail("参数replyType有误");
            }
            reply.replyId = store.nextId();
            reply.member = me;
            reply.moment = moment;
            reply.replyTime = System.currentTimeMillis();
            store.replies.add(reply);
            if (reply.isPrivacy == 0) {
                moment.replyNum++;
            }
            if (me.memberId != owner) {
                store.addMessage(owner, 2, moment.momentId, reply.isPrivacy == 0 ? "新增评论" : "新增私信",
                        me.nickName + "：" + reply.content);
            }
            return StubServer.ok(reply.replyType == 1 ? "评论成功" : "回复成功", null);
        });
        server.on("reply/delReply", r -> {
            Store.Member me = r.member();
            Store.Reply reply = find(store, r.intParam("replyId", 0));
            if (reply.isDelete == 1) {
                throw new StubServer.Fail("该评论已被删除");
            }
            if (me.memberId != reply.moment.member.memberId && me.memberId != reply.member.memberId) {
                throw new StubServer.Fail("无权删除该评论");
            }
            reply.isDelete = 1;
            if (reply.isPrivacy == 0 && reply.moment.replyNum > 0) {
                reply.moment.replyNum--;
            }
            return StubServer.ok("删除成功", null);
        });
        server.on("reply/privacyReply", r -> {
            Store.Member me = r.member();
            Store.Moment moment = store.moment(r.intParam("moment.momentId", 0));
            int owner = moment.member.memberId;
            int other = r.intParam("moment.member.memberId", owner);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Reply reply : store.replies) {
                // a letter is between the moment's owner and withMemberId: both the asker and the other must be one of them
                if (reply.moment == moment && reply.isPrivacy == 1
                        && (me.memberId == owner || me.memberId == reply.withMemberId)
                        && (other == owner || other == reply.withMemberId)) {
                    rows.add(row(reply));
                }
            }
            return map("commentInfo", rows);
        });
    }

    private static Store.Reply find(Store store, int replyId) {
        for (Store.Reply reply : store.replies) {
            if (reply.replyId == replyId) {
                return reply;
            }
        }
        throw new StubServer.Fail("该评论不存在");
    }

    /** A row as CommentAdapter reads it; parent and moment by their ids only. */
    private static Map<String, Object> row(Store.Reply reply) {
        return map("replyId", reply.replyId, "member", reply.member, "repmember", reply.repmember,
                "parent", reply.parent == null ? null : map("replyId", reply.parent.replyId),
                "moment", map("momentId", reply.moment.momentId), "content", reply.content,
                "replyType", reply.replyType, "isDelete", reply.isDelete, "replyTime", reply.replyTime,
                "isPrivacy", reply.isPrivacy);
    }
}
