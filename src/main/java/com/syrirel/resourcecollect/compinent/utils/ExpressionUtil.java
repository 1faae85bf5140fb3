/*
 * Checks a phone number against a whole-string pattern; null or any extra character fails.
 */
package com.syrirel.resourcecollect.compinent.utils;

public class ExpressionUtil {
    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
