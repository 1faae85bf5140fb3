/*
 * Holds the asker's notice list: the asker's profile, paging info of the feed's type and a page of
 * messages. Unlike most replies here it carries only code and data, with no error flag or message,
 * so callers can judge success only through code.
 */
package com.syrirel.resourcecollect.module.setting.data;

import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.modules.dynamic.data.DynameData;

import java.util.List;

/**
 * message/myMessage: a page of the asker's notices and the asker's profile.
 */
public class NoticeData {
    private int code;
    /**
     * No error or message field, so a failed request shows no server text from this object.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserData.DataBean.MemberInfoBean memberInfo;
        private DynameData.DataBean.PageInfoBean pageInfo;
        private List<MessageInfoBean> messageInfo;

        public UserData.DataBean.MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public DynameData.DataBean.PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<MessageInfoBean> getMessageInfo() {
            return messageInfo;
        }

        public static class MessageInfoBean {
            /** 2 names a moment, 3 a member, in messageTypeId */
            private int messageType;
            private int messageTypeId;
            private String messageTitle;
            private String messageContent;
            /**
             * A raw string from the server, shown or parsed by the caller.
             */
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
