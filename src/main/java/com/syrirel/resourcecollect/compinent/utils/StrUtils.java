/*
 * Blank checks and the image path form used when building image URLs.
 */
package com.syrirel.resourcecollect.compinent.utils;

public class StrUtils {

    public static boolean isEmptyOrNull(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean notEmptyOrNull(String str) {
        return !isEmptyOrNull(str);
    }

    /**
     * 服务端返回的图片路径用"\"分隔，转成URL路径
     */
    public static String replaceImgUrl(String path) {
        // Turns "img\a.jpg" into "img/a.jpg". A blank path gives "" rather than null, so callers
        // can append it to a host.
        return isEmptyOrNull(path) ? "" : path.replace("\\", "/");
    }
}
