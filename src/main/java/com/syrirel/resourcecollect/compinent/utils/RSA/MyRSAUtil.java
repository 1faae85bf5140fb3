/*
 * Encrypts text such as a password with a fixed RSA public key. The result is the Base64 form of
 * the cipher bytes, ready to send as a request field.
 */
package com.syrirel.resourcecollect.compinent.utils.RSA;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 密码RSA加密：用服务端公钥（X.509，Base64）加密，结果Base64输出，私钥只在服务端。
 */
public class MyRSAUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp6facpMXMa9d0oqAOHy762Mmu+jlCrZS0gs13qaKgKAaoFB3sSkYka4Fzz12eOadJfuDmxfKqMFC1Gqyvk/75vNY/OcKt4NPGiBdTuomhhifP4vgJRWWvXde3nTuTUM5vJOvoMzPqg0tayfe9teD6bDFoWfkLS3yiqi/oDGhrQIDAQAB";

    public static String encryption(Context context, String text) {
        try {
            // The key is decoded and rebuilt on every call; nothing is cached.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            // PKCS#1 v1.5 padding is randomised, so the same text gives different output on each
            // call. It also limits the input to the key size minus 11 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null text, reaches callers as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
