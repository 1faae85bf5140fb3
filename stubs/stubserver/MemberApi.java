/*
 * Part of the server stand-in (see StubServer): sign-in and the member's own profile. Passwords
 * arrive RSA-encrypted with the public key the app ships (MyRSAUtil); the private key is here.
 * The SMS gateway is not here: each code "sent" is printed.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class MemberApi {
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgYXJtBKYDriw9lyxhkdb82BlbC9lCalOyw42VJGijRDIqLtltwXrAelZYoaHSlZvmPDFRK45p0z+9DnZ7nqcPUSvaF+L/qn94g41yx2f38cDC3Z1avJEE2/i+AoQKc9d51kiP5ZIab2f1+bqE+hQT9yW68641YehFTqB+YoTlKEtQ+iMoTgAdRTWYUXePQpf/qmoKlecUvSaBnYG253sN67NSfOopdvjtWrW3gXp4+dNR4jJ+1LfXM+GoNnHI6wx87bpcs2XxnWbh8PIbOdYb0q9wPOz4KDXMX2WI3MBisbEax2tqqoB5RSvBt1UNapOoLh77j8rBTn7E83cFyadcsUOjm4Ga7R68Vov2VVdPVQZYLXV35vz2+/AsRjTa9XPAKV/do5C/K3J7+V7spOzCtrIqSKHgCO8AR95PAuYXvnkkPf3dmkcsaFcrTWW6YB/cmFYMNHMj3zmGVXI9f/x7upQm9zmwXJREVFT6SzGbTVZ5D4XMfZecwiRk4HfV6ZMNgNHdwxfqmEjrRE6FIZrjeXNFvEFfXZ79XCvdvtqvkBBIxJ6ZfbmpSK94SDPdWFXqREHBB9C0slKv9ck9Ey4ap6rOoazimjuwTR5ABw0MPcVY386lCPiYITNBn0Cs2iEg3dEJNFtvl/5j/06cBGT1Rb0FcpEUD0TJkF7oU7UDylod/n/9MuZlXfqDWi0/3ML5vImgTrqeqlWvvTOLErrt9XcvY03G6s5Xnr+fj/iWkK+Jp0TKTEfA7qhlT35YxmmThQH7xKF2YIsOdYUUyHFkgN6cNkEdiSJ043S4dm";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        Store store = server.store;
        // the last code sent to each mobile; used up by register or findPassword
        Map<String, String> codes = new HashMap<>();

        server.on("member/sendCode", request -> {
            String mobile = mobile(request);
            // No SMS gateway answers here, so this six-digit code reaches only the server's
            // console output and must be read there to finish register or findPassword.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return StubServer.ok("验证码已发送", null);
        });

        server.on("member/register", request -> {
            String mobile = mobile(request);
            String password = password(request, "password");
            if (store.memberByMobile(mobile) != null) {
                throw new StubServer.Fail("该手机号已注册");
            }
            useCode(codes, mobile, request.required("code"));
            Store.Member member = new Store.Member();
            member.memberId = store.nextId();
            member.mobile = mobile;
            member.password = password;
            member.nickName = "用户" + mobile.substring(mobile.length() - 4);
            member.headImg = "";
            member.signWord = "";
            store.members.put(member.memberId, member);
            return StubServer.ok("注册成功", null);
        });

        server.on("member/login", request -> {
            String mobile = mobile(request);
            String password = password(request, "password");
            Store.Member member = store.memberByMobile(mobile);
            if (member == null || !member.password.equals(password)) {
                throw new StubServer.Fail("手机号或密码错误");
            }
            // a new token each login; older ones stay valid (two screens renewing at once must
            // not end each other's token)
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, member.memberId);
            return StubServer.ok("登录成功", StubServer.map("token", token, "memberInfo", member));
        });

        server.on("member/findPassword", request -> {
            String mobile = mobile(request);
            String password = password(request, "password");
            Store.Member member = store.memberByMobile(mobile);
            if (member == null) {
                throw new StubServer.Fail("该手机号未注册");
            }
            useCode(codes, mobile, request.required("code"));
            member.password = password;
            return StubServer.ok("密码已重置", null);
        });

        server.on("member/updatePassword", request -> {
            Store.Member member = request.member();
            if (!member.password.equals(password(request, "oldPassword"))) {
                throw new StubServer.Fail("旧密码错误");
            }
            member.password = password(request, "password");
            return StubServer.ok("修改成功", info(member));
        });

        server.on("member/updateNickname", request -> {
            Store.Member member = request.member();
            member.nickName = request.required("nickName").trim();
            return StubServer.ok("修改成功", info(member));
        });

        server.on("member/updateSignWord", request -> {
            Store.Member member = request.member();
            String signWord = request.param("signWord");
            member.signWord = signWord == null ? "" : signWord;
            return StubServer.ok("修改成功", info(member));
        });

        server.on("member/updateHeadImg", request -> {
            Store.Member member = request.member();
            List<String> images = request.images("file");
            if (images.isEmpty()) {
                throw new StubServer.Fail("请选择图片");
            }
            member.headImg = images.get(0);
            return StubServer.ok("上传成功", info(member));
        });

        server.on("member/getMemberInfo", request -> info(request.member()));
    }

    /** The data of an answer that carries the member's profile (UserData.data.memberInfo). */
    static Map<String, Object> info(Store.Member member) {
        return StubServer.map("memberInfo", member);
    }

    private static String mobile(Request request) {
        String mobile = request.required("mobile").trim();
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new StubServer.Fail("手机号格式有误");
        }
        return mobile;
    }

    private static void useCode(Map<String, String> codes, String mobile, String code) {
        if (!code.trim().equals(codes.get(mobile))) {
            throw new StubServer.Fail("验证码错误");
        }
        codes.remove(mobile);
    }

    /** The password sent encrypted under this name, decrypted and checked for 6-16 characters. */
    private static String password(Request request, String name) {
        String password;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            password = new String(cipher.doFinal(Base64.getDecoder().decode(request.required(name))), StandardCharsets.UTF_8);
        } catch (StubServer.Fail fail) {
            throw fail;
        } catch (Exception e) {
            throw new StubServer.Fail("密码无法解密");
        }
        if (password.length() < 6 || password.length() > 16) {
            throw new StubServer.Fail("请输入6-16位密码");
        }
        return password;
    }
}
