package com.syrirel.resourcecollect.module.setting.data;

import java.util.List;

/**
 * message/myMessage: a page of the asker's notices and the asker's profile.
 */
public class NoticeData {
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
        private PageInfoBean pageInfo;
        private List<MessageInfoBean> messageInfo;

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<MessageInfoBean> getMessageInfo() {
            return messageInfo;
        }

        public static class MemberInfoBean {
            private String nickName;
            private String headImg;
            private String signWord;
            private int vipLevel;
            private int isDue;
            private int authStatus;
            private int fansNum;
            private int focusNum;

            public String getNickName() {
                return nickName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getSignWord() {
                return signWord;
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

        public static class MessageInfoBean {
            /** 2 names a moment, 3 a member, in messageTypeId */
            private int messageType;
            private int messageTypeId;
            private String messageTitle;
            private String messageContent;
            private String createDate;

            public int getMessageType() {
                return messageType;
            }

            public int getMessageTypeId() {
                return messageTypeId;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
