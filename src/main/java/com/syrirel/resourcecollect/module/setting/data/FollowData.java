package com.syrirel.resourcecollect.module.setting.data;

import java.util.List;

/**
 * focus/allFocus and focus/allFans: a page of members.
 */
public class FollowData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageInfoBean pageInfo;
        private List<InfoBean> info;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<InfoBean> getInfo() {
            return info;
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

        public static class InfoBean {
            private MemberBean member;

            public MemberBean getMember() {
                return member;
            }

            public static class MemberBean {
                private int memberId;
                private String nickName;
                private String headImg;
                private String signWord;
                private String province;
                private String city;
                private int vipLevel;
                private int isDue;
                private int authStatus;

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
            }
        }
    }
}
