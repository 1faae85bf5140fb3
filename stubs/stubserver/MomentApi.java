/*
 * Part of the server stand-in (see StubServer): the have / need feeds, publishing and likes.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.StubServer.map;

class MomentApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        // One page of a feed. createDate (when the app loaded its first page) keeps later pages
        // stable: moments refreshed after it are left out. pageInfo.num echoes the page asked for,
        // pagenow is the page served; they differ once the asked page is past the last one.
        server.on("moment/momentHome", r -> {
            Store.Member me = r.member();
            int page = Math.max(1, r.intParam("num", 1));
            int type = r.intParam("momentType", 1);
            long until = seconds(r.param("createDate"));
            String province = r.param("province");
            boolean all = province == null || province.trim().isEmpty() || "全国".equals(province);
            String word = r.param("lableWord");
            word = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
            List<Store.Moment> found = new ArrayList<>();
            for (Store.Moment m : r.store().moments) {
                if (m.isDelete == 0 && m.momentType == type && m.refreshTime / 1000 <= until
                        && (all || m.province != null && m.province.startsWith(province))
                        && (word.isEmpty() || matches(m, word))) {
                    found.add(m);
                }
            }
            found.sort((a, b) -> a.refreshTime != b.refreshTime ? Long.compare(b.refreshTime, a.refreshTime)
                    : Integer.compare(b.momentId, a.momentId));
            int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            List<Store.Moment> list = new ArrayList<>();
            if (page <= pages) {
                for (Store.Moment m : found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE))) {
                    list.add(r.store().view(m, me));
                }
            }
            return map("pageInfo", map("num", String.valueOf(page), "pagenow", Math.min(page, pages)),
                    "momentInfo", list);
        });
        server.on("moment/addMoment", r -> {
            Store.Member me = r.member();
            int type = r.intParam("momentType", 0);
            if (type != 1 && type != 2) {
                throw new StubServer.Fail("请选择发布类型");
            }
            Store.Moment m = new Store.Moment();
            m.momentId = r.store().nextId();
            m.member = me;
            m.momentType = type;
            m.content = r.required("content");
            m.lableWord = r.param("lableWord");
            m.showImg = String.join(",", r.images("file"));
            m.province = r.param("province");
            m.city = r.param("city");
            m.createDate = Store.now();
            m.refreshTime = System.currentTimeMillis();
            if (m.province != null && !m.province.isEmpty()) {
                me.province = m.province;
                me.city = m.city;
            }
            r.store().moments.add(m);
            return StubServer.ok("发布成功", null);
        });
        server.on("moment/upvote", r -> {
            Store.Member me = r.member();
            Store.Moment m = r.store().moment(r.intParam("momentId", 0));
            boolean agree = !m.agreedBy.remove(Integer.valueOf(me.memberId));
            if (agree) {
                m.agreedBy.add(me.memberId);
            }
            m.agreeNum = Math.max(0, m.agreeNum + (agree ? 1 : -1));
            return StubServer.ok(agree ? "点赞成功" : "已取消点赞", map("isAgree", agree ? 1 : 2, "agreeNum", m.agreeNum));
        });
    }

    private static boolean matches(Store.Moment m, String word) {
        for (String text : new String[]{m.content, m.lableWord, m.member.nickName, m.member.signWord}) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** createDate ("yyyy-MM-dd HH:mm:ss") in whole seconds; none means now. */
    private static long seconds(String date) {
        if (date == null) {
            return System.currentTimeMillis() / 1000;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            throw new StubServer.Fail("参数createDate有误");
        }
    }
}
