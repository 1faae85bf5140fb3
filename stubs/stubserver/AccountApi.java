/*
 * Part of the server stand-in (see StubServer): membership packages and orders, real-name
 * verification, feedback and reports. No payment channel is here, so an order is only kept,
 * never marked paid.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.map;

class AccountApi {
    /** The server's catalogue of membership packages. */
    private static final List<Map<String, Object>> PACKAGES = Arrays.asList(
            map("paymentId", 1, "paymentTypeId", 1, "nowPrice", 30.0, "aliasUnit", "月"),
            map("paymentId", 2, "paymentTypeId", 1, "nowPrice", 80.0, "aliasUnit", "季"),
            map("paymentId", 3, "paymentTypeId", 1, "nowPrice", 298.0, "aliasUnit", "年"));
    /** WeChat merchant settings; the app id is the one the app registers. */
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * A fixed partner id and key stand where WeChat Pay uses the merchant's own, so a sign made
     * with them matches no real merchant account.
     */
    private static final String WX_PARTNER = "stub-partner";
    private static final String WX_KEY = "stub-key";

    static void register(StubServer server) {
        server.on("account/findPayment", r -> {
            r.member();
            String type = r.required("paymenttype.paymentTypeId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> pack : PACKAGES) {
                if (type.equals(String.valueOf(pack.get("paymentTypeId")))) {
                    list.add(pack);
                }
            }
            return map("paymentInfo", list);
        });
        server.on("account/vipPay", r -> {
            Store.Member member = r.member();
            String paymentId = r.required("paymentId");
            Map<String, Object> pack = null;
            for (Map<String, Object> p : PACKAGES) {
                if (String.valueOf(p.get("paymentId")).equals(paymentId)) {
                    pack = p;
                }
            }
            if (pack == null) {
                throw new StubServer.Fail("套餐不存在");
            }
            int payWay = r.intParam("payWay", 0);
            if (payWay != 1 && payWay != 2) {
                throw new StubServer.Fail("支付方式有误");
            }
            String orderNo = "VIP" + System.currentTimeMillis() + r.store().nextId();
            String amount = String.format(java.util.Locale.ROOT, "%.2f", (Double) pack.get("nowPrice"));
            r.store().orders.add(map("orderNo", orderNo, "memberId", member.memberId, "paymentId", pack.get("paymentId"),
                    "payWay", payWay, "amount", amount, "paid", false, "createDate", Store.now()));
            if (payWay == 1) {
                return "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=会员1" + pack.get("aliasUnit");
            }
            // fields in name order, as the signature takes them
            Map<String, Object> order = map("appid", WX_APPID,
                    "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "package", "Sign=WXPay", "partnerid", WX_PARTNER, "prepayid", "wx" + orderNo,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // As in WeChat's app-pay sign, each field goes in as name=value& in name order, then
            // key= and the key, and the MD5 is sent as 32 upper-case hex digits. The prepayid,
            // which WeChat issues from its own order call, is here only made from the order
            // number.
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> field : order.entrySet()) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8));
            order.put("sign", String.format("%032X", new BigInteger(1, digest)));
            return order;
        });
        server.on("member/authStatus", r -> map("memberInfo", r.member()));
        server.on("member/rePerson", r -> {
            Store.Member member = r.member();
            if (member.authStatus != 2) {
                throw new StubServer.Fail("当前认证状态无需重新认证");
            }
            member.authStatus = 0;
            member.authentication = 0;
            return StubServer.ok("请重新提交认证", map("memberInfo", member));
        });
        server.on("member/personalAuth", r -> submitAuth(r, 1, "realName", "abbreviation", "idcardNo"));
        server.on("member/enterpriseAuth", r -> submitAuth(r, 2, "enterpriseName", "abbreviation", "codexName",
                "registerNumber", "companySite", "operatingStart", "operatingEnd", "isLong"));
        server.on("feedback/addFeedback", r -> {
            Store.Member member = r.member();
            int feedType = r.intParam("feedType", 0);
            Map<String, Object> feedback = map("feedType", feedType, "memberId", member.memberId, "createDate", Store.now());
            if (feedType == 1) {
                int momentId = r.intParam("moment.momentId", 0);
                r.store().moment(momentId);
                int value = r.intParam("backDict.value", 0);
                if (value < 1 || value > 5) {
                    throw new StubServer.Fail("请选择举报类型");
                }
                feedback.put("momentId", momentId);
                feedback.put("value", value);
                r.store().feedbacks.add(feedback);
                return StubServer.ok("举报成功", null);
            }
            feedback.put("content", r.required("content"));
            feedback.put("contactWay", r.param("contactWay"));
            feedback.put("feedPicture", r.param("feedPicture"));
            r.store().feedbacks.add(feedback);
            return StubServer.ok("提交成功，感谢您的反馈", null);
        });
    }

    /** A verification form with its three photos (parameter "file"): kept, and the member waits for audit. */
    private static Object submitAuth(Request r, int authentication, String... fields) {
        Store.Member member = r.member();
        if (member.authStatus == 1) {
            throw new StubServer.Fail("已通过认证");
        }
        if (member.authStatus == 3) {
            throw new StubServer.Fail("正在审核中");
        }
        if (r.intParam("authentication", 0) != authentication) {
            throw new StubServer.Fail("认证类型有误");
        }
        Map<String, Object> form = map("memberId", member.memberId, "authentication", authentication, "createDate", Store.now());
        for (String field : fields) {
            form.put(field, r.required(field));
        }
        List<String> photos = r.images("file");
        if (photos.size() != 3) {
            throw new StubServer.Fail("请上传3张照片");
        }
        form.put("photos", photos);
        r.store().auths.add(form);
        member.authStatus = 3;
        member.authentication = authentication;
        return StubServer.ok("提交成功，等待审核", map("memberInfo", member));
    }
}
