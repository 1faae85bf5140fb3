/*
 * Part of the server stand-in (see StubServer): following and unfollowing a member. Both answer
 * the caller's memberInfo with its new counts.
 */
package stubserver;

import static stubserver.StubServer.map;

class FocusApi {
    static void register(StubServer server) {
        server.on("focus/addFocus", r -> {
            Store.Member me = r.member();
            Store.Member other = r.store().members.get(r.intParam("Focuser.memberId", 0));
            if (other == null) {
                throw new StubServer.Fail("该用户不存在");
            }
            if (other.memberId == me.memberId) {
                throw new StubServer.Fail("不能关注自己");
            }
            Store.Focus focus = r.store().focus(me.memberId, other.memberId);
            if (focus == null) {
                focus = new Store.Focus();
                focus.focusId = r.store().nextId();
                focus.memberId = me.memberId;
                focus.focusMemberId = other.memberId;
                r.store().focuses.add(focus);
                me.focusNum++;
                other.fansNum++;
                r.store().addMessage(other.memberId, 3, me.memberId, "新增粉丝", me.nickName + "关注了你");
            }
            return StubServer.ok("关注成功", map("focusId", map("focusId", focus.focusId), "memberInfo", me));
        });
        server.on("focus/delFocus", r -> {
            Store.Member me = r.member();
            int focusId = r.intParam("focusId", 0);
            Store.Focus focus = null;
            for (Store.Focus f : r.store().focuses) {
                if (f.focusId == focusId && f.memberId == me.memberId) {
                    focus = f;
                }
            }
            if (focus == null) {
                throw new StubServer.Fail("未关注该用户");
            }
            r.store().focuses.remove(focus);
            me.focusNum = Math.max(0, me.focusNum - 1);
            Store.Member other = r.store().members.get(focus.focusMemberId);
            if (other != null) {
                other.fansNum = Math.max(0, other.fansNum - 1);
            }
            return StubServer.ok("已取消关注", map("memberInfo", me));
        });
    }
}
