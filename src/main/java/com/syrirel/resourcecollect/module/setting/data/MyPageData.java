package com.syrirel.resourcecollect.module.setting.data;

import java.util.List;

/**
 * moment/someoneMoment: one member's profile and moments, one page at a time.
 */
public class MyPageData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MemberInfoBean memberInfo;
        /** "1" when the asker follows this member, else "0" */
        private String isFocus;
        private FocusBean focus;
        private PageInfoBean pageInfo;
        private List<MomentInfoBean> momentInfo;

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public String getIsFocus() {
            return isFocus;
        }

        public FocusBean getFocus() {
            return focus;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<MomentInfoBean> getMomentInfo() {
            return momentInfo;
        }

        public static class MemberInfoBean {
            private int memberId;
            private String nickName;
            private String headImg;
            private String signWord;
            private String province;
            private String city;
            private int vipLevel;
            private int isDue;
            private int authStatus;
            private int fansNum;
            private int focusNum;

            public int getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getSignWord() {
                return signWord;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public int getIsDue() {
                return isDue;
            }

            public int getAuthStatus() {
                return authStatus;
            }

            public int getFansNum() {
                return fansNum;
            }

            public int getFocusNum() {
                return focusNum;
            }
        }

        public static class FocusBean {
            private int focusId;

            public int getFocusId() {
                return focusId;
            }
        }

        public static class PageInfoBean {
            private String num;
            private int pagenow;

            public String getNum() {
                return num;
            }

            public int getPagenow() {
                return pagenow;
            }
        }

        public static class MomentInfoBean {
            private int momentId;
            private MemberInfoBean member;
            private String content;
            private String createDate;
            private String lableWord;
            private String showImg;
            private int agreeNum;
            private int replyNum;
            /** "2" or empty: not liked */
            private String isAgree;
            /** 1 pinned */
            private int sort;

            public int getMomentId() {
                return momentId;
            }

            public MemberInfoBean getMember() {
                return member;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getLableWord() {
                return lableWord;
            }

            public String getShowImg() {
                return showImg;
            }

            public int getAgreeNum() {
                return agreeNum;
            }

            public void setAgreeNum(int agreeNum) {
                this.agreeNum = agreeNum;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public String getIsAgree() {
                return isAgree;
            }

            public void setIsAgree(String isAgree) {
                this.isAgree = isAgree;
            }

            public int getSort() {
                return sort;
            }
        }
    }
}
