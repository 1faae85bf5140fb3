/*
 * Stores session and profile values as typed key/value pairs through the inherited PreferenceUtil
 * helpers. These are the login flag, located and chosen city names, token, account and password,
 * member id, nickname and avatar, VIP and count fields, auth flags, signature, notification switch
 * and VIP date. Each setter writes one fixed key and commits at once. Each getter reads the key
 * its paired setter writes. If that key was never written or has been cleared, the getter returns
 * PreferenceUtil's defaults: -1 for int and long, "" for text, false for booleans.
 */
package com.syrirel.resourcecollect.compinent.utils;

import android.content.Context;

/**
 * Extends PreferenceUtil only to call its static put and get helpers without qualification, and
 * adds no state of its own.
 */
public class PreDataUtils extends PreferenceUtil {

    public static void setIsGlide(Context context, boolean isGlide) {
        // getIsGlide reports false until this has stored true under "IsGlide".
        putBoolean(context, "IsGlide", isGlide);
    }

    public static boolean getIsGlide(Context context) {
        return getBoolean(context, "IsGlide");
    }

    //是否登录
    public static void setIsLogin(Context context, boolean isLogin) {
        // The login flag reads false both after a stored false and on a fresh install. Only
        // containKey("IsLogin") tells these two cases apart.
        putBoolean(context, "IsLogin", isLogin);
    }

    public static boolean getIsLogin(Context context) {
        return getBoolean(context, "IsLogin");
    }

    //当前用户的定位 省
    public static void setProvince(Context context, String provinceName) {
        // Province and city from location are kept under their own keys, so they survive changes
        // to the chosen city below.
        putString(context, "LocationProvince", provinceName);
    }

    public static String getProvince(Context context) {
        return getString(context, "LocationProvince");
    }

    //当前用户的定位 市
    public static void setCity(Context context, String cityName) {
        putString(context, "LocationCity", cityName);
    }

    public static String getCity(Context context) {
        return getString(context, "LocationCity");
    }

    //切换到对应的城市
    public static void setMyCity(Context context, String cityName) {
        // myCityName is separate from LocationCity, so switching city never overwrites the located
        // one. getMyCity returns "" until this has been called.
        putString(context, "myCityName", cityName);
    }

    public static String getMyCity(Context context) {
        return getString(context, "myCityName");
    }

    //token
    public static void setToken(Context context, String token) {
        // getToken returns "" when nothing is stored, so a single empty check covers both "never
        // set" and "cleared by clearAllKeyValues".
        putString(context, "token", token);

    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    //帐号
    public static void setUsers(Context context, String users) {
        putString(context, "users", users);

    }

    public static String getUsers(Context context) {
        return getString(context, "users");
    }

    //密码
    public static void setPsd(Context context, String psd) {
        putString(context, "psd", psd);

    }

    public static String getPsd(Context context) {
        return getString(context, "psd");
    }

    //memberId
    public static void setmemberId(Context context, int memberId) {
        // getmemberId returns -1 when unset, which callers can test to detect no stored member. A
        // stored id of -1 would read the same.
        putInt(context, "memberId", memberId);

    }

    public static int getmemberId(Context context) {
        return getInt(context, "memberId");
    }

    //nickName
    public static void setNickName(Context context, String nickName) {
        // getNickName reads the very key string written here. Any change to it has to be made in
        // both methods, or existing values stop being found.
        putString(context, "headImg", nickName);

    }

    public static String getNickName(Context context) {
        return getString(context, "headImg");
    }

    //headImg
    public static void setHeadImg(Context context, String headImg) {
        // As with the nickname pair, getHeadImg reads exactly the key written here, so the two key
        // strings must change together.
        putString(context, "nickName", headImg);

    }

    public static String getHeadImg(Context context) {
        return getString(context, "nickName");
    }

    /**
     * vipLevel and the int fields after it (isDue, fansNum, focusNum, authStatus, authentication,
     * ispublish) read -1 when never set. So -1 means "unknown", while 0 is a real stored value.
     */
    public static void setVipLevel(Context context, int vipLevel) {
        putInt(context, "vipLevel", vipLevel);
    }

    public static int getVipLevel(Context context) {
        return getInt(context, "vipLevel");
    }

    public static void setIsDue(Context context, int isDue) {
        putInt(context, "isDue", isDue);
    }

    public static int getIsDue(Context context) {
        return getInt(context, "isDue");
    }

    public static void setFansNum(Context context, int fansNum) {
        putInt(context, "fansNum", fansNum);
    }

    public static int getFansNum(Context context) {
        return getInt(context, "fansNum");
    }

    public static void setFocusNum(Context context, int focusNum) {
        putInt(context, "focusNum", focusNum);
    }

    public static int getFocusNum(Context context) {
        return getInt(context, "focusNum");
    }

    public static void setAuthStatus(Context context, int authStatus) {
        putInt(context, "authStatus", authStatus);
    }

    public static int getAuthStatus(Context context) {
        return getInt(context, "authStatus");
    }

    public static void setAuthentication(Context context, int authentication) {
        putInt(context, "authentication", authentication);
    }

    public static int getAuthentication(Context context) {
        return getInt(context, "authentication");
    }

    public static void setIspublish(Context context, int ispublish) {
        putInt(context, "ispublish", ispublish);
    }

    public static int getIspublish(Context context) {
        return getInt(context, "ispublish");
    }

    //signWord
    public static void setSignWord(Context context, String signWord) {
        putString(context, "signWord", signWord);

    }

    public static String getSignWord(Context context) {
        return getString(context, "signWord");
    }

    //notication
    public static void setNotification(Context context, boolean notication) {
        // The key is spelled "notication". Renaming it would make existing installs read false
        // until the setting is written again.
        putBoolean(context, "notication", notication);

    }

    public static boolean getNotification(Context context) {
        return getBoolean(context, "notication");
    }

    //vipdate
    public static void setVipDate(Context context, long vipdate) {
        // The long is boxed for putLong. getVipDate unboxes the Long from getLong, which cannot be
        // null because the underlying read returns a primitive, so it yields -1 when no date was
        // stored.
        putLong(context, "vipdate", vipdate);

    }

    public static long getVipDate(Context context) {
        return getLong(context, "vipdate");
    }


}
