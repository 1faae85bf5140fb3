/*
 * Part of the server stand-in (see StubServer): notices, one member's home page and what its owner
 * does to own moments (delete, pin, refresh), and the follows and fans lists.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MessageApi {
    private static final int SIZE = 10;
    private static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    static void register(StubServer server) {
        server.on("message/myMessage", request -> {
            Store.Member asker = request.member();
            String before = request.param("createDate");
            List<Store.Message> rows = new ArrayList<>();
            List<Store.Message> messages = request.store().messages;
            for (int i = messages.size() - 1; i >= 0; i--) {
                Store.Message message = messages.get(i);
                // the time of the refresh keeps later pages in step with the first
                if (message.toMemberId == asker.memberId
                        && (before == null || !before.matches(DATE) || message.createDate.compareTo(before) <= 0)) {
                    rows.add(message);
                }
            }
            Map<String, Object> data = page(request, "messageInfo", rows);
            data.put("memberInfo", asker);
            return data;
        });
        server.on("moment/someoneMoment", request -> {
            Store store = request.store();
            Store.Member asker = request.member();
            Store.Member member = store.members.get(request.intParam("member.memberId", asker.memberId));
            if (member == null) {
                throw new StubServer.Fail("该用户不存在");
            }
            List<Store.Moment> rows = new ArrayList<>();
            for (Store.Moment moment : store.moments) {
                if (moment.member.memberId == member.memberId && moment.isDelete == 0) {
                    rows.add(store.view(moment, asker));
                }
            }
            // pinned first, then the latest refreshed, then the newest
            rows.sort(Comparator.comparingInt((Store.Moment m) -> m.sort).thenComparingLong(m -> m.refreshTime)
                    .thenComparingInt(m -> m.momentId).reversed());
            Store.Focus focus = store.focus(asker.memberId, member.memberId);
            Map<String, Object> data = page(request, "momentInfo", rows);
            data.put("memberInfo", member);
            data.put("isFocus", focus == null ? "0" : "1");
            data.put("focus", focus);
            return data;
        });
        server.on("moment/delMoment", request -> {
            own(request).isDelete = 1;
            return StubServer.ok("删除成功", null);
        });
        server.on("moment/topMoment", request -> {
            Store.Moment moment = own(request);
            moment.sort = moment.sort == 1 ? 0 : 1;
            return StubServer.ok(moment.sort == 1 ? "置顶成功" : "已取消置顶", null);
        });
        server.on("moment/refreshMoment", request -> {
            own(request).refreshTime = System.currentTimeMillis();
            return StubServer.ok("刷新成功", null);
        });
        server.on("focus/allFocus", request -> members(request, "member.memberId", true));
        server.on("focus/allFans", request -> members(request, "focuser.memberId", false));
    }

    /** The asker's own moment named by momentId. */
    private static Store.Moment own(Request request) {
        Store.Member asker = request.member();
        Store.Moment moment = request.store().moment(request.intParam("momentId", 0));
        if (moment.member.memberId != asker.memberId) {
            throw new StubServer.Fail("只能操作自己的动态");
        }
        return moment;
    }

    /** Whom the member follows (follows true) or who follows the member, latest first. */
    private static Map<String, Object> members(Request request, String param, boolean follows) {
        Store store = request.store();
        int memberId = request.intParam(param, request.member().memberId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = store.focuses.size() - 1; i >= 0; i--) {
            Store.Focus focus = store.focuses.get(i);
            if ((follows ? focus.memberId : focus.focusMemberId) == memberId) {
                rows.add(StubServer.map("member", store.members.get(follows ? focus.focusMemberId : focus.memberId)));
            }
        }
        return page(request, "info", rows);
    }

    /**
     * Page num of the rows under name, with pageInfo: num as asked and pagenow the page served, which
     * is the last page when num goes past it (the screens stop loading when the two differ).
     */
    private static Map<String, Object> page(Request request, String name, List<?> rows) {
        int num = request.intParam("num", 1);
        int pagenow = Math.min(Math.max(num, 1), Math.max(1, (rows.size() + SIZE - 1) / SIZE));
        List<?> shown = num == pagenow ? rows.subList((num - 1) * SIZE, Math.min(rows.size(), num * SIZE)) : rows.subList(0, 0);
        return StubServer.map("pageInfo", StubServer.map("num", String.valueOf(num), "pagenow", pagenow), name, new ArrayList<>(shown));
    }
}
