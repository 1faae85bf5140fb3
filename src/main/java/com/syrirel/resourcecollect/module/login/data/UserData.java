/*
 * Carries the reply to a login or profile request: code, error flag and message wrap a data object
 * holding a token and the member's profile. LoginPresenter checks error for 0 before saving
 * credentials, then hands the whole object to the view. MemberInfoBean is reused by the follow
 * list, notice and member page replies, and MyPageData subclasses it, so a change to its fields
 * changes what all of those replies hold.
 */
package com.syrirel.resourcecollect.module.login.data;

/**
 * 登录及用户信息的返回：data.token（登录时）和data.memberInfo
 */
public class UserData {
    private int code;
    private int error;
    private String message;
    /**
     * Null when the reply has no data object, so check error before reading it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private MemberInfoBean memberInfo;

        public String getToken() {
            return token;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class MemberInfoBean {
            /**
             * memberId, dueDate, province and city have no setters, so they change only when a new
             * reply is parsed into a fresh object.
             */
            private int memberId;
            private String nickName;
            private String headImg;
            private int vipLevel;
            /**
             * An int flag, not a boolean, so read it by comparing its value.
             */
            private int isDue;
            private int fansNum;
            private int focusNum;
            private int authStatus;
            private int authentication;
            private String signWord;
            /**
             * A long, unlike the int counters around it, so it can hold values beyond the int
             * range.
             */
            private long dueDate;
            private String province;
            private String city;

            public int getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            /**
             * The setters cover the profile fields that may be rewritten in place after parsing,
             * so a held profile can be updated without another request.
             */
            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public void setVipLevel(int vipLevel) {
                this.vipLevel = vipLevel;
            }

            public int getIsDue() {
                return isDue;
            }

            public void setIsDue(int isDue) {
                this.isDue = isDue;
            }

            public int getFansNum() {
                return fansNum;
            }

            /**
             * The fan and follow counts are plain ints with no bounds check, so callers adjusting
             * them by hand keep them consistent themselves.
             */
            public void setFansNum(int fansNum) {
                this.fansNum = fansNum;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public void setFocusNum(int focusNum) {
                this.focusNum = focusNum;
            }

            public int getAuthStatus() {
                return authStatus;
            }

            public void setAuthStatus(int authStatus) {
                this.authStatus = authStatus;
            }

            public int getAuthentication() {
                return authentication;
            }

            public void setAuthentication(int authentication) {
                this.authentication = authentication;
            }

            public String getSignWord() {
                return signWord;
            }

            public void setSignWord(String signWord) {
                this.signWord = signWord;
            }

            public long getDueDate() {
                return dueDate;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
