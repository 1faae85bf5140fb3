package com.syrirel.resourcecollect.modules.dynamic.data;

import java.util.List;

/**
 * Answer of moment/momentDetail (the moment and its public comments) and of reply/privacyReply
 * (the private letters, momentInfo empty).
 */
public class CommentData {

    private int code;
    private int error;
    private String message;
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
        private MomentInfoBean momentInfo;
        private List<CommentInfoBean> commentInfo;

        public MomentInfoBean getMomentInfo() {
            return momentInfo;
        }

        public List<CommentInfoBean> getCommentInfo() {
            return commentInfo;
        }

        public static class MemberBean {
            private int memberId;
            private String nickName;
            private String signWord;
            private String headImg;
            private int authStatus;
            private int vipLevel;
            private int isDue;
            private String province;
            private String city;

            public int getMemberId() {
                return memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSignWord() {
                return signWord;
            }

            public String getHeadImg() {
                return headImg;
            }

            public int getAuthStatus() {
                return authStatus;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public int getIsDue() {
                return isDue;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }
        }

        public static class MomentInfoBean {
            private int momentId;
            private MemberBean member;
            private String content;
            private String lableWord;
            private String showImg;
            private long refreshTime;
            private int agreeNum;
            private int replyNum;
            private String isAgree;
            private String isFocus;

            public int getMomentId() {
                return momentId;
            }

            public MemberBean getMember() {
                return member;
            }

            public String getContent() {
                return content;
            }

            public String getLableWord() {
                return lableWord;
            }

            public String getShowImg() {
                return showImg;
            }

            public long getRefreshTime() {
                return refreshTime;
            }

            public int getAgreeNum() {
                return agreeNum;
            }

            public int getReplyNum() {
                return replyNum;
            }

            public String getIsAgree() {
                return isAgree;
            }

            public String getIsFocus() {
                return isFocus;
            }
        }

        public static class CommentInfoBean {
            private int replyId;
            private MemberBean member;
            /** replyType 2: the writer of the comment answered */
            private MemberBean repmember;
            /** replyType 2: the top comment of the thread */
            private CommentInfoBean parent;
            private MomentInfoBean moment;
            private String content;
            /** 1 comment on the moment, 2 reply to a comment */
            private int replyType;
            private int isDelete;
            private long replyTime;

            public int getReplyId() {
                return replyId;
            }

            public MemberBean getMember() {
                return member;
            }

            public MemberBean getRepmember() {
                return repmember;
            }

            public CommentInfoBean getParent() {
                return parent;
            }

            public MomentInfoBean getMoment() {
                return moment;
            }

            public String getContent() {
                return content;
            }

            public int getReplyType() {
                return replyType;
            }

            public int getIsDelete() {
                return isDelete;
            }

            public long getReplyTime() {
                return replyTime;
            }
        }
    }
}
